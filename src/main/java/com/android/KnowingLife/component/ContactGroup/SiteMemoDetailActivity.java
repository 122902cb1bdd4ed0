/*
 * Shows one notice in a WebView: a bundled HTML page is loaded, and once it has finished loading a
 * background request fetches the notice article by the ID passed in the intent. The reply reaches
 * onSuccecss or onFailed, and these only post a message to mHandler, so every javascript: call
 * into the page is made on the main thread. The handler gives the parsed notice to the page's
 * initProfile, builds the image panel and, when automatic loading is allowed, downloads each image
 * through ImageLoader and passes its disk-cache path to imgLoad. Page scripts call back through
 * the runJavaScript bridge to load an image on demand, open the image viewer or play a video.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.NoticeImageActivity;
import com.android.KnowingLife.component.Media.PlayVideoActivity;
import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetMediaNoticeArticleThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.FunctionUtil;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class SiteMemoDetailActivity extends BaseActivity implements
        View.OnClickListener, WebThreadCallBackInterface {

    private WebView noticeDetail;
    private Button btnBack;

    private TextView tvTitle;

    private MciMediaNoticeText notice;
    private String noticeID;
    private int noticeType;
    private String siteName;
    /**
     * Images of the current notice, in the order the server lists them; an index into this list is
     * the position used by imgLoad, getimgbyid and lookImg.
     */
    private ArrayList<NoticeImage> imageList = new ArrayList<NoticeImage>();
    /**
     * Copy of imageList that is handed to NoticeImageActivity; both lists are cleared and refilled
     * together, and only when a notice has images.
     */
    private ArrayList<NoticeImage> clickImages = new ArrayList<NoticeImage>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_memo_detail_layout);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not once in onCreate, so returning to the screen re-reads the
        // extras, reloads the page and requests the article again.
        initData();
    }

    private void initData() {
        noticeID = getIntent().getStringExtra("noticeID");
        siteName = getIntent().getStringExtra("siteName");
        initView();
    }

    private void initView() {

        btnBack = (Button) findViewById(R.id.site_memo_detail_main_back);
        btnBack.setOnClickListener(this);

        noticeDetail = (WebView) findViewById(R.id.site_memo_detail_webview);
        tvTitle = (TextView) findViewById(R.id.site_memo_detail_main_sitename);
        // With a null or empty site name, the title keeps the text set by the layout.
        if (siteName != null && !siteName.isEmpty())
            tvTitle.setText(siteName);
        setWebView();

    }

    @SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
    private void setWebView() {
        WebSettings webSettings = noticeDetail.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Used to decode pages that declare no charset of their own.
        webSettings.setDefaultTextEncodingName("gb2312");
        // Page scripts reach the bridge as the global object noticejs; only its
        // @JavascriptInterface methods can be called.
        noticeDetail.addJavascriptInterface(new runJavaScript(), "noticejs");
        noticeDetail.loadUrl("file:///android_asset/notice/profile.html");

        WebViewClient wvc = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bundled asset pages keep loading inside the WebView, and any other link goes to
                // an external app through ACTION_VIEW. Returning true stops the WebView from
                // navigating itself, and a link that no app can handle is dropped silently.
                if (url != null && url.startsWith("file:///android_asset/")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The article is requested only after the page has loaded, so the page's script
                // functions exist when the reply is turned into javascript: calls.
                ThreadPool.getThreadPoolService().execute(
                        new GetMediaNoticeArticleThread(
                                SiteMemoDetailActivity.this, noticeID, 0));
            }

        };
        noticeDetail.setWebViewClient(wvc);
    }

    /**
     * Message code for a failed article request; success uses 1.
     */
    private final int NoNoticeDetailData = 10;

    /**
     * Created on the main thread with the activity, so handleMessage runs there even when the web
     * callbacks arrive on a pool thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case NoNoticeDetailData:
                // The error text and noticeID are turned into quoted JS literals before being
                // spliced into the URL.
                noticeDetail.loadUrl("javascript:initProfile("
                        + toJsStringLiteral(getString(R.string.string_net_err)) + ","
                        + toJsStringLiteral(String.valueOf(noticeID)) + ")");
                break;
            case 1:
                initNoticeDetailView();
                break;
            default:
                break;
            }
        };
    };

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    private void initNoticeDetailView() {
        // If the notice is null or has no images, both lists keep whatever they held before.
        if (notice != null && notice.getLImages() != null && notice.getLImages().size() > 0) {
            imageList.clear();
            clickImages.clear();
            for (int i = 0; i < notice.getLImages().size(); i++) {
                NoticeImage image = new NoticeImage();
                image.setName(notice.getLImages().get(i).getFTagName());
                image.setUrl(notice.getLImages().get(i).getFUrl());
                imageList.add(image);
            }
            clickImages.addAll(imageList);
        }
        // Only notice types 1 and 2 are sent to the page; for other types initProfile is not
        // called, but the image panel below is still built.
        switch (noticeType) {
        case 1:
        case 2:
            noticeDetail.loadUrl("javascript:initProfile("
                    + JsonUtil.toJson(notice) + ",null)");
            break;
        default:
            break;
        }

        // Example: if the preference downloadPitureOnlyInWifi was never set, it reads as true, so
        // images load automatically only on Wi-Fi; once it is set to false, they always load.
        boolean isAutoLoadImage = false;
        if (SharedPreferencesUtil.getBooleanValueByKey(
                "downloadPitureOnlyInWifi", true)) {
            if (FunctionUtil.isWIFIConnection())
                isAutoLoadImage = true;
        } else {
            isAutoLoadImage = true;
        }
        // The panel is told whether loading is automatic; when it is not, nothing below fetches
        // images and loading happens only through getimgbyid.
        noticeDetail.loadUrl("javascript:creatImagPanel(" + isAutoLoadImage
                + ")");
        for (int i = 0; i < imageList.size(); i++) {
            showImage(i, isAutoLoadImage);
        }
    }

    private void showImage(final int position, boolean isAuto) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
        if (isAuto) {
            ImageLoader.getInstance().loadImage(
                    imageList.get(position).getUrl(), options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {
                            final File file = DiskCacheUtils.findInCache(
                                    imageUri, ImageLoader.getInstance()
                                            .getDiskCache());
                            if (file != null) {
                                String path = Uri.fromFile(file).getPath();
                                noticeDetail.loadUrl("javascript:imgLoad("
                                        + position + ",\"file://" + path + "\")");
                            } else
                                noticeDetail.loadUrl("javascript:imgLoad("
                                        + position + ")");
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
     * Only posts a message, so the error text reaches the page on the main thread.
     */
    @Override
    public void onFailed(MciResult mResult) {
        mHandler.sendEmptyMessage(NoNoticeDetailData);
    }

    /**
     * The reply's message text carries the notice type as an integer, and its content carries the
     * notice as JSON; types 1 and 2 are parsed the same way. Text that is not a decimal integer
     * makes parseInt throw before anything is posted. For other types, notice keeps its previous
     * value, and message 1 is still sent.
     */
    @Override
    public void onSuccecss(MciResult mResult) {
        noticeType = Integer.parseInt(mResult.getMsg());
        String content = (String) mResult.getContent();
        switch (noticeType) {
        case 1:
            notice = (MciMediaNoticeText) JsonUtil
                    .json2Any(content,
                            new TypeToken<MciMediaNoticeText>(){}.getType());
            break;
        case 2:
            notice = (MciMediaNoticeText) JsonUtil
                    .json2Any(content,
                            new TypeToken<MciMediaNoticeText>(){}.getType());
            break;
        default:
            break;
        }
        mHandler.sendEmptyMessage(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.site_memo_detail_main_back:
            finish();
            break;

        default:
            break;
        }

    }

    /**
     * WebView calls these methods from a background thread, so each one posts its work to the UI
     * thread before it touches views or starts activities.
     */
    final class runJavaScript {
        /**
         * id is the image's index in imageList as a decimal string. This call forces a load even
         * when automatic loading is off.
         */
        @JavascriptInterface
        public void getimgbyid(final String id) {
            SiteMemoDetailActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    int iId = Integer.valueOf(id);
                    showImage(iId, true);
                }
            });
        }

        /**
         * Opens the image viewer at index id over the whole clickImages list.
         */
        @JavascriptInterface
        public void lookImg(final String id) {
            SiteMemoDetailActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Intent intent = new Intent(SiteMemoDetailActivity.this,
                            NoticeImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", Integer.valueOf(id));
                    bundle.putParcelableArrayList("images", clickImages);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        /**
         * The URL from the page goes to PlayVideoActivity unchanged, under the extra key "id".
         */
        @JavascriptInterface
        public void playVideo(final String url) {
            SiteMemoDetailActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    Intent openVideo = new Intent(SiteMemoDetailActivity.this,
                            PlayVideoActivity.class);
                    openVideo.putExtra("id", url);
                    startActivity(openVideo);
                }
            });
        }
    }
}
