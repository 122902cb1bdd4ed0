/*
 * Stand-in for the Umeng social SDK's com.umeng.socialize.controller.UMSocialService. The share
 * platforms are not reached: postShare accepts the share and answers the app's SnsPostListener
 * the way the service does, onStart at once and onComplete(platform, 200, entity) on the main
 * thread once the share is posted, with the service's toast when the toast is open.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	/** 分享成功 */
	private static final int CODE_SHARED = 200;

	private final SocializeEntity entity = new SocializeEntity();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public void setShareContent(String content) {
	}

	public void setShareImage(UMImage image) {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getConfig();
	}

	public void postShare(final Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getConfig().isShowToast()) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				}
				listener.onComplete(platform, CODE_SHARED, entity);
			}
		});
	}
}
