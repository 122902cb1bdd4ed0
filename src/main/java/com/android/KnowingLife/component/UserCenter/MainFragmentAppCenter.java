/*
 * Builds the user-center screen: a header with avatar, name, grade, coins, unfinished task count
 * and latest unread message, and a paged grid of function shortcuts. When a logged-in user resumes
 * the screen, a web request for the system user info starts. onSuccess stores the returned user
 * locally, keeps the message total and last title in fields, writes several preference values and
 * posts message 0 to mHandler. That handler reloads the current user and redraws the header
 * through setUserInfoDisplay. A local broadcast also re-fetches the info, and clicks on header
 * views and grid items start activities, most of them only after a login check.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.ContactGroup.SiteUserMemberCollectActivity;
import com.android.KnowingLife.component.Media.MediaMyNoticeActivity;
import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper.RegistCallBack;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.AppCenterFunctionAdapter;
import com.android.KnowingLife.ui.widget.adapter.AppCenterFunctionAdapter.AppItem;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GradeView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.ui.widget.entity.ScrollLayout;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragmentAppCenter extends Fragment implements TaskCallBack, RegistCallBack, OnClickListener,
	OnItemClickListener, FeedBackListener{

    private View		 curView;
    private Activity mainActivity;
    private RoundImageView userImage;
    private LinearLayout llUserState;
    private RelativeLayout llMessage;
    private TextView tvTime;
    private TextView tvLine;
    private TextView tvUserName;
    private TextView userGradeName;
    private RelativeLayout llThank;
    private TextView tvLoginAlert;    
    private TextView tvTaskCount;
    private TextView tvMessageCount;
    private TextView tvGoldCount;
    private TextView tvMessageCountInfo;
    
    private GradeView mGradeView;
    
    private ScrollLayout mScrollLayout;
    
    /**
     * Static flag read by dismissDialogs; the positive button of the onFail dialog sets it to
     * true, and dismissDialogs clears it after closing the application dialog.
     */
    public static boolean isShowProgressBar = false;
    /**
     * Static holder shared by the scan-result and failure dialogs; their listeners dismiss through
     * this field, so they close whichever dialog was assigned last.
     */
    private static NormalTextDialog mNormalDialog;
    
    //消息总数 
    private int messageCount;
    //消息标题
    private String messageTitle;
    /**按钮内容列表*/
    private List<ContentIcon> iconList = new ArrayList<ContentIcon>();
    private List<MciUserMessage> message = new ArrayList<MciUserMessage>();
    /**
     * Created in onActivityCreated and released in onDestroyView; nulling it there lets the null
     * check skip a second unregister.
     */
    private BroadcastReceiver mItemViewListClickReceiver;
    
    //handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
		// onSuccess only ever sends what 0; it clears the progress state, reloads the current
		// user, then redraws the header from it.
		case 0:
		    dismissDialogs(0);
		    UserUtil.refreshCurrentUser();
		    setUserInfoDisplay();
		    break;
	    }
	}
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// The icon list must be filled before onCreateView, because initView derives the page count
	// from its size.
	initData();
	
	// Cached for use as the Context in initView, click handling and web calls, all of which run
	// after onCreate.
	this.mainActivity = this.getActivity();
    }
    
    @Override
    public void onResume() {
	super.onResume();
	
	// Each resume while logged in asks the server again, so the header follows server-side
	// changes; a logged-out user gets the login alert and the default avatar instead.
	if (UserUtil.isUserLogin()) {
	    initData();
	    setUserInfo();
	    refreshUserInfo();
	}
	else {
	    setEmptyUserInfo();
	}
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// Registered with the host activity's local broadcast manager, so only in-app broadcasts
	// carrying the action below trigger a re-fetch.
	LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("android.intent.action.CART_BROADCAST");
	    mItemViewListClickReceiver = new BroadcastReceiver() {
	
		@Override
		public void onReceive(Context context, Intent intent) {
		    System.out.println("OK");
		    // Same request as onResume; its result redraws the header through onSuccess and
		    // mHandler.
		    refreshUserInfo();
		}
	    };
	    broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }
    
    @Override
    public void onDestroyView() {
	super.onDestroyView();
	if (mItemViewListClickReceiver != null) {
	    // Pairs with the registration in onActivityCreated, so each created view holds at most one
	    // registered receiver.
	    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
	    mItemViewListClickReceiver = null;
	}
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	// Inflating with a null parent ignores root layout params, which is what the lint suppression
	// above covers.
	curView = inflater.inflate(R.layout.main_fragment_app_center, null);
	initView(curView);
	// 刷新用户信息
	if (UserUtil.isUserLogin()) {
	    UserUtil.refreshCurrentUser();
	}
	
	return curView;
    }


    private void initData() {
	// Without this guard every onResume would append another eight shortcuts and duplicate the
	// grid.
	if (iconList.size() == 0) {
	    seticonList();
	}
    }
    
    private void refreshUserInfo() {
    	// The fragment is its own callback: the result comes back through onSuccess, and errors
    	// come back through onFail, which offers a re-login.
    	GetWebResult.getWebResultByCallBack(mainActivity, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_INFO, null, this);	
    }
    
    private void initView(View view) {

	tvTime = (TextView) view.findViewById(R.id.main_fragment_app_center_tv_my_message_time);
	userImage = (RoundImageView) view.findViewById(R.id.main_fragement_app_center_roundimage_user_image);
	//设置用户头像
	userImage.setOnClickListener(this);
	llUserState = (LinearLayout)view.findViewById(R.id.main_fragement_app_center_user_state);
	llMessage = (RelativeLayout) view.findViewById(R.id.main_fragement_app_center_rl_my_message);
	llMessage.setOnClickListener(this);
	tvLine = (TextView)view.findViewById(R.id.main_fragement_app_center_site_helper_line);
	llThank = (RelativeLayout) view.findViewById(R.id.main_fragement_app_center_site_helper);
	llThank.setOnClickListener(this);
	tvLoginAlert = (TextView) view.findViewById(R.id.main_fragement_app_center_login_alert);
	tvTaskCount = (TextView) view.findViewById(R.id.main_fragment_app_center_no_finish_task_count);
	tvMessageCountInfo = (TextView) view.findViewById(R.id.main_fragement_app_centert_tv_my_message_last);
	
	tvLoginAlert.setOnClickListener(this);
	// Sets the initial header state; setUserInfoDisplay and setEmptyUserInfo toggle these same two
	// views later.
	if (UserUtil.isUserLogin()) {
	    tvLoginAlert.setVisibility(View.GONE);
	}
	else {
		llUserState.setVisibility(View.GONE);
	    tvLoginAlert.setVisibility(View.VISIBLE);
	}
	//设置用户等级的分数和级别
	mGradeView = (GradeView) view.findViewById(R.id.main_fragement_app_center_user_score_and_task);
	//设置用户等级名称
	userGradeName=(TextView) view.findViewById(R.id.main_fragment_app_center_user_grades_name);
	//消息总数
	tvMessageCount = (TextView) view.findViewById(R.id.main_fragment_app_center_tv_my_message_count);
	//用户名称
	tvUserName = (TextView) view.findViewById(R.id.main_fragement_app_center_tv_user_name);
	//用户的金币数量
	tvGoldCount = (TextView)view.findViewById(R.id.main_fragment_app_center_grades_count);
	//设置/关于按钮
	ImageView setting = (ImageView)view.findViewById(R.id.main_fragement_app_center_btn_title_bar_setting);
	setting.setOnClickListener(this);
	
	mScrollLayout = (ScrollLayout)view.findViewById(R.id.main_fragement_app_center_function);
	//获得总页数
	int PageCount = (int) Math.ceil(iconList.size() / 8f);
	
	for (int i = 0; i < PageCount; i++) {
        // Each page is a four-column GridView that receives its page index and the whole list; a
        // color of 0 is fully transparent, so tapping shows no selection highlight.
        GridView appPage = new GridView(mainActivity);
        
        appPage.setSelector(new ColorDrawable(0));
        appPage.setAdapter(new AppCenterFunctionAdapter(mainActivity, i, iconList));
        appPage.setOnItemClickListener(this);
        appPage.setNumColumns(4);
        mScrollLayout.addView(appPage);
	}

    }
    
    private void setUserInfo() {
	if (UserUtil.isUserLogin()) {
	    setUserInfoDisplay();
	}
    }
    
    void dismissDialogs(int dialog) {
	// Only the progress dialog flagged as shown is dismissed; the argument is not read.
	if (isShowProgressBar) {
	    KLApplication.DialogDismiss();
	    isShowProgressBar = false;
	}
    }
    
    private void setUserInfoDisplay() {
		MciUser userInfo = UserUtil.getUserInfo();
		
		// A null user leaves the header exactly as it was.
		if (userInfo != null) {
		    tvLoginAlert.setVisibility(View.GONE);
		    llUserState.setVisibility(View.VISIBLE);
		    //显示用户头像
		    new ShowImageView(mainActivity);
		    // The header re-reads the user from UserUtil for the avatar URL and falls back to the
		    // default avatar drawable.
		    ShowImageView.setPicture(userImage, UserUtil.getUserInfo().getFHeadURL(), R.drawable.bg_group_member_avatar_defult);
		    //显示用户名称
		    tvUserName.setText(userInfo.getFUserName());
		    
		    // Grade data is optional; when it is absent, the grade view and grade name keep
		    // whatever they showed before.
		    if(userInfo.getOUserGrade()!=null){
		    	//设置用户等级的太阳和月亮
		    	mGradeView.setParam(userInfo.getOUserGrade().getFCrownCount(), userInfo.getOUserGrade().getFSunCount(), userInfo.getOUserGrade().getFMoonCount(), userInfo.getOUserGrade().getFStarCount());
		    	//设置用户等级名称
		    	userGradeName.setText(userInfo.getOUserGrade().getFName());
		    }
		    
		    //显示用户金币
		    tvGoldCount.setText(" "+userInfo.getFCoin());
		    //显示用户的未完任务数
		    int taskCount = userInfo.getFUnTaskCount();
		    // For example, taskCount 3 becomes "3个", shown in a brown font followed by the task
		    // text resource in white.
		    String strCount = new StringBuilder(String.valueOf(taskCount)).append("个").toString(); 
		    tvTaskCount.setText(Html.fromHtml("<font color='#BC8135'>"+strCount+"</font><font color='#ffffff'>"+getResources().getString(R.string.main_fragment_app_center_grade_task)+"</font>"));
		    
		  //显示未读消息
		    if(messageCount != 0 && message != null){//有消息
		    	//如果标题里面有自定义字符
		    	if(messageTitle != null && messageTitle.lastIndexOf('{') != -1){
		    		// Everything from the last '{' onward is cut from the title and replaced by
		    		// two spaces, e.g. "abc{x y:z}" shows as "abc  " and keeps "{x y:z}" as the
		    		// tail. replace() swaps every copy of that tail, not only the last.
		    		// messageTitle is overwritten here, so a later call without a fresh title from
		    		// the server skips this branch and takes the plain title path below.
		    		String newString =  messageTitle.substring(messageTitle.lastIndexOf('{'));
		    		messageTitle = messageTitle.replace(newString, "  ");
		    		tvMessageCount.setVisibility(View.VISIBLE);
		    		// Counts above 99 are capped for display, so 150 shows as "99".
		    		tvMessageCount.setText(messageCount > 99 ? "99" : ""+messageCount);
		    		tvMessageCountInfo.setText(messageTitle);
		    		//如果内容显示处有自定义字符
		    		if(newString.lastIndexOf(':') != -1){
		    			String newTime = newString.substring(newString.lastIndexOf(':'));
			    		newString = newString.replace(newTime, "");
		    			tvTime.setText(StringUtil.stringFilterSpace(newString));
		    		}
		    	}else{
		    		tvMessageCount.setVisibility(View.VISIBLE);
		    		tvMessageCount.setText(messageCount > 99 ? "99" : ""+messageCount);
		    		tvMessageCountInfo.setText(messageTitle);
		    	}
		    }else{//没有消息
		    	// Reached only when the list check fails with a count above 99; otherwise the
		    	// badge hides and the info line shows the no-message text.
		    	if(messageCount > 99){
		    		tvMessageCount.setText("99");
		    		tvMessageCount.setVisibility(View.VISIBLE);
		    	}else{
		    		tvMessageCount.setVisibility(View.GONE);
		    		tvMessageCountInfo.setText("没有新的消息");
		    	}
		    }
		}
    }
    private void setEmptyUserInfo() {
    	// Restores the logged-out header: the alert shows, the user state hides and the avatar
    	// resets to the default drawable.
    	tvLoginAlert.setVisibility(View.VISIBLE);
		llUserState.setVisibility(View.GONE);
		new ShowImageView(mainActivity);
		ShowImageView.setPicture(userImage, "", R.drawable.bg_group_member_avatar_defult);
    }
    
    /**
     * Creation order fixes each shortcut's grid position; the eight items here fill exactly one
     * page.
     */
    private void seticonList() {
    	ContentIcon jionSiteVerify = new ContentIcon();
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_market, R.drawable.icon_more_wall_label);
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_my_media, R.drawable.icon_more_wall_smartinfo);
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_chart_topping, R.drawable.icon_more_wall_up);
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_mark_contact, R.drawable.icon_more_wall_common_contact);
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_join_site_verify, R.drawable.icon_more_wall_approve);
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_site_helper, R.drawable.icon_more_wall_gx);
    	createItem(jionSiteVerify, R.string.setting_feedback, R.drawable.icon_more_wall_feedback);
    	createItem(jionSiteVerify, R.string.main_fragment_app_center_share, R.drawable.icon_more_wall_shareapp);
    }
    
    /**
     * Each call appends one fresh icon built from a text and an image resource.
     */
    private void createItem(ContentIcon jionSiteVerify, int textRes, int imgRes) {
		ContentIcon item = new ContentIcon();
		item.setStringID(textRes);
		item.setSourceID(imgRes);
		iconList.add(item);
    }
    
    @Override
    public void onRegistResult(int reason, String msg) {
    	
    }
    
    @Override
    public void onClick(View v) {
	// Header and title-bar clicks are dispatched by view id; grid taps go to onItemClick instead.
	switch (v.getId()) {
	    case R.id.main_fragement_app_center_roundimage_user_image:
		if(UserUtil.isUserLogin()) {
		    Intent intent = new Intent(mainActivity, UserCenterActivity.class);
		    // The extra key is a literal string that the target activity must read under the same
		    // name.
		    intent.putExtra("start LoginActivity from", "AppMainActivity");
		    startActivity(intent);
		}
		else {
		    KLApplication.getInstance().pleaseLogin(mainActivity);
		}
		break;
		
	    // No login check is needed here, because the alert is visible only while logged out.
	    case R.id.main_fragement_app_center_login_alert:
		Intent intent = new Intent (mainActivity, LoginActivity.class);
		intent.putExtra("start LoginActivity from", "AppMainActivity");
		startActivity(intent);
		break;
		
	    case R.id.main_fragement_app_center_btn_title_bar_setting:
		if (UserUtil.isUserLogin()) {
		    Intent intentSetting = new Intent ();
		    intentSetting.setClass(mainActivity, SettingAtivity.class);
		    mainActivity.startActivity(intentSetting);
		}
		else {
		    KLApplication.getInstance().pleaseLogin(mainActivity);
		}
		
		break;
		
	    // The helper page opens without a login check, the same as its grid shortcut.
	    case R.id.main_fragement_app_center_site_helper:
		Intent intentHelper = new Intent();
		intentHelper.setClass(mainActivity, AppCenterThankActivity.class);
		mainActivity.startActivity(intentHelper);
		break;
		
	    case R.id.main_fragement_app_center_rl_my_message:
		if (UserUtil.isUserLogin()) {
		    Intent intentMyMessage = new Intent ();
		    intentMyMessage.setClass(mainActivity, MyMessageActivity.class);
		    mainActivity.startActivity(intentMyMessage);
		}
		else {
		    KLApplication.getInstance().pleaseLogin(mainActivity);
		}
		break;
		
	    default:
		break;
	}
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Expects data whose extras carry a "result" string; it is toasted and then offered in a
	// confirmation dialog whose positive button opens the share activity.
	if (resultCode == Activity.RESULT_OK) {
		String scanResult = data.getExtras().getString("result"); 
		ToastUtil.showToast(scanResult);
		mNormalDialog = new NormalTextDialog(mainActivity, this.getString(R.string.main_fragment_user_zxing_go_url), R.style.MyDialog, scanResult, "确定", "取消", new DialogListener() {
		    
		    @Override
		    public void onPositive() {
			Intent intent = new Intent ();
			intent.setClass(mainActivity, SocializeShareActivity.class);
			startActivity(intent);
		    }
		    
		    @Override
		    public void onNegative() {
			mNormalDialog.dismiss();
		    }
		});
		mNormalDialog.show();
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	// The adapter stores an AppItem in each cell's tag. Dispatch compares the displayed label
    	// with string resources, so editing a label resource changes routing, and a label that
    	// matches nothing does nothing.
    	AppItem item = (AppItem) view.getTag();
		String itemName = item.mAppName.getText().toString();
		Intent intent = new Intent();
		
		if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_join_site_verify))){
		    
			if(UserUtil.isUserLogin()){
			    intent.setClass(mainActivity, JoinSiteVerifyActivity.class);
			    startActivity(intent);		
			}
			else{
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
		}
		else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_my_media))) {
			if(UserUtil.isUserLogin()){
			    intent.setClass(mainActivity, MediaMyNoticeActivity.class);
			    startActivity(intent);
			}
			else{
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
		} 
		else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_mark_contact))) {
			if(UserUtil.isUserLogin()){
			    intent.setClass(mainActivity, SiteUserMemberCollectActivity.class);
			    startActivity(intent);
			}
			else{
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
		}
		else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_market))) {
			if(UserUtil.isUserLogin()){
			    intent.setClass(mainActivity, AppMyInterestActivity.class);			    
			    startActivity(intent);
			}
			else{
				KLApplication.getInstance().pleaseLogin(mainActivity);
			}
		} 
		else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_chart_topping))) {
			// The ranking, share and helper shortcuts open without a login check.
			intent.setClass(mainActivity, AppUserRankActivity.class);
			startActivity(intent);
		} 
		else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_share))) {
			intent.setClass(mainActivity, SocializeShareActivity.class);
			startActivity(intent);
		} 
		else if (itemName.equals(mainActivity.getString(R.string.main_fragment_app_center_site_helper))) {
			Intent helperIntent = new Intent();
			helperIntent.setClass(mainActivity, AppCenterThankActivity.class);
			mainActivity.startActivity(helperIntent);
		} else if (itemName.equals(mainActivity.getString(R.string.setting_feedback))) {
			// The listener must be set before the SDK opens, so that onResetFB and onSubmitFB are
			// called for the feedback activity it shows.
			UMFeedbackService.setFeedBackListener(this);
			UMFeedbackService.openUmengFeedbackSDK(getActivity());
		}
    }
 	    

    @Override
    public void onTaskStart(TASK_ID_LIST task_id) {
	
    }

    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Any failed task, not just the user-info request, produces this dialog; errMsg is
		// followed by a re-login question.
		mNormalDialog = new NormalTextDialog(mainActivity, "提示", R.style.MyDialog, errMsg
				+ "，是否重新登陆", "确定", "取消", new DialogListener() {

			@Override
			public void onPositive() {
				// The positive path logs out, exits the app, starts a fresh login screen with
				// CLEAR_TOP and finishes the host activity; the flag lets a later dismissDialogs
				// close the application dialog.
				MainFragmentAppCenter.isShowProgressBar = true;
				Intent intent = new Intent();
				intent.setClass(mainActivity, LoginActivity.class);
				
				UserUtil.logout();
				KLApplication.exitApp();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				mNormalDialog.dismiss();
				
				mainActivity.finish();
				
			}
			
			@Override
			public void onNegative() {
				mNormalDialog.dismiss();
				//关闭进度条提示
				KLApplication.DialogDismiss();	
			}
		});
		mNormalDialog.show();	
		// The application progress dialog is closed right away, so only the failure dialog stays
		// on screen.
		KLApplication.DialogDismiss();

    }

    @Override
    public void onNoWeb(TASK_ID_LIST task_id) {
	
    }

    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	
    }

    @Override
    public void onTaskEnd(TASK_ID_LIST task_id) {
	
    }

    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		switch (task_id) {
			case METHOD_GET_SYS_USER_INFO:{
				// For this task the result is assumed to be an MciUser.
				MciUser user = (MciUser) retObject;
				DBUserOperation dbOperation = new DBUserOperation();
				// The organization table is cleared before the user is saved again with the stored
				// local password; the company rows are re-added below only if the server lists
				// any.
				dbOperation.deleteTBuserOrgan();
				UserUtil.insertOrUpdateUserInfo(user, UserUtil.getUserInfo().getPassword());
				List<String> myCompany = user.getLOrgan();
				// 初始化componyInfo的状态
				SharedPreferencesUtil.setIntValueByKey("insertCompany", 0);
				// 初始化sex状态
				if(!TextUtils.isEmpty(user.getFSex())){
					// The sex text maps to index 0, 1 or 2; an unmatched non-empty value leaves
					// the previous index, and an empty value falls back to 2.
					if (user.getFSex().equals("男"))
						SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 0);
					else if (user.getFSex().equals("女"))
						SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 1);
					else if(user.getFSex().equals("保密"))
						SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 2);
				}else{
					// 初始化性别为保密
					SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", 2);
				}
				
				// 获取消息总数
				int userMessage = user.getFUnReadUsrCount();
				int sysMessage = user.getFUnReadSysCount();
				int orgMessage = user.getFUnReadOrgCount();
				// For example, 2 user + 5 system + 0 organization messages give 7. The raw total
				// is shown at once, and the 99 cap is applied later when the handler redraws.
				messageCount = userMessage + sysMessage + orgMessage;
				tvMessageCount.setText(""+messageCount);
				//消息标题和发件人
				messageTitle=user.getFLastMsgTitle();			
				// 判断用户是否属于一个公司
				if (myCompany != null && myCompany.size() > 0) {
					DBUserOperation dbUserOperation = new DBUserOperation();
					dbUserOperation.insertOrUpdateCompanyInfo(String.valueOf(UserUtil.getFUID()), myCompany);
					SharedPreferencesUtil.setIntValueByKey("insertCompany", 1);
				}
				
				// 取设备的云盘空间大小
		    	int couldCount=user.getFLocalCount();
		    	SharedPreferencesUtil.setIntValueByKey("couldCount", couldCount);

				// The redraw is posted through mHandler instead of running inline; the missing
				// break only falls into the empty default.
				mHandler.sendEmptyMessage(0);// 更新设置面板
			}
		
			default:
				break;
			}
    }

	@Override
	public void onResetFB(Activity activity, Map<String, String> contactMap, Map<String, String> remarkMap) {
		// Pre-fills the SDK's feedback form from the maps under the keys "name" and "phone"; a
		// null map leaves its field untouched.
		EditText phone = (EditText) activity.findViewById(R.id.feedback_phone);
		EditText name = (EditText) activity.findViewById(R.id.feedback_name);
		if (null != remarkMap) {
			name.setText(remarkMap.get("name"));
		}
		if (null != contactMap) {
			phone.setText(contactMap.get("phone"));
		}
	}

	@Override
	public void onSubmitFB(Activity activity) {
		// Reads both fields on submit and hands them to the SDK as single-entry contact and remark
		// maps, using the same keys that onResetFB reads.
		EditText phone = (EditText) activity.findViewById(R.id.feedback_phone);
		EditText name = (EditText) activity.findViewById(R.id.feedback_name);
		Map<String, String> contact = new HashMap<String, String>();
		contact.put("phone", phone.getText().toString());
		UMFeedbackService.setContactMap(contact);
		Map<String, String> remark = new HashMap<String, String>();
		remark.put("name", name.getText().toString());
		UMFeedbackService.setRemarkMap(remark);
	}

}
