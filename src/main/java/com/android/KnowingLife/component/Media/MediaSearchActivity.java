/*
 * Searches media notices by a typed keyword and shows the results in a pull-to-refresh list that
 * loads page by page. The text watcher keeps the search key and the label of the cancel/search
 * button in step with the field. Tapping that button with text, or pulling down, restarts at page
 * 1 with isLoading set, while pulling up requests the next page with isLoading cleared.
 * PostNoticeSearch runs the request on the shared thread pool, and its callback only posts
 * messages to mHandler, which updates the list. isLoading is what tells the handler whether a
 * returned page replaces the rows or is appended to them.
 */
package com.android.KnowingLife.component.Media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBMediaOperation;
import com.android.KnowingLife.data.threadweb.PostNoticeSearchThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshListView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaSearchActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private ImageButton btnBack;
	private ClearEditText etSearch;
	private TextView tvCancle;
	private ImageView ivNoData;
	private PullToRefreshListView refreshListView;
	private MediaNoticeSearchAdapter mAdapter;
	private TextView tvPrompt;
	/**
	 * Code the handler sends to itself when a page comes back shorter than pageAddSize, meaning
	 * there are no further pages.
	 */
	private static final int NO_DATA = 3;
	/**
	 * True while a reload from page 1 is pending. The handler reads it to replace the rows rather
	 * than append, and clears it when a reload result or a failure arrives.
	 */
	private boolean isLoading = false;
	/**
	 * List shared with mAdapter: it is cleared and refilled in place, then handed back to the
	 * adapter.
	 */
	private List<MciMediaNoticeRow> mediaNoticeRow = new ArrayList<MciMediaNoticeRow>();
	/**
	 * Rows requested per page. page is the 1-based page number sent with it.
	 */
	private int pageSize = 20;
	private int page = 1;
	/**
	 * Last-page threshold: a returned page with fewer rows than this triggers NO_DATA, so a page
	 * of 13 rows against 20 stops further pull-ups.
	 */
	private int pageAddSize = 20;
	private String key;
	private List<String> scodes;
	private String innerCode;
	private final int PASS_SUCCESS = 2;
	private final int PASS_FAIL = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_search_layout);
		initView();
		// Codes read from the local media database and sent with every search request.
		scodes = new DBMediaOperation().getMediaFSCodeList();
		innerCode = "7777";
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.media_search_back);
		etSearch = (ClearEditText) findViewById(R.id.media_search_find_et);
		tvCancle = (TextView) findViewById(R.id.media_search_cancle);
		ivNoData = (ImageView) findViewById(R.id.no_data);
		refreshListView = (PullToRefreshListView) findViewById(R.id.media_search_listview);
		tvPrompt = (TextView) findViewById(R.id.media_search_prompt);
		// BOTH enables pull-down reloading and pull-up paging.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		// Last reload time saved by getTimeText, shown on the pull-down header when present.
		String updateTime = SharedPreferencesUtil.getStringValueByKey(
				"media_notice_search_updateTime", "");
		if (!TextUtils.isEmpty(updateTime)) {
			refreshListView.getLoadingLayoutProxy(true, false)
					.setLastUpdatedLabel("上次刷新时间:" + updateTime);
		} else {
			setTextLabel(refreshListView, true, false, "");
		}
		setTextLabel(refreshListView, false, true, "");
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// key is still null here. The adapter receives the current key again with each later list
		// update.
		mAdapter = new MediaNoticeSearchAdapter(this, mediaNoticeRow, key);
		refreshListView.setAdapter(mAdapter);
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Empty text turns the button back into cancel, shows the prompt and clears the
				// shown results. Non-empty text becomes the search key but sends no request.
				if (!etSearch.getText().toString().isEmpty()) {
					tvCancle.setText("搜索");
					key = etSearch.getText().toString();
					tvPrompt.setVisibility(View.GONE);
				} else {
					tvCancle.setText("取消");
					tvPrompt.setVisibility(View.VISIBLE);
					mediaNoticeRow.clear();
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses the trimmed text, so whitespace-only input closes the screen.
				if (etSearch.getText().toString().trim().isEmpty()) {
					finish();
				} else {
					// Hides the keyboard before starting a fresh search from page 1.
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMethodManager
							.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					page = 1;
					pageSize = 20;
					isLoading = true;
					PostNoticeSearch();
				}
			}
		});
	}

	private void PostNoticeSearch() {
		// Every handler branch (PASS_SUCCESS, PASS_FAIL, NO_DATA) dismisses this dialog.
		showDialogByStr("请稍候...");
		ThreadPool
				.getThreadPoolService()
				.execute(
						new PostNoticeSearchThread(
								new WebThreadCallBackInterface() {

									@Override
									public void onSuccecss(MciResult mResult) {
										// A success without content is treated as a failure with
										// no message, which shows the default not-found toast.
										if (mResult == null
												|| mResult.getContent() == null) {
											Message msgContent = new Message();
											msgContent.what = PASS_FAIL;
											mHandler.sendMessage(msgContent);

										} else {
											Message msgContent = new Message();
											msgContent.what = PASS_SUCCESS;
											msgContent.obj = mResult
													.getContent();
											mHandler.sendMessage(msgContent);
										}

									}

									@Override
									public void onFailed(MciResult mResult) {
										// obj stays null when the result has no message, so the
										// handler falls back to its default toast.
										Message msgContent = new Message();
										if (mResult.getMsg() != null)
											msgContent.obj = mResult.getMsg();
										msgContent.what = PASS_FAIL;
										mHandler.sendMessage(msgContent);
									}
								}, innerCode, scodes, key, pageSize, page));
	}

	/**
	 * Created along with the activity, so it is bound to the main looper and handleMessage may
	 * update the list and the dialog.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PASS_SUCCESS:

				dimissDialog();
				refreshListView.onRefreshComplete();
				List<MciMediaNoticeRow> list = (List<MciMediaNoticeRow>) msg.obj;
				// An empty or null page leaves the refresh mode untouched. On a reload it clears the
				// rows; otherwise the current rows stay.
				if (isLoading && (list == null || list.size() == 0)) {
					isLoading = false;
					mediaNoticeRow.clear();
					mAdapter.setmNoticeRowList(mediaNoticeRow, key);
				}
				// A reload replaces the rows with the page and restores BOTH, while a page load
				// appends through addList. In both cases a short page posts NO_DATA.
				if (list != null && list.size() > 0) {
					mAdapter.setmNoticeRowList(mediaNoticeRow, key);
					if (isLoading) {
						isLoading = false;
						refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						mediaNoticeRow.clear();
						mediaNoticeRow.addAll(list);
						mAdapter.setmNoticeRowList(mediaNoticeRow, key);
						if (pageAddSize > list.size()) {
							MediaSearchActivity.this.sendEmptyMessage(mHandler, NO_DATA);
						}

					} else {
						mAdapter.addList(list, key);
						if (pageAddSize > list.size()) {
							MediaSearchActivity.this.sendEmptyMessage(mHandler, NO_DATA);
						}
					}
				}
				break;
			case PASS_FAIL:
				// Cleared so that a later pull-down is not ignored.
				isLoading = false;
				dimissDialog();
				refreshListView.onRefreshComplete();
				String Erros = (String) msg.obj;
				if (Erros == null)
					ToastUtil.showToast("没有找到符合条件的数据");
				else
					ToastUtil.showToast(Erros);
				break;
			case NO_DATA:
				dimissDialog();
				refreshListView.onRefreshComplete();
				// Switches to pull-down only so pull-up stops asking for pages. A reload that
				// returns rows sets Mode.BOTH again.
				refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				refreshListView.onRefreshComplete();

				break;

			default:
				break;
			}
		}

	};

	protected void sendEmptyMessage(Handler mHandler, int what) {
		mHandler.sendEmptyMessage(what);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down while a reload is pending starts no second request.
		if (!isLoading) {
			// Saves the current time as the reload time, which initView shows on the header the
			// next time the screen opens.
			getTimeText("media_notice_search_updateTime");
			isLoading = true;
			page = 1;
			pageSize = 20;
			PostNoticeSearch();
			refreshListView.setRefreshing();
		} else
			refreshListView.setRefreshing();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setTextLabel(refreshListView, false, true, "");
		// Asks for the next page. isLoading is cleared after posting, and the handler can only
		// read it after this method returns, so the result is appended.
		page++;
		PostNoticeSearch();
		isLoading = false;
		refreshListView.setRefreshing();
	}

	/**
	 * Sets the labels of the header (isup) or the footer (isdown). Only the header gets
	 * last-updated text, prefixed when time is non-empty.
	 */
	public static void setTextLabel(PullToRefreshListView mListView,
			boolean isup, boolean isdown, String time) {
		String pullDownLabel = "放开即可刷新", pullUpLabel = "放开即可加载", refreshLabel = "正在刷新...", loadingLabel = "正在加载";
		String lastTime = "";
		if (!TextUtils.isEmpty(time))
			lastTime = "上次刷新时间" + time;

		mListView.getLoadingLayoutProxy(isup, isdown).setLastUpdatedLabel(
				isup ? lastTime : "");

		mListView.getLoadingLayoutProxy(isup, isdown).setPullLabel(
				isup ? pullDownLabel : pullUpLabel);
		mListView.getLoadingLayoutProxy(isup, isdown).setRefreshingLabel(
				isup ? refreshLabel : loadingLabel);
		mListView.getLoadingLayoutProxy(isup, isdown).setReleaseLabel(
				isup ? pullDownLabel : pullUpLabel);
	}

	/**
	 * Formats the current time with date, time and abbreviations, stores it under the given
	 * preference key and returns it.
	 */
	public String getTimeText(String key) {
		String str = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		SharedPreferencesUtil.setStringValueByKey(key, str);
		return str;
	}
}
