/*
 * Shows the IM conversation list and reacts to taps on it. Conversations come in through the
 * constructor or setChatListData into chatListData. refreshApdapter pushes them into an
 * IMConvAdapter and picks one of three states: a login button when no user is logged in, a no-data
 * layout when there are no conversations, or the list. A tap opens the chat screen for that
 * conversation, and a long press swaps a row between its time/count area and a delete button. As a
 * TaskCallBack it can receive conversation lists from GetCallListTask, which reads them from
 * ConversationSqlManager off the main thread.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.ui.activity.ContentInputActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class StatusChatFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		TaskCallBack, AdapterView.OnItemLongClickListener {
	public static final String KEY_GROUP_ID = "groupId";
	/** 是否初始化视图 */
	private boolean isInitView = false;
	private RelativeLayout tvNoData;// 无数据
	private ListView mGroupListLv;
	private IMConvAdapter mIMAdapter;
	private Activity mContext;
	private Button btnLogin;
	private ArrayList<IMConversation> chatListData;

	public StatusChatFragment() {
		// Only this constructor retains the instance.
		setRetainInstance(true);
	}

	public StatusChatFragment(ArrayList<IMConversation> list) {
		super();
		// Kept by reference, and may be null.
		chatListData = list;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with no parent, so the layout params on the XML root are not applied by the
		// inflater.
		View curView = inflater.inflate(R.layout.main_fragment_chat, null);
		initView(curView);
		isInitView = true;
		return curView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 设置聊天记录数据
	 * 
	 * @param list
	 */
	public void setChatListData(ArrayList<IMConversation> list) {
		// A null or empty list leaves chatListData empty, or null if it was never created;
		// refreshApdapter treats both as no data.
		if (chatListData != null) {
			chatListData.clear();
		}

		if (list != null && list.size() > 0) {
			if (chatListData == null) {
				chatListData = new ArrayList<IMConversation>();
			}
			chatListData.addAll(list);
		}
		if (isInitView) {
			refreshApdapter();
		}
	}

	/**
	 * 初始化页面
	 * 
	 * @param view
	 */
	@SuppressWarnings("deprecation")
	private void initView(View view) {
		tvNoData = (RelativeLayout) view.findViewById(R.id.main_fragment_chat_no_data_ll);
		mGroupListLv = (ListView) view.findViewById(R.id.main_fragement_group_list_content);
		btnLogin = (Button) view.findViewById(R.id.status_fragment_list_chat_btn_login);
		btnLogin.setOnClickListener(this);
		mGroupListLv.setOnItemClickListener(this);
		mGroupListLv.setOnItemLongClickListener(this);
		mIMAdapter = new IMConvAdapter(mContext);
		mGroupListLv.setAdapter(mIMAdapter);
		refreshApdapter();
	}

	/**
	 * 刷新列表
	 */
	private void refreshApdapter() {
		// Login state decides first: when logged out, only the login button shows and the adapter
		// is not touched.
		if (UserUtil.isUserLogin()) {
			if (chatListData == null) {
				tvNoData.setVisibility(View.VISIBLE);
				mGroupListLv.setVisibility(View.GONE);
				btnLogin.setVisibility(View.GONE);
			} else {
				if (chatListData.size() == 0) {
					tvNoData.setVisibility(View.VISIBLE);
					mGroupListLv.setVisibility(View.GONE);
					btnLogin.setVisibility(View.GONE);
				} else {
					tvNoData.setVisibility(View.GONE);
					mGroupListLv.setVisibility(View.VISIBLE);
					btnLogin.setVisibility(View.GONE);
				}
			}
			if (mIMAdapter != null) {
				// The adapter gets the same list reference, which may be null.
				mIMAdapter.refreshApdapter(chatListData);
			}
		} else {
			tvNoData.setVisibility(View.GONE);
			mGroupListLv.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: the search id opens the content input screen and the login button
		// opens the login screen.
		switch (v.getId()) {
		case R.id.main_fragement_voip_btn_title_bar_search:
			Intent intent = new Intent();
			intent.setClass(mContext, ContentInputActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.status_fragment_list_chat_btn_login:
			Intent intent1 = new Intent();
			intent1.setClass(mContext, LoginActivity.class);
			mContext.startActivity(intent1);
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The conversation's phone number, user name and photo URL are passed as extras to the
		// chat screen.
		IMConversation vSession = mIMAdapter.getItem(position);
		Intent intent = new Intent(mContext, ECChattingActivity.class);
		intent.putExtra("com.yuntongxun.kitsdk.conversation.target", vSession.getPhoneNumber());
		intent.putExtra("contact_user", vSession.getFUserName());
		intent.putExtra("hurl", vSession.getPhotoUrl());
		mContext.startActivity(intent);
	}

	private static final int SUCCESS = 1;
	private static final int FAILED = 2;
	/**
	 * Static handler: SUCCESS does nothing and FAILED shows a toast asking to retry.
	 */
	private static Handler mHandler = new Handler() {

		@SuppressLint("ValidFragment")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SUCCESS:
				break;
			case FAILED:
				ToastUtil.showToast("请重试");
				break;
			}
		}
	};

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST taskId) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST taskId, String info) {

	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST taskId) {

	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST taskId, String info) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST taskId) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST taskId, Object obj) {
		// The result is cast unchecked to a conversation list and passed to getUsersInfo; it is
		// not stored in chatListData, so the adapter redraws whatever data it already holds.
		ArrayList<IMConversation> globalIMList = (ArrayList<IMConversation>) obj;
		new DBService().getUsersInfo(globalIMList);
		mIMAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		LinearLayout updateTimeCountLayout = (LinearLayout) view.findViewById(R.id.update_time_count_ly);
		LinearLayout deleteButtonLayout = (LinearLayout) view.findViewById(R.id.delete_button_ly);
		// isShown tells whether the delete area is visible now, so each long press flips the row
		// between the two layouts; returning true consumes the press, so no item click follows.
		if (deleteButtonLayout.isShown()) {
			updateTimeCountLayout.setVisibility(View.VISIBLE);
			deleteButtonLayout.setVisibility(View.GONE);
		} else {
			updateTimeCountLayout.setVisibility(View.GONE);
			deleteButtonLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}

	class GetCallListTask extends AsyncTask<Void, Void, ArrayList<IMConversation>> {
		private TaskCallBack mTaskCallBack;

		public GetCallListTask(TaskCallBack call) {
			mTaskCallBack = call;
		}

		@Override
		protected ArrayList<IMConversation> doInBackground(Void... param) {
			// Runs on a background thread; the list from the conversation store is returned as it
			// is, possibly null.
			ArrayList<IMConversation> chatList = ConversationSqlManager.getInstance().getConversationsEntry();

			return chatList;
		}

		@Override
		protected void onPostExecute(ArrayList<IMConversation> result) {
			super.onPostExecute(result);

			// Back on the main thread, a non-null result goes to onSuccess and null goes to
			// onFail, both tagged METHOD_GET_CALL_LOG_TASK.
			if (result != null) {
				mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_CALL_LOG_TASK, result);
			} else {
				mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_CALL_LOG_TASK, "error");
			}

		}
	}
}
