/*
 * Shows a contact's profile from an MciUser passed in the launching intent, then, when the stored
 * "isSelf" preference is true (it defaults to true), requests fresh details over the network and
 * repaints the same views. The request runs on the shared thread pool with this activity as its
 * callback. The callbacks do not touch views: onSuccecss stores the reply in the info field and
 * both callbacks post a message to myHandler, which reads info and updates the screen. The
 * send-message button and its divider are hidden when the contact's mobile number equals the
 * logged-in user's.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.GradeView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.concurrent.ExecutorService;

public class UserDetailActivity extends BaseActivity implements WebThreadCallBackInterface{
	private TextView tvTrueName;
	private ImageView ivBack;
	private GradeView mGradeView;
	private RoundImageView ivHandPic;
	private ImageView ivPic;
	private TextView tvSex;
	private TextView tvAdress;
	private LinearLayout llAdress;
	private TextView tvUserName;
	private TextView tvPhone;
	private TextView tvSendMsg;
	private ImageView ivVertical;
	private MciUser userInfo;
	private GetCloVoipInfoThread getVoipThread;
	private MciCloVoipInfo info;
	/**
	 * The what codes posted by the two callbacks and switched on in myHandler.
	 */
	private final static int SUCCESS_MESSAGE = 0;
	private final static int FAILD_MESSAGE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_chat_detail_layout);
		initView();
		// initView must run first, because initDate writes into the views it finds.
		initDate();
	}
	
	private void initView() {
		ivBack = (ImageView)findViewById(R.id.user_chat_detail_btn_title_bar_setting);
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserDetailActivity.this.finish();
			}
		});
		tvTrueName = (TextView)findViewById(R.id.user_chat_detail_name);
		mGradeView = (GradeView)findViewById(R.id.user_chat_detail_score_and_task);
		ivPic = (ImageView)findViewById(R.id.user_chat_detail_pic);
		tvSex = (TextView)findViewById(R.id.user_chat_detail_count);
		tvAdress = (TextView)findViewById(R.id.user_chat_detail_address);
		tvUserName = (TextView)findViewById(R.id.user_chat_detail_user_name);
		tvPhone = (TextView)findViewById(R.id.user_chat_detail_user_phonenumber);
		tvSendMsg = (TextView)findViewById(R.id.send_msg);
		ivHandPic = (RoundImageView)findViewById(R.id.user_chat_detail_roundimage_user_image);
		llAdress = (LinearLayout)findViewById(R.id.user_chat_detail_address_ll);
		ivVertical = (ImageView)findViewById(R.id.iv_vertical);
		
		
		// The listener reads userInfo when clicked, so it uses the contact set later by initDate.
		tvSendMsg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DBContactsOperation dbo = new DBContactsOperation();
				dbo.sendSms(UserDetailActivity.this, userInfo.getFMobiPhone());
			}
		});
	}
	
	private void initDate(){
		userInfo = new MciUser();
		// The caller must put an MciUser under "remoteVoipUserInfo", because every later line
		// dereferences userInfo; the MciUser made on the line above is replaced at once.
		userInfo = (MciUser)this.getIntent().getSerializableExtra("remoteVoipUserInfo");
		// The display name falls back to the user name when the real name is null or empty.
		if (TextUtils.isEmpty(userInfo.getFName())) {
			tvTrueName.setText(userInfo.getFUserName());
		}else {
			tvTrueName.setText(userInfo.getFName());
		}
		tvUserName.setText(userInfo.getFUserName());
		// Each count is 0 when the user has no grade object, so a gradeless user gets setParam(0,
		// 0, 0, 0).
		int crownCount = userInfo.getOUserGrade() == null ? 0 : userInfo.getOUserGrade().getFCrownCount();
		int sunCount = userInfo.getOUserGrade() == null ? 0 : userInfo.getOUserGrade().getFSunCount();
		int moonCount = userInfo.getOUserGrade() == null ? 0 : userInfo.getOUserGrade().getFMoonCount();
		int startCount = userInfo.getOUserGrade() == null ? 0 : userInfo.getOUserGrade().getFStarCount();
		mGradeView.setParam(crownCount, sunCount, moonCount, startCount);
		// Only the exact values "男" and "女" get an icon, and any other non-empty value shows "保密"
		// with the icon hidden. A null or empty value leaves both views as the layout set them.
		if(!TextUtils.isEmpty(userInfo.getFSex())){
			if (userInfo.getFSex().equals("男")) {
				tvSex.setText("男");
				ivPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
				ivPic.setVisibility(View.VISIBLE);
			}else if (userInfo.getFSex().equals("女")) {
				tvSex.setText("女");
				ivPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
				ivPic.setVisibility(View.VISIBLE);
			}else {
				tvSex.setText("保密");
				ivPic.setVisibility(View.GONE);
			}
		}
		// The region name is looked up locally by FRID, and the address row is shown only when a
		// non-empty name comes back.
		String strName = new DBService().getAreaInfoName(userInfo.getFRID());
		if(TextUtils.isEmpty(strName)){
			llAdress.setVisibility(View.GONE);
		}else{
			llAdress.setVisibility(View.VISIBLE);
			tvAdress.setText(strName);
		}
		// A ShowImageView is built with this activity before the static setPicture call, the same
		// pairing myHandler uses.
		new ShowImageView(UserDetailActivity.this);
		// Uses the small head URL and falls back to the big one only when the small URL is null;
		// an empty string is still passed on. The drawable is the default avatar.
		ShowImageView.setPicture(ivHandPic,
				userInfo.getFHeadURL() == null ? userInfo.getFHeadURLBig()
						: userInfo.getFHeadURL(),
						R.drawable.bg_group_member_avatar_defult);
		tvPhone.setText(userInfo.getFMobiPhone());
		// A missing key reads as true, so the network refresh runs unless the preference was
		// stored as false.
		boolean flag = SharedPreferencesUtil.getBooleanValueByKey("isSelf", true);
		// Calls equals on the contact's number, so that number must be non-null. A match means the
		// user is viewing their own profile.
		if (userInfo.getFMobiPhone().equals(UserUtil.getUserInfo().getFMobiPhone())) {
			ivVertical.setVisibility(View.GONE);
			tvSendMsg.setVisibility(View.GONE);
		}else {
			ivVertical.setVisibility(View.VISIBLE);
			tvSendMsg.setVisibility(View.VISIBLE);
		}
		if (flag) {
			voipInfo();
		}
		
	}
	private void voipInfo() {
		getVoipUserInfoFromNet(userInfo.getFMobiPhone());
	}
	
	/**
	 * Passes the contact's mobile number as the only argument and queues the request on the shared
	 * pool, so this returns before any reply arrives.
	 */
	private void getVoipUserInfoFromNet(String phoneNum) {
		getVoipThread = new GetCloVoipInfoThread(this,
				new String[] { userInfo.getFMobiPhone() });
		ExecutorService threadPool = ThreadPool.getThreadPoolService();
		threadPool.execute(getVoipThread);
	}
	
	/**
	 * Built with no Looper, this Handler binds to the thread that creates the activity, the main
	 * thread, so handleMessage may update views.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler () {
		public void handleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS_MESSAGE:
			// On success the name falls back to userInfo's user name. The picture uses info's URL
			// with no fallback to a bigger image.
			if (TextUtils.isEmpty(info.getFName())) {
				tvTrueName.setText(userInfo.getFUserName());
			}else {
				tvTrueName.setText(info.getFName());
			}
			new ShowImageView(UserDetailActivity.this);
			ShowImageView.setPicture(ivHandPic,
					info.getFHeadURL(),
					R.drawable.bg_group_member_avatar_defult);
			int crownCount = info.getOUserGrade() == null ? 0 : info.getOUserGrade().getFCrownCount();
			int sunCount = info.getOUserGrade() == null ? 0 : info.getOUserGrade().getFSunCount();
			int moonCount = info.getOUserGrade() == null ? 0 : info.getOUserGrade().getFMoonCount();
			int startCount = info.getOUserGrade() == null ? 0 : info.getOUserGrade().getFStarCount();
			mGradeView.setParam(crownCount, sunCount, moonCount, startCount);
			// The constant goes first, so a null sex from the server takes the "保密" branch instead
			// of throwing.
			if("男".equals(info.getFSex())){
				tvSex.setText("男");
				ivPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
				ivPic.setVisibility(View.VISIBLE);
			}else if("女".equals(info.getFSex())){
				tvSex.setText("女");
				ivPic.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
				ivPic.setVisibility(View.VISIBLE);
			}else{
				tvSex.setText("保密");
				ivPic.setVisibility(View.GONE);
			}
			// Here the address comes from the server's region name, not from the local FRID lookup
			// used in initDate.
			if(info.getFRegionName() != null && !info.getFRegionName().equals("")){
				tvAdress.setText(info.getFRegionName());
				llAdress.setVisibility(View.VISIBLE);
			}else{
				llAdress.setVisibility(View.GONE);
			}
		break;
		// On failure the name becomes the mobile number, the sex becomes "保密", and the icon and
		// address are hidden. The grade and picture keep the values initDate set.
		case FAILD_MESSAGE:
			tvTrueName.setText(userInfo.getFMobiPhone());
			ivPic.setVisibility(View.GONE);
			tvSex.setText("保密");
			llAdress.setVisibility(View.GONE);
		break;
		}
		super.handleMessage(msg);
		}
		
	};

	@Override
	public void onFailed(MciResult mResult) {
		myHandler.sendEmptyMessage(FAILD_MESSAGE);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		// Assumes the content is an MciCloVoipInfo. A null content posts nothing, so the values
		// from initDate stay.
		info = (MciCloVoipInfo) mResult.getContent();
		if (info != null) {
			myHandler.sendEmptyMessage(SUCCESS_MESSAGE);
		}
	}

}
