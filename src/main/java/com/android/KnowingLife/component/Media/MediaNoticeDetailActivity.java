/*
 * Shows one published article in a WebView. It loads a local HTML template from the app assets,
 * and each time that template finishes loading it fetches the article on a pool thread, parses it
 * into one of six notice types and hands the JSON to the page's JavaScript init function for that
 * type. Background callbacks never touch views; they post codes to mHandler, which runs on the
 * main thread and updates the toolbar, the page or the activity. The page calls back through the
 * bridge registered as "noticejs" to load images, vote, answer surveys, enrol, audit or open other
 * screens, and most of these calls check login first. Toolbar clicks cover commenting, collecting,
 * font size, copying the share link and sharing to four platforms.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActive;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeInvest;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeSale;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeSaleItem;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeVote;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetMediaNoticeArticleThread;
import com.android.KnowingLife.data.threadweb.PostNoticeActiveCancelThread;
import com.android.KnowingLife.data.threadweb.PostNoticeAuditThread;
import com.android.KnowingLife.data.threadweb.PostNoticeCollectThread;
import com.android.KnowingLife.data.threadweb.PostNoticeInvestThread;
import com.android.KnowingLife.data.threadweb.PostNoticeReceiptThread;
import com.android.KnowingLife.data.threadweb.PostNoticeRemarkThread;
import com.android.KnowingLife.data.threadweb.PostNoticeUpDownThread;
import com.android.KnowingLife.data.threadweb.PostNoticeVoteThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.AppPanel;
import com.android.KnowingLife.thirdpart.ccp.CCPEditText;
import com.android.KnowingLife.thirdpart.ccp.EmojiGrid;
import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.NoticeWebViewActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ShareManager;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.FunctionUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaNoticeDetailActivity extends BaseActivity implements View.OnClickListener,
		WebThreadCallBackInterface, EmojiGrid.OnEmojiItemClickListener, SharedHelper.SharedCallBack {
	/**
	 * Holds the output of replaceFormat across its recursion: each recursive call overwrites it,
	 * and the outer call returns whatever the innermost assignment left here.
	 */
	private static String result;
	/**
	 * Base of the share link; initData appends the notice id and fixed product and channel
	 * parameters to build sharedUrl.
	 */
	private static final String pageUrl = WebHttpPost.serverRoot + "/SharePage/NoticeShared?n=";

	public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String COPY_OK = "复制文章链接成功";
	private static final String NO_COPY = "抱歉，本文链接不可复制";
	private static final String NO_SHARE = "抱歉，本文不可分享";
    /**
     * Emoji tag texts loaded by isContain; a comment tag's index in this list picks the emoji code
     * that replaces it.
     */
    private static List<String> arrayList = new ArrayList<String>();
	private LinearLayout moreFunctionLayout;
	private WebView noticeDetail;
	private AppPanel mAppPanel; // app(表情和其他功能)面板
	private CCPEditText editComment;
	private ImageView ivFace, imgMark, imgMore;
	private LinearLayout add_comment;
	private ImageView ImgCommentIsOpen;// 评论开关
	/**
	 * Toggled by the comment-open icon; submitComment sends its negation as the remark thread's
	 * last argument, so true sends false.
	 */
	private boolean commentIsOpen = true;
	private InputMethodManager mInputMethodManager;
	/**
	 * Last footer mode set by setMode: 1 focuses the text box, 2 hides the emoji panel and 3 shows
	 * it.
	 */
	private int mode;
	private NormalTextDialog sdialog;
	private static List<String> emojiList = new ArrayList<String>();
	/**
	 * Share SDK controller; onActivityResult only uses it to route single-sign-on results back to
	 * the SDK.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Type code parsed from the fetch result's message; it selects both the bean class in
	 * onSuccecss and the JavaScript init call in initNoticeDetailView.
	 */
	private int noticeType;
	/**
	 * Read from the intent only while null, so an id set by the page's redirect survives the
	 * refresh that initData triggers.
	 */
	private String noticeID;
	private String siteName = "";
	private MciMediaNoticeText notice;
	/**
	 * Images whose positions match the page's image slots: the article images first, then for type
	 * 6 the sale item images after them.
	 */
	private ArrayList<NoticeImage> imageList = new ArrayList<NoticeImage>();
	/**
	 * Copy of only the article images, passed to the full-screen viewer; the sale item images
	 * added later to imageList are not in it.
	 */
	private ArrayList<NoticeImage> clickImages = new ArrayList<NoticeImage>();
	/**
	 * Message codes for mHandler; every code in the switch below has its own value, so a new code
	 * must not reuse one of them.
	 */
	private final int LOAD_DETAIL_SUCCESS = 1;
	private final int NoNoticeDetailData = 10;
	private String errorMsg = "";
	private final int POST_COMMENT_FAILED = 20;
	private final int POST_COMMENT_SUCCESS = 21;
	private final int COLLECT_OK = 41;
	private final int CANCEL_COLLECT_OK = 40;
	private final int COLLECT_FAILED = 42;
	private final int CANCEL_COLLECT_FAILED = 43;
	private final int ACTIVITY_REQUEST_CODE = 5;
	private final int REFRESH_DATA = 6;
	private final int SUBMIT_INVERST_SUCCESS = 71;
	private final int SUBMIT_INVERST_FAILED = 70;
	private final int SUBMIT_VOTE_SUCCESS = 81;
	private final int SUBMIT_VOTE_FAILED = 80;
	private final int SUBMIT_READED_SUCCESS = 90;
	private final int  REFUSE_SUCCESS = 7;
	private final int REFUSE_FAIL = 17;
	private final int PASS_SUCCESS = 2;
	private final int PASS_FAIL = 12;
	private static final int RESULT_ACTIVITY = 1;
	private static final int RESULT_COMMENT = 2;

	/**
	 * Built in initData from pageUrl and noticeID; the copy and share buttons read it.
	 */
	private String sharedUrl = "";

	/**
	 * Read from the intent extra "fromWelCome": 1 makes back navigation open the main or login
	 * screen, and 2 selects the audit template and hides the comment, collect and more buttons.
	 */
	private int fromWelcome = 0;
	/**
	 * Created with no looper argument during construction on the main thread, so every message
	 * posted from a pool thread or bridge thread is handled on the main thread, where views may be
	 * changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DETAIL_SUCCESS:
				initNoticeDetailView();
				break;
			case NoNoticeDetailData:
				errorMsg = (String) msg.obj;
				// A failure with any text other than the expired-article text still lets the page
				// draw, with the network error string as the notice and the id; only the expired
				// text, or a null message, opens the dialog that closes the screen.
				if (errorMsg != null && !errorMsg.equals("本篇文章可能已过期或已关闭或已删除。")) {
					// The two strings pass through toJsString so that quotes or other characters
					// cannot break the JavaScript call; the user id is numeric and is inserted
					// inside plain quotes.
					noticeDetail.loadUrl("javascript:initNotice("
							+ toJsString(getString(R.string.string_net_err)) + ","
							+ toJsString(noticeID) + ",\""
							+ UserUtil.getFUID() +"\")");
				} else {
					showDilog("本篇文章可能已过期或已关闭或已删除。");
				}
				break;
			case POST_COMMENT_FAILED:
				MciResult msgstr = (MciResult) msg.obj;
				if (msgstr != null) {
					ToastUtil.showToast(msgstr.getMsg());
				}
				break;
			case POST_COMMENT_SUCCESS:
				ToastUtil.showToast("评论成功");
				editComment.setText(null);
				add_comment.setVisibility(View.GONE);
				// Toggling the soft keyboard here closes it, since the box was open for typing.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Reloading the template fires onPageFinished, which fetches the article again so
				// the new comment appears.
				noticeDetail.reload();
				break;
			case CANCEL_COLLECT_OK:
				ToastUtil.showToast("取消收藏成功");
				imgMark.setImageResource(R.drawable.btn_smartinfo_collect);
				notice.setFIsCollect(false);
				break;
			case COLLECT_OK:
				ToastUtil.showToast("添加收藏成功");
				imgMark.setImageResource(R.drawable.btn_smartinfo_collected);
				notice.setFIsCollect(true);
				break;
			case COLLECT_FAILED:
				ToastUtil.showToast("添加收藏失败");
				break;
			case CANCEL_COLLECT_FAILED:
				ToastUtil.showToast("取消收藏失败");
				break;
			case REFRESH_DATA:
				initData();
				break;
			case SUBMIT_INVERST_SUCCESS:
				ToastUtil.showToast("调查提交成功");
				initData();
				break;
			case SUBMIT_INVERST_FAILED:
				ToastUtil.showToast("调查提交失败");
				break;
			case SUBMIT_VOTE_SUCCESS:
				ToastUtil.showToast("投票成功");
				initData();
				break;
			case SUBMIT_VOTE_FAILED:
				ToastUtil.showToast("投票失败");
				break;
			case SUBMIT_READED_SUCCESS:
				noticeDetail.loadUrl("javascript:Readed()");
				break;
			case REFUSE_SUCCESS:
				dimissDialog();
				// Tells other screens by broadcast that the pending list changed before this
				// screen closes.
				setAction();
				ToastUtil.showToast("文章已退回未发布");
				finish();
				break;
			case REFUSE_FAIL:
				dimissDialog();
				ToastUtil.showToast("拒绝失败");
				break;
			case PASS_SUCCESS:
				dimissDialog();
				setAction();
				ToastUtil.showToast("文章已经发布成功");
				finish();
				
				break;
			case PASS_FAIL:
				dimissDialog();
				ToastUtil.showToast("通过失败");
				break;
			default:
				break;
			}
		}
	};


	private static String toJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append('"').toString();
	}

	/**
	 * Shows the blocking prompt for a missing article: the positive button closes the activity and
	 * the negative one only closes the dialog.
	 */
	private void showDilog(String errorMsg) {
		sdialog = new NormalTextDialog(this, getResources().getString(
				R.string.string_prompt), R.style.MyDialog,
				errorMsg,
				getResources().getString(R.string.dialog_btn),new DialogListener() {
					
					@Override
					public void onPositive() {
						finish();
					}
					
					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}

	/**
	 * Sets the layout before initData because initView looks up views in it. The default share
	 * image is the app logo until a share click replaces it with the article's first image. The
	 * image options are assigned after initData, but showImage runs only from handler messages or
	 * page calls, which come after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.media_notice_detail_activity);
		SharedHelper.getInstance().configPlatforms(this);
		umImage =  new UMImage(context, R.drawable.logo);
		initData();
		// Stores 1 under "isComeNotice" each time this screen is created.
		SharedPreferencesUtil.setIntValueByKey("isComeNotice",1);
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Runs at creation and again on every refresh (survey, vote or enrol success, cancelled
	 * enrolment): it rebinds the views and reloads the template, and the template load starts a
	 * new fetch.
	 */
	private void initData() {
		if (noticeID == null) {
			noticeID = getIntent().getStringExtra("noticeID");
		}
		siteName = getIntent().getStringExtra("siteName");
		fromWelcome = getIntent().getIntExtra("fromWelCome", 0);
		initView();
		setWebView();
		// Sets a true flag under the notice id followed by the user id, for example id "abc" and
		// user 12 give the key "abc12".
		SharedPreferencesUtil.setBooleanValueByKey(noticeID+(UserUtil.getFUID() == 0 ? 0:UserUtil.getFUID()), true);
		// For id "abc" this gives serverRoot plus
		// "/SharePage/NoticeShared?n=abc&appProdCode=1&chanCode=SZ". It is assigned after
		// setWebView, but the page loads asynchronously, so it is set before any click can read
		// it.
		sharedUrl = pageUrl + noticeID + "&appProdCode=" + 1
				+ "&chanCode=" + "SZ";
	}

	/**
	 * Binds each toolbar, comment and share view to this activity as click listener and hides the
	 * comment box; the four toolbar buttons are hidden (not removed) in audit mode, where
	 * fromWelcome is 2.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		EmoticonUtil.initEmoji();
		mAppPanel = (AppPanel) findViewById(R.id.media_notice_chatting_app_panel);
		mAppPanel.setOnEmojiItemClickListener(this);

		LinearLayout mediaLayout = (LinearLayout) findViewById(R.id.media_detail_layout);
		mediaLayout.setOnClickListener(this);

		Button btBack = (Button) findViewById(R.id.media_detail_main_back);
		btBack.setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.media_detail_main_sitename);
		tvTitle.setText(siteName);

		ImageView imgBack = (ImageView) findViewById(R.id.media_notice_tool_bar_back);
		imgBack.setOnClickListener(this);

		ImageView imgComment = (ImageView) findViewById(R.id.media_notice_tool_bar_comment);
		if (fromWelcome == 2) {
			imgComment.setVisibility(View.INVISIBLE);
		} else {
			imgComment.setVisibility(View.VISIBLE);
		}
		imgComment.setOnClickListener(this);

		ImageView imgCheckComment = (ImageView) findViewById(R.id.media_notice_tool_bar_go_comment);
		imgCheckComment.setOnClickListener(this);
		if (fromWelcome == 2) {
			imgCheckComment.setVisibility(View.INVISIBLE);
		} else {
			imgCheckComment.setVisibility(View.VISIBLE);
		}

		imgMark = (ImageView) findViewById(R.id.media_notice_tool_bar_mark);
		imgMark.setOnClickListener(this);
		if (fromWelcome == 2) {
			imgMark.setVisibility(View.INVISIBLE);
		} else {
			imgMark.setVisibility(View.VISIBLE);
		}

		imgMore = (ImageView) findViewById(R.id.media_notice_tool_bar_more);
		imgMore.setOnClickListener(this);
		if (fromWelcome == 2) {
			imgMore.setVisibility(View.INVISIBLE);
		} else {
			imgMore.setVisibility(View.VISIBLE);
		}

		add_comment = (LinearLayout) findViewById(R.id.notice_detail_rl_add_comment);
		ImgCommentIsOpen = (ImageView) findViewById(R.id.notice_detail_comment_is_open);
		ImgCommentIsOpen.setImageResource(R.drawable.icon_chat_open_n);
		ImgCommentIsOpen.setOnClickListener(this);
		add_comment.setVisibility(View.GONE);

		ImageView imgShareSina = (ImageView) findViewById(R.id.notice_detail_share_sina);
		imgShareSina.setOnClickListener(this);

		ImageView imgShareQQZone = (ImageView) findViewById(R.id.notice_detail_share_qqzore);
		imgShareQQZone.setOnClickListener(this);

		ImageView imgShareWeixin = (ImageView) findViewById(R.id.notice_detail_share_weixin);
		imgShareWeixin.setOnClickListener(this);

		ivFace = (ImageView) findViewById(R.id.notice_detail_comment_ib_face);
		ivFace.setImageResource(R.drawable.icon_chat_face_n);
		ivFace.setOnClickListener(this);

		ImageView imgShareWeixinShip = (ImageView) findViewById(R.id.notice_detail_share_weixinship);
		imgShareWeixinShip.setOnClickListener(this);

		editComment = (CCPEditText) findViewById(R.id.notice_detail_et_comment);
		// Closes the comment box whenever the text box loses focus, so tapping elsewhere hides it.
		editComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!editComment.hasFocus()) {
					add_comment.setVisibility(View.GONE);
				}
			}
		});

		ImageView addCommentSubmit = (ImageView) findViewById(R.id.notice_detail_add_comment_submit);
		addCommentSubmit.setOnClickListener(this);

		noticeDetail = (WebView) findViewById(R.id.notice_detail_webview);

		initMoreFunctionView();
        SharedPreferencesUtil.setBooleanValueByKey(noticeID + (UserUtil.getFUID() == 0 ? 0 : UserUtil.getFUID()), true);
	}

	/**
	 * Wires the more-functions panel: three font sizes and copying the share link.
	 */
	private void initMoreFunctionView() {
		moreFunctionLayout = (LinearLayout) findViewById(R.id.notice_detail_more_function);
		TextView chageTextSizeSmall = (TextView) findViewById(R.id.notice_detail_more_function_txt_size_small);
		TextView chageTextSizeMiddle = (TextView) findViewById(R.id.notice_detail_more_function_txt_size_middle);
		TextView chageTextSizeLarge = (TextView) findViewById(R.id.notice_detail_more_function_txt_size_lagrge);
		ImageView copyUrl = (ImageView) findViewById(R.id.notice_detail_more_function_copy_url);
		chageTextSizeSmall.setOnClickListener(this);
		chageTextSizeMiddle.setOnClickListener(this);
		chageTextSizeLarge.setOnClickListener(this);
		copyUrl.setOnClickListener(this);
	}

	/**
	 * Runs on the main thread after a successful fetch; notice must already hold the parsed
	 * article. The collect icon is only switched to the collected image here, never back.
	 */
	private void initNoticeDetailView() {
		if(notice.isFIsCollect()){
		imgMark.setImageResource(R.drawable.btn_smartinfo_collected);
		}
		// Both lists are cleared first because a refresh calls this again and would otherwise
		// append duplicates.
		imageList.clear();
		clickImages.clear();
		if (notice.getLImages() != null
				&& notice.getLImages().size() > 0) {
			for (int i = 0; i < notice.getLImages().size(); i++) {
				NoticeImage image = new NoticeImage();
				image.setName(notice.getLImages().get(i).getFTagName());
				image.setUrl(notice.getLImages().get(i).getFUrl());
				imageList.add(image);
			}
			clickImages.addAll(imageList);
		}
		// Types 1 and 2 both use initNotice, 3 is a vote, 4 a survey, 5 an activity and 6 a sale;
		// any other code calls no init function, but the image panel is still created below.
		switch (noticeType) {
		case 1:
		case 2:
			noticeDetail.loadUrl("javascript:initNotice("
					+ JsonUtil.toJson(notice) + ",null,\""+UserUtil.getFUID()+"\")");
			break;
		case 3:
			noticeDetail.loadUrl("javascript:initVote("
					+ JsonUtil.toJson(notice) + ",true)");
			break;
		case 4:
			noticeDetail.loadUrl("javascript:initInverst("
					+ JsonUtil.toJson(notice) + ",true)");
			break;
		case 5:
			String json = JsonUtil.toJson(notice);
			noticeDetail.loadUrl("javascript:initActive(" + json + ",true)");
			break;
		case 6:
			noticeDetail.loadUrl("javascript:initSale("
					+ JsonUtil.toJson(notice) + ",true)");
			// Sale item images go after the article images, so their page slots begin at the
			// article image count.
			MciMediaNoticeSale noticeSale = (MciMediaNoticeSale) notice;
			List<MciMediaNoticeSaleItem> items = noticeSale.getLSaleItems();
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					NoticeImage image = new NoticeImage();
					image.setName(items.get(i).getFName());
					image.setUrl(items.get(i).getFImgUrl());
					imageList.add(image);
				}
			}
			break;
		default:
			break;
		}
		// With "downloadPitureOnlyInWifi" on (its default) images load only on Wi-Fi; with it off
		// they always load. On and not on Wi-Fi gives false, so the page shows slots that the user
		// must tap, which calls getimgbyid.
		boolean isAutoLoadImage=false;
		if(SharedPreferencesUtil.getBooleanValueByKey("downloadPitureOnlyInWifi", true)){
			if (FunctionUtil.isWIFIConnection()) {
				isAutoLoadImage=true;
			}
		}else{
			isAutoLoadImage=true;
		}
		// The page must build its image panel before any imgLoad call reaches it, so this call
		// comes before the loop.
		noticeDetail.loadUrl("javascript:creatImagPanel("+isAutoLoadImage+")");
		for (int i = 0; i < imageList.size(); i++) {
			showImage(i,isAutoLoadImage);
		}
	}

	/**
	 * Most article actions first require a loaded notice, which is taken as not null and with a
	 * nonzero publisher id, and some also require login; cases that return instead of break skip
	 * the more-panel cleanup at the end.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// From the welcome flow (fromWelcome 1) back opens the main screen for a logged-in user or
		// the login screen otherwise; every path then closes this screen.
		case R.id.media_detail_main_back:
			if (fromWelcome == 1) {
				Intent intent = new Intent();
				if (UserUtil.isUserLogin()) {
					intent.setClass(this, AppMainActivity.class);
					AppMainActivity.isBackToWelCome = false;
				} else {
					intent.setClass(this, LoginActivity.class);
				}
				startActivity(intent);
			}
			finish();
			break;
		case R.id.notice_detail_comment_is_open:
			// Only a logged-in user may switch the open state; checkLogin has already shown the
			// login prompt when it returns false.
			if (checkLogin()) {
				if (commentIsOpen) {
					ImgCommentIsOpen
							.setImageResource(R.drawable.icon_chat_lz_n);
					commentIsOpen = false;
				} else {
					ImgCommentIsOpen
							.setImageResource(R.drawable.icon_chat_open_n);
					commentIsOpen = true;
				}
			} else {
				return;
			}
			break;
		case R.id.notice_detail_add_comment_submit:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (checkLogin()) {
				submitComment();
			} else {
				return;
			}
			break;
		case R.id.notice_detail_more_function_txt_size_small:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}

			// The three size buttons call the page's SetFontSize with 14, 18 or 22.
			noticeDetail.loadUrl("javascript:SetFontSize(14)");

			break;
		case R.id.notice_detail_more_function_txt_size_middle:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}

			noticeDetail.loadUrl("javascript:SetFontSize(18)");

			break;
		case R.id.notice_detail_more_function_txt_size_lagrge:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}

			noticeDetail.loadUrl("javascript:SetFontSize(22)");

			break;
		case R.id.notice_detail_more_function_copy_url:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}

			// Copying is refused for articles that do not allow sharing, using the same flag as
			// the share buttons.
			if (!notice.isFIsAllowShare()) {
				ToastUtil.showToast(NO_COPY);
				break;
			}

			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(sharedUrl);
			ToastUtil.showToast(COPY_OK);

			break;
		case R.id.notice_detail_comment_ib_face:

			// Hidden panel gives mode 3, which opens the emoji panel; visible panel gives mode 2,
			// which closes it. The keyboard is hidden in both cases.
			setMode(!mAppPanel.isPanelVisible() ? 3 : 2, false);

			break;
		case R.id.notice_detail_share_sina:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (!notice.isFIsAllowShare()) {
				ToastUtil.showToast(NO_SHARE);
				break;
			}
			// The first image in imageList becomes the share thumbnail; with no images the logo
			// from onCreate, or the image from an earlier share, is kept.
			if (imageList != null && imageList.size() > 0) {
				umImage = new UMImage(context,
						imageList.get(0).getUrl());
			}
			// Weibo gets the title followed by the link as its text; the other three platforms get
			// the article content.
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.SINA,
					notice.getFTitle(), notice.getFTitle() + sharedUrl,
					sharedUrl, umImage,this);
			break;
		case R.id.notice_detail_share_qqzore:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (!notice.isFIsAllowShare()) {
				ToastUtil.showToast(NO_SHARE);
				break;
			}
			if (imageList != null && imageList.size() > 0) {
				umImage = new UMImage(context,
				        imageList.get(0).getUrl());
			}
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.QZONE,
					notice.getFTitle(), notice.getFContent(), sharedUrl,
					umImage,this);
			break;
		case R.id.notice_detail_share_weixin:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (!notice.isFIsAllowShare()) {
				ToastUtil.showToast(NO_SHARE);
				break;
			}
			if (imageList != null && imageList.size() > 0) {
				umImage = new UMImage(context,
						imageList.get(0).getUrl());
			}
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN,
					notice.getFTitle(), notice.getFContent(), sharedUrl,
					umImage,this);
			break;
		case R.id.notice_detail_share_weixinship:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (!notice.isFIsAllowShare()) {
				ToastUtil.showToast(NO_SHARE);
				break;
			}
			if (imageList != null && imageList.size() > 0) {
				umImage = new UMImage(context,
						imageList.get(0).getUrl());
			}
			SharedHelper.getInstance().postShared(context, SHARE_MEDIA.WEIXIN_CIRCLE,
					notice.getFTitle(), notice.getFContent(), sharedUrl,
					umImage,this);
			break;
		case R.id.media_notice_tool_bar_back:
			if (fromWelcome == 1) {
				Intent intent = new Intent();
				if (UserUtil.isUserLogin()) {
					intent.setClass(this, AppMainActivity.class);
					AppMainActivity.isBackToWelCome = false;
				} else {
					intent.setClass(this, LoginActivity.class);
				}
				startActivity(intent);
			}
			finish();

			break;
		case R.id.media_notice_tool_bar_comment:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (!notice.isFIsAllowRemark()) {
				ToastUtil.showToast("不能对该文章进行评论！");
				return;
			}
			if (checkLogin()) {

				// The same button opens or closes the comment box, focusing the text box when it
				// opens; the soft keyboard is toggled both times.
				if (add_comment.getVisibility() == View.GONE) {
					add_comment.setVisibility(View.VISIBLE);
					editComment.requestFocus();
					InputMethodManager imm = (InputMethodManager) editComment
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					add_comment.setVisibility(View.GONE);
					editComment.clearFocus();
					InputMethodManager imm = (InputMethodManager) editComment
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} else {
				return;
			}

			break;
		case R.id.media_notice_tool_bar_go_comment:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (checkLogin()) {
				Intent intent = new Intent();
				// Passes the notice details the comment list screen reads; goComments builds the
				// same intent for the page's "load more" call.
				intent.putExtra("pubUID", notice.getFPubUID());
				intent.putExtra("noticeID", noticeID);
				intent.putExtra("title", notice.getFTitle());
				intent.putExtra("FPubTime", notice.getFPubTime());
				intent.putExtra("FSName", notice.getFSName());
				intent.putExtra("FRemarkCount", notice.getFRemarkCount());
				intent.setClass(this, MediaNoticeCommentsActivity.class);
				startActivity(intent);
			} else {
				return;
			}

			break;
		case R.id.media_notice_tool_bar_mark:
			if (notice == null || notice.getFPubUID() == 0) {
				ToastUtil.showToast("未能获取文章信息！");
				return;
			}
			if (checkLogin()) {
				sendCollectRequest();
			} else {
				return;
			}

			break;
		case R.id.media_notice_tool_bar_more:
			// An open comment box is closed first so it does not sit over the more panel.
			if (add_comment.getVisibility() == View.VISIBLE) {
				add_comment.setVisibility(View.GONE);
				editComment.clearFocus();
				InputMethodManager imm = (InputMethodManager) editComment
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			if (moreFunctionLayout.getVisibility() == View.GONE) {
				moreFunctionLayout.setVisibility(View.VISIBLE);
				imgMore.setBackgroundResource(R.drawable.btn_smartinfo_more_p);
			} else {
				moreFunctionLayout.setVisibility(View.GONE);
				imgMore.setBackgroundResource(R.drawable.btn_smartinfo_more);
			}

			break;
		default:
			break;
		}
		// Any other click closes an open more panel; the more button is skipped because its own
		// case has just toggled the panel.
		if (moreFunctionLayout != null
				&& v.getId() != R.id.media_notice_tool_bar_more
				&& moreFunctionLayout.getVisibility() == View.VISIBLE) {
			moreFunctionLayout.setVisibility(View.GONE);
			imgMore.setBackgroundResource(R.drawable.btn_smartinfo_more);
		}
	}

	/**
	 * One-argument form also shows the soft keyboard.
	 */
	public void setMode(int mode) {
		setMode(mode, true);
	}

	public void setMode(int mode, boolean input) {
		this.mode = mode;
		switch (mode) {
		case 1:
			editComment.requestFocus();
			resetChatFooter(false);
			break;

		case 2:
			resetChatFooter(true, false);
			break;

		case 3:
			resetChatFooter(true, true);
			break;
		}

		// The keyboard is shown or hidden after the footer change, by the input flag alone,
		// whatever the mode.
		if (input) {
			// 显示输入法
			mInputMethodManager.showSoftInput(editComment, 0);
		} else {
			// 隐藏输入法
			mInputMethodManager.hideSoftInputFromWindow(
					editComment.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Used by mode 1 with false, which only hides the panel and leaves the face icon as it is.
	 */
	private void resetChatFooter(boolean isTools) {
		resetChatFooter(isTools, false);
	}

	/**
	 * Not tools hides the panel; tools with emoji shows the default panel and the pressed face
	 * icon; tools without emoji restores the normal icon and hides the panel.
	 */
	private void resetChatFooter(boolean isTools, boolean isEmoji) {
		if (!isTools) {
			mAppPanel.setPanelGone();
		} else if (isEmoji) {
			ivFace.setImageResource(R.drawable.icon_chat_face_p);
			mAppPanel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			mAppPanel.setVisibility(View.VISIBLE);
		} else {
			ivFace.setImageResource(R.drawable.icon_chat_face_n);
			mAppPanel.setPanelGone();
			mAppPanel.setVisibility(View.GONE);
		}
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Sends 2 to cancel when the article is already collected and 1 to collect it otherwise. The
	 * same local mode picks which result code the callback posts; the callbacks run on the pool
	 * thread, so they only post to mHandler.
	 */
	private void sendCollectRequest() {
		int mode = notice.isFIsCollect() ? 2 : 1;
		ThreadPool.getThreadPoolService().execute(
				new PostNoticeCollectThread(new WebThreadCallBackInterface() {
					@Override
					public void onSuccecss(MciResult mResult) {
						if (mode == 1) {
							mHandler.sendEmptyMessage(COLLECT_OK);
						} else {
							mHandler.sendEmptyMessage(CANCEL_COLLECT_OK);
						}

					}

					@Override
					public void onFailed(MciResult mResult) {
						if (mode == 1) {
							mHandler.sendEmptyMessage(COLLECT_FAILED);
						} else {
							mHandler.sendEmptyMessage(CANCEL_COLLECT_FAILED);
						}
					}
				}, notice.getFNID(), mode));
	}

	/**
	 * Sets up the page for every load: JavaScript on, GB2312 as the default text encoding, no
	 * cache, and the bridge registered under "noticejs", whose name the template's scripts use.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setWebView() {
		WebSettings webSettings = noticeDetail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("gb2312");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		noticeDetail.addJavascriptInterface(new runJavaScript(), "noticejs");
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Asset pages stay in the WebView; any other link is handed to whichever app
				// handles ACTION_VIEW, and if none exists the click is ignored.
				if (url != null && url.startsWith("file:///android_asset/")) {
					return super.shouldOverrideUrlLoading(view, url);
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
				// Returning true stops the WebView itself from leaving the template for the
				// external link.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 每次载入模板页（含 reload）都取文章；javascript: 调用不算
				if(!url.startsWith("javascript:")){
					mediaNoticeDetailThread();
				}
			}

		};
		noticeDetail.setWebViewClient(wvc);
		noticeDetail.setWebChromeClient(new WebChromeClient());
		// Audit mode loads the template with the pass and refuse controls; the other modes load
		// the normal one. Either load ends in onPageFinished and the fetch.
		if (fromWelcome == 2) {
			noticeDetail.loadUrl("file:///android_asset/notice/auditNotice.html");
		} else {
			noticeDetail.loadUrl("file:///android_asset/notice/notice.html");
		}
		// Touching the article closes an open more panel; returning false lets the WebView still
		// scroll and take clicks.
		noticeDetail.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (moreFunctionLayout != null
					&& moreFunctionLayout.getVisibility() == View.VISIBLE) {
					moreFunctionLayout.setVisibility(View.GONE);
					imgMore.setBackgroundResource(R.drawable.btn_smartinfo_more);
				}
				return false;
			}
		});
	}
	
	/**
	 * Fetches the article on the pool with this activity as callback, so the result arrives in
	 * onSuccecss or onFailed on that thread.
	 */
	private void mediaNoticeDetailThread() {
		ThreadPool.getThreadPoolService().execute(
				new GetMediaNoticeArticleThread(this,noticeID,fromWelcome));
	}

	/**
	 * Set in onCreate: RGB_565 bitmaps and disk caching, so a loaded image has a file the page can
	 * read.
	 */
	private DisplayImageOptions options;
	/**
	 * Loads the image at this imageList position and tells the page through imgLoad; with isAuto
	 * false it does nothing.
	 */
	private void showImage(final int position, final boolean isAuto) {
		if(isAuto){
			ImageLoader.getInstance().loadImage(
					imageList.get(position).getUrl(), options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							File file = DiskCacheUtils.findInCache(imageUri,
									ImageLoader.getInstance().getDiskCache());
							if (file != null) {
								String path = Uri.fromFile(file).getPath();
								noticeDetail.loadUrl("javascript:imgLoad("
										+ position + ",\"file://" + path + "\")");
							}else{
								noticeDetail.loadUrl("javascript:imgLoad("
										+ position + ")");
							}
						}
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							noticeDetail.loadUrl("javascript:imgLoad("
									+ position + ")");
							
						}
					});
		}

	}

	/**
	 * The share SDK gets first look at every result so its single-sign-on login can finish; an
	 * enrolment that returns RESULT_OK then refreshes the article.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case ACTIVITY_REQUEST_CODE:
			// 报名成功后刷新页面
			if (resultCode == RESULT_OK) {
				initData();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Set while a comment post is in flight so repeated taps send only one request.
	 */
	private boolean isCommented = false;
	/**
	 * Rejects blank text and text over 200 characters, counted before emoji tags are replaced, and
	 * resets the flag at once for both. Otherwise the text goes through replaceFormat and is
	 * posted, and the flag is reset in either callback.
	 */
	private void submitComment(){
		if (!isCommented) {
			isCommented = true;
			String replayContent = editComment.getText().toString();
			if (replayContent.trim().isEmpty()) {
				ToastUtil.showToast("内容不能为空！");
				isCommented = false;
			} else if (replayContent.length() > 200) {
				ToastUtil.showToast("限200字以内！");
				isCommented = false;
			} else
				ThreadPool
						.getThreadPoolService()
						.execute(
								new PostNoticeRemarkThread(
										new WebThreadCallBackInterface() {
											@Override
											public void onSuccecss(
													MciResult mResult) {
												isCommented = false;
												mHandler.sendEmptyMessage(POST_COMMENT_SUCCESS);
											}

											@Override
											public void onFailed(
													MciResult mResult) {
												isCommented = false;
												Message msg = new Message();
												msg.obj = mResult;
												msg.what = POST_COMMENT_FAILED;
												mHandler.sendMessage(msg);
											}
										}, noticeID, "", 0, replaceFormat(replayContent),
										commentIsOpen ? false : true));
		}
	}

	/**
	 * Opens the comment list like the toolbar button, but checks login before the loaded-notice
	 * test and shows the missing-article toast itself.
	 */
	private void goComments() {
		if (checkLogin()) {
			if (notice != null && notice.getFPubUID() != 0) {
				Intent intent = new Intent();
				intent.putExtra("pubUID", notice.getFPubUID());
				intent.putExtra("noticeID", noticeID);
				intent.putExtra("title", notice.getFTitle());
				intent.putExtra("FPubTime", notice.getFPubTime());
				intent.putExtra("FSName", notice.getFSName());
				intent.putExtra("FRemarkCount", notice.getFRemarkCount());
				intent.setClass(this, MediaNoticeCommentsActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast("未能获取文章信息！");
			}

		}
	}

	/**
	 * Bridge object reached from page script as "noticejs". Its methods run on a WebView thread,
	 * not the main thread, so each one that touches views or starts a screen posts a Runnable to
	 * the UI thread, and results from pool threads come back through mHandler.
	 */
	final class runJavaScript {

		/**
		 * The page sends the slot number as a string; it must be numeric, or Integer.valueOf
		 * throws, and it indexes imageList. Loading is forced here whatever the Wi-Fi setting.
		 */
		@JavascriptInterface
		public void getimgbyid(final String id) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					int iId = Integer.valueOf(id);
					showImage(iId,true);
				}
			});
		}

		@JavascriptInterface
		public void loadedmore() {
			goComments();
		}

		// 跳转功能
		@JavascriptInterface
		public void spreadredirect(final String id, final String url) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					// A non-blank URL opens in a separate web screen; a blank one switches this
					// screen to the given notice id, and the reload fetches it.
					if (url != null && !url.trim().equals("")) {
						Intent intent = new Intent(
								MediaNoticeDetailActivity.this,
								NoticeWebViewActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("id", id);
						startActivity(intent);

					} else {
						noticeID = id;
						noticeDetail.reload();
					}
				}
			});
		}

		// 回执提交
		@JavascriptInterface
		public void submitreadback(String id) {
			// A receipt success makes the page mark itself read; a failure changes nothing.
			if (checkLogin()) {
				ThreadPool.getThreadPoolService().execute(
						new PostNoticeReceiptThread(new WebThreadCallBackInterface() {
							@Override
							public void onSuccecss(MciResult mResult) {
								mHandler.sendEmptyMessage(SUBMIT_READED_SUCCESS);
							}

							@Override
							public void onFailed(MciResult mResult) {

							}

						}, noticeID));
			}
		}

		// 投票提交
		@JavascriptInterface
		public void submitvote(String item, int s) {
			if (checkLogin()) {
				// The page sends s as 1 when options are unanswered; otherwise item must be a JSON
				// array of option UUIDs.
				if (s == 1) {
					ToastUtil.showToast("未能提交，您还有尚未填写的选项");
				} else {
					Type zipType = new TypeToken<List<UUID>>() {
                    }.getType();
					List<UUID> list = (List<UUID>) JsonUtil.json2Any(item, zipType);
					ThreadPool.getThreadPoolService().execute(
							new PostNoticeVoteThread(new WebThreadCallBackInterface() {
								@Override
								public void onSuccecss(
										MciResult mResult) {
									mHandler.sendEmptyMessage(SUBMIT_VOTE_SUCCESS);
								}

								@Override
								public void onFailed(MciResult mResult) {
									mHandler.sendEmptyMessage(SUBMIT_VOTE_FAILED);
								}

							}, noticeID, list));
				}
			}
		}

		// 调查提交
		@JavascriptInterface
		public void submitinverst(String d, int s) {
			if (checkLogin()) {
				if (s == 1) {
					ToastUtil.showToast("未能提交，您还有尚未填写的选项");
				} else {
					// The survey answers d are passed through as the page built them, unparsed.
					Log.e("MediaNoticeDetailActivity", "d:"+d);
					ThreadPool.getThreadPoolService().execute(
							new PostNoticeInvestThread(new WebThreadCallBackInterface() {
								@Override
								public void onSuccecss(
										MciResult mResult) {
									mHandler.sendEmptyMessage(SUBMIT_INVERST_SUCCESS);
								}

								@Override
								public void onFailed(MciResult mResult) {
									mHandler.sendEmptyMessage(SUBMIT_INVERST_FAILED);
								}
							}, noticeID, d));
				}
			}
		}

		// 跳转到已阅回执列表
		@JavascriptInterface
		public void readbacklistredirect() {
			if (checkLogin()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(
								MediaNoticeDetailActivity.this,
								MediaNoticeFeedBackListActivity.class);
						intent.putExtra("nid", noticeID);
						startActivity(intent);
					}
				});
			}
		}

		// 跳转到活动报名用户列表
		@JavascriptInterface
		public void sureListredire() {
			if (checkLogin()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.putExtra("nid", noticeID);
						intent.setClass(MediaNoticeDetailActivity.this,
								ActivityEnterForUserListActivity.class);
						startActivity(intent);
					}
				});
			}
		}

		@JavascriptInterface
		public void submitactive() {
			if (checkLogin()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
					    intent.setClass(MediaNoticeDetailActivity.this,
								EnterForActiivityActivity.class);
						// The notice goes along as an extra, and the result comes back to
						// onActivityResult under ACTIVITY_REQUEST_CODE.
						intent.putExtra("activity", notice);
					    startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
				  }
				});
			}

		}
		
		@JavascriptInterface
		public void cancelActive() {
			if (checkLogin()) {
				// The bridge calls in on a WebView thread, and a dialog is built on the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Cancelling needs a confirmation because, as the dialog text says,
						// re-enrolling then needs an administrator; success refreshes the page,
						// failure does nothing.
						NormalTextDialog dialog = new NormalTextDialog(
								MediaNoticeDetailActivity.this, "警告",
								R.style.MyDialog, "活动报名撤消后需要联系管理员才能再次报名", "确定", "取消",
								new DialogListener() {

									@Override
									public void onPositive() {
										ThreadPool
												.getThreadPoolService()
												.execute(
														new PostNoticeActiveCancelThread(
																new WebThreadCallBackInterface() {

																	@Override
																	public void onSuccecss(
																				MciResult mResult) {
																		mHandler.sendEmptyMessage(REFRESH_DATA);
																	}

																	@Override
																	public void onFailed(
																				MciResult mResult) {
																	}
																}, noticeID));

									}

									@Override
									public void onNegative() {

									}
								});
						dialog.show();
					}
				});

			}
		}

		// 顶/踩
		@JavascriptInterface
		public void submitUpOrDown(int code) {
			// Up or down code goes to the server as given; neither result changes the screen.
			if (checkLogin()) {
				ThreadPool.getThreadPoolService().execute(
						new PostNoticeUpDownThread(
								new WebThreadCallBackInterface() {
									@Override
									public void onSuccecss(MciResult mResult) {
										
									}
		
									@Override
									public void onFailed(MciResult mResult) {
										
									}
								}, noticeID, code));

			}
		}

		/**
		 * Opens the sale page screen for the URL the page passes.
		 */
		@JavascriptInterface
		public void saleredirect(String url) {
			Intent intent = new Intent();
			intent.setClass(MediaNoticeDetailActivity.this,
					MeidaNoticeSoldPageActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}

		/**
		 * Opens the full-screen viewer at this position within clickImages, which holds only the
		 * article images.
		 */
		@JavascriptInterface
		public void lookImg(final String id) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(
							MediaNoticeDetailActivity.this,
							NoticeImageActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("position", Integer.valueOf(id));
					bundle.putParcelableArrayList("images", clickImages);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

		}

		@JavascriptInterface
		public void playVideo(final String url) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (url == null) {
						ToastUtil.showToast("该视频已删除");
					} else {
						Uri uri = Uri.parse(url);
						intent.setDataAndType(uri, "video/*");
						startActivity(intent);
					}
				}
			});
		}

		//拒绝
		@JavascriptInterface
		public void SubmitRefuse(String id){
			// Shows a wait dialog and sends the audit result 2 for refuse; the handler closes the
			// dialog and, on success, broadcasts and closes the screen.
			if (checkLogin()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialogByStr("请稍后...");
					}
				});
				ThreadPool.getThreadPoolService().execute(new PostNoticeAuditThread(new WebThreadCallBackInterface() {
					@Override
					public void onSuccecss(MciResult mResult) {	
						mHandler.sendEmptyMessage(REFUSE_SUCCESS);
					}

					@Override
					public void onFailed(MciResult mResult) {
						mHandler.sendEmptyMessage(REFUSE_FAIL);

					}
				}, noticeID, 2, ""));
			}
		}
		
		//通过
		@JavascriptInterface
		public void SubmitPass(String id){
			// Same flow as a refusal, but with audit result 1 for pass.
			if (checkLogin()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showDialogByStr("请稍后...");
					}
				});
				ThreadPool
				.getThreadPoolService()
				.execute(
						new PostNoticeAuditThread(new WebThreadCallBackInterface() {
							@Override
							public void onSuccecss(MciResult mResult) {	
								mHandler.sendEmptyMessage(PASS_SUCCESS);
							}
			
							@Override
							public void onFailed(MciResult mResult) {
								mHandler.sendEmptyMessage(PASS_FAIL);
			
							}
						}, noticeID, 1, ""));
			}
		}
	
	}

	/**
	 * Fetch failure on the pool thread: the server message is passed on when present, otherwise a
	 * fixed network-error text, so the handler always gets a non-null string.
	 */
	@Override
	public void onFailed(MciResult mResult) {
		Message msg = new Message();
		msg.what = NoNoticeDetailData;
		if (mResult != null && mResult.getMsg() != null) {
			msg.obj = mResult.getMsg();
		} else {
			msg.obj = "网络错误，请重新连接";
		}
		mHandler.sendMessage(msg);

	}

	/**
	 * Fetch result on the pool thread: getMsg must hold the numeric type code, or parseInt throws,
	 * and getContent the article JSON as a String. Each type is parsed into its own bean class and
	 * its publish time is shortened to minutes; an unknown code leaves notice as it was but still
	 * posts the load message.
	 */
	@Override
	public void onSuccecss(MciResult mResult) {
		if (mResult != null) {
			noticeType = Integer.parseInt(mResult.getMsg());
			String content = (String) mResult.getContent();
			switch (noticeType) {
			case 1:
				notice = (MciMediaNoticeText) JsonUtil.json2Any(
						content,
						new TypeToken<MciMediaNoticeText>() {
                        }.getType());
				String time = notice.getFPubTime();
				notice.setFPubTime(fortmatTimeHm(time));
				break;
			case 2:
				notice = (MciMediaNoticeText) JsonUtil.json2Any(
						content,
						new TypeToken<MciMediaNoticeText>() {
                        }.getType());
				String tt = notice.getFPubTime();
				notice.setFPubTime(fortmatTimeHm(tt));
				break;
			case 3:
				Type noticeVote = new TypeToken<MciMediaNoticeVote>() {
                }.getType();
				notice = (MciMediaNoticeText) JsonUtil.json2Any(content,
						noticeVote);
				String ts = notice.getFPubTime();
				notice.setFPubTime(fortmatTimeHm(ts));
				break;
			case 4:
				Type noticeInvest = new TypeToken<MciMediaNoticeInvest>() {
                }.getType();
				notice = (MciMediaNoticeText) JsonUtil.json2Any(content,
						noticeInvest);
				String tf = notice.getFPubTime();
				notice.setFPubTime(fortmatTimeHm(tf));
				break;
			case 5:
				Type noticeActive = new TypeToken<MciMediaNoticeActive>() {
                }.getType();
				notice = (MciMediaNoticeText) JsonUtil.json2Any(content,
						noticeActive);
				String tfs = notice.getFPubTime();
				notice.setFPubTime(fortmatTimeHm(tfs));
				break;
			case 6:
				Type noticeSale = new TypeToken<MciMediaNoticeSale>() {
                }.getType();
				notice = (MciMediaNoticeText) JsonUtil.json2Any(content,
						noticeSale);
				String tffs = notice.getFPubTime();
				notice.setFPubTime(fortmatTimeHm(tffs));
				break;
			default:
				break;
			}

			// Views are only built after this message reaches the main thread.
			mHandler.sendEmptyMessage(LOAD_DETAIL_SUCCESS);
		}
	}

	// 去掉时间末尾的秒
	private String fortmatTimeHm(String time) {
		// Drops the last three characters, so "12:30:45" becomes "12:30"; null, or text shorter
		// than three characters (substring throws), gives an empty string.
		try {
			if (time != null) {
				return time.substring(0, time.length() - 3);
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Replaces bracketed emoji tags with emoji characters, working from the left. A known tag such
	 * as "[x]" at index 2 in the tag list is replaced by getEmojiString(3) wherever it occurs, and
	 * the new string is scanned again. An unknown tag keeps its "[" and the rest is scanned, so
	 * "a[zz]b" with "zz" unknown comes back unchanged.
	 */
	private static String replaceFormat(String msg) {
		int pStart = msg.indexOf("[");
		// The closing bracket is searched from the opening one, so a "]" before the first "[" is
		// ignored.
		int pEnd = msg.indexOf("]", pStart);
		if (pStart >= 0 && pEnd >= 0) {
			String tmp0 = msg.substring(pStart, pEnd + 1);
			String tmp1 = msg.substring(pStart + 1, pEnd);
			int index = isContain(tmp1);
			if (index > -1) {
				result = msg.replace(tmp0,
						StringUtil.getEmojiString(index + 1));
				// The return value is not used: the recursive call leaves its answer in result,
				// which the return below passes out.
				replaceFormat(result);
			} else {
				result = msg.substring(0, pStart + 1)
						+ replaceFormat(msg.substring(pStart + 1));
			}
		} else {
			result = msg;
		}
		return result;
	}

	/**
	 * Returns the index of the first tag text equal to tmp, or -1; the tag array is read from
	 * resources and appended to the lists on each call.
	 */
	private static int isContain(String tmp) {
		String[] arrEmoji = KLApplication.getInstance().getResources()
				.getStringArray(R.array.arr_emoji_text);
		String[] arrEmojiText = KLApplication.getInstance().getResources()
				.getStringArray(R.array.arr_emoji);

		for (int i = 0; i < arrEmoji.length; i++) {
			arrayList.add(arrEmoji[i]);
		}
		for (int i = 0; i < arrEmojiText.length; i++) {
			emojiList.add(arrEmojiText[i]);
		}
		// Indexes match positions in arr_emoji_text, and the caller adds 1 before asking for the
		// emoji string.
		for (int i = 0; i < arrayList.size(); i++) {
			String str = arrayList.get(i);
			if (str.equals(tmp)) {
				return i;
			}
		}
		return -1;
	}
	

	/**
	 * Inserts the chosen emoji into the comment box.
	 */
	@Override
	public void onEmojiItemClick(int emojiid, String emojiName) {
		editComment.setEmojiText(emojiName);
	}

	@Override
	public void onEmojiDelClick() {
		// A key down followed by a key up of DEL deletes like the keyboard's backspace key.
		editComment.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		editComment.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	@Override
	protected void onDestroy() {
	
		super.onDestroy();

	}

	

	/**
	 * Only the back key is handled here. From the welcome flow it opens the main or login screen
	 * as the back buttons do, and every back press ends in finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (fromWelcome == 1) {
			Intent intent = new Intent();
			if (UserUtil.isUserLogin()) {
				intent.setClass(this, AppMainActivity.class);
				AppMainActivity.isBackToWelCome = false;
			} else {
				intent.setClass(this, LoginActivity.class);
			}
			startActivity(intent);
		} else {
			if (errorMsg.equals("本篇文章可能已过期或已关闭或已删除。")) {
				finish();
			}
		}
		finish();
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * After a finished share, a logged-in user's task 6 is run through ShareManager.
	 */
	@Override
	public void onSharedComplete() {
		if (UserUtil.isUserLogin()) {
			ShareManager.initTask(6, MediaNoticeDetailActivity.this);
		}
		
	}
	
	//完成提交刷新列表
	private void setAction(){
		// Other screens that listen for "PendingArticles" refresh their lists after an audit.
		Intent intent = new Intent();
		intent.setAction("PendingArticles");
	    sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Returns whether a user is logged in; when not, it posts the login prompt to the UI thread
	 * and returns false at once, so callers just stop.
	 */
	private boolean checkLogin() {
		if (!UserUtil.isUserLogin()) {
			// Page bridge methods call this on a WebView thread, so the dialog is shown on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					KLApplication.getInstance().pleaseLogin(MediaNoticeDetailActivity.this);
				}
			});
			return false;
		}
		return true;
	}
	
	/**
	 * Share thumbnail: the logo from onCreate until a share click replaces it with the article's
	 * first image, which is then kept for later shares.
	 */
	UMImage umImage ;
}
