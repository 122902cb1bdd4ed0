/*
 * Sets up a social sharing SDK controller and sends composed text, plus an optional image, to one
 * chosen platform. A lazily created singleton holds a single controller, so the content and image
 * set by postShared stay on it until the next call. configPlatforms registers SMS, QQ Zone, WeChat
 * friends and WeChat moments handlers, so those platforms are available when postShared runs.
 * Completion is reported through SharedCallBack only for code 200.
 */
package com.android.KnowingLife.Basic.Helper.Share;

import android.app.Activity;
import android.content.Context;

import com.android.KnowingLife.util.entity.ToastUtil;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * 分享帮助类：配置友盟分享平台，并把分享发到指定平台。分享完成后回调 SharedCallBack。
 */
public class SharedHelper {
	private static SharedHelper _instance = null;
	/**
	 * Created with the instance and shared by every caller of getInstance.
	 */
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	/**
	 * 分享完成的回调
	 */
	public interface SharedCallBack {
		void onSharedComplete();
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized SharedHelper getInstance() {
		if (_instance == null) {
			_instance = new SharedHelper();
		}
		return _instance;
	}

	private SharedHelper() {
	}

	/**
	 * 配置分享平台：短信、QQ空间、微信好友、微信朋友圈
	 */
	public void configPlatforms(Activity activity) {
		// 短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		// QQ空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// This second WeChat handler differs only by setToCircle(true), which targets moments
		// instead of a chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 分享到指定平台。title 和 url 可为 null；分享文字为标题、内容、链接各占一行，内容里已有的标题或链接不再重复。
	 * image 为 null 时不带图片。分享成功（200）回调 callBack.onSharedComplete()。
	 */
	public void postShared(Context context, SHARE_MEDIA shareMedia, String title, String content, String url,
			UMImage image, final SharedCallBack callBack) {
		StringBuilder shareContent = new StringBuilder();
		// content is dereferenced here, so it must be non-null. E.g. title "A" with content "A is
		// here" skips the title line, while title "B" gives "B\nA is here".
		if (title != null && !content.contains(title)) {
			shareContent.append(title).append("\n");
		}
		shareContent.append(content);
		if (url != null && !content.contains(url)) {
			shareContent.append("\n").append(url);
		}
		mController.setShareContent(shareContent.toString());
		mController.setShareImage(image);

		mController.postShare(context, shareMedia, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Any code other than 200 and 5035 ends silently, with no callback and no toast.
				if (eCode == 200) {
					callBack.onSharedComplete();
				} else if (eCode == 5035) {
					ToastUtil.showToast("今日分享已达上限");
				}
			}
		});
	}
}
