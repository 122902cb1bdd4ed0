/*
 * Shows the comment thread of one notice, or the user's own comments, inside a WebView page loaded
 * from the app assets, and lets the user post comments and replies. Fetches run on ThreadPool
 * workers; their callbacks post Message codes to mHandler, which pushes the results into the page
 * by calling its JavaScript functions through loadUrl. The page calls back into Java through the
 * noticejs bridge to load more, pick a comment to reply to, or open a notice. Every finished page
 * load starts a fetch in onPageFinished, so reload() doubles as the refresh path. The paths share
 * lastGetTime as a paging cursor, the reply target ids, and the isLoading and isCommented flags.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.AddNoticeCommentListener;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRemark;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetNoticeMyRemarkThread;
import com.android.KnowingLife.data.threadweb.GetNoticeRemarkThread;
import com.android.KnowingLife.data.threadweb.PostNoticeRemarkThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.AppPanel;
import com.android.KnowingLife.thirdpart.ccp.CCPEditText;
import com.android.KnowingLife.thirdpart.ccp.EmojiGrid;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaNoticeCommentsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, WebThreadCallBackInterface,
		EmojiGrid.OnEmojiItemClickListener {
	
	private ImageView btnLeft;
	private ImageView btnRefresh;
	private WebView wvComment;
	private TextView tvTitle;
	EditText etComment;
	private LinearLayout functionBar, commentInputBar;
	private ImageView imgCommentIsOpen, imgEmoji, imgCommentSubmit;
	/**
	 * Toggled by the open/closed icon; its negation is passed to PostNoticeRemarkThread with each
	 * comment.
	 */
	private boolean commentIsOpen = true;
	private AppPanel mAppPanel;
	private CCPEditText edtCommentContent;
	/**
	 * Message.what codes that worker callbacks send to mHandler; each value must stay distinct so
	 * the switch picks the right branch.
	 */
	private final int getCommentSuccess = 1;
	private final int getCommentFailed = 0;
	private final int postCommentSuccess = 2;
	private final int postCommentFailed =3;
	/**
	 * Header object for the page, filled by String.format with title, publish time, source name
	 * and remark count, in that order. For example, a title of "A" and count 5 give
	 * {FTitle:"A",...,FRemarkCount:"5"}.
	 */
	private String topTitle = "{FTitle:\"%s\",FPubTime:\"%s\",FSName:\"%s\",FRemarkCount:\"%s\"}";
	private InputMethodManager mInputMethodManager;
	private String title;
	private String FPubTime;
	private String FSName;
	/**
	 * Starts from the intent extra and is raised by one on each successful post; it decides
	 * whether the page shows its load-more control.
	 */
	private int FRemarkCount;
	/**
	 * Records whether the last fetch returned rows; after a post this picks between reloading the
	 * page and fetching directly.
	 */
	private boolean hasComment = false;
	private AddNoticeCommentListener addNoticeCommentListener = new AddNoticeCommentListener() {

		@Override
		public void onFail() {
		}

		@Override
		public void onSucceed(String pId, String content) {
			if (!pId.equals("")) {
				wvComment.loadUrl("javascript:addComment(\"" + pId
						+ "\",\"" + content + "\")");
			} else {
				wvComment.loadUrl("javascript:initComment_new(" + content
						+ ",true,true)");
			}
		}
	};
	private int pubUID;
	private String noticeID;
	private String replyNrID;
	private static final int LIST_LIMIT = 20;
	/**
	 * Paging cursor passed to GetNoticeRemarkThread: it is set to the FTime of the last row
	 * fetched and cleared before a refresh or after a post.
	 */
	private String lastGetTime = "";
	private String replyUID;
	/**
	 * Starts true and is cleared when the first fetch callback returns, so the refresh button has
	 * no effect until then.
	 */
	private boolean isLoading = true;
	private boolean isMyComments = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case getCommentSuccess:
				@SuppressWarnings("unchecked")
				List<MciMediaNoticeRemark> mList = (List<MciMediaNoticeRemark>) msg.obj;
				// An empty list still initialises the page with an empty array so it leaves its
				// waiting state.
				if (mList == null || mList.size() == 0) {
					wvComment.loadUrl("javascript:initComment_new([],true,true)");
					// With LIST_LIMIT at 20, a notice with 25 remarks calls loading(true) and one
					// with 20 calls loading(false).
					if (FRemarkCount > LIST_LIMIT) {// 当文章评论数大于20时，显示加载更多，
						wvComment.loadUrl("javascript:loading(true)");
					} else { // 当文章评论数小于20时，不显示加载更多。
						wvComment.loadUrl("javascript:loading(false)");
					}
					hasComment = false;
				} else {
					String escTitle = title;
					if(title != null){
						// Double quotes in the title are backslash-escaped because the title is
						// placed inside a quoted field of topTitle, which becomes part of the
						// script. For example, Say "hi" becomes Say \"hi\".
						escTitle = title.replaceAll("\"", "\\\\\"");
					}
					wvComment.loadUrl("javascript:initComment_new("
							+ JsonUtil.toJson(mList) + ",true,true,"
							+ String.format(topTitle, escTitle, FPubTime, FSName,
									FRemarkCount + "") + ")");
					if (FRemarkCount > LIST_LIMIT) {// 当文章评论数大于20时，显示加载更多，
						wvComment.loadUrl("javascript:loading(true)");
					} else { // 当文章评论数小于20时，不显示加载更多。
						wvComment.loadUrl("javascript:loading(false)");
					}
					hasComment = true;
				}
				break;
			case getCommentFailed:
				wvComment.loadUrl("javascript:initComment_new([],true,true)");
				break;
			case postCommentSuccess:
				FRemarkCount++;
				ToastUtil.show(MediaNoticeCommentsActivity.this, "评论成功.");
				edtCommentContent.setText(null);
				commentInputBar.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
						InputMethodManager.HIDE_NOT_ALWAYS);
				// The cursor is cleared so the next fetch does not continue from the old last row.
				lastGetTime = "";
				if (hasComment) {
					// reload() ends in onPageFinished, which calls onTask; when the page holds no
					// comments, the fetch is started directly instead.
					wvComment.reload();
				} else {
					onTask();
				}
				break;
			case postCommentFailed:
				// A failure may arrive with no MciResult, and then no message is shown.
				if (msg.obj != null) {
					MciResult result = (MciResult) msg.obj;
					ToastUtil.showToast(result.getMsg());
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_comment_layout);
		mInputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);
		// initData must run first because initView reads isMyComments to set the title.
		initData();
		initView();
	}

	private void initView() {
		btnLeft = (ImageView) findViewById(R.id.btn_left);
		wvComment = (WebView) findViewById(R.id.wv_comment);
		btnRefresh = (ImageView) findViewById(R.id.btn_refresh);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		if (isMyComments) {
			tvTitle.setText("我的跟帖");
		}
		btnLeft.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		functionBar = (LinearLayout) findViewById(R.id.notice_comment_function_bar);
		ImageView imgBack = (ImageView) findViewById(R.id.notice_comment_img_back);
		imgBack.setOnClickListener(this);
		etComment = (EditText) findViewById(R.id.notice_comment_rdt_write_comment);
		// The field cannot take focus, so a tap reaches onClick, which opens the real input bar
		// instead of typing here.
		etComment.setFocusable(false);
		etComment.setOnClickListener(this);
		commentInputBar = (LinearLayout) findViewById(R.id.notice_comment_ll_add_comment_rank);
		imgCommentIsOpen = (ImageView) findViewById(R.id.notice_detail_comment_is_open);
		imgCommentIsOpen.setImageResource(R.drawable.icon_chat_open_n);
		imgCommentIsOpen.setOnClickListener(this);
		imgEmoji = (ImageView) findViewById(R.id.notice_detail_ib_face);
		imgEmoji.setImageResource(R.drawable.icon_chat_face_n);
		imgEmoji.setOnClickListener(this);
		edtCommentContent = (CCPEditText) findViewById(R.id.notice_detail_et_comment);
		edtCommentContent.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus collapses the input bar and brings back the function bar, undoing
				// what the write-comment and reply paths show.
				if(!hasFocus){
					commentInputBar.setVisibility(View.GONE);
					edtCommentContent.setVisibility(View.VISIBLE);
					functionBar.setVisibility(View.VISIBLE);
				}
			}
			
		});
		mAppPanel = (AppPanel) findViewById(R.id.notice_detail_chatting_app_panel);
		mAppPanel.setOnEmojiItemClickListener(this);
		imgCommentSubmit = (ImageView) findViewById(R.id.notice_detail_add_comment_submit);
		imgCommentSubmit.setOnClickListener(this);
		initWebView();
	}

	private void initData() {
		Intent intent = getIntent();
		pubUID = intent.getIntExtra("pubUID", 0);
		title = getIntent().getStringExtra("title");
		FPubTime = getIntent().getStringExtra("FPubTime");
		FSName = getIntent().getStringExtra("FSName");
		isMyComments = getIntent().getBooleanExtra("isMy", false);
		FRemarkCount = getIntent().getIntExtra("FRemarkCount", 0);
		if (!isMyComments) {
			noticeID = intent.getStringExtra("noticeID");
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		WebSettings webSettings = wvComment.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Sets the default encoding used for the asset page.
		webSettings.setDefaultTextEncodingName("gb2312");
		// Exposes runJavaScript to the page as the noticejs object; its methods are the page's
		// only way to reach Java.
		wvComment.addJavascriptInterface(new runJavaScript(), "noticejs");
		wvComment.loadUrl("file:///android_asset/notice/comment.html");
		WebViewClient wvc = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Each completed load, including every reload(), starts a fetch, so the comments
				// reach the page only after its script functions exist.
				onTask();
			}

		};
		wvComment.setWebViewClient(wvc);
		wvComment.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	private void onTask() {
		// In the my-comments mode the activity itself is the callback; otherwise
		// GetNoticeRemarkCallback receives the rows for noticeID, pubUID and the lastGetTime
		// cursor.
		if (isMyComments) {
			ThreadPool.getThreadPoolService().execute(
					new GetNoticeMyRemarkThread(this, ""));
		}else{
			ThreadPool.getThreadPoolService().execute(
					new GetNoticeRemarkThread(GetNoticeRemarkCallback,
							noticeID, pubUID, lastGetTime));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_detail_comment_is_open:
			// Swaps the icon and flips commentIsOpen, which submmitComment reads when posting.
			if (commentIsOpen) {
				imgCommentIsOpen.setImageResource(R.drawable.icon_chat_lz_n);
				commentIsOpen = false;
			} else {
				imgCommentIsOpen.setImageResource(R.drawable.icon_chat_open_n);
				commentIsOpen = true;
			}
			break;
		case R.id.notice_detail_add_comment_submit:
			submmitComment();
			break;
		case R.id.btn_left:
			HideSoftKeyboard();
			finish();
			break;
		case R.id.btn_refresh:
			lastGetTime = "";
			 // A refresh is ignored while isLoading is still true; the reload then fetches again
			 // through onPageFinished.
			 if (!isLoading) {
				 wvComment.reload();
			 }
			break;
		case R.id.notice_comment_img_back:
			finish();
			break;
		case R.id.notice_comment_rdt_write_comment:
			functionBar.setVisibility(View.GONE);
			commentInputBar.setVisibility(View.VISIBLE);
			// Clearing the reply targets makes the next post a top-level comment with reply uid 0.
			replyNrID = null;
			replyUID = null;
			edtCommentContent.requestFocus();
			edtCommentContent.setHint("我来说两句");
			InputMethodManager imm = (InputMethodManager) edtCommentContent
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN,
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.notice_detail_ib_face:
			// With the panel visible this goes to mode 2 (panel hidden, function bar shown, input
			// hidden); otherwise mode 3 opens the emoji panel. The keyboard is hidden in both
			// cases.
			setMode(mAppPanel.isPanelVisible() ? 2 : 3, false);
			break;
		default:
			break;
		}

	}

	public void setMode(int mode) {
		setMode(mode, true);
	}

	/**
	 * Mode 1 focuses the input and hides the panel, mode 2 shows the tool bar, and mode 3 shows
	 * the emoji panel; other values change only the keyboard. input chooses between showing and
	 * hiding the soft keyboard.
	 */
	public void setMode(int mode, boolean input) {
		switch (mode) {
		case 1:// 默认，输入状态栏
			edtCommentContent.requestFocus();
			resetChatFooter(false);
			break;
		case 2:// 工具条
			resetChatFooter(true);
			break;
		case 3:// 表情盘
			resetChatFooter(true, true);
			break;
		}
		if (input) {
			mInputMethodManager.showSoftInput(edtCommentContent, 0);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(
					edtCommentContent.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void resetChatFooter(boolean isTools) {
		resetChatFooter(isTools, false);
	}

	/**
	 * isTools false only hides the panel; with isTools true, isEmoji picks between the emoji panel
	 * over the input and the function bar with the input hidden.
	 */
	private void resetChatFooter(boolean isTools, boolean isEmoji) {
		if (!isTools) {
			mAppPanel.setPanelGone();
		} else {
			if (isEmoji) {
				imgEmoji.setImageResource(R.drawable.icon_chat_face_p);
				mAppPanel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
				mAppPanel.setVisibility(View.VISIBLE);
				functionBar.setVisibility(View.GONE);
				edtCommentContent.setVisibility(View.VISIBLE);
			} else {
				imgEmoji.setImageResource(R.drawable.icon_chat_face_n);
				mAppPanel.setPanelGone();
				functionBar.setVisibility(View.VISIBLE);
				edtCommentContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Guards against a second submit while a post is running; every early exit and both post
	 * callbacks set it back to false.
	 */
	private boolean isCommented = false;

	private void submmitComment() {
		if (!isCommented) {
			isCommented = true;
			String replayContent = edtCommentContent.getText().toString();
			// The checks run in order (blank text, my-comments mode, then length over 200), and
			// each rejection clears isCommented so the user can try again.
			if (replayContent.trim().isEmpty()) {
				ToastUtil.showToast("内容不能为空！");
				isCommented = false;
			} else if (isMyComments) {
				ToastUtil.showToast("不能评论自己的文章");
				isCommented = false;
			} else {
				if (replayContent.length() > 200) {
					ToastUtil.showToast("限200字以内！");
					isCommented = false;
				} else {
					// 复制内容并去掉其中的 '/' 字符

					StringBuffer remark = new StringBuffer();

					int startIndex = -1;
					for (int i = 0; i < replayContent.length(); i++) {
						if (startIndex == -1 || startIndex == i) {
							startIndex = -1;
							if (replayContent.charAt(i) != '/') {
								remark.append(replayContent.charAt(i));
							}
						}
					}
					long temp;
					// With no reply target the uid is 0; otherwise the stored replyUID string is
					// parsed as a long and narrowed to int.
					if (replyUID == null) {
						temp = Long.valueOf("0");

					} else {
						temp = Long.valueOf(replyUID);
					}
					int UID = (int) (temp / 1);
					ThreadPool.getThreadPoolService().execute(
							new PostNoticeRemarkThread(
									new WebThreadCallBackInterface() {

										@Override
										public void onSuccecss(
												MciResult mResult) {
											// These callbacks run in the worker's context, so the
											// UI work goes through mHandler while only the flag is
											// reset here.
											mHandler.sendEmptyMessage(postCommentSuccess);
											isCommented = false;
										}

										@Override
										public void onFailed(
												MciResult mResult) {
											Message msg = new Message();
											msg.obj = mResult;
											msg.what = postCommentFailed;
											mHandler.sendMessage(msg);
											isCommented = false;
										}
									}, noticeID, (replyNrID == null ? null
											: replyNrID), UID, replaceFormat(replayContent), !commentIsOpen));
				}
			}
		}
	}

	@Override
	public void onSuccecss(MciResult mResult) {
	}

	@Override
	public void onFailed(MciResult mResult) {
	}

	WebThreadCallBackInterface GetNoticeRemarkCallback = new WebThreadCallBackInterface() {

		@SuppressWarnings("unchecked")
		@Override
		public void onSuccecss(MciResult mResult) {
			// A null result and an empty list both send getCommentFailed, which clears the page to
			// an empty list.
			if (mResult != null) {
				List<MciMediaNoticeRemark> mList = (List<MciMediaNoticeRemark>) mResult
						.getContent();
				if (mList == null || mList.size() == 0) {
					Message message = new Message();
					message.what = getCommentFailed;
					mHandler.sendMessage(message);
					isLoading = false;
					btnRefresh.setClickable(true);
					return;
				} else {
					// The FTime of the last row becomes the cursor for the next load-more request;
					// a null FTime keeps the previous cursor.
					if (mList.get(mList.size() - 1).getFTime() != null) {
						lastGetTime = mList.get(mList.size() - 1).getFTime();
					}
					Message message = new Message();
					message.what = getCommentSuccess;
					message.obj = mList;
					mHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();
				message.what = getCommentFailed;
				mHandler.sendMessage(message);
			}
			isLoading = false;
			btnRefresh.setClickable(true);
		}

		@Override
		public void onFailed(MciResult mResult) {
			// A failed fetch sends no message, so the page keeps its current content; only the
			// loading flag and the refresh button are restored.
			isLoading = false;
			btnRefresh.setClickable(true);
		}

	};

	private static String result;
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();

	/**
	 * Scans for the first [name] pair. A known name replaces every occurrence of that token with
	 * StringUtil.getEmojiString(index + 1) and the scan runs again on the new text. An unknown
	 * name keeps text up to and including the "[" and scans the rest.
	 */
	private static String replaceFormat(final String msg) {
		int pStart = msg.indexOf("[");
		// A "]" is only looked for after the "["; without a complete pair the text is returned as
		// it is.
		int pEnd = msg.indexOf("]", pStart);
		if (pStart >= 0 && pEnd >= 0) {

			String tmp0 = msg.substring(pStart, pEnd + 1);
			String tmp1 = msg.substring(pStart + 1, pEnd);

			int index = isContain(tmp1);
			if (index > -1) {
				result = msg.replace(tmp0,
						StringUtil.getEmojiString(index + 1));
				// The return value is not used here: the recursive call leaves its final text in
				// the static result field, which is what gets returned below.
				replaceFormat(result);
			} else {
				// For example, "a[x]b" with x unknown becomes "a[" plus the result for "x]b",
				// which has no "[" and returns unchanged, giving "a[x]b".
				result = msg.substring(0, pStart + 1)
						+ replaceFormat(msg.substring(pStart + 1));
			}
		} else {
			result = msg;
		}
		return result;
	}

	/**
	 * Returns the position of tmp among the entries loaded from arr_emoji_text, or -1.
	 * replaceFormat adds one to this position before passing it to getEmojiString.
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
		for (int i = 0; i < arrayList.size(); i++) {
			String str = arrayList.get(i);
			// The first matching position wins, and the entries from the first load come first in
			// the list.
			if (str.equals(tmp)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onEmojiItemClick(int index, String emojiText) {
		edtCommentContent.setEmojiText(emojiText);
	}

	@Override
	public void onEmojiDelClick() {
		// Sends a key-down and then a key-up for DEL so that the editor deletes one character as a
		// backspace press would.
		edtCommentContent
				.getInputConnection()
				.sendKeyEvent(
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		edtCommentContent
				.getInputConnection()
				.sendKeyEvent(
						new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	final class runJavaScript {
		@JavascriptInterface
		public void loadedmore() {
			// Bridge calls come from the WebView's script thread, so onTask is posted to the UI
			// thread to fetch the next page with the current cursor.
			runOnUiThread(new Runnable() {
				public void run() {
					onTask();
				}
			});
		}

		@JavascriptInterface
		public void comment(final String replyNrid, final String uid,
				final String name, final String id, final String nid) {
			runOnUiThread(new Runnable() {
				public void run() {
					// Taps on the user's own comments are ignored. For other users, the reply is
					// sent to the notice in nid, and a blank or all-zero nid keeps the current
					// noticeID.
					if (!uid.equals(String.valueOf(UserUtil.getFUID()))) {
						String setNid = nid;
						if (setNid.trim().equals(
								"00000000-0000-0000-0000-000000000000")
								|| setNid.trim().equals("")) {
							setNid = noticeID;
						}
						// 用本页的输入栏回复，回复发到该评论所属的文章
						noticeID = setNid;
						commentreply(replyNrid, uid, name, id, nid);
					}
				}
			});
		}

		@JavascriptInterface
		public void linkNoticeById(final String id) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Intent intent = new Intent(
							MediaNoticeCommentsActivity.this,
							MediaNoticeDetailActivity.class);
					intent.putExtra("noticeID", id);
					startActivity(intent);
				}
			});

		}

		@JavascriptInterface
		public void commentreply(final String rid, final String uid,
				final String name, final String id, final String nid) {
			// The reply targets are stored before the UI work is posted, so a following submit
			// uses this comment's id and author uid.
			replyNrID = rid;
			replyUID = uid;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (uid.equals(String
							.valueOf(UserUtil.getFUID()))) {
						ToastUtil.showToast("不能对自己进行回复");
					} else {
						functionBar.setVisibility(View.GONE);
						commentInputBar.setVisibility(View.VISIBLE);
						edtCommentContent.requestFocus();
						// The name arrives URI-encoded from the page and is decoded for the hint.
						edtCommentContent.setHint("回复："
								+ Uri.decode(name));
						InputMethodManager imm = (InputMethodManager) edtCommentContent
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(
								InputMethodManager.RESULT_UNCHANGED_SHOWN,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
		}
	}
}
