/*
 * Previews an article before publishing it and sends it on submit. Each onResume rereads the
 * intent: the serialized article, the column id FSCID, the column code FSCode and the local image
 * paths. It builds the request body, then loads a local HTML page into a WebView. When that page
 * finishes loading, the article JSON and every image path are injected through JavaScript. Submit
 * shows a progress dialog and runs PostMediaNoticeThread. Its callbacks post messages to one
 * handler, which dismisses the dialog and then either opens the main screen or shows the error
 * text.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActive;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeBody;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeInvest;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeSale;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeVote;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.PostMediaNoticeThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.List;

/**
 * 发表总览界面
 */
public class MediaNoticePublicOverViewActivity extends BaseActivity implements
		View.OnClickListener, WebThreadCallBackInterface {

	private ProgressDialog dialog;
	private WebView overview;
	private MciMediaNoticeText mediaNotice;
	private List<String> imagePathList;// 图片Url
	private List<MciMediaNoticeImage> listImge; // 图片
	private MciMediaNoticeBody notice;
	private String FSCID;
	private String FSCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_notice_public_overview);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData must run before initView, because onPageFinished reads mediaNotice and
		// imagePathList; onPause nulls them, so both run again on every resume.
		getData();
		initView();

	}

	private void getData() {
		Intent intent = getIntent();
		mediaNotice = (MciMediaNoticeText) intent.getSerializableExtra("mediaNotice");
		FSCID = intent.getStringExtra("FSCID");
		FSCode = mediaNotice.getFSCode();
		imagePathList = intent.getStringArrayListExtra("imagePathList");
		// notice is the body sent on submit: the previewed title, content and images, plus the
		// vote, event or sale fields of the article's type.
		notice = new MciMediaNoticeBody();
		Html.fromHtml(mediaNotice.getFContent());
		notice.setFContent(mediaNotice.getFContent());
		notice.setFTitle(mediaNotice.getFTitle());
		notice.setLImageDatas(mediaNotice.getLImages());
		// Body type 1 means text only and 2 means with images; the vote, invest, event and sale
		// subclasses below overwrite it with 3 to 6.
		notice.setFBodyType(mediaNotice.getLImages() == null || mediaNotice.getLImages().isEmpty() ? 1 : 2);
		// Each subclass adds its own fields; a plain MciMediaNoticeText keeps type 1 or 2.
		if (mediaNotice instanceof MciMediaNoticeVote) {
			MciMediaNoticeVote vote = (MciMediaNoticeVote) mediaNotice;
			notice.setFBodyType(3);
			notice.setFStartTime(vote.getFStartTime());
			notice.setFEndTime(vote.getFEndTime());
			notice.setFItemMode(vote.getFItemMode());
			notice.setFMaxSelect(vote.getFMaxSelect());
			notice.setLItems(vote.getLItems());
		} else if (mediaNotice instanceof MciMediaNoticeInvest) {
			notice.setFBodyType(4);
		} else if (mediaNotice instanceof MciMediaNoticeActive) {
			MciMediaNoticeActive active = (MciMediaNoticeActive) mediaNotice;
			notice.setFBodyType(5);
			notice.setFMaxSelect(active.getFMaxSelect());
			notice.setFIsUsePrice(active.isFIsUsePrice());
			notice.setFIsUseStock(active.isFIsUseStock());
			notice.setLAddItems(active.getLAddItems());
		} else if (mediaNotice instanceof MciMediaNoticeSale) {
			notice.setFBodyType(6);
			notice.setLSaleItems(((MciMediaNoticeSale) mediaNotice).getLSaleItems());
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {
		overview = (WebView) findViewById(R.id.media_notice_public_overview_webview);
		WebSettings webSettings = overview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("gb2312");
		// The page can call back into runJavaScript under the name "noticejs".
		overview.addJavascriptInterface(new runJavaScript(), "noticejs");
		overview.loadUrl("file:///android_asset/notice/notice.html");
		WebViewClient wvc = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After onPause nulls these fields a late page-load event returns here instead of
				// injecting.
				if (overview == null || imagePathList == null) {
					return;
				}
				String noticeJson = JsonUtil.toJson(mediaNotice);

				// The article JSON is passed to the page's initNotice together with the current
				// user id as a quoted string.
				overview.loadUrl("javascript:initNotice(" + noticeJson
						+ ",null,\"" + UserUtil.getFUID() + "\",true)");
				// Images are injected by index in list order, so index i in the page matches
				// imagePathList entry i.
				for (int i = 0; i < imagePathList.size(); i++) {
					showImage(i, imagePathList.get(i));
				}
			}
		};
		overview.setWebViewClient(wvc);

		Button submit = (Button) findViewById(R.id.media_notice_public_overview_submit);
		submit.setOnClickListener(this);
		Button back = (Button) findViewById(R.id.media_notice_public_overview_back);
		back.setOnClickListener(this);
	}

	final class runJavaScript {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void getImgById(final int position) {
			MediaNoticePublicOverViewActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void reloadNotice(String json) {
			MediaNoticePublicOverViewActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Reloading fires onPageFinished again, which injects the article and images
					// anew; the json argument is not used.
					overview.reload();
				}
			});
		}
	}

	private void showImage(final int position, String url) {
		String address = "javascript:imgLoad(" + position + ",\"file://"
				+ (url.startsWith("/mnt") ? url.replace("/mnt", "") : url)
				+ "\")";
		overview.loadUrl(address);
	}

	private static final int DIALOG_SHOW = 10;
	private static final int DIALOG_DISMISS = 11;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DIALOG_SHOW:
				// Only one dialog is shown, however often submit is tapped; each tap still starts
				// a post.
				if (dialog == null) {
					dialog = ProgressDialog.show(
							MediaNoticePublicOverViewActivity.this, "提示",
							"正在发布...", true, false);
				}
				break;
			case DIALOG_DISMISS:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				break;
			// What 1 is success, posted by onSuccecss: the dialog is closed and the main screen
			// opened.
			case 1:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				ToastUtil.showToast("发表成功");
				Intent intent = new Intent();
				intent.setClass(
						MediaNoticePublicOverViewActivity.this,
						AppMainActivity.class);
				MediaNoticePublicOverViewActivity.this.startActivity(intent);
				break;
			// What 0 is failure, posted by onFailed: the server message is shown when a result
			// came back.
			case 0:
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				MciResult result = (MciResult) msg.obj;
				if (result != null) {
					ToastUtil.showToast(result.getMsg());
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 返回与发表按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_notice_public_overview_back:
			Message message1 = new Message();
			message1.what = DIALOG_DISMISS;
			mHandler.sendMessage(message1);
			finish();
			break;
		case R.id.media_notice_public_overview_submit:
			Message message = new Message();
			message.what = DIALOG_SHOW;
			// The dialog is shown through the handler before the post thread starts, so it is up
			// while the request runs.
			mHandler.sendMessage(message);
			ThreadPool.getThreadPoolService().execute(
					new PostMediaNoticeThread(
							MediaNoticePublicOverViewActivity.this, FSCode,
							FSCID, notice));
			break;
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // All article state is dropped on pause; onResume rebuilds it from the intent.
        notice = null;
        FSCID = null;
        FSCode = null;
        overview = null;
        mediaNotice = null;
        listImge = null;
        imagePathList = null;

    }

    @Override
	public void onFailed(MciResult mResult) {
		Message message = new Message();
		message.what = 0;
		message.obj = mResult;
		mHandler.sendMessage(message);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
	    //退出发布界面之后，黑板报界面重新获取网络数据
        new DBService().setMidiaNoticeLastUpDateTime(FSCode, "");
        mHandler.sendEmptyMessage(1);
	}
}
