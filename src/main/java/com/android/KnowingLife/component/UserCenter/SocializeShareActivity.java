/*
 * Shows a grid of share targets above a QR-code image, and turns a tap on a target into a share
 * request through SharedHelper. onCreate fills platformList in initData before initView attaches
 * the grid adapter, because the adapter reads that list directly. Each tap builds one promotional
 * message and dispatches it to the platform whose label matches the tapped item. When SharedHelper
 * reports a finished share, a score update is posted to the server, and any non-empty message
 * returned on success is shown as a toast. SSO login results that come back through
 * onActivityResult are forwarded to the social service's handler.
 */
package com.android.KnowingLife.component.UserCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.component.Media.MediaNoticeListViewAdapter;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Socializ分享Activity
 */
public class SocializeShareActivity extends BaseActivity implements AdapterView.OnItemClickListener, CallbackConfig.ICallbackListener, SharedHelper.SharedCallBack, TaskCallBack {
	/**
	 * Rows appear in insertion order, but onItemClick picks the platform by comparing itemName
	 * with string resources, so every label must be distinct.
	 */
	private List<ShareItem> platformList = new ArrayList<ShareItem>();
	private GridView gridPlatform;
	private ImageView ivBack;
	private UMSocialService mController;
	private ImageView ivQrcod;
	private DisplayImageOptions displayImageOptions;
	/**
	 * Shared display listener from the notice list, passed to the image loader for the QR code.
	 */
	private ImageLoadingListener animateFirstListener = new MediaNoticeListViewAdapter.AnimateFirstDisplayListener();
	/** 调用UMENG平台分享专用属性 */
	private UMImage umImage = new UMImage(context, R.drawable.logo);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.socialize_share);
		// The progress dialog is dismissed at the end of initView, right after the QR image load
		// is queued; it does not wait for the download.
		KLApplication.ShowDialog(this, "请稍后。。。");
		initData();
		initView();

		SharedHelper.getInstance().configPlatforms(this);//配置分享平台

		// The "isComeNotice" preference is reset to 0 here, and again before each of the two
		// WeChat shares.
		SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);

		// The same placeholder image is used while loading, for an empty URI and on failure.
		// RGB_565 uses two bytes per pixel instead of four, and RoundedBitmapDisplayer(1) rounds
		// the corners with a 1-pixel radius.
		displayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.api_php)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.api_php)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.api_php)// 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1))// 圆角显示
				.build();// 构建完成
	}

	/**
	 * 初始化数据源
	 */
	private void initData() {
		platformList.add(new ShareItem(R.drawable.icon_share_sms, getString(R.string.socialize_share_by_sms)));

		platformList.add(new ShareItem(R.drawable.icon_share_wechat, getString(R.string.socialize_share_by_weixin)));

		platformList.add(new ShareItem(R.drawable.icon_share_moments, getString(R.string.socialize_share_by_weixin_friends)));

		platformList.add(new ShareItem(R.drawable.icon_share_weibo, getString(R.string.socialize_share_by_weibo)));

		platformList.add(new ShareItem(R.drawable.icon_share_tencentweibo, getString(R.string.socialize_share_by_qqweibo)));

		platformList.add(new ShareItem(R.drawable.icon_share_qzone, getString(R.string.socialize_share_by_qqzone)));

		// onActivityResult reads the SSO handler from this service, so it must exist before any
		// share can start an authorization screen.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	}

	/**
	 * 初始化界面数据
	 */
	private void initView() {
		gridPlatform = (GridView) findViewById(R.id.socialize_share_platform);
		gridPlatform.setAdapter(new Adapter());
		// A transparent selector keeps tapped cells from showing a highlight.
		gridPlatform.setSelector(new ColorDrawable(0)); // invalidate the "selected item"
		gridPlatform.setOnItemClickListener(this);

		ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_socialize_share_back);
		ivQrcod = (ImageView) findViewById(R.id.socialize_share_qrcode_one);
		// The QR image URL is built by joining the Constant values into the query string, with
		// fixed size, margin and colour parameters.
		String urlcontext = "http://qr.liantu.com/api.php?text=" + Constant.QRCODE_URL + "&w=320&m=10&bg=FFFFFF&fg=000000&logo=" + Constant.QRCODE_LOG;
		ImageLoader.getInstance().displayImage(urlcontext == null ? "" : urlcontext, ivQrcod, displayImageOptions, animateFirstListener);
		KLApplication.DialogDismiss();
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The message is the start text, the app name, the end text and the download-page string,
		// joined in that order.
		String shareContent = new StringBuilder().
				append(getResources().getString(R.string.socialize_share_content_start))
				.append(getResources().getString(R.string.app_name))
				.append(getResources().getString(R.string.socialize_share_content_end))
				.append(getResources().getString(R.string.app_download_page)).toString();
		//1.短信
		if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_sms))) {
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SMS, null, shareContent, getResources().getString(R.string.app_download_page), umImage,
					this);
		}
		//2.微信好友
		else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_weixin))) {
			SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN, null, shareContent, null, null, this);
		}
		//3.微信好友圈
		else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_weixin_friends))) {
			SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN_CIRCLE, null, shareContent, null, null, this);
		}
		//4.新浪微博
		else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_weibo))) {
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA, null, shareContent, getResources().getString(R.string.app_download_page),
					umImage, this);
		}
		//5.腾讯微博
		else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_qqweibo))) {
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.TENCENT, null, shareContent, getResources().getString(R.string.app_download_page),
					umImage, this);
		}
		//6.QQ空间
		else if (platformList.get(position).itemName.equals(getString(R.string.socialize_share_by_qqzone))) {
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE, null, shareContent, getResources().getString(R.string.app_download_page),
					umImage, this);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 平台界面Adapter
	 */
	private class Adapter extends BaseAdapter {
		@Override
		public int getCount() {
			return platformList.size();
		}

		@Override
		public Object getItem(int position) {
			return platformList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// All items report id 0, so nothing may rely on item ids to tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder is created on every call, but on the recycled path it is replaced by
			// the one stored in the view's tag.
			ViewHolder viewHolder = new ViewHolder();
			if (convertView == null) {
				LayoutInflater mInflater = LayoutInflater.from(SocializeShareActivity.this);
				convertView = mInflater.inflate(R.layout.socialize_shared_grid_view, null);
				viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.ItemImage);
				viewHolder.tvName = (TextView) convertView.findViewById(R.id.ItemText);
				viewHolder.ivIcon.setBackgroundResource(platformList.get(position).imgID);
				viewHolder.tvName.setText(platformList.get(position).itemName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}
	}

	/**
	 * Caches the icon and label views of one grid cell in the cell's tag.
	 */
	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
	}

	/**
	 * 分享成功后加积分
	 * @param score 积分类型
	 */
	private void addScore(int score) {
		// The server expects the score type first and a fixed count of 1 second. Because this
		// activity is passed as the callback, the server's reply arrives in onSuccess.
		List<Object> paramlist = new ArrayList<Object>();
		paramlist.add(score);
		paramlist.add(1);// 固定为1
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, paramlist, this);
	}

	/**
	 * 填充分享平台的对象。
	 */
	class ShareItem {
		String itemName;
		int imgID;

		public ShareItem(int ID, String name) {
			itemName = name;
			imgID = ID;
		}
	}

	/**
	 * SharedHelper calls this after a share completes, and score type 3 is credited for it.
	 */
	@Override
	public void onSharedComplete() {
		//加分3
		addScore(3);
	}

	/**
	 * The start, failure, no-network, password-error and end callbacks are empty, so a failed
	 * score update gives the user no feedback.
	 */
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST id, String info) {

	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST id) {

	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST id, String info) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST id, Object info) {
		// The reply is treated as a String; if it is null or empty, no toast is shown.
		String retMsg = (String) info;
		if (!TextUtils.isEmpty(retMsg)) {
			ToastUtil.showToast(retMsg, 1);
		}
	}
}
