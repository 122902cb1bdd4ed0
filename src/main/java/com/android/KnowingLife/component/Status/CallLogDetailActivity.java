/*
 * Shows the call history for one phone number taken from the launching Intent, with the peer's
 * photo, name and job, company or region, and offers dialing, favoriting, deleting, adding to the
 * phone book, chatting or inviting. onCreate runs initData, which reads the entry and loads every
 * stored call for its number, before initView, which wires listeners and then calls initValues to
 * fill the views. For a mobile number, initValues first sets the chat and invite buttons from the
 * local VoIP table, then starts a server lookup whose callbacks post SUCCESS or FAILED to
 * mHandler, which sets the buttons again. mciCloVoipInfo is set only by that handler and decides
 * whether a click opens a chat or the invite choices. Favorite changes and score updates go
 * through GetWebResult, whose results come back in onSuccess, onFail or onNoWeb.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserCloVoip;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SendMsgUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * <p>
 * Title: CallLogDetailActivity.java
 * </p>
 * <p>
 * Description:通话记录详情
 * </p>
 */
public class CallLogDetailActivity extends BaseActivity implements View.OnClickListener,
		TaskCallBack, WebThreadCallBackInterface, SharedHelper.SharedCallBack {
	/**
	 * 详细列表
	 */
	private ListView lvHistory;
	/**
	 * 返回按钮
	 */
	private ImageButton btnBack;
	/**
	 * 头像
	 */
	private CircleImageView ivPhoto;
	/**
	 * 会员姓名
	 */
	private TextView tvMemberName;
	/**
	 * 单位、地址
	 */
	private TextView tvAddressOrCompany;
	/**
	 * 号码
	 */
	private TextView tvNumber;
	/**
	 * 单位名称
	 */
	private TextView tvCompanyName;

	/**
	 * 收藏
	 */
	private CheckBox cbCollect;
	/**
	 * 删除
	 */
	private TextView tvDelete;
	/**
	 * 加入电话簿
	 */
	private LinearLayout llAdd;
	/**
	 * 聊天
	 */
	private LinearLayout llChat;
	/**
	 * 是否收藏
	 */
	private int isCollect;
	/**
	 * 会员是否收藏
	 */
	private boolean boolCollect;

	/**
	 * calllog实体
	 */
	private CallEntry callEntry;
	/**
	 * calllog实体列表
	 */
	private ArrayList<CallEntry> callEntryList;
	/**
	 * 去聊聊
	 */
	private TextView tvChat;
	/**
	 * 分享方式对话框
	 */
	private GetPhotoView getPhotoView;
	/**
	 * 邀请
	 */
	private TextView tvInvite;

	/**
	 * 分享统计
	 */
	// =====================友盟分享======begin=====================
	private String shareContent = "";

	/**
	 * Message codes for mHandler: onSuccecss posts SUCCESS with the lookup content, and onFailed
	 * posts FAILED with no object.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	/**
	 * Holds whichever confirmation dialog is open; both show methods overwrite it, and their
	 * listeners dismiss through this field.
	 */
	private NormalTextDialog sdialog;
	private BroadcastReceiver smsSentReceiver;// 短信发送状态，onDestroy时注销
	private MciCloVoipInfo mciCloVoipInfo;//当前该条通话记录所属人的voip信息
	/**
	 * The server lookup task for the peer's VoIP info, created in getVoipUserInfoFromNet and run
	 * on the shared pool.
	 */
	private GetCloVoipInfoThread getVoipThread;
	private RelativeLayout progressBarRelativeLayout;//进度条

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SUCCESS:
					// Keeps the lookup result so that later clicks can open a chat with it.
					mciCloVoipInfo = (MciCloVoipInfo) msg.obj;
					// Only mobile numbers can chat; any other number gets an SMS button (短信) and
					// no chat text.
					if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
						// The result is kept only when its FMobiPhone equals this entry's number
						// exactly; any other result takes the else branch.
						if (mciCloVoipInfo != null && callEntry.getsPhoneNum()
								.equals(mciCloVoipInfo.getFMobiPhone())) {
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.GONE);
							tvChat.setVisibility(View.VISIBLE);
							llChat.setVisibility(View.VISIBLE);
						}else {
							// Another person's info is not kept, so the buttons offer the invite.
							mciCloVoipInfo = null;
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.VISIBLE);
							tvChat.setVisibility(View.GONE);
							llChat.setVisibility(View.VISIBLE);
						}
					}else {
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.VISIBLE);
							tvInvite.setText("短信");
							tvChat.setVisibility(View.GONE);
							llChat.setVisibility(View.GONE);

					}
					break;
			case FAILED:
				// onFailed posts no object, so that callback always lands in the else branch,
				// which falls back to the local VoIP table.
				if (msg.obj != null) {

					progressBarRelativeLayout.setVisibility(View.GONE);
					tvInvite.setVisibility(View.VISIBLE);
					tvChat.setVisibility(View.GONE);
					llChat.setVisibility(View.VISIBLE);
				}else{

					if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
						DBService service = new DBService();
						Cursor cursor = service
								.getVoipUserInfoByPhoneNum(CallLogDetailActivity.this.callEntry
										.getsPhoneNum());
						// The do-while visits every row and each row overwrites the buttons, so
						// the last row decides: with two rows, the first holding an account and
						// the second an empty one, the invite button ends up shown.
						if (cursor != null && cursor.moveToNext()) {
							do {
								String voipAccount = cursor.getString(cursor.getColumnIndex("voIpAccount"));
								if (!TextUtils.isEmpty(voipAccount)) {
									progressBarRelativeLayout.setVisibility(View.GONE);
									tvInvite.setVisibility(View.GONE);
									tvChat.setVisibility(View.VISIBLE);
									llChat.setVisibility(View.VISIBLE);

								}else{
									progressBarRelativeLayout.setVisibility(View.GONE);
									tvInvite.setVisibility(View.VISIBLE);
									tvChat.setVisibility(View.GONE);
									llChat.setVisibility(View.VISIBLE);
								}
							} while (cursor.moveToNext());

						}else{
							// With no local row, the chat text is relabelled 邀请 (invite); while
							// mciCloVoipInfo is null, clicking it opens the invite choices through
							// setUserImage.
							progressBarRelativeLayout.setVisibility(View.GONE);
							tvInvite.setVisibility(View.GONE);
							tvChat.setText("邀请");
							tvChat.setVisibility(View.VISIBLE);
							llChat.setVisibility(View.VISIBLE);

						}
						// The cursor is closed whether or not any row was found.
						if (cursor != null) {
							cursor.close();
						}
					} else {
						progressBarRelativeLayout.setVisibility(View.GONE);
						tvInvite.setVisibility(View.VISIBLE);
						tvChat.setVisibility(View.GONE);
						llChat.setVisibility(View.GONE);
						tvInvite.setText("短信");
					}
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
		setContentView(R.layout.call_log_detail_layout);
		// initData must run first, because initValues, reached through initView, reads callEntry
		// and callEntryList.
		initData();
		initView();
		/** 加载分享统计内容 */
		// =====================友盟分享===============================
		SharedHelper.getInstance().configPlatforms(this);// 分享统计平台配置
		// The share text joins four string resources; it becomes the SMS body in sendMsg and the
		// text shared to WeChat.
		shareContent = getResources().getString(R.string.socialize_share_content_start) + getResources().getString(R.string.app_name) + getResources().getString(R.string.socialize_share_content_end) + getResources().getString(R.string.app_download_page);
		// Resets the stored "isComeNotice" flag to 0 each time this screen opens.
		SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.status_call_detail_info_back);
		btnBack.setOnClickListener(this);
		ivPhoto = (CircleImageView) findViewById(R.id.status_call_detail_info_member_icon);
		tvMemberName = (TextView) findViewById(R.id.status_call_detail_info_member_name);
		tvNumber = (TextView) findViewById(R.id.status_call_detail_info_phone_number);
		tvNumber.setOnClickListener(this);// 拨打电话
		tvAddressOrCompany = (TextView) findViewById(R.id.status_call_detail_info_address_or_company);
		lvHistory = (ListView) findViewById(R.id.status_call_detail_info_callLog_history);
		cbCollect = (CheckBox) findViewById(R.id.status_call_detail_info_collect_cb);
		cbCollect.setOnClickListener(this);
		tvDelete = (TextView) findViewById(R.id.status_call_detail_info_delete);
		tvDelete.setOnClickListener(this);
		llAdd = (LinearLayout) findViewById(R.id.status_call_detail_info_add);
		llAdd.setOnClickListener(this);
		llChat = (LinearLayout) findViewById(R.id.status_call_detail_info_chat);
		llChat.setOnClickListener(this);
		// The chat area and invite button start hidden and the progress bar starts visible, until
		// initValues or mHandler knows the VoIP state.
		llChat.setVisibility(View.GONE);

		tvInvite = (TextView) findViewById(R.id.status_call_detail_info_invite_tv);
		tvInvite.setOnClickListener(this);
		tvInvite.setVisibility(View.GONE);
		progressBarRelativeLayout = (RelativeLayout) findViewById(R.id.call_log_detail_pb_loading);
		progressBarRelativeLayout.setVisibility(View.VISIBLE);
		tvChat = (TextView) findViewById(R.id.status_call_detail_chat_tv);
		tvChat.setOnClickListener(this);
		// Called last, because initValues fills views that must already have been found above.
		initValues();
	}

	private void initValues() {
		// Each row of the list is one stored call for this number, as loaded by initData.
		CallDetailAdapter adapter = new CallDetailAdapter(this, callEntryList);
		lvHistory.setAdapter(adapter);
		// The favorite box appears only when IsCanCollect is 1; isCollect copies the entry's state
		// so that updateCollectView can toggle it.
		if (callEntry.getIsCanCollect() == 1) {
			isCollect = callEntry.getIsCollect();
			if (isCollect == 1) {//已经收藏
				cbCollect.setButtonDrawable(R.drawable.icon_favorite_add);
			} else {//未收藏
				cbCollect.setButtonDrawable(R.drawable.icon_favorite);
			}
		} else {
			cbCollect.setVisibility(View.GONE);
		}
		// 头像
		if(!callEntry.getsImageURL().equals("")){
			ShowImageView show = new ShowImageView(this);
			show.setPicture(ivPhoto, callEntry.getsImageURL(), R.drawable.icon_more_account_head);
		}else{
			// The phones filter URI matches contact data rows by number; only the first match's
			// contact_id is used for the photo.
			Uri uriNumber2Contacts= Uri.parse("content://com.android.contacts/data/phones/filter/"+callEntry.getsPhoneNum());
			Bitmap btContactImage=null;
			Cursor cursorCantacts= getContentResolver().query(uriNumber2Contacts,null,null,null,null);
			if(cursorCantacts.getCount()>0){
				cursorCantacts.moveToFirst();
				Long contactID=cursorCantacts.getLong(cursorCantacts.getColumnIndex("contact_id"));
				Uri uri= ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
				InputStream input= ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), uri);
				btContactImage= BitmapFactory.decodeStream(input);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
				Log.i("info", "bt======"+btContactImage);
				// A missing or undecodable contact photo leaves the bitmap null, and then the
				// default head icon is shown.
				if(btContactImage==null){
					ivPhoto.setImageResource(R.drawable.icon_more_account_head);
				}else{
					ivPhoto.setImageBitmap(btContactImage);
				}
			}else{
				ivPhoto.setImageResource(R.drawable.icon_more_account_head);
			}
			cursorCantacts.close();
		}
		tvCompanyName = (TextView) findViewById(R.id.status_call_detail_info_address_or_company_name);
		// A null or empty name falls back to showing the phone number as the title.
		if ((callEntry.getsName() == null || callEntry.getsName().equals(""))) {
			tvMemberName.setText(callEntry.getsPhoneNum());
		} else {
			tvMemberName.setText(callEntry.getsName());
		}
		String strRegion = callEntry.getsRegion();
		String strCompany = callEntry.getsCName();
		String strJob = callEntry.getJob();
		tvNumber.setText(callEntry.getsPhoneNum());
		// //////////////////显示单位、地址等///////////////////////////////////
		if (!strCompany.equals("") && !strJob.equals("")) {
			tvCompanyName.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setText(strJob);
			tvCompanyName.setText(strCompany);
		}
		if (strCompany.equals("") && strJob.equals("") && (strRegion != null) && !strRegion.equals("")) {
			tvAddressOrCompany.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setText(strRegion + " ");
		}
		if (strCompany.equals("") && !strJob.equals("") && (strRegion != null) && !strRegion.equals("")) {
			tvAddressOrCompany.setVisibility(View.VISIBLE);
			tvCompanyName.setVisibility(View.VISIBLE);
			tvAddressOrCompany.setText(strJob);
			tvCompanyName.setText(strRegion);
		}
		if (strCompany.equals("") && strJob.equals("") && (strRegion == null || strRegion.equals(""))) {
			tvCompanyName.setVisibility(View.GONE);
			tvAddressOrCompany.setVisibility(View.GONE);
		}
		// The add-to-phone-book entry shows only when IsAdd is 1.
		if (callEntry.getIsAdd() == 1) {
			llAdd.setVisibility(View.VISIBLE);
		} else {
			llAdd.setVisibility(View.GONE);
		}
		// For a mobile number, the local table gives buttons at once. If it has no row, the
		// progress bar stays visible until mHandler reacts to the server lookup.
		if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
			DBService service = new DBService();
			Cursor cursor = service
					.getVoipUserInfoByPhoneNum(CallLogDetailActivity.this.callEntry
					.getsPhoneNum());
			if (cursor != null && cursor.moveToNext()) {
				do {
					String voipAccount = cursor.getString(cursor.getColumnIndex("voIpAccount"));
					if (!TextUtils.isEmpty(voipAccount)) {
						tvInvite.setVisibility(View.GONE);
						tvChat.setVisibility(View.VISIBLE);
						llChat.setVisibility(View.VISIBLE);
						progressBarRelativeLayout.setVisibility(View.GONE);
					}else{
						tvInvite.setVisibility(View.VISIBLE);
						tvChat.setVisibility(View.GONE);
						llChat.setVisibility(View.VISIBLE);
						progressBarRelativeLayout.setVisibility(View.GONE);
					}
				} while (cursor.moveToNext());

			}
			if (cursor != null) {
				cursor.close();
			}
			// The server lookup runs even when a local row was found, so its result can change the
			// buttons again.
			getVoipUserInfoFromNet(callEntry.getsPhoneNum());
		} else {
			// A non-mobile number gets the SMS button at once and no lookup.
			progressBarRelativeLayout.setVisibility(View.GONE);
			llChat.setVisibility(View.VISIBLE);
			tvChat.setVisibility(View.GONE);
			tvInvite.setVisibility(View.VISIBLE);
			tvInvite.setText("短信");
		}
	}

	private void getVoipUserInfoFromNet(String phoneNum) {
		// The lookup reports to this activity through onSuccecss and onFailed, which forward to
		// mHandler instead of touching views.
		getVoipThread = new GetCloVoipInfoThread(this,
				new String[] { callEntry.getsPhoneNum() });
		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(getVoipThread);
	}

	private void initData() {
		if (getIntent() != null) {
			// The "log" extra carries the serialized CallEntry the screen shows.
			callEntry = (CallEntry) getIntent().getSerializableExtra("log");
		} else {
			finish();
		}
		DBContactsOperation db = new DBContactsOperation();
		// Loads every stored call for the entry's number to feed the history list.
		callEntryList = db.getCallEntries(callEntry.getsPhoneNum());
	}

	private void showDialogByStrPoinit(String strPoinitInfo) {
		sdialog = new NormalTextDialog(this, getResources().getString(R.string.string_prompt), R.style.MyDialog, strPoinitInfo, getResources().getString(R.string.dialog_btn), getResources().getString(R.string.cell_btn), new DialogListener() {
			@Override
			public void onPositive() {
				DBConnection db = new DBConnection();
				// Deletes every tbCallLog row with this number, not just one call, then broadcasts
				// ChatListFragmentRefresh with actionType 1 so listeners can refresh before the
				// screen closes.
				db.deleteData("tbCallLog", " number=? ", new String[]{callEntry.getsPhoneNum() + ""});
				Intent intent = new Intent();
				intent.setAction("ChatListFragmentRefresh");
				intent.putExtra("actionType", 1);
				context.sendBroadcast(intent);
				finish();
				sdialog.dismiss();
			}

			@Override
			public void onNegative() {
				sdialog.dismiss();
			}
		});
		sdialog.show();
	}

	private void showDialogByStrPoinitMsg(String strPoinitInfo) {
		// Asks before sending an SMS; the message shown is the text that will be sent, and
		// confirming calls sendMsg.
		sdialog = new NormalTextDialog(this, getResources().getString(R.string.string_prompt_sms), R.style.MyDialog, strPoinitInfo, getResources().getString(R.string.dialog_btn), getResources().getString(R.string.cell_btn), new DialogListener() {
			@Override
			public void onPositive() {
				sendMsg();
				sdialog.dismiss();
			}

			@Override
			public void onNegative() {
				sdialog.dismiss();
			}
		});
		sdialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.status_call_detail_info_delete:
			showDialogByStrPoinit("确定要删除该条记录？");
			break;
		case R.id.status_call_detail_info_back:
			finish();
			break;
		case R.id.status_call_detail_info_collect_cb:
			updateCollectView();
			break;
		case R.id.status_call_detail_info_phone_number:
			// Tapping the number starts a call through CallUtil.
			CallUtil.DialPhone(this, callEntry.getsPhoneNum());
			break;
		case R.id.status_call_detail_info_invite_tv:
		case R.id.status_call_detail_info_chat:
			// The word on the button (邀请/短信) does what the button does. Chat needs the user's own VoIP account to be bound; a known peer opens the chat
			// keyed by the peer's mobile, an unknown peer gets the invite choices.
			if (StringUtil.isCellPhoneNumber(callEntry.getsPhoneNum())) {
				MciUserCloVoip voip = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount();
				if(voip != null){
					if (mciCloVoipInfo != null){
						Intent intent = new Intent(CallLogDetailActivity.this, ECChattingActivity.class);
						// The chat is keyed by the peer's mobile from the lookup, with their user
						// name and head URL passed for display.
						intent.putExtra("com.yuntongxun.kitsdk.conversation.target", mciCloVoipInfo.getFMobiPhone());
						intent.putExtra("contact_user", mciCloVoipInfo.getFUserName());
						intent.putExtra("hurl", mciCloVoipInfo.getFHeadURL());
						startActivity(intent);
					}else{
						setUserImage();
					}
				}else{
					ToastUtil.showToast("您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录");
				}
			}else{
				// For non-mobile numbers the button sends an SMS through SendMsgUtil with a null
				// body.
				SendMsgUtil.sendMsg(callEntry.getsPhoneNum(), null, this);//发消息
			}
			break;
		case R.id.status_call_detail_chat_tv:
			// Unlike the chat layout, this button also requires login to chat; with the peer's VoIP
			// info unknown it reads 邀请 and offers the invite, as the button does.
			if(UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() != null){
				// With the peer's info known but the user logged out, the click does nothing.
				if (mciCloVoipInfo != null && UserUtil.isUserLogin()){
					Intent intent = new Intent(CallLogDetailActivity.this, ECChattingActivity.class);
					intent.putExtra("com.yuntongxun.kitsdk.conversation.target", mciCloVoipInfo.getFMobiPhone());
					intent.putExtra("contact_user", mciCloVoipInfo.getFUserName());
					intent.putExtra("hurl", mciCloVoipInfo.getFHeadURL());
					startActivity(intent);
				}else if (mciCloVoipInfo == null){
					setUserImage();
				}
			}else{
				ToastUtil.showToast("您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录");
			}
			break;
		case R.id.status_call_detail_info_add:
			// Adds this number to the phone book.
			DBContactsOperation.insertNumber(this, callEntry.getsPhoneNum());
			break;
		default:
			break;
		}
	}

	// 调用短信发送
	private void sendMsg() {
		String smsBody = shareContent;
		// The same action string ties the PendingIntent to the receiver registered below.
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Request code 0 and flags 0, so each send reuses one matching broadcast PendingIntent.
		PendingIntent sentPI = PendingIntent
				.getBroadcast(this, 0, sentIntent, 0);
		// register the Broadcast Receivers, once the earlier one is unregistered
		if (smsSentReceiver != null) unregisterReceiver(smsSentReceiver);
		// The receiver stays registered until the next send or onDestroy. A success result adds
		// share score type 2; each failure code gets its own toast.
		registerReceiver(smsSentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context _context, Intent _intent) {
				if (getResultCode() == Activity.RESULT_OK) {
					ToastUtil.showToast("短信发送成功");
					addScore(2);// 增加短信分享统计
				} else if (getResultCode() == SmsManager.RESULT_ERROR_GENERIC_FAILURE) {
					ToastUtil.showToast("短信发送失败");
				} else if (getResultCode() == SmsManager.RESULT_ERROR_RADIO_OFF) {
					ToastUtil.showToast("无线连接关闭");
				} else if (getResultCode() == SmsManager.RESULT_ERROR_NULL_PDU) {
					ToastUtil.showToast("PDU失败");
				} else if (getResultCode() == SmsManager.RESULT_ERROR_NO_SERVICE) {
					ToastUtil.showToast("您的手机可能没有插SIM卡");
				} else {
					ToastUtil.showToast("短信发送失败");
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));
		SmsManager smsMgr = SmsManager.getDefault();
		// Sends the whole share text to this number as one text message, with a sent intent and no
		// delivery intent.
		smsMgr.sendTextMessage(callEntry.getsPhoneNum(), null, smsBody,
				sentPI, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the SMS status receiver so it does not outlive the activity.
		if (smsSentReceiver != null) unregisterReceiver(smsSentReceiver);
	}

	private void setUserImage() {
		// Offers two ways to invite: the first button (send_by_msg) opens the SMS confirmation,
		// and the second (send_by_wx) shares to WeChat.
		getPhotoView = new GetPhotoView(this, getResources().getString(R.string.send_by_msg), getResources().getString(R.string.send_by_wx));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogByStrPoinitMsg(shareContent);
				getPhotoView.dismiss();
			}
		});
		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This activity is the share callback, so a completed share reaches
				// onSharedComplete and adds score type 3.
				SharedHelper.getInstance().postShared(CallLogDetailActivity.this, SHARE_MEDIA.WEIXIN, null, shareContent, null, null, CallLogDetailActivity.this);
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * 点击收藏图标
	 */
	private void updateCollectView() {
		// Toggles only for a logged-in user. isCollect flips before the request is sent, and
		// onSuccess reads it to choose the new state: server code 2 removes the favorite, 1 adds
		// it.
		if ((isCollect == 1) && UserUtil.isUserLogin()) {// 要取消收藏
			isCollect = 0;
			PostSiteMemberCollect(2);
		} else if ((isCollect == 0) && UserUtil.isUserLogin()) {
			isCollect = 1;
			PostSiteMemberCollect(1);
		}
	}

	// =====================友盟分享方法======end=====================
	/**
	 * 增加积分
	 */
	private void addScore(int type) {
		// The score request takes [type, 1]; this screen sends type 2 after an SMS and type 3
		// after a share.
		List<Object> list = new ArrayList<Object>();
		list.add(type);
		list.add(1);
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, list, this);
	}

	/**
	 * 收藏功能
	 */
	private void PostSiteMemberCollect(int max) {
		// Prepares web data before the request; the parameters are the site member id, then 1 to
		// add or 2 to remove.
		WebHttpPost.initWebData(this);
		List<Object> objList = new ArrayList<Object>();
		objList.add(callEntry.getSiteMemberId());
		objList.add(max);
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK, objList, this);
	}

	// ==============回调函数==========begin======================
	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Shows the server's error message for any failed task.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		String returnData = "";
		switch (task_id) {
		case METHOD_POST_UPDATE_USER_SCORE:
			returnData = (String) retObject;
			// An empty reply string gets no toast.
			if (!TextUtils.isEmpty(returnData)) {
				ToastUtil.showToast("接口分享成功", Toast.LENGTH_LONG);
			}
			break;
		case METHOD_POST_SITE_MEMBERCOLLECT_TASK:// 收藏
			// Tells listeners to refresh and sets the "siteMemberCollect" flag, then writes the
			// new state to both local stores, the checkbox, its icon and callEntry, following
			// isCollect as set in updateCollectView.
			Intent intent = new Intent();
			intent.putExtra("actionType", 1);
			intent.setAction("ChatListFragmentRefresh");
			context.sendBroadcast(intent);
			SharedPreferencesUtil.setBooleanValueByKey("siteMemberCollect", true);
			if (isCollect == 1) { // 是收藏
				boolCollect = true;
				cbCollect.setChecked(boolCollect); // 刷新界面
				DBContactsOperation op = new DBContactsOperation();
				op.updateSiteMemberInfoIsCollect(callEntry.getSiteCode(), callEntry.getSiteMemberId(), boolCollect);
				DBService service = new DBService();
				service.updateSiteMemberInfo(callEntry.getSiteCode(), callEntry.getSiteMemberId(), boolCollect);
				cbCollect.setButtonDrawable(R.drawable.icon_favorite_add);
				callEntry.setIsCollect(1);
				Toast.makeText(this, getString(R.string.site_member_detail_info_collect_suc), Toast.LENGTH_LONG).show();
			} else {
				boolCollect = false;
				cbCollect.setChecked(boolCollect); // 刷新界面
				DBContactsOperation op = new DBContactsOperation();
				op.updateSiteMemberInfoIsCollect(callEntry.getSiteCode(), callEntry.getSiteMemberId(), boolCollect);
				DBService service = new DBService();
				service.updateSiteMemberInfo(callEntry.getSiteCode(), callEntry.getSiteMemberId(), boolCollect);
				cbCollect.setButtonDrawable(R.drawable.icon_favorite);
				callEntry.setIsCollect(0);
				Toast.makeText(this, getString(R.string.site_member_detail_info_uncollect_suc), Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(MciResult mResult) {
		// Posts no object, so mHandler falls back to the local VoIP table.
		android.os.Message message = new android.os.Message();
		message.what = FAILED;
		mHandler.sendMessage(message);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		android.os.Message message = new android.os.Message();
		message.what = SUCCESS;
		// Passes the lookup content on; mHandler casts it to MciCloVoipInfo and keeps it only if
		// its mobile matches.
		message.obj = mResult.getContent();
		mHandler.sendMessage(message);
	}

	@Override
	public void onSharedComplete() {
		// A finished share adds score type 3.
		addScore(3);// 增加分享统计
	}
}
