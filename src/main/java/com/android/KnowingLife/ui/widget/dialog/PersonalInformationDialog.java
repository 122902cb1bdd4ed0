/*
 * Shows a dialog card for one site member: name, avatar and one row per stored phone number, with
 * actions to call, text, chat in-app or send an invitation. onCreate inflates the layout, then
 * initData reads the member's site rights and phone list from the local database and builds the
 * rows through insertView. For each mobile number a GetCloVoipInfoThread runs on the shared thread
 * pool; its callbacks onSuccecss and onFailed post a message to mHandler, which finds the matching
 * row by its number text and replaces the spinner with a chat or invite action. Invitations go out
 * by SMS after a confirm dialog or as a WeChat share, and a successful send reports a score update
 * through initTask.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SendMsgUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.PixelUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sqlcipher.Cursor;

/**
 * Acts as its own click listener for the row actions, as the callback for the chat-account lookup
 * thread and as the callback for the share helper, so one instance routes all three kinds of
 * events.
 */
public class PersonalInformationDialog extends Dialog implements
		View.OnClickListener, WebThreadCallBackInterface,
		SharedHelper.SharedCallBack {

	private LinearLayout mItemLinearLayout;
	private LinearLayout mDialogDetailBtn;
	private ScrollView mPhoneNumberScrollView;
	private CircleImageView mHeadIcon;
	private TextView mHeadName;
	private SiteMemberDetail siteMemberDetail;
	/**
	 * Message codes for mHandler; onSuccecss sends SUCCESS and onFailed sends FAILED.
	 */
	protected static final int SUCCESS = 0;
	protected static final int FAILED = 1;
	private Context mContext;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 微信接口

	/**
	 * Two-choice picker built in showInviate; its camera button leads to the SMS path and its
	 * storage button to the WeChat share.
	 */
	private GetPhotoView getPhotoView;// 邀请方式选择框
	private IWXAPI wxApi;// 微信接口
	private NormalTextDialog sdialog;

	/**
	 * Supplied by the caller and bound only to the detail button in initView, which gets the
	 * member object as its tag.
	 */
	private View.OnClickListener mListener;

	/**
	 * Holds only the most recently started lookup; earlier threads keep running and still report
	 * through the same callbacks.
	 */
	private GetCloVoipInfoThread getVoipThread;

	public PersonalInformationDialog(Context context,
			SiteMemberDetail siteMemberDetail, View.OnClickListener listener) {
		super(context, R.style.PersonalInformationDialogStyle);
		this.siteMemberDetail = siteMemberDetail;
		this.mListener = listener;
		mContext = context;
		// Resets this shared preference each time a dialog is constructed, before anything is
		// shown.
		SharedPreferencesUtil.setIntValueByKey("isComeNotice", 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.personal_information_dialog_layout);

		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		mItemLinearLayout = (LinearLayout) findViewById(R.id.personal_information_dialog_person_content_ll);
		mHeadName = (TextView) findViewById(R.id.personal_information_dialog_person_name);
		mHeadIcon = (CircleImageView) findViewById(R.id.personal_information_dialog_person_icon);
		mDialogDetailBtn = (LinearLayout) findViewById(R.id.personal_information_dialog_person_btn_ll);
		mPhoneNumberScrollView = (ScrollView) findViewById(R.id.personal_information_dialog_person_scrollview);

		// The detail button carries the member object as its tag, so the outside listener can tell
		// which member was tapped.
		mDialogDetailBtn.setTag(siteMemberDetail);
		mDialogDetailBtn.setOnClickListener(mListener);
	}

	private void initData() {
		// With no member the dialog shows an empty name and no rows, because the method returns
		// before any lookup.
		if (siteMemberDetail != null) {
			mHeadName.setText(siteMemberDetail.getFName());
			new ShowImageView(mContext);
			ShowImageView.setPicture(mHeadIcon,
					siteMemberDetail.getFHeadURL(),
					R.drawable.icon_more_account_head);
		} else {
			return;
		}

		Cursor siteCursor = new DBService()
				.getSiteInfoListByScode(siteMemberDetail.getFSCode());
		if (siteCursor != null) {
			// Walks every site row for the member's site code; the group flag becomes true once
			// any row has both flags equal to 1, while the data-right code keeps only the value
			// from the last row.
			while (siteCursor.moveToNext()) {
				int isgroup = siteCursor.getInt(siteCursor
						.getColumnIndex("FIsGroupSite"));
				int isgroupuser = siteCursor.getInt(siteCursor
						.getColumnIndex("FIsGroupUser"));
				if (isgroup == 1 && isgroupuser == 1) {
					isGruop = true;
				}
				icodespecialno = siteCursor.getInt(siteCursor
						.getColumnIndex("FDataRightCode"));
			}
			siteCursor.close();
		}
		dataAccess = siteMemberDetail.getFPhoneRightCode();
		dialName = siteMemberDetail.getFName();
		dialJob = siteMemberDetail.getFJob();
		dialCompany = siteMemberDetail.getFCName();
		sbNums = new StringBuffer();
		// 这里判断权限
		if (icodespecialno < dataAccess) {
			// 权限有限
			isShowNumber = false;
		}

		arrPhoneNumVlistList = new DBService()
				.getSiteMemberPhoneByFSMID(siteMemberDetail.getFSMID());

		// No stored numbers means no rows; the scroll view keeps its layout size from the XML.
		if (arrPhoneNumVlistList == null || arrPhoneNumVlistList.isEmpty()) {
			return;
		}
		// The limit counts stored entries, not the numbers inside them, so one entry holding three
		// comma-separated numbers counts as one; five or more entries cap the list at 300dp and
		// let it scroll.
		if (arrPhoneNumVlistList.size() >= 5) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					PixelUtil.dp2px(300.0F));
			mPhoneNumberScrollView.setLayoutParams(params);
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mPhoneNumberScrollView.setLayoutParams(params);
		}

		for (int i = 0; i < arrPhoneNumVlistList.size(); i++) {
			// Blank entries and the literal text "null" are skipped, but the loop index still
			// advances, so later entries keep their original position i.
			if (arrPhoneNumVlistList.get(i).equals("")
					|| arrPhoneNumVlistList.get(i).equals("null")) {
				continue;
			}
			String sNum = arrPhoneNumVlistList.get(i);
			if (sNum.contains(",")) {
				// Each part of a comma-separated entry becomes its own row and is added to sbNums
				// with a "{*}" marker after it; for "123,456" sbNums gains "123{*}456{*}".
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

	/**
	 * Numbers starting with "0" are appended at the end. All others are inserted at list index i,
	 * or at the end when i exceeds the row count, so the parts of one comma-separated entry share
	 * the same i.
	 */
	private void insertView(String sNum, int i) {
		// Clamping keeps addView from throwing when earlier entries were skipped or produced fewer
		// rows than their index.
		i = Math.min(i, mItemLinearLayout.getChildCount());

		// 先显示，再去做网络逻辑。
		if (sNum.startsWith("0")) {
			// 市内电话
			mItemLinearLayout.addView(addNormalItem(sNum));
		} else {
			// 可能是手机号码
			if (StringUtil.isCellPhoneNumber(sNum)) {
				// Looks the number up in the locally cached chat accounts first, so the row shows
				// chat or invite right away before the network answer arrives.
				Cursor cursor = new DBService()
						.getVoipUserInfoByPhoneNum(sNum);
				if (cursor != null && cursor.moveToNext()) {
					// One row is added for each cached record of this number, so a number stored
					// twice in the cache shows twice.
					do {
						if (!TextUtils.isEmpty(cursor.getString(cursor
								.getColumnIndex("voIpAccount")))) {
							mItemLinearLayout.addView(addVoipItem(sNum,
									View.GONE, View.VISIBLE, View.GONE), i);
						} else {
							mItemLinearLayout.addView(addVoipItem(sNum,
									View.GONE, View.GONE, View.VISIBLE), i);
						}
					} while (cursor.moveToNext());
				} else {
					mItemLinearLayout.addView(addVoipItem(sNum, View.GONE,
							View.GONE, View.VISIBLE), i);
				}

				if (cursor != null) {
					cursor.close();
				}

				// 调用接口获取最新voip信息。
				// 不管怎样都得获取一次，因为需要更新voip信息或者获取数据库里面没有的用户。
				getVoipUserInfoFromNet(sNum, i);

				// 首先判断是否集团
				if (isGruop) {
					// 如果是集团
					return;
				} else {
					// 如果不是集团
					if (!isShowNumber) {
						// Only numbers that already contain "***" get an extra row at index i
						// showing the insufficient-permissions text; a full number keeps only its
						// normal row.
						if (sNum.contains("***")) {
							int length = sNum.length();
							StringBuffer sb = new StringBuffer();
							if (length <= 3) {
								for (int n = 0; n < length; n++) {
									sb.append("*");
								}
							} else {
								sb.append(sNum.substring(0,
										sNum.length() - 4));
								sb.append("***");
								sb.append(sNum.substring(
										sNum.length() - 1,
										sNum.length()));
							}

							mItemLinearLayout.addView(addNormalItem(
									mContext.getString(R.string.member_view_insufficient_permissions)),
									i);

						}
					}
				}
			} else {
				// Numbers that neither start with "0" nor pass the mobile-number check get a plain
				// row with no chat, invite or SMS action.
				mItemLinearLayout.addView(addNormalItem(sNum), i);
			}
		}
	}

	private void getVoipUserInfoFromNet(String phoneNum, int i) {
		// Expects a row built by addVoipItem at index i, since it needs the spinner, invite and
		// chat views that layout contains.
		View curView = mItemLinearLayout.getChildAt(i);

		RelativeLayout progressBarRelativeLayout = (RelativeLayout) curView
				.findViewById(R.id.personal_information_dialog_item_pb_loading);
		progressBarRelativeLayout.setVisibility(View.VISIBLE);

		TextView inviteTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_invite_tv);
		inviteTextView.setVisibility(View.GONE);

		TextView chatTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_chat_tv);
		chatTextView.setVisibility(View.GONE);

		// The lookup runs on the shared executor with this dialog as callback; the result comes
		// back through onSuccecss or onFailed and then through mHandler.
		getVoipThread = new GetCloVoipInfoThread(PersonalInformationDialog.this,
				new String[] {phoneNum});
		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(getVoipThread);

	}

	/**
	 * The three visibility arguments take View constants for spinner, chat and invite; the SMS
	 * action is always visible and the number, invite and SMS views carry the phone number as tag.
	 */
	private View addVoipItem(String phoneCode, int progressBarDisplay,
			int chatDisplay, int inviteDisplay) {
		final View curView = getLayoutInflater().inflate(
				R.layout.personal_information_dialog_item_layout, null);

		TextView numView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_tel_tv);
		numView.setText(phoneCode);
		numView.setOnClickListener(this);

		RelativeLayout progressBarRelativeLayout = (RelativeLayout) curView
				.findViewById(R.id.personal_information_dialog_item_pb_loading);
		progressBarRelativeLayout.setVisibility(progressBarDisplay);

		TextView inviteTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_invite_tv);
		inviteTextView.setVisibility(inviteDisplay);
		inviteTextView.setTag(phoneCode);
		inviteTextView.setOnClickListener(this);

		TextView chatTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_chat_tv);
		chatTextView.setVisibility(chatDisplay);
		// The chat view gets no tag here; mHandler sets an MciCloVoipInfo tag later, and onClick
		// opens a chat only when that tag is present.
		chatTextView.setOnClickListener(this);

		TextView msgTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_msg_tv);
		msgTextView.setVisibility(View.VISIBLE);
		msgTextView.setTag(phoneCode);
		msgTextView.setOnClickListener(this);
		return curView;
	}

	/**
	 * Builds a row that only shows the number: separator, invite, chat and SMS are hidden, but
	 * tapping the number still places a call through onClick.
	 */
	private View addNormalItem(String phoneCode) {
		final View curView = getLayoutInflater().inflate(
				R.layout.personal_information_dialog_item_layout, null);

		TextView numView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_tel_tv);
		numView.setText(phoneCode);
		numView.setOnClickListener(this);

		ImageView lineView = (ImageView) curView
				.findViewById(R.id.personal_information_dialog_item_line_iv);
		lineView.setVisibility(View.GONE);

		TextView inviteTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_invite_tv);
		inviteTextView.setVisibility(View.GONE);

		TextView chatTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_chat_tv);
		chatTextView.setVisibility(View.GONE);

		TextView msgTextView = (TextView) curView
				.findViewById(R.id.personal_information_dialog_item_msg_tv);
		msgTextView.setVisibility(View.GONE);

		return curView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_information_dialog_item_tel_tv: {
			dismiss();
			String phoneNum = ((TextView) v).getText().toString();
			CallUtil.makePhoneCall(mContext, phoneNum);
			break;
		}
		case R.id.personal_information_dialog_item_chat_tv:
			// Without a chat account on the signed-in user only a toast is shown; with one, a chat
			// opens only if mHandler has already tagged this view with account data. The dialog
			// closes in every case.
			if (UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() == null) {
				Toast.makeText(mContext, "您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录", Toast.LENGTH_SHORT).show();
			} else if (v.getTag() != null) {
				MciCloVoipInfo voipInfo = (MciCloVoipInfo) v.getTag();
				Intent intent = new Intent(mContext, ECChattingActivity.class);
				intent.putExtra(
						"com.yuntongxun.kitsdk.conversation.target",
						voipInfo.getFMobiPhone());
				
				intent.putExtra(
						"contact_user", voipInfo
								.getFUserName());
				intent.putExtra(
						"hurl", voipInfo
								.getFHeadURL());
				mContext.startActivity(intent);
			}
			dismiss();
			break;
		case R.id.personal_information_dialog_item_invite_tv: {
			// The tag is read before dismissing; configPlatforms then casts the context to
			// Activity, so this path needs the dialog to be built with an Activity.
			String phoneNumber = v.getTag().toString();
			dismiss();
			SharedHelper.getInstance().configPlatforms(
					(Activity) mContext);
			showInviate(phoneNumber);
			break;
		}
		case R.id.personal_information_dialog_item_msg_tv: {
			dismiss();
			SendMsgUtil.SendMsg(v.getTag().toString(), mContext);
			break;
		}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * A flag of 0 sends to a single chat session and any other value posts to the timeline; the
	 * transaction id is the current time in milliseconds.
	 */
	private void wechatShare(int flag) {
		wxApi = WXAPIFactory.createWXAPI(mContext, APP_ID);
		wxApi.registerApp(APP_ID);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = WebHttpPost.downUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mContext.getResources().getString(
				R.string.socialize_share_content_start)
				+ mContext.getResources().getString(R.string.app_name)
				+ mContext.getResources().getString(
						R.string.socialize_share_content_end)
				+ mContext.getResources().getString(R.string.app_download_page);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	private void sendMsg(String phoneNumber) {
		String smsBody = mContext.getResources().getString(
				R.string.socialize_share_content_start)
				+ mContext.getResources().getString(R.string.app_name)
				+ mContext.getResources().getString(
						R.string.socialize_share_content_end)
				+ mContext.getResources().getString(R.string.app_download_page);
		// The same action string is used for the sent-status PendingIntent and for the receiver's
		// filter, which ties the SMS result to the receiver below.
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);

		PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0,
				sentIntent, 0);

		mContext.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context _context, Intent _intent) {
				// The receiver unregisters itself on the first broadcast it gets, so it handles
				// one send result whatever the code.
				mContext.unregisterReceiver(this);
				switch (getResultCode()) {
				// Only a successful send reports score task type 3 and shows a toast; other result
				// codes end silently.
				case Activity.RESULT_OK:
					initTask(3, mContext);
					Toast.makeText(mContext, "短信发送成功", Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		}, new IntentFilter(SENT_SMS_ACTION));

		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, smsBody, sentPI, null);
	}

	private void showDialogByStrPoinitMsg(String str,
			final String phoneNumber) {

		// Confirm dialog showing the SMS text; the positive button sends it to phoneNumber and the
		// negative one just closes the dialog.
		sdialog = new NormalTextDialog(mContext, mContext.getResources()
				.getString(R.string.string_prompt_sms), R.style.MyDialog, str,
				mContext.getResources().getString(R.string.dialog_btn), mContext
						.getResources().getString(R.string.cell_btn), new DialogListener() {

					@Override
					public void onPositive() {
						sendMsg(phoneNumber);
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {

						sdialog.dismiss();
					}
				});
		sdialog.show();

	}

	private void showInviate(final String phoneNumber) {
		getPhotoView = new GetPhotoView(mContext, mContext.getResources()
				.getString(R.string.send_by_msg), mContext.getResources()
				.getString(R.string.send_by_wx));
		getPhotoView.show();
		// 手机发送
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 弹出Dialog
				String smsBody = mContext.getResources().getString(
						R.string.socialize_share_content_start)
						+ mContext.getResources().getString(R.string.app_name)
						+ mContext.getResources().getString(
								R.string.socialize_share_content_end)
						+ mContext.getResources().getString(
								R.string.app_download_page);

				showDialogByStrPoinitMsg(smsBody, phoneNumber);

				getPhotoView.dismiss();
			}
		});

		// 微信发送
		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The WeChat share passes this dialog as callback, so a completed share reaches
				// onSharedComplete and reports score task type 2.
				SharedHelper.getInstance().postShared(mContext,
						SHARE_MEDIA.WEIXIN, null,
						mContext.getResources().getString(R.string.socialize_share_content_start)
						+ mContext.getResources().getString(R.string.app_name)
						+ mContext.getResources().getString(R.string.socialize_share_content_end)
						+ mContext.getResources().getString(R.string.app_download_page),
						mContext.getResources().getString(
								R.string.app_download_page), null,
						PersonalInformationDialog.this);
				
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * Posts the score update with the argument list [type, 1]; type 2 comes from a completed share
	 * and type 3 from a sent SMS.
	 */
	private void initTask(final int type, Context mContext) {

		List<Object> list = new ArrayList<Object>();
		list.add(type);
		list.add(1);
		GetWebResult.getWebResultByCallBack(
				mContext,
				GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE,
				list, new TaskCallBack() {

					@Override
					public void onTaskStart(
							GetWebResult.TASK_ID_LIST task_ALL_USER_LIST) {
					}

					@Override
					public void onTaskEnd(GetWebResult.TASK_ID_LIST task_ALL_USER_LIST) {
					}

					@Override
					public void onSuccess(GetWebResult.TASK_ID_LIST task_id,
							Object retObject) {
						String successMsg = (String) retObject;
						// A non-null reply is shown as-is whatever the type; with a null reply
						// only type 2 shows a fallback success toast.
						if (successMsg != null) {
							if (type == 2) {
								ToastUtil.showToast(successMsg);
							} else {
								ToastUtil.showToast(successMsg);
							}
						} else {
							if (type == 2)
								ToastUtil.showToast("邀请成功");
						}
					}

					@Override
					public void onPasswordError(GetWebResult.TASK_ID_LIST task_id,
							String errMsg) {
						ToastUtil.showToast(errMsg);
					}

					@Override
					public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
						ToastUtil.showToast("网络连接失败，请检查网络设置");
					}

					@Override
					public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
						ToastUtil.showToast(errMsg);
					}

				});
	}

	/**
	 * State filled by initData and read by insertView: the phone-right code, the site's data-right
	 * code, the group flag and whether numbers may be shown.
	 */
	int dataAccess;
	private int icodespecialno = 0;
	String dialName = "";
	String dialJob = "";
	String dialCompany = "";
	/**
	 * Collects every shown number followed by a "{*}" marker, built alongside the rows in
	 * initData.
	 */
	StringBuffer sbNums;
	List<String> arrPhoneNumVlistList = new ArrayList<String>();
	boolean isShowNumber = true;
	boolean isGruop = false;

	/**
	 * Handler created with no explicit looper, so it binds to the looper of the thread that
	 * constructs the dialog, and the row updates posted from the lookup callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int childcount = mItemLinearLayout.getChildCount();
			switch (msg.what) {
			case SUCCESS:
				// On success the payload is expected to be an MciCloVoipInfo; each row whose
				// trimmed number text equals its mobile number loses its spinner and invite and
				// shows chat tagged with that info. A null payload changes no row.
				MciCloVoipInfo mciCloVoipInfo = (MciCloVoipInfo) msg.obj;
				for (int i = 0; i < childcount; i++) {
					View view = mItemLinearLayout.getChildAt(i);
					TextView numView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_tel_tv);

					RelativeLayout progressBarRelativeLayout = (RelativeLayout) view
							.findViewById(R.id.personal_information_dialog_item_pb_loading);

					TextView inviteTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_invite_tv);

					TextView chatTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_chat_tv);

					if (mciCloVoipInfo != null) {
						if (numView.getText().toString().trim()
								.equals(mciCloVoipInfo.getFMobiPhone())) {
							progressBarRelativeLayout.setVisibility(View.GONE);
							inviteTextView.setVisibility(View.GONE);

							chatTextView.setVisibility(View.VISIBLE);
							chatTextView.setTag(mciCloVoipInfo);
						}
					}
				}
				break;
			case FAILED:
				for (int i = 0; i < childcount; i++) {
					View view = mItemLinearLayout.getChildAt(i);
					TextView numView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_tel_tv);
					RelativeLayout progressBarRelativeLayout = (RelativeLayout) view
							.findViewById(R.id.personal_information_dialog_item_pb_loading);

					TextView inviteTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_invite_tv);

					TextView chatTextView = (TextView) view
							.findViewById(R.id.personal_information_dialog_item_chat_tv);
					// A string payload names the failed number: only rows with that exact text
					// switch from spinner to invite, with the number as tag.
					if (msg.obj != null) {
						if (numView.getText().toString().trim()
								.equals((String) msg.obj)) {
							progressBarRelativeLayout.setVisibility(View.GONE);
							inviteTextView.setVisibility(View.VISIBLE);
							inviteTextView.setTag((String) msg.obj);

							chatTextView.setVisibility(View.GONE);
						}
					} else {
						// With no payload every row's spinner is hidden, and every mobile row is
						// rebuilt from the local cache; when the cache holds several records, the
						// last record decides between chat and invite.
						progressBarRelativeLayout.setVisibility(View.GONE);
						if (StringUtil.isCellPhoneNumber(numView.getText()
								.toString().trim())) {
							Cursor cursor = new DBService()
									.getVoipUserInfoByPhoneNum(numView
											.getText().toString().trim());
							if (cursor != null && cursor.moveToNext()) {
								do {
									if (!TextUtils.isEmpty(cursor
											.getString(cursor
													.getColumnIndex("voIpAccount")))) {
										chatTextView.setVisibility(View.VISIBLE);
										inviteTextView.setVisibility(View.GONE);

										// Rebuilds the chat target from the cached columns so a
										// chat tap still works without a network answer.
										MciCloVoipInfo voipInfo = new MciCloVoipInfo();
										voipInfo.setFHeadBigURL(cursor
												.getString(cursor
														.getColumnIndex("FHeadBigURL")));
										voipInfo.setFHeadURL(cursor
												.getString(cursor
														.getColumnIndex("FHeadURL")));
										voipInfo.setFMobiPhone(cursor
												.getString(cursor
														.getColumnIndex("mobilePhone")));
										voipInfo.setFName(cursor
												.getString(cursor
														.getColumnIndex("FName")));
										voipInfo.setFUID(cursor.getInt(cursor
												.getColumnIndex("FUID")));
										voipInfo.setFUserName(cursor
												.getString(cursor
														.getColumnIndex("FUserName")));
										voipInfo.setFVoipAccount(cursor
												.getString(cursor
														.getColumnIndex("voIpAccount")));
										chatTextView.setTag(voipInfo);
									} else {
										chatTextView.setVisibility(View.GONE);
										inviteTextView.setVisibility(View.VISIBLE);
										inviteTextView.setTag(numView.getText()
												.toString().trim());
									}
								} while (cursor.moveToNext());
							} else {
								chatTextView.setVisibility(View.GONE);
								inviteTextView.setVisibility(View.VISIBLE);
								inviteTextView.setTag(numView.getText()
										.toString().trim());
							}

							if (cursor != null) {
								cursor.close();
							}
						}
					}
				}
				break;
			}
		}

	};

	@Override
	public void onFailed(MciResult mResult) {
		// The result's content goes out as the message payload; mHandler casts it to String, and a
		// null result sends a null payload, which resets all rows.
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
		// The content is sent unchanged and mHandler casts it to MciCloVoipInfo.
		Message message = new Message();
		message.what = SUCCESS;
		message.obj = mResult.getContent();
		mHandler.sendMessage(message);
	}

	@Override
	public void onSharedComplete() {
		// Runs once the share helper reports a completed share, and reports the invitation as
		// score task type 2.
		initTask(2, mContext);		
	}
}
