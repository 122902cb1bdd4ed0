/*
 * Shows a media special: a header with its memo and title image, above a paged list of notice
 * rows. initData runs GetSpecialNoticesThread on the thread pool with the current ssid, orderType,
 * page and pageSize. The thread's callback turns the result into a SUCCESS or FAILED message for
 * mHandler, which updates the views on the main thread. The first page, or a pull-to-refresh,
 * fills the header and rows; onLoad asks for the next page, and the isLoad flag makes the handler
 * append those rows instead. Each success stores a refresh time in shared preferences under a key
 * built from ssid.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaSpecialBase;
import com.android.KnowingLife.data.bean.webbean.MciMediaSpeicalNoticeModel;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetSpecialNoticesThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.CustomScrollView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MediaSpecialActivity extends BaseActivity implements
        View.OnClickListener, CustomScrollView.OnLoadListener {

    /**
     * Read from the "ssid" intent extra; it goes into the request and into the preference keys for
     * refresh time and the seen flag.
     */
    private String ssid;
    private MciMediaSpecialBase special;
    private TextView title;
    private int orderType;

    private Button mBack;

    private MediaNoticeListView mListView;
    private MediaSpecialAdapter mAdapter;

    private LinearLayout mHeaderImg;
    private LinearLayout mNoticeContent;
    private TextView loadMore;

    /**
     * isLoading blocks a second pull-to-refresh while one is in flight. isLoad marks a load-more
     * request, so the handler appends rows instead of resetting the header.
     */
    private boolean isLoading = false;
    private boolean isLoad = false;

    public final int FAILED = 0;
    public final int SUCCESS = 1;
    public final int NO_DATA = 4;

    /**
     * The adapter is built with this list in initNoticeView. A load-more response replaces the
     * reference with that page's rows.
     */
    private List<MciMediaNoticeRow> list = new ArrayList<MciMediaNoticeRow>();

    private CustomScrollView contentScrollView;
    private TextView ivNoData;

    /**
     * page is the page number sent with each request, and pageSize is how many rows are requested.
     * pageAddSize counts the rows taken as loaded, and pageCount is the total total read from the
     * response message. Refresh sets pageSize to 20.
     */
    private int page = 1;
    private int pageSize = 10;
    private int pageAddSize = 10;
    private int pageCount = 0;

    private DisplayImageOptions options;

    /**
     * Ensures initNoticeView builds the header and list views only once per activity.
     */
    private boolean isInitView;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FAILED:
                    // Clears both flags and ends both the load-more and refresh indicators, so a
                    // failure never leaves a spinner showing. A null response posts this message
                    // with no text in obj.
                    isLoading = false;
                    isLoad = false;
                    String errorMsg = (String) msg.obj;
                    ToastUtil.showToast(errorMsg);
                    contentScrollView.onLoadComplete();
                    loadMore.setVisibility(View.GONE);

                    contentScrollView.onRefreshComplete(getLastRefreshTime());
                    dimissDialog();
                    break;

                case SUCCESS:
                    dimissDialog();

                    // Adding a comma before splitting means the split always yields at least one
                    // element, and only the text before the first comma is stored as the refresh
                    // time.
                    String lastRefreshTime = DateUtils.formatDateTime(
                            getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_ABBREV_ALL) + ",";
                    String[] dateAndtime = lastRefreshTime.split(",");
                    SharedPreferencesUtil.setStringValueByKey(
                            MediaConstant.LAST_REFRESH_TIME + ssid,
                            dateAndtime[0]);
                    isLoading = false;
                    // 更新列表
                    MciMediaSpeicalNoticeModel specialNoticeModel = (MciMediaSpeicalNoticeModel) msg.obj;

                    // A model with no notice list means there is nothing to show. A load-more page
                    // is completed, otherwise the no-data text appears, and the remaining steps are
                    // skipped.
                    if (specialNoticeModel != null
                            && specialNoticeModel.getLNotices() == null) {
                        // For example, a model whose notice list is null during load-more only
                        // closes the footer, while on the first load it shows the no-data text
                        // instead.
                        if (isLoad) {
                            isLoad = false;
                            contentScrollView.onLoadComplete();
                            loadMore.setVisibility(View.GONE);
                        } else {
                            ivNoData.setVisibility(View.VISIBLE);
                        }
                        contentScrollView
                                .onRefreshComplete(getLastRefreshTime());
                        break;
                    } else {
                        ivNoData.setVisibility(View.GONE);
                        contentScrollView.setVisibility(View.VISIBLE);
                        // The first successful response builds the header and list views.
                        if (!isInitView) {
                            initNoticeView();
                        }
                    }

                    if (specialNoticeModel != null) {
                        // arg1 holds the response message parsed as an integer, or 0 when that
                        // message is empty or not a number.
                        pageCount = msg.arg1;

                        if (isLoad) {
                            isLoad = false;
                            if (list != null && list.size() > 0) {
                                list.clear();
                            }
                            // For example, with pageAddSize 20, pageCount 35 and 15 rows returned,
                            // pageAddSize becomes 35, so the next onLoad stops with "no more
                            // data".
                            list = specialNoticeModel.getLNotices();
                            if (list != null) {
                                // 是否已无数据
                                if (pageAddSize < pageCount) {
                                    pageAddSize = pageAddSize + list.size();
                                } else {
                                    ToastUtil.showToast("没有更多数据");
                                }
                                if (list.size() > 0) {
                                    mAdapter.addList(list);
                                }

                            } else {
                                ToastUtil.showToast("没有更多数据");
                            }

                            contentScrollView.onLoadComplete();
                            loadMore.setVisibility(View.GONE);
                            isLoad = false;
                        } else {
                            // A first load or refresh fills the header and replaces the rows,
                            // rather than appending them.
                            setNoticeRow(specialNoticeModel);
                        }
                    }
                    contentScrollView.onRefreshComplete(getLastRefreshTime());
                    break;
            }

        }
    };

    // 初始化导语列表
    private void initNoticeView() {
        isInitView = true;
        LayoutInflater inflater = getLayoutInflater();

        View headView = inflater.inflate(R.layout.media_special_header_view,
                null);
        title = (TextView) headView.findViewById(R.id.media_special_header_title);
        mHeaderImg = (LinearLayout) headView.findViewById(R.id.media_special_header_img);

        View listView = inflater.inflate(
                R.layout.media_special_listview_view, null);

        mListView = (MediaNoticeListView) listView.findViewById(R.id.media_special_list);

        mAdapter = new MediaSpecialAdapter(this, list);
        mListView.setAdapter(mAdapter);

        // Clears whatever was shown before, then places the header at index 0 and the list at
        // index 1.
        mNoticeContent.removeAllViews();
        mNoticeContent.addView(headView, 0);
        mNoticeContent.addView(listView, 1);

    }

    private String getLastRefreshTime() {
        // Falls back to a fixed default string when nothing has been stored for this ssid yet.
        return SharedPreferencesUtil.getStringValueByKey(
                MediaConstant.LAST_REFRESH_TIME + ssid, "2000-01-01 00:00:00");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setNoticeRow(MciMediaSpeicalNoticeModel specialNoticeModel) {
        // Builds the header text: "导语：" followed by the memo, with the span 0 to 2 colouring the
        // first two characters blue.
        List<MciMediaNoticeRow> rowList = specialNoticeModel.getLNotices();
        special = specialNoticeModel.getSpecial();
        if (special != null) {
            SpannableString sp = new SpannableString("导语：" + special.FMemo);
            sp.setSpan(
                    new ForegroundColorSpan(getResources().getColor(
                            R.color.activity_font_color_blue)), 0, 2,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            title.setText(sp);
            ImageView imageView = new ImageView(this);
            // The banner is as wide as the screen and one fifth as tall, so a 1080-pixel display
            // gives a 216-pixel-high image.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, width / 5));
            mHeaderImg.removeAllViews();
            mHeaderImg.addView(imageView);
            ImageLoader.getInstance().displayImage(
                    special.getFTitleImgUrl() == null ? "" : special
                            .getFTitleImgUrl(), imageView, options, null);
            title.setText(sp);
            ImageLoader.getInstance().displayImage(
                    special.getFTitleImgUrl() == null ? "" : special
                            .getFTitleImgUrl(), imageView, options, null);

        }
        // Rows are handed to the adapter only when the page has any, so an empty page keeps the
        // rows already shown.
        if (rowList != null && rowList.size() > 0) {
            mAdapter.notifyDataSetChanged(rowList);
        }
        dimissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_special_layout);
        ssid = getIntent().getStringExtra("ssid");
        orderType = getIntent().getIntExtra("FOrderType", 0);
        // The same loading drawable is used while loading, for an empty URI and on failure. Images
        // are cached in memory and on disk, decoded as RGB_565, and drawn with a corner radius of
        // 1.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.smartinfo_top_photo_loading)
                .showImageForEmptyUri(R.drawable.smartinfo_top_photo_loading)
                .showImageOnFail(R.drawable.smartinfo_top_photo_loading)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
                .considerExifParams(true)// 考虑EXIF参数
                .displayer(new RoundedBitmapDisplayer(1))// 图片圆角显示
                .build();
        // Marks this special as seen for the current user; the key is ssid followed by the user
        // id, so "s1" and user 42 give "s142".
        SharedPreferencesUtil.setBooleanValueByKey(
                ssid + (UserUtil.getFUID() != 0 ? UserUtil.getFUID() : 0),
                true);
        // The views must exist before initData, because the handler touches contentScrollView,
        // ivNoData and loadMore.
        initView();
        initData();

    }

    private void initView() {
        mBack = (Button) findViewById(R.id.media_special_back);
        mBack.setOnClickListener(this);

        ivNoData = (TextView) findViewById(R.id.tv_nodata_or_err);

        contentScrollView = (CustomScrollView) findViewById(R.id.custom_scroll_view);
        if (!TextUtils.isEmpty(getLastRefreshTime())) {
            contentScrollView.setLastUpdateTimeText(getLastRefreshTime());
        } else {
            contentScrollView.setLastUpdateTimeText("刚刚");
        }
        contentScrollView.setShowSearchBtn(false);

        mNoticeContent = (LinearLayout) findViewById(R.id.media_notice_content);
        loadMore = contentScrollView.getLoadMoreView();
        loadMore.setVisibility(View.VISIBLE);
        // list starts as an empty ArrayList, so in practice the size check hides the load-more
        // view at startup.
        if (list == null) {
            loadMore.setVisibility(View.GONE);
        } else if (list.size() < 20) {
            loadMore.setVisibility(View.GONE);
        }
        contentScrollView.setOnLoadListener(this);
        contentScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh is ignored while one is already running; otherwise it restarts at page 1
                // with 20 rows and counts those 20 as loaded.
                if (!isLoading) {
                    isLoading = true;
                    isLoad = false;
                    page = 1;
                    pageSize = 20;
                    pageAddSize = pageSize;
                    contentScrollView.onRefreshFirst();
                    initData();
                }
            }
        });
    }

    private void initData() {
        // Shows a waiting dialog; both handler paths dismiss it.
        showDialogByStr("请稍后...");
        ThreadPool.getThreadPoolService().execute(
                new GetSpecialNoticesThread(
                        new WebThreadCallBackInterface() {

                            @Override
                            public void onSuccecss(MciResult mResult) {
                                // A null result sends FAILED with no text for the toast.
                                if (mResult == null) {
                                    mHandler.sendEmptyMessage(FAILED);
                                } else {
                                    String msg = "";
                                    if (!TextUtils.isEmpty(mResult.getMsg())) {
                                        msg = mResult.getMsg();
                                    }

                                    Message message = mHandler.obtainMessage();
                                    message.what = SUCCESS;
                                    message.obj = mResult.getContent();
                                    try {
                                        // The server message carries the total count, for example
                                        // "35" becomes arg1 = 35.
                                        message.arg1 = Integer.parseInt(msg);
                                    } catch (NumberFormatException e) {
                                        message.arg1 = 0;
                                    }
                                    mHandler.sendMessage(message);
                                }
                            }

                            @Override
                            public void onFailed(MciResult mResult) {

                                Message message = mHandler.obtainMessage();
                                message.what = FAILED;

                                if (mResult == null) {
                                    // Without a result, a generic network-error string is shown
                                    // instead of a server message.
                                    message.obj = getResources().getString(
                                            R.string.string_net_err);
                                } else {
                                    message.obj = mResult.getMsg();
                                }

                                mHandler.sendMessage(message);
                            }
                        }, ssid, orderType, page, pageSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.media_special_back:
                // The back button simply closes the activity.
                finish();
                ;
                break;
        }
    }


    @Override
    public void onLoad() {
        // Stops once the rows counted as loaded reach the total. For example, before any numeric
        // total arrives pageCount is 0, so 10 >= 0 and nothing more is requested.
        if (pageAddSize >= pageCount) {
            ToastUtil.showToast("没有更多数据了");
            contentScrollView.onLoadComplete();
            loadMore.setVisibility(View.GONE);
            isLoad = false;
        } else {
            // Moves to the next page and sets isLoad, so the handler appends the response to the
            // existing rows.
            page++;
            isLoad = true;
            initData();
        }
    }

}
