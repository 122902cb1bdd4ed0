/*
 * Shows a contact's name, photo and phone numbers in a dialog. Each number gets a row that can be
 * tapped to dial, and mobile numbers also get a message button and either a chat or an invite
 * button. onCreate builds the rows through initData and insertView. Each mobile row first takes
 * its chat or invite state from the local database; a GetCloVoipInfoThread then runs on the shared
 * pool and reports through onSuccecss or onFailed, which post to mHandler so the row showing that
 * number is updated. Invites go out by SMS after a confirm dialog, or as a WeChat share, and both
 * paths end in initTask posting a score update.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.data.bean.localbean.ContactBean;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SendMsgUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sqlcipher.Cursor;

public class ContactPersonalInformationDialog extends Dialog implements
		View.OnClickListener, WebThreadCallBackInterface, SharedHelper.SharedCallBack {

	/**
	 * Contact whose data fills the dialog. If it is null, initData leaves the name, photo and rows
	 * empty. It is also the tag of the detail button, so the external listener can read it from
	 * the view.
	 */
	private ContactBean CB;
	// 通讯录适配器点击小图标视图中的个人资料按钮
	private LinearLayout mDialogDetailBtn;
	// 展示电话列表的线性布局
	private LinearLayout mItemLinearLayout;
	// 头像以及名字
	private TextView mHeadName;
	private CircleImageView mHeadIcon;
	// 通讯录适配器视图监听事件
	private View.OnClickListener mListener;
	// 获取网络的线程
	private GetCloVoipInfoThread getVoipThread;

	/**
	 * Used to start activities, send SMS, register the SMS result receiver and read strings. The
	 * invite path casts it to Activity, so the dialog must be built from an Activity for that
	 * path.
	 */
	private Context mContext;

	private ScrollView mPhoneNumberScrollView;

	/**
	 * Message codes that onSuccecss and onFailed put in what for mHandler.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;

	/**
	 * Collects every displayed number, each followed by the {*} separator, as initData walks the
	 * lists.
	 */
	StringBuffer sbNums;

	/**
	 * Two-choice chooser opened by showInviate. Its camera button is used for the SMS invite and
	 * its storage button for the WeChat invite.
	 */
	private GetPhotoView getPhotoView;

	public ContactPersonalInformationDialog(Context context, ContactBean CB,
			View.OnClickListener listener) {
		super(context, R.style.PersonalInformationDialogStyle);
		this.CB = CB;
		this.mListener = listener;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because insertView and getVoipUserInfoFromNet use the
		// layouts it looks up.
		setContentView(R.layout.personal_information_dialog_layout);
		initView();
		initData();
	}

	private void initView() {
		// Resets the isComeNotice preference to 0 each time the dialog view is created.
		SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
		mItemLinearLayout = (LinearLayout) findViewById(R.id.personal_information_dialog_person_content_ll);
		mHeadName = (TextView) findViewById(R.id.personal_information_dialog_person_name);
		mHeadIcon = (CircleImageView) findViewById(R.id.personal_information_dialog_person_icon);
		mDialogDetailBtn = (LinearLayout) findViewById(R.id.personal_information_dialog_person_btn_ll);
		mPhoneNumberScrollView=(ScrollView)findViewById(R.id.personal_information_dialog_person_scrollview);
		// The external listener gets the contact through the view tag rather than through a
		// parameter.
		mDialogDetailBtn.setTag(CB);
		mDialogDetailBtn.setOnClickListener(mListener);
	}

	private void initData() {
		if (CB != null) {
			// 名字
			mHeadName.setText(CB.getDisplayName());
			// 头像
			if (CB.getPhotoId() != 0) {
				// A non-zero photo id means the system contact has a photo, which is read by
				// contact id from the Contacts provider; otherwise the default head drawable is
				// used.
				Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI,
						CB.getContactId());
				InputStream input = ContactsContract.Contacts
						.openContactPhotoInputStream(
								mContext.getContentResolver(), uri);
				Bitmap preview_bitmap = BitmapFactory.decodeStream(input);
				// The stream is closed after decoding, and a failure on close is ignored.
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
				mHeadIcon.setImageBitmap(preview_bitmap);
			} else {
				mHeadIcon.setImageResource(R.drawable.icon_more_account_head);
			}
			// 手机号码
			sbNums = new StringBuffer();
			// Rows are built only when the contact reports at least one phone. Five or more fix
			// the scroll view at 450 px tall so the list scrolls; fewer let it wrap its content.
			if (CB.getPhoneCount() > 0) {
				if(CB.getPhoneCount()>=5){
					LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, 450);
					mPhoneNumberScrollView.setLayoutParams(params);
				}else{
					LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					mPhoneNumberScrollView.setLayoutParams(params);
				}
				// 手机号码
				if (CB.getCellPhoneNumberList() != null
						&& CB.getCellPhoneNumberList().size() != 0) {
					// Empty entries and the literal text null are skipped. An entry that holds
					// comma-separated numbers yields one row per part, and every part uses the
					// list index i as its requested position. For example, "a,b" at index 1
					// inserts both a and b at position 1, clamped by insertView.
					for (int i = 0; i < CB.getCellPhoneNumberList().size(); i++) {
						if (!CB.getCellPhoneNumberList().get(i).equals("")
								&& !CB.getCellPhoneNumberList().get(i)
										.equals("null")) {
							String sNum = CB.getCellPhoneNumberList().get(i);
							if (sNum.contains(",")) {
								String[] arr = sNum.split(",");
								for (int n = 0; n < arr.length; n++) {
									sbNums.append(arr[n] + "{*}");
									insertView(arr[n], i);
								}
							} else {
								sbNums.append(sNum + "{*}");
								insertView(sNum, i);
							}
						}
					}
				}
				// 固话
				if (CB.getOrdinaryPhoneNumberList() != null
						&& CB.getOrdinaryPhoneNumberList().size() != 0) {
					// Landline entries follow the same rules, but their indexes restart at 0, so
					// they ask for positions that cell rows already use; insertView clamps them to
					// the current child count.
					for (int i = 0; i < CB.getOrdinaryPhoneNumberList().size(); i++) {
						if (!CB.getOrdinaryPhoneNumberList().get(i).equals("")
								&& !CB.getOrdinaryPhoneNumberList().get(i)
										.equals("null")) {
							String sNum = CB.getOrdinaryPhoneNumberList().get(i);
							if (sNum.contains(",")) {
								String[] arr = sNum.split(",");
								for (int n = 0; n < arr.length; n++) {
									sbNums.append(arr[n] + "{*}");
									insertView(arr[n], i);
								}
							} else {
								sbNums.append(sNum + "{*}");
								insertView(sNum, i);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 从网络获取加密通信的信息
	 * 
	 * @param phoneNum
	 *            电话号码
	 * @param i
	 *            该项在线性列表中的位置
	 */
	private void getVoipUserInfoFromNet(String phoneNum, int i) {
		// 获取到该项对应的视图
		View curView = mItemLinearLayout.getChildAt(i);
		// Takes the row at position i, which must be the row insertView just added for phoneNum.
		// The spinner shows and chat and invite hide until mHandler gets the result.
		RelativeLayout progressBarRelativeLayout = (RelativeLayout) curView
				.findViewById(R.id.personal_information_dialog_item_pb_loading);
		// 加载从网络获取信息时对应的进度
		// 进度条出现
		progressBarRelativeLayout.setVisibility(View.VISIBLE);

		// 邀请按钮以及聊天按钮消失
		TextView inviteTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_invite_tv);
		inviteTextView.setVisibility(View.GONE);
		TextView chatTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_chat_tv);
		chatTextView.setVisibility(View.GONE);
		// The request is for this single number. Its result arrives through onSuccecss or
		// onFailed, which only post a Message and leave all view changes to mHandler.
		getVoipThread = new GetCloVoipInfoThread(this, new String[] { phoneNum });
		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(getVoipThread);
	}

	/**
	 * 将电话号码添到内层线性布局中
	 * 
	 * @param sNum
	 *            电话号码
	 * @param i
	 *            当前位置信息
	 */
	private void insertView(String sNum, int i) {
		// Clamps the requested position so addView never gets an index past the current row count;
		// for example, i=3 with two rows becomes 2, which appends.
		i = Math.min(i, mItemLinearLayout.getChildCount());
		// A leading 0 marks a landline, which gets a plain row appended at the end with no lookup.
		// Numbers that pass isCellPhoneNumber get a voip row and a network lookup. Anything else
		// gets a plain row at position i.
		if (sNum.startsWith("0")) {
			mItemLinearLayout.addView(addNormalItem(sNum));
		} else if(StringUtil.isCellPhoneNumber(sNum)){
			// 先更新界面，再调接口
			// 从数据库中加载信息
			Cursor cursor = new DBService().getVoipUserInfoByPhoneNum(sNum);
			// Local state comes first so the row shows chat or invite at once: a non-empty
			// voIpAccount shows chat, otherwise invite. Each matching database row adds its own
			// item view at i; with no row, one invite row is added.
			if(cursor!=null&&cursor.moveToNext()){
				do{
					if (!TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex("voIpAccount")))) {
						mItemLinearLayout
						.addView(addVoipItem(sNum, View.GONE, View.VISIBLE,
								View.GONE), i);
					}else{
						mItemLinearLayout
						.addView(addVoipItem(sNum, View.GONE, View.GONE,
								View.VISIBLE), i);
					}
				}while(cursor.moveToNext());
			}else{
				mItemLinearLayout
				.addView(addVoipItem(sNum, View.GONE, View.GONE,
						View.VISIBLE), i);
			}
			
			// The cursor is closed before the network lookup. The lookup comes after the row is
			// added because it reads the child at i.
			if(cursor!=null)
				cursor.close();
			
			// 添加
			getVoipUserInfoFromNet(sNum, i);
		}
		else{
			mItemLinearLayout.addView(addNormalItem(sNum),i);
		}
	}

	/**
	 * 免费通信项内容布局
	 * 
	 * @param phoneCode
	 *            号码
	 * @param loadIsVisiable
	 *            加载进度条是否可见
	 * @param chatIsVisiable
	 *            聊天按钮是否可见
	 * @param inviteIsVisiable
	 *            邀请按钮是否可见
	 * @return 通信项对应的视图
	 */
	private View addVoipItem(String phoneCode, int loadIsVisiable,
			int chatIsVisiable, int inviteIsVisiable) {
		// Inflated without a parent, and the caller inserts it into mItemLinearLayout. Tapping the
		// number dials it through onClick.
		View curView = getLayoutInflater().inflate(
				R.layout.personal_information_dialog_item_layout, null);
		TextView numView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_tel_tv);
		numView.setText(phoneCode);
		numView.setOnClickListener(this);

		// 加载
		RelativeLayout progressBarRelativeLayout = (RelativeLayout) curView
				.findViewById(R.id.personal_information_dialog_item_pb_loading);
		progressBarRelativeLayout.setVisibility(loadIsVisiable);

		// 邀请
		TextView inviteTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_invite_tv);
		// The invite and chat buttons get no tag here; mHandler sets it later. While the chat tag
		// is null, the chat case of onClick starts no activity.
		inviteTextView.setVisibility(inviteIsVisiable);
		inviteTextView.setOnClickListener(this);

		// 聊天
		TextView chatTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_chat_tv);
		chatTextView.setVisibility(chatIsVisiable);
		chatTextView.setOnClickListener(this);

		// 发短信
		TextView msgTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_msg_tv);
		msgTextView.setVisibility(View.VISIBLE);
		// The number is stored in the tag so the message case of onClick can read it without going
		// through the number view.
		msgTextView.setTag(phoneCode);
		msgTextView.setOnClickListener(this);
		return curView;
	}

	/**
	 * 普通通信项内容布局
	 * 
	 * @param phoneCode
	 *            号码
	 * @return 通信项对应的视图
	 */
	private View addNormalItem(String phoneCode) {
		// Row for numbers that get no voip lookup: only the number stays visible and tapping it
		// dials. The divider, invite, chat and message buttons are all hidden.
		View curView = getLayoutInflater().inflate(
				R.layout.personal_information_dialog_item_layout, null);
		TextView numView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_tel_tv);
		numView.setText(phoneCode);
		numView.setOnClickListener(this);

		// 隐藏分割线
		ImageView lineView = (ImageView) curView
				.findViewById(R.id.personal_information_dialog_item_line_iv);
		lineView.setVisibility(View.GONE);

		// 邀请
		TextView inviteTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_invite_tv);
		inviteTextView.setVisibility(View.GONE);

		// 聊天
		TextView chatTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_chat_tv);
		chatTextView.setVisibility(View.GONE);

		// 发短信
		TextView msgTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_msg_tv);
		msgTextView.setVisibility(View.GONE);
		return curView;
	}

	@Override
	public void onFailed(MciResult mResult) {
		// The result content becomes the message object. mHandler treats a non-null value as the
		// number that failed, and null as a general failure that rechecks every mobile row against
		// the database.
		Message message = new Message();
		message.what = FAILED;
		if (mResult != null) {
			message.obj = mResult.getContent();
		} else {
			message.obj = null;
		}
		mHandler.sendMessage(message);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		Message message = new Message();
		message.what = SUCCESS;
		// mHandler casts the content to MciCloVoipInfo and matches it to a row by its mobile
		// number.
		message.obj = mResult.getContent();
		mHandler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击拨号
		case R.id.personal_information_dialog_item_tel_tv:
			// Every case dismisses the dialog. The number dialed is the row's displayed text.
			dismiss();
			String phoneNum = ((TextView) v).getText().toString();
			CallUtil.makePhoneCall(mContext, phoneNum);
			break;
		// 加密通信聊天
		case R.id.personal_information_dialog_item_chat_tv:
			// Chat needs the signed-in user's own voip account; without one, a toast asks them to
			// bind a phone. The contact's info comes from the tag set by mHandler, and its phone,
			// user name and head URL go into the chat activity's extras.
			if (UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() == null) {
				Toast.makeText(mContext, "您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录",
						Toast.LENGTH_SHORT).show();
			} else if (v.getTag() != null) {
				MciCloVoipInfo voipInfo = (MciCloVoipInfo) v.getTag();
				Intent intent = new Intent(mContext, ECChattingActivity.class);
				// 号码
				intent.putExtra("com.yuntongxun.kitsdk.conversation.target",
						voipInfo.getFMobiPhone());
				// 昵称

				intent.putExtra("contact_user",
						voipInfo.getFUserName());
				// 头像
				intent.putExtra("hurl", voipInfo.getFHeadURL());
				mContext.startActivity(intent);
			}
			dismiss();
			break;
		// 发短信邀请
		case R.id.personal_information_dialog_item_invite_tv:
			// The tag is the number string that mHandler stored on the invite button, and it is
			// read before dismiss. configPlatforms casts mContext to Activity before the invite
			// chooser opens.
			final String phoneNumber = v.getTag().toString();
			dismiss();
			SharedHelper.getInstance().configPlatforms(
					(Activity) mContext);
			showInviate(phoneNumber);
			break;
		// 发信息
		case R.id.personal_information_dialog_item_msg_tv:
			dismiss();
			// The tag is the number set in addVoipItem.
			SendMsgUtil.SendMsg(v.getTag().toString(), mContext);

			break;
		}
	}

	/**
	 * Confirm dialog for the SMS invite, kept in a field so its own listener can dismiss it.
	 */
	private NormalTextDialog sdialog;

	/**
	 * Asks for confirmation before sending. The positive button sends the invite through sendMsg,
	 * and either button closes the dialog.
	 */
	private void showDialogByStrPoinitMsg(String str, final String phoneNumber) {
		sdialog = new NormalTextDialog(mContext, mContext.getResources()
				.getString(R.string.string_prompt_sms), R.style.MyDialog, str,
				mContext.getResources().getString(R.string.dialog_btn),
				mContext.getResources().getString(R.string.cell_btn),
				new DialogListener() {

					@Override
					public void onPositive() {
						ContactPersonalInformationDialog.this
								.sendMsg(phoneNumber);
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}

	private void sendMsg(String phoneNumber) {
		// The invite text is the start phrase, the app name, the end phrase and the download page
		// joined in that order; showInviate builds the same text.
		String smsBody = mContext.getResources().getString(
				R.string.socialize_share_content_start)
				+ mContext.getResources().getString(R.string.app_name)
				+ mContext.getResources().getString(
						R.string.socialize_share_content_end)
				+ mContext.getResources().getString(
						R.string.app_download_page);
		// 创建短信发送结果的intent
		PendingIntent sentPI;
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// The system fires this broadcast when the send completes; the request code and flags are
		// both 0.
		sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
		// register the Broadcast Receivers
		mContext.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver unregisters itself on its first broadcast, so it handles one result
				// only. Only RESULT_OK awards the SMS score (type 3) and shows the sent toast;
				// other codes are ignored.
				mContext.unregisterReceiver(this);
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					// 短信发送成功
					initTask(3, mContext);
					Toast.makeText(mContext, "短信发送成功", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		// 发出该短信
		SmsManager smsManager = SmsManager.getDefault();
		// Sent as a single text message, and no delivery intent is passed.
		smsManager.sendTextMessage(phoneNumber, null, smsBody, sentPI, null);
	}

	/**
	 * Created at field initialisation, so it handles messages on the looper of the thread that
	 * built the dialog. Both branches scan every row and match by the trimmed number text, so a
	 * result changes only the rows showing that number.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int childcount = mItemLinearLayout.getChildCount();
			// 从网络中获取加密通信信息成功
			switch (msg.what) {
			case SUCCESS:
				MciCloVoipInfo mciCloVoipInfo = (MciCloVoipInfo) msg.obj;
				for (int i = 0; i < childcount; i++) {

					// 当前行对应的View
					View view = mItemLinearLayout.getChildAt(i);

					TextView numView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_tel_tv);

					// 进度条
					RelativeLayout progressBarRelativeLayout = (RelativeLayout) view
							.findViewById(R.id.personal_information_dialog_item_pb_loading);

					// 邀请按钮
					TextView inviteTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_invite_tv);
					// 聊天按钮
					TextView chatTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_chat_tv);
					// A null info leaves all rows unchanged. On a match the spinner and invite
					// button hide and chat shows, and the info is stored as the tag that the chat
					// case of onClick reads.
					if (mciCloVoipInfo != null) {
						if (numView.getText().toString().trim()
								.equals(mciCloVoipInfo.getFMobiPhone())) {

							// 进度条消失
							progressBarRelativeLayout.setVisibility(View.GONE);
							// 邀请按钮消失
							inviteTextView.setVisibility(View.GONE);
							// 聊天按钮可见，并将通信信息存入Tag便于进入聊天页
							chatTextView.setVisibility(View.VISIBLE);
							chatTextView.setTag(mciCloVoipInfo);
						}
					}
				}
				break;
			// 从网络中获取加密通信信息失败
			case FAILED:
				// update the dialogview
				for (int i = 0; i < childcount; i++) {
					// 当前行对应的View
					View view = mItemLinearLayout.getChildAt(i);
					TextView numView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_tel_tv);
					// 进度条
					RelativeLayout progressBarRelativeLayout = (RelativeLayout) view
							.findViewById(R.id.personal_information_dialog_item_pb_loading);
					// 邀请按钮
					TextView inviteTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_invite_tv);
					// 聊天按钮
					TextView chatTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_chat_tv);

					// 不能提供加密通信
					if (msg.obj != null) {
						// A non-null object is the number that failed. The matching row switches
						// to invite, tagged with that number for the invite case of onClick.
						if (numView.getText().toString().trim()
								.equals((String) msg.obj)) {
							// 进度条消失
							progressBarRelativeLayout.setVisibility(View.GONE);
							// 邀请按钮
							inviteTextView.setVisibility(View.VISIBLE);
							// 将电话号码的字符串存入Tag便于邀请
							inviteTextView.setTag((String) msg.obj);
							// 聊天按钮
							chatTextView.setVisibility(View.GONE);
						}
					} else {
						// A null object means the failed number is unknown, so every row loses its
						// spinner and each mobile row is rebuilt from the database. A non-empty
						// voIpAccount shows chat, tagged with an MciCloVoipInfo filled from the
						// cursor columns. Otherwise, or with no row, invite shows, tagged with the
						// number. With several rows, the last one read decides.
						progressBarRelativeLayout.setVisibility(View.GONE);
						if (StringUtil.isCellPhoneNumber(numView.getText()
								.toString().trim())) {
							Cursor cursor = new DBService()
									.getVoipUserInfoByPhoneNum(numView.getText()
											.toString().trim());
							if (cursor != null && cursor.moveToNext()) {
								do {
									if (!TextUtils.isEmpty(cursor.getString(cursor
											.getColumnIndex("voIpAccount")))) {
										// 聊天按钮
										chatTextView.setVisibility(View.VISIBLE);
										// 邀请按钮
										inviteTextView.setVisibility(View.GONE);
										MciCloVoipInfo voipInfo=new MciCloVoipInfo();
										voipInfo.setFHeadBigURL(cursor.getString(cursor
												.getColumnIndex("FHeadBigURL")));
										voipInfo.setFHeadURL(cursor.getString(cursor
												.getColumnIndex("FHeadURL")));
										voipInfo.setFMobiPhone(cursor.getString(cursor
												.getColumnIndex("mobilePhone")));
										voipInfo.setFName(cursor.getString(cursor
												.getColumnIndex("FName")));
										voipInfo.setFUID(cursor.getInt(cursor
												.getColumnIndex("FUID")));
										voipInfo.setFUserName(cursor.getString(cursor
												.getColumnIndex("FUserName")));
										voipInfo.setFVoipAccount(cursor.getString(cursor
												.getColumnIndex("voIpAccount")));
										
										chatTextView.setTag(voipInfo);
									}else{
										// 聊天按钮
										chatTextView.setVisibility(View.GONE);
										// 邀请按钮
										inviteTextView.setVisibility(View.VISIBLE);
										// 将电话号码的字符串存入Tag便于邀请
										inviteTextView
												.setTag(numView.getText().toString().trim());
									}
								} while (cursor.moveToNext());
							} else {
								// 聊天按钮
								chatTextView.setVisibility(View.GONE);
								// 邀请按钮
								inviteTextView.setVisibility(View.VISIBLE);
								// 将电话号码的字符串存入Tag便于邀请
								inviteTextView
										.setTag(numView.getText().toString().trim());
							}
							if(cursor!=null)
								cursor.close();
						}
					}
				}
				break;
			}
		}
	};

	/**
	 * Opens the two-choice chooser, and each choice dismisses the chooser after acting. The SMS
	 * choice only asks for confirmation here; the score is posted later by the receiver in
	 * sendMsg.
	 */
	private void showInviate(final String phoneNumber) {

		getPhotoView = new GetPhotoView(mContext, mContext.getResources()
				.getString(R.string.send_by_msg), mContext.getResources()
				.getString(R.string.send_by_wx));

		getPhotoView.show();

		// 短信邀请
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String str = mContext.getResources().getString(
						R.string.socialize_share_content_start)
						+ mContext.getResources().getString(R.string.app_name)
						+ mContext.getResources().getString(
								R.string.socialize_share_content_end)
						+ mContext.getResources().getString(
								R.string.app_download_page);
				showDialogByStrPoinitMsg(str, phoneNumber);
				getPhotoView.dismiss();
			}
		});

		// 微信邀请
		getPhotoView.getPhotoByStorage
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String shareContent = mContext.getResources().getString(
								R.string.socialize_share_content_start)
								+ mContext.getResources().getString(
										R.string.app_name)
								+ mContext.getResources().getString(
										R.string.socialize_share_content_end)
								+ mContext.getResources().getString(
										R.string.app_download_page);

						// Shares the same invite text with the download page as the link. This
						// dialog is passed as the SharedCallBack, whose onSharedComplete awards
						// the share score.
						SharedHelper.getInstance().postShared(mContext, SHARE_MEDIA.WEIXIN, null, shareContent, mContext.getResources().getString(
								R.string.app_download_page), null, ContactPersonalInformationDialog.this);
						getPhotoView.dismiss();
					}
				});
	}

	/**
	 * Posts a user score update with parameters [type, 1]: type 2 after a WeChat share, type 3
	 * after a sent SMS. Every callback only shows toasts.
	 */
	private void initTask(final int type, Context mContext) {
		List<Object> list = new ArrayList<Object>();
		list.add(type);
		list.add(1);
		GetWebResult.getWebResultByCallBack(mContext,
				GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, list,
				new TaskCallBack() {

					@Override
					public void onSuccess(
							GetWebResult.TASK_ID_LIST task_id, Object retObject) {
						// A server message is shown for any type. With no message, only type 2
						// shows the fixed invite-success toast, so a type 3 success shows nothing
						// here; sendMsg shows its own toast.
						String successMsg = (String) retObject;
						if (successMsg != null) {
							if (type == 2) {
								ToastUtil.showToast(successMsg);
							} else {
								ToastUtil.showToast(successMsg);
							}
						} else {
							if (type == 2) {
								ToastUtil.showToast("邀请成功");
							}
						}
					}

					@Override
					public void onPasswordError(
							GetWebResult.TASK_ID_LIST task_id, String errMsg) {
						ToastUtil.showToast(errMsg);
					}

					@Override
					public void onNoWeb(
							GetWebResult.TASK_ID_LIST task_id) {
						// Fixed toast asking the user to check the network settings.
						ToastUtil.showToast("网络连接失败，请检查网络设置");
					}

					@Override
					public void onFail(GetWebResult.TASK_ID_LIST task_id,
							String errMsg) {
						ToastUtil.showToast(errMsg);
					}

					@Override
					public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
					}

					@Override
					public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
					}
				});
	}

	@Override
	public void dismiss() {
		// Only calls Dialog's dismiss. Rows and the lookup thread are left alone, so a running
		// lookup can still post to mHandler after dismissal.
		super.dismiss();
	}

	@Override
	public void onSharedComplete() {
		// A completed share awards the type 2 score.
		initTask(2, mContext);
	}
}
