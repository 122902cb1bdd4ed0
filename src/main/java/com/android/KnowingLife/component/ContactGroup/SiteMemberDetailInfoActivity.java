/*
 * Shows one circle member's details. onCreate reads the SiteMemberDetail passed in the intent.
 * initData then reads the collect flag, the circle's right codes and the circle's field labels
 * from the local database, and fills parallel lists that showMemberInfo turns into rows of
 * mItemLinearLayout. For each mobile number a GetCloVoipInfoThread runs on the shared pool; its
 * onSuccecss and onFailed callbacks post a Message to mHandler, which finds the row by its shown
 * number and shows a chat or an invite button. The collect checkbox sends a web task whose
 * TaskCallBack results update the checkbox, the member object and two local tables. A sent
 * invitation SMS and a completed share each trigger a score-update request through initTask.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.Basic.Helper.Share.SharedHelper.SharedCallBack;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCollectTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.fragment.RelationHeadManagerFragment;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter.MenuItems;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.SiteCreateSiteCompletedDialog;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SendMsgUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sqlcipher.Cursor;

/** 
 * 圈子联系人详细信息页 
 */  
public class SiteMemberDetailInfoActivity extends BaseActivity implements OnClickListener,TaskCallBack,WebThreadCallBackInterface,SharedCallBack {
	
	/**
	 * Static reference that other classes read through getInstance; onCreate overwrites it, so it
	 * holds the page created last.
	 */
	private static SiteMemberDetailInfoActivity instance;  
	
	/**
	 * Message.what codes: onSuccecss posts SUCCESS and onFailed posts FAILED, and mHandler
	 * switches on them.
	 */
	protected static final int SUCCESS = 0; 
	protected static final int FAILED = 1;
	
	/**
	 * Indexes into the {FByIndex, FByName, FFieldCode} arrays stored in arrlist: index 1 gives the
	 * label shown to the user and index 2 the field code that picks the member value.
	 */
	private static int MY_VALUE_ONE        = 1;
    private static int MY_VALUE_TWO        = 2;

	private PopupWindow popupMenu;
	private GetPhotoView getPhotoView;
	
	private TextView mCheck;
	private CircleImageView mHeadIcon; 
	private ImageButton mBtnBack;
	private ImageButton mBtnMenu;
	private LinearLayout mItemLinearLayout;
	private TextView mMemberName;
	private RelativeLayout mBackUrlLayout;
	/**
	 * Pending collect or uncollect request. It is kept so that onSuccess and onNoWeb can cancel it
	 * and clear it.
	 */
	private PostSiteMemberCollectTask mPostSiteMemberCollectTask;
	
	private ImageView ivRelAdd;
	
	/**
	 * Copied from the member's FIsOpenRemark each time the menu opens; it decides whether the
	 * comment items appear.
	 */
	private boolean isCanRemark = false;
	
	/**
	 * Member shown on this page, taken from the SHOW_MEMBER_DETAIL_INFORMATION extra. When it is
	 * null, initData skips all filling and the page stays empty.
	 */
	private SiteMemberDetail mbDetailItem;
	public SiteMemberDetail getMbDetailItem() {
		return mbDetailItem;
	}

	public void setMbDetailItem(SiteMemberDetail mbDetailItem) {
		this.mbDetailItem = mbDetailItem;
	}

	/**
	 * One listener shared by every PopupMenu built in showPopupMenu; it routes clicks by the
	 * item's mID.
	 */
	private siteMenuOnItemClickListener mSiteMenuOnItemClickListener = new siteMenuOnItemClickListener();
	
	//微信开放平台注册的AppID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";  
    
    /**
     * Created anew on each wechatShare call and registered with APP_ID before the request is sent.
     */
    private IWXAPI wxApi;
	
    private CheckBox cbCollect;
    
    /**
     * Every number that insertNumPanel shows, each followed by "{*}". For example, numbers A and B
     * give "A{*}B{*}". initData resets it before the rows are built.
     */
    StringBuffer sbNums;
    
    /**
     * Extra key under which the caller must put the Serializable SiteMemberDetail that this page
     * reads in onCreate.
     */
    public static final String SHOW_MEMBER_DETAIL_INFORMATION       = "site_member_detailinfo_activity_show";
    
    /**
     * Holds only the thread started last: getVoipUserInfoFromNet replaces it for every mobile
     * number it looks up.
     */
    private GetCloVoipInfoThread                  getVoipThread;//获取云通信帐号线程
    
    /**
     * Circle data-right code read from FDataRightCode in initData. When it is lower than the
     * member's phone right code, numbers are treated as hidden.
     */
    private int icodespecialno = 0;
    /**
     * Dialog built by showDialog; its button closes the dialog and finishes the page.
     */
    SiteCreateSiteCompletedDialog mDialog;
    
    /**
     * Rows of {FByIndex, FByName, FFieldCode} for the member's circle, in query order. That order
     * becomes the order of rows on screen.
     */
    List<String[]> arrlist = new ArrayList<String[]>();
    /**
     * arrVlist, arrNlist, arrRegionNamelist and arrNClist are parallel lists: index i holds the
     * value, label, phone region and field code of one display row. Every add in initData appends
     * to all four together, so they stay the same length.
     */
    List<String> arrVlist = new ArrayList<String>();
    List<String> arrNlist = new ArrayList<String>();
    List<String> arrRegionNamelist = new ArrayList<String>();
    List<String> arrNClist = new ArrayList<String>();
    
    private TextView tvHeadName;//圈内用户无头像时显示的用户名
    
    /**
     * Cleared in initData when icodespecialno < dataAccess. insertView then adds the
     * insufficient-permission row for masked mobile numbers.
     */
    boolean isShowNumber = true;
    /**
     * The member's phone right code, from getFPhoneRightCode.
     */
    int dataAccess;
    /**
     * Set when any site row for the circle has both FIsGroupSite and FIsGroupUser equal to 1. It
     * is never cleared, and while it is set the masked-number handling in insertView is skipped.
     */
    boolean isGruop = false;
    
   List<String> numNames = new ArrayList<String>();
   
   private NormalTextDialog dialog;//可复用可修改dialog
   private NormalTextDialog sdialog;//短信Dialog 
   private BroadcastReceiver smsSentReceiver;//短信发送状态Receiver，onDestroy时注销
   /**
    * Local collect state. updateCollectView flips it before sending the request, so the web
    * callbacks can tell which direction was asked for.
    */
   private boolean isCollect;
   
   /**
    * Static so it outlives this page's instance. initData copies it from the member, and the menu
    * uses it to refuse a second comment.
    */
   public static boolean     isFIsRemark      = false;
   
   PopupWindow largepop;//放大头像
   /**
    * The member's average score. getPerConsumptionLayout halves it for the star bar, and
    * setPerConsumption uses it to decide whether the consumption row is shown.
    */
   private float FScore = 0;//个人消费评价
   /**
    * The three correction lists are parallel, like the display lists, and are handed to
    * SiteMemberCorrectActivity by menu item 12. Masked phone numbers never enter them.
    */
   List<String> arrCorrectValue = new ArrayList<String>();//纠错值
   List<String> arrCorrectCode = new ArrayList<String>();//纠错编码
   List<String> arrCorrectCName = new ArrayList<String>();//纠错列名
   
   /**
    * Gates whether fields 3, 17 to 20, 23 and 24 are offered for correction. It starts true and no
    * code in this class assigns it again.
    */
   boolean isCanCorrectCName = true;//是否可以纠错
   
   /**
    * Name, job and company of the member, written to the out_* preferences just before any number
    * on this page is dialled.
    */
   String dialName = "";
   String dialJob = "";
   String dialCompany = "";
   
   
   /**
    * Stays 0 unless the member's FPosXY holds a value.
    */
   private double posX = 0;//联系人地址坐标
   private double posY = 0;
   
	/**
	 * Shares the app download page to WeChat. The link is WebHttpPost.downUrl and the title is
	 * four string resources joined in order. A flag of 0 targets a chat session, and any other
	 * value targets the timeline.
	 */
	private void wechatShare(int flag) {
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);  
        wxApi.registerApp(APP_ID);  
        
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = WebHttpPost.downUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = new StringBuilder(getResources().getString(R.string.socialize_share_content_start)).append(getResources().getString(R.string.app_name)).append(getResources().getString(R.string.socialize_share_content_end)).append(getResources().getString(R.string.app_download_page)).toString();
        
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();  
        // The current time in milliseconds serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());  
        req.message = msg;
        
        //WXSceneSession 发送到聊天界面    WXSceneTimeline 发送到朋友圈
        req.scene = (flag == 0 ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline);          
          
        //调用api接口发送数据到微信
        wxApi.sendReq(req);
    }
	
	/**
	 * Sends the invitation text by SMS to phoneNumber. Success is learned only through the sent
	 * PendingIntent, whose broadcast reaches the receiver registered here; on RESULT_OK the score
	 * update of type 3 is posted and a toast is shown.
	 */
	private void sendMsg(String phoneNumber)
	{
	    String smsBody = new StringBuilder(getResources().getString(R.string.socialize_share_content_start)).append(getResources().getString(R.string.app_name)).append(getResources().getString(R.string.socialize_share_content_end)).append(getResources().getString(R.string.app_download_page)).toString();
	    
	    // The action string must equal the one given to the IntentFilter below, or the sent
	    // broadcast never reaches the receiver.
	    String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	    Intent sentIntent = new Intent(SENT_SMS_ACTION);
	    PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
	   
	    //注册短信发送状态的Receiver，先注销上一次注册的
	    if (smsSentReceiver != null) unregisterReceiver(smsSentReceiver);
	    // Any receiver from an earlier send is unregistered before this one is registered. Without
	    // that, every earlier receiver would also catch this send's broadcast and post its own
	    // score update.
	    this.registerReceiver(smsSentReceiver = new BroadcastReceiver()
	    {
	        @Override  
	        public void onReceive(Context _context, Intent _intent)  
	        {  
	            // The result code comes from SmsManager's send. Every code other than RESULT_OK is
	            // ignored without any message to the user.
	            switch (getResultCode())  
	            {  
	                case Activity.RESULT_OK:  
	                    //短信发送成功之后更新积分
	                	initTask(3,SiteMemberDetailInfoActivity.this);
	                	Toast.makeText(SiteMemberDetailInfoActivity.this, "短信发送成功", Toast.LENGTH_SHORT).show();
	                    break;  
	                default:  
	                    break;  
	            }  
	        }  
	    }, new IntentFilter(SENT_SMS_ACTION));  
	    
	    //调用sendTextMessage方法发送短信  
	    SmsManager smsManager = SmsManager.getDefault();
	    // Only a sent PendingIntent is passed, with no delivery intent, so the score update means
	    // the message left the device, not that it arrived.
	    smsManager.sendTextMessage(phoneNumber, null, smsBody, sentPI, null);
	}
	
	/**
	 * Unregisters the receiver left by the last sendMsg, so it is not leaked when the activity
	 * ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsSentReceiver != null) unregisterReceiver(smsSentReceiver);
	}

	/**
	 * Shows the message text in a confirm dialog. The positive button sends the SMS to phoneNumber
	 * and both buttons dismiss the dialog; sdialog is assigned before show so the listener can
	 * reach it.
	 */
	private void showDialogByStrPoinitMsg(String str,final String phoneNumber)
    {
    	sdialog = new NormalTextDialog(this, getResources().getString(R.string.string_prompt_sms), R.style.MyDialog, str,
        		getResources().getString(R.string.dialog_btn), 
        		getResources().getString(R.string.cell_btn),
                new DialogListener()
		 {
			@Override
			public void onPositive() 
			{
				 sendMsg(phoneNumber);
		         sdialog.dismiss();
			}
			@Override
			public void onNegative() 
			{
				sdialog.dismiss();
			}
		});
        sdialog.show();
    }
	
	/**
	 * Opens a two-choice picker reused from the photo chooser. Its camera button is labelled "send
	 * by SMS" and leads to the SMS confirm dialog. Its storage button is labelled "send by WeChat"
	 * and posts a WeChat share through SharedHelper with this page as the SharedCallBack, so
	 * onSharedComplete later posts a score update.
	 */
	private void showInviate(final String phoneNumber)
	{
		getPhotoView = new GetPhotoView(this, 
				getResources().getString(R.string.send_by_msg),
				getResources().getString(R.string.send_by_wx));
        
		getPhotoView.show();
		
		 getPhotoView.getPhotoByCamera.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	             
	            	String smsBody = new StringBuilder(getResources().getString(R.string.socialize_share_content_start)).append(getResources().getString(R.string.app_name)).append(getResources().getString(R.string.socialize_share_content_end)).append(getResources().getString(R.string.app_download_page)).toString();
	    			
	            	showDialogByStrPoinitMsg(smsBody,phoneNumber);
	            	
	            	getPhotoView.dismiss();
	            }
	        });
		 
		 getPhotoView.getPhotoByStorage.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                
	            	String shareContent =  new StringBuilder(getResources().getString(R.string.socialize_share_content_start)).append(getResources().getString(R.string.app_name)).append(getResources().getString(R.string.socialize_share_content_end)).append(getResources().getString(R.string.app_download_page)).toString();
	            	SharedHelper.getInstance().postShared(SiteMemberDetailInfoActivity.this, SHARE_MEDIA.WEIXIN, null, shareContent, getResources().getString(R.string.app_download_page), 
	            			null,SiteMemberDetailInfoActivity.this);

	            	getPhotoView.dismiss();
	            }

				
	        });
	}
	
	/**
	 * Posts METHOD_POST_UPDATE_USER_SCORE with the arguments [type, 1]. Type 3 follows a sent SMS
	 * and type 2 a completed share. A server message is always toasted; when it is null, only type
	 * 2 shows a fallback invite-success toast.
	 */
	private void initTask(final int type,Context mContext)
    {
        List<Object> list = new ArrayList<Object>();
        
        list.add(type);
        list.add(1);
        
        GetWebResult.getWebResultByCallBack(mContext,TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE,list,new TaskCallBack()
        {
            @Override
            public void onTaskStart(TASK_ID_LIST task_id){ }

            @Override
            public void onTaskEnd(TASK_ID_LIST task_id){ }

            @Override
            public void onSuccess(TASK_ID_LIST task_id, Object retObject)
            {
                // The task result is expected to be a String message, and it may be null.
                String successMsg = (String)retObject;
                if(successMsg != null) 
                {
                    if(type ==2) ToastUtil.showToast(successMsg);
                    else ToastUtil.showToast(successMsg);
                }
                else
                {
                    if(type ==2)  ToastUtil.showToast("邀请成功"); 
                }
        	    
            }

            @Override
            public void onPasswordError(TASK_ID_LIST task_id, String errMsg){ ToastUtil.showToast(errMsg);}

            @Override
            public void onNoWeb(TASK_ID_LIST task_id){ ToastUtil.showToast("网络连接失败，请检查网络设置"); }

            @Override
            public void onFail(TASK_ID_LIST task_id, String errMsg){ToastUtil.showToast(errMsg);}
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Null when the starting intent lacks the extra; initData then skips all filling.
		mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_MEMBER_DETAIL_INFORMATION);
		// getInstance returns the most recently created page, or null before any onCreate. Both are
		// set before setContentView: the layout's RelationHeadManagerFragment reads them there.
		instance=this;
		setContentView(R.layout.site_member_detail_info_layout);  
		
		SharedHelper.getInstance().configPlatforms(this);
		
		// initView must run first, because initData sets listeners and text on the views it looks
		// up.
		initView();
		initData();
	}
	
	public static SiteMemberDetailInfoActivity getInstance(){  
	      return instance;  
	} 
	
	/**
	 * Looks up the fixed header views. The per-field rows are inflated later by the get*Layout
	 * methods.
	 */
	private void initView() {
		mMemberName = (TextView) findViewById(R.id.site_member_detail_info_member_name);
		mItemLinearLayout = (LinearLayout) findViewById(R.id.site_member_detail_info_content_ll);
		mBackUrlLayout = (RelativeLayout) findViewById(R.id.site_member_detail_info_member_backurl);
		mBtnBack = (ImageButton) findViewById(R.id.site_member_detail_info_back);
		mBtnMenu = (ImageButton) findViewById(R.id.site_member_detail_info_menu);
		mHeadIcon = (CircleImageView) findViewById(R.id.site_member_detail_info_member_icon);
		cbCollect = (CheckBox) findViewById(R.id.site_member_detail_info_collect_cb);
		tvHeadName = (TextView) findViewById(R.id.site_member_detail_info_head_name_tv);
	}
	
	/**
	 * Builds everything from mbDetailItem in three database reads: the collect flag, the circle's
	 * rights, and the field labels. It then maps each field code to a member value, filling the
	 * display lists and the correction lists, and finally calls showMemberInfo once all of them
	 * are complete.
	 */
	@SuppressWarnings("deprecation")
	private void initData() {
		
		SharedHelper.getInstance().configPlatforms(this);
		
		mBtnBack.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);
		cbCollect.setOnClickListener(this);
		mHeadIcon.setOnClickListener(this);
		
	    sbNums = new StringBuffer();
	    if(mbDetailItem != null )
	    {
	    	mMemberName.setText(mbDetailItem.getFName());
	    	
			Cursor siteMemberDetailCursor =  new DBService().getSiteMemberDetailInfo(mbDetailItem.getFSCode(),mbDetailItem.getFSMID(),mbDetailItem.getFSDID());
			
			// If the query returns several rows, the last one decides isCollect; with no rows it
			// stays false.
			while(siteMemberDetailCursor.moveToNext())
        	{
        		isCollect =  (siteMemberDetailCursor.getInt(siteMemberDetailCursor.getColumnIndex("FIsCollect")) == 1) ? true : false;
        	}
			siteMemberDetailCursor.close();
			cbCollect.setChecked(isCollect);
			isFIsRemark = mbDetailItem.isFIsRemark();
			
			// When the member has a name but no head URL, the last character of the name is shown
			// over a blue circle. For example, a three-character name shows its third character.
			if(!mbDetailItem.getFName().equals("") && mbDetailItem.getFHeadURL().equals(""))
			{
				tvHeadName.setVisibility(View.VISIBLE);
				tvHeadName.setText(mbDetailItem.getFName().substring(mbDetailItem.getFName().length()-1,mbDetailItem.getFName().length()));
				mHeadIcon.setImageResource(R.color.activity_font_color_blue);
			}else
			{
				tvHeadName.setVisibility(View.GONE);
				new ShowImageView(this);
				ShowImageView.setPicture(mHeadIcon, mbDetailItem.getFHeadURL(), R.drawable.icon_more_account_head);
			}
			
		    // The header background uses the member's back URL, with bg_face_background as the
		    // fallback.
		    new ShowImageView(this).setRelativeLayoutPicture(mBackUrlLayout, mbDetailItem.getFHeadBackURL(), R.drawable.bg_face_background);
			
			Cursor siteCursor =  new DBService().getSiteInfoListByScode(mbDetailItem.getFSCode());
			
			if(siteCursor != null)
    		{
    			// Each row overwrites icodespecialno and the iCodeSpecialNo preference, so the
    			// last row wins.
    			while(siteCursor.moveToNext())
    			{
    				int  isgroup = siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupSite"));
    				int  isgroupuser = siteCursor.getInt(siteCursor.getColumnIndex("FIsGroupUser"));
    				
    				if(isgroup == 1 && isgroupuser == 1) 
    					isGruop = true;
    				
    				icodespecialno  =  siteCursor.getInt(siteCursor.getColumnIndex("FDataRightCode"));
    				SharedPreferencesUtil.setIntValueByKey("iCodeSpecialNo", icodespecialno);
    				siteCursor.getInt(siteCursor.getColumnIndex("FSiteType"));
    			}
    			siteCursor.close();
    		}
			
		    // Field labels and codes configured for the member's circle. The query's order fixes
		    // the order of rows built later.
		    Cursor c =  new DBService().getSiteMembNameOrderBySiteCode(mbDetailItem.getFSCode());
		    
			 if(c != null )
		     {	
				 while (c.moveToNext())  
		         {
				    String FByIndex = c.getString(c.getColumnIndex("FByIndex"));
				    String FByName = c.getString(c.getColumnIndex("FByName"));
				    String FFieldCode = c.getString(c.getColumnIndex("FFieldCode"));
				    
				    String[] arr = {FByIndex,FByName,FFieldCode};
				    arrlist.add(arr);
				   
		        }
				 c.close();
		     }
			
			// Each configured field code picks one member value. Code 1 (name) goes only to the
			// correction lists, because the name is already in the header. Code 2 needs open
			// remarks. Codes 3 to 7 and 17 to 24 are text values that are skipped when null or
			// empty. Codes 8 to 16 read phone rows from the database. Any other code adds nothing.
			for (int n = 0; n < arrlist.size(); n++) 
		    {
				String[] myarr = arrlist.get(n);
				String cName = myarr[MY_VALUE_ONE];
				String fieldCode = myarr[MY_VALUE_TWO];
				
				if(fieldCode.equals("1"))//姓名
				{
					arrCorrectCode.add(fieldCode);//纠错编码
					arrCorrectValue.add(mbDetailItem.getFName());//纠错值
					arrCorrectCName.add(cName);//纠错列名
				}
				else if(mbDetailItem.isFIsOpenRemark() && fieldCode.equals("2"))//平均消费
				{
					// The average consumption is stored as its decimal string; setPerConsumption
					// later decides whether the row is actually shown.
					if(mbDetailItem.getFAverCons() != 0 || !new StringBuilder().append(mbDetailItem.getFAverCons()).toString().equals(""))
					{
						arrVlist.add(new StringBuilder().append(mbDetailItem.getFAverCons()).toString());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
					
				}
				else if(fieldCode.equals("3"))//单位
				{
				    //涉及纠错
					if(mbDetailItem.getFCName() != null && !mbDetailItem.getFCName().equals(""))
					{
						// This and the later text branches append the value, code, label and an
						// empty region together, keeping the four display lists aligned.
						arrVlist.add(mbDetailItem.getFCName());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						if(isCanCorrectCName)
						{
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFCName());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
				else if(fieldCode.equals("4"))//职务
				{
					if(mbDetailItem.getFJob() != null && !mbDetailItem.getFJob().equals(""))
					{
						arrVlist.add(mbDetailItem.getFJob());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						//涉及纠错
						arrCorrectCode.add(fieldCode);//纠错编码
						arrCorrectValue.add(mbDetailItem.getFJob());//纠错值
						arrCorrectCName.add(cName);//纠错列名
					}
				}
				else if(fieldCode.equals("5"))//性别
				{
					if(mbDetailItem.getFSex() != null && !mbDetailItem.getFSex().equals(""))
					{
						arrVlist.add(mbDetailItem.getFSex());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						//涉及纠错
						arrCorrectCode.add(fieldCode);//纠错编码
						arrCorrectValue.add(mbDetailItem.getFSex());//纠错值
						arrCorrectCName.add(cName);//纠错列名
					}
				}
				else if(fieldCode.equals("6"))//血型
				{
					if(mbDetailItem.getFBlookType() != null && !mbDetailItem.getFBlookType().equals(""))
					{
						arrVlist.add(mbDetailItem.getFBlookType());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						//涉及纠错
						arrCorrectCode.add(fieldCode);//纠错编码
						arrCorrectValue.add(mbDetailItem.getFBlookType());//纠错值
						arrCorrectCName.add(cName);//纠错列名
					}
				}
				else if(fieldCode.equals("7"))//地址
				{
					if(mbDetailItem.getFAddress() != null && !mbDetailItem.getFAddress().equals(""))
					{
						arrVlist.add(mbDetailItem.getFAddress());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						//涉及纠错
						arrCorrectCode.add(fieldCode);//纠错编码
						arrCorrectValue.add(mbDetailItem.getFAddress());//纠错值
						arrCorrectCName.add(cName);//纠错列名
					}
					
				}
				else if(fieldCode.equals("8"))//住宅电话
				{
					// Codes 8 to 16 share one pattern: every phone row stored for the member under
					// that code becomes one display entry with its region name.
					Cursor cursorPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorPhone !=  null)
					{	
						while(cursorPhone.moveToNext())
						{
							String phoneCode = cursorPhone.getString(cursorPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorPhone.getString(cursorPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							// Numbers holding "***" in ASCII or full-width asterisks are masked
							// values. They are shown but never offered for correction.
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorPhone.close();
					}
				}
				else if(fieldCode.equals("9"))//手机
				{
					Cursor cursorMPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorMPhone !=  null)
					{
						while(cursorMPhone.moveToNext())
						{
							String phoneCode = cursorMPhone.getString(cursorMPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorMPhone.getString(cursorMPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorMPhone.close();
					}
				}
				else if(fieldCode.equals("10"))//办公电话
				{
					Cursor cursorUPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorUPhone !=  null)
					{
						while(cursorUPhone.moveToNext())
						{
							String phoneCode = cursorUPhone.getString(cursorUPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorUPhone.getString(cursorUPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorUPhone.close();
					}
				}
				else if(fieldCode.equals("11"))//传真
				{
					Cursor cursorTPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorTPhone !=  null)
					{
						while(cursorTPhone.moveToNext())
						{
							String phoneCode = cursorTPhone.getString(cursorTPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorTPhone.getString(cursorTPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorTPhone.close();
					}
				}
				else if(fieldCode.equals("12"))//其他电话1
				{
					Cursor cursorOPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorOPhone !=  null)
					{
						while(cursorOPhone.moveToNext())
						{
							String phoneCode = cursorOPhone.getString(cursorOPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorOPhone.getString(cursorOPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorOPhone.close();
					}
				}
				else if(fieldCode.equals("13"))//私人电话
				{
					Cursor cursorHPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorHPhone !=  null)
					{
						while(cursorHPhone.moveToNext())
						{
							String phoneCode = cursorHPhone.getString(cursorHPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorHPhone.getString(cursorHPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorHPhone.close();
					}
				}
				else if(fieldCode.equals("14"))//小灵通
				{
					Cursor cursorXPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorXPhone !=  null)
					{
						while(cursorXPhone.moveToNext())
						{
							String phoneCode = cursorXPhone.getString(cursorXPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorXPhone.getString(cursorXPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorXPhone.close();
					}
				}
				else if(fieldCode.equals("15"))//小灵通办公
				{
					Cursor cursorXUPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorXUPhone !=  null)
					{
						while(cursorXUPhone.moveToNext())
						{
							String phoneCode = cursorXUPhone.getString(cursorXUPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorXUPhone.getString(cursorXUPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorXUPhone.close();
					}
				}
				else if(fieldCode.equals("16"))//小灵通传真
				{
					Cursor cursorXTPhone =  new DBService().getSiteMemberPhoneByFSMIDandFieldCode(mbDetailItem.getFSMID(), fieldCode);
					
					if(cursorXTPhone !=  null)
					{
						while(cursorXTPhone.moveToNext())
						{
							String phoneCode = cursorXTPhone.getString(cursorXTPhone.getColumnIndex("FPhoneCode"));
							String regionName = cursorXTPhone.getString(cursorXTPhone.getColumnIndex("FRegionName"));
							
							arrVlist.add(phoneCode);
							arrNClist.add(fieldCode);
							arrNlist.add(cName);
							arrRegionNamelist.add(regionName);
							
							if(!phoneCode.contains("***") && !phoneCode.contains("＊＊＊"))
							{
								//涉及纠错
								arrCorrectCode.add(fieldCode);//纠错编码
								arrCorrectValue.add(phoneCode);//纠错值
								arrCorrectCName.add(cName);//纠错列名
							}
						}
						cursorXTPhone.close();
					}
				}
				
				else if(fieldCode.equals("17"))//邮箱
				{
					if(mbDetailItem.getFEmail() != null && !mbDetailItem.getFEmail().equals(""))
					{
						arrVlist.add(mbDetailItem.getFEmail());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						if(isCanCorrectCName){
							//涉及纠错
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFEmail());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
				else if(fieldCode.equals("18"))//QQ
				{
					if(mbDetailItem.getFQQ() != null && !mbDetailItem.getFQQ().equals(""))
					{
						arrVlist.add(mbDetailItem.getFQQ());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							//涉及纠错
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFQQ());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
				else if(fieldCode.equals("19"))//车牌号
				{
					if(mbDetailItem.getFCarNumber() != null && !mbDetailItem.getFCarNumber().equals(""))
					{
						arrVlist.add(mbDetailItem.getFCarNumber());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							//涉及纠错
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFCarNumber());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
				else if(fieldCode.equals("20"))//备注
				{
					if(mbDetailItem.getFMemo() != null && !mbDetailItem.getFMemo().equals(""))
					{
						arrVlist.add(mbDetailItem.getFMemo());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						if(isCanCorrectCName){
							//涉及纠错
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFMemo());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
				else if(fieldCode.equals("21"))//媒体编码
				{ 
					// Only a true FNID adds a row, with the value "true". insertAddress does not
					// show it but shows a tap-to-jump label instead.
					if(mbDetailItem.isFNID())
					{
						arrVlist.add(new StringBuilder().append(mbDetailItem.isFNID()).toString());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}
				else if(fieldCode.equals("22"))//微店地址
				{
					if(mbDetailItem.getFMicroUrl() != null && !mbDetailItem.getFMicroUrl().equals(""))
					{
						arrVlist.add(mbDetailItem.getFMicroUrl());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
					}
				}
				
				else if(fieldCode.equals("23"))//成员编码
				{
					if(mbDetailItem.getFMSN() != null && !mbDetailItem.getFMSN().equals(""))
					{
						arrVlist.add(mbDetailItem.getFMSN());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						if(isCanCorrectCName){
							//涉及纠错
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFMSN());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
				else if(fieldCode.equals("24"))//爱好
				{
					if(mbDetailItem.getFFavorite() != null && !mbDetailItem.getFFavorite().equals(""))
					{
						arrVlist.add(mbDetailItem.getFFavorite());
						arrNClist.add(fieldCode);
						arrNlist.add(cName);
						arrRegionNamelist.add("");
						
						if(isCanCorrectCName){
							//涉及纠错
							arrCorrectCode.add(fieldCode);//纠错编码
							arrCorrectValue.add(mbDetailItem.getFFavorite());//纠错值
							arrCorrectCName.add(cName);//纠错列名
						}
					}
				}
		    }
			
			//展示权限  联系方式
		    dataAccess = mbDetailItem.getFPhoneRightCode();
		    
		    // Copied so getPerConsumptionLayout and setPerConsumption can read it without the
		    // member object.
		    FScore = mbDetailItem.getFAverScore();//个人 消费评价
		    
		    // FPosXY is expected as "longitude,latitude". For example, "116.40,39.90" gives posX
		    // 116.40 and posY 39.90. These are passed to MapViewActivity when the address row is
		    // tapped. A member without coordinates keeps 0,0.
		    if (!TextUtils.isEmpty(mbDetailItem.getFPosXY())) {
		    	String[] arrayXY = mbDetailItem.getFPosXY().split(",");//中心点坐标
		    	posX = Double.parseDouble(arrayXY[0]);//经度
		    	posY = Double.parseDouble(arrayXY[1]);//纬度
		    }
		    
		    // Captured once here; the dial handlers write these values to preferences before every
		    // call.
		    dialName = mbDetailItem.getFName();
		    dialJob = mbDetailItem.getFJob();
		    dialCompany = mbDetailItem.getFCName();
		    
			// For example, a circle right of 2 and a member phone right of 3 give false. Equal
			// values keep numbers shown.
			if(icodespecialno < dataAccess) isShowNumber = false;
			
			// Runs only after all lists are complete, because it walks arrVlist by index and reads
			// the other three lists at the same index.
			showMemberInfo();
	    }
	   
	}
	
	/**
	 * Dispatches the four header controls registered in initData.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
        {
            case R.id.site_member_detail_info_menu:
            	
            	showPopupMenu();
                break;
                
            case R.id.site_member_detail_info_back:
            	
            	finish();
                break;
                
            case R.id.site_member_detail_info_member_icon:
            	
            	// The enlarged head is opened only when the member has a non-empty big-head URL.
            	if(!mbDetailItem.getFHeadBigURL().equals(""))
            	showLargeIMG();
                break;
            // The CheckBox has already toggled itself on click; updateCollectView flips isCollect
            // to match and sends the request.
            case R.id.site_member_detail_info_collect_cb:
            	updateCollectView();
                break;
        }
	}
	
	//放大圖片
    private void showLargeIMG()
    {
    	// Shows the big head image in a focusable popup at the screen centre. The box is four
    	// fifths of the screen width on each side; for example, a 1080-pixel-wide screen gives 864
    	// by 864, with 10-pixel margins on every side.
    	DisplayMetrics  dm = new DisplayMetrics ();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth  = dm.widthPixels ;//全屏宽
    	
    	LinearLayout layout = new LinearLayout(this);
    	LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(screenWidth*4/5, screenWidth*4/5);  
    	layoutParams.setMargins(10, 10,10, 10);
    	layout.setBackgroundResource(R.color.transparent_gray);
    	
    	 CircleImageView iv = new CircleImageView(this);
    	 LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(screenWidth-50, LayoutParams.WRAP_CONTENT);
    	 iv.setLayoutParams(iv_params);
         // Loads the big-head URL asynchronously into the view, with the default account head as
         // the placeholder.
         new AsyncImageLoader(getApplicationContext()).LoadImage(iv, mbDetailItem.getFHeadBigURL(), R.drawable.icon_more_account_head, 180, 180,6); 
         
         iv.setOnClickListener(new View.OnClickListener() 
         {
     		@Override
     		public void onClick(View v) {
     			largepop.dismiss();
     		}
     	 });
         
         // addView with layoutParams replaces the iv_params set above, so the image takes the
         // square box.
         layout.addView(iv,layoutParams);
    	largepop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
    	// A non-null background drawable is what lets a PopupWindow close on an outside touch or
    	// the back key.
    	largepop.setBackgroundDrawable(new BitmapDrawable ()); 
    	largepop.setOutsideTouchable (true);
    	// Tapping the image also closes the popup, through largepop.
    	largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }
	
	/**
	 * Builds a fresh PopupMenu on each open. With open remarks it shows items 11, 12, 13 and 15
	 * (relation, correction, post comment, comments); otherwise only 11 and 12. These ids must
	 * match the cases in siteMenuOnItemClickListener.
	 */
	private void showPopupMenu()
    {
		isCanRemark = mbDetailItem.isFIsOpenRemark();
		
		if(isCanRemark)//可以评论
		{
			popupMenu = new PopupMenu(this, R.layout.menu_select, MenuUtil.getPopWindowItems(new int[]{11, 12, 13, 15}),
				    mSiteMenuOnItemClickListener);	
			
			popupMenu.showAsDropDown(mBtnMenu, 0, -10);
		}
		else//不可以评论
		{
			popupMenu = new PopupMenu(this, R.layout.menu_select, MenuUtil.getPopWindowItems(new int[]{11, 12}),
				    mSiteMenuOnItemClickListener);	
			
			popupMenu.showAsDropDown(mBtnMenu, 0, -10);
		}
        
    }

    /**
     * Each row's tag holds the MenuItems from MenuUtil, and its mID picks the page to start. Every
     * handled case dismisses the popup afterwards.
     */
    private class siteMenuOnItemClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            MenuItems item = (MenuItems)view.getTag();
            
            switch(item.mID)
            {
                case 11:
                	 Intent intentRelation = new Intent();  
                	 intentRelation.setClass(SiteMemberDetailInfoActivity.this, SiteMemberAddRelationActivity.class);   
                	 Bundle bundleRelation = new Bundle(); 
                	 
                	 // The add-relation page reads the member under this exact key, which
                	 // getRelationLayout's plus button also uses.
                	 bundleRelation.putSerializable("site_member_addrelation_activity_show", mbDetailItem);
                	 intentRelation.putExtras(bundleRelation); 
                     SiteMemberDetailInfoActivity.this.startActivity(intentRelation);
                	 
                	 popupMenu.dismiss();
                    break;
                case 12:
               	 Intent intentCorrect = new Intent();  
               	 intentCorrect.setClass(SiteMemberDetailInfoActivity.this, SiteMemberCorrectActivity.class);   
               	 Bundle bundleCorrect = new Bundle(); 
               	 
               	 // The three correction lists are ArrayLists, so the Serializable casts hold. The
               	 // correction page reads them by these keys.
               	 bundleCorrect.putSerializable("arrCorrectValue", (Serializable) arrCorrectValue);//纠错值
               	 bundleCorrect.putSerializable("arrCorrectCode", (Serializable) arrCorrectCode);//纠错编码
               	 bundleCorrect.putSerializable("arrCorrectCName", (Serializable) arrCorrectCName);//纠错列名
               	 
               	 intentCorrect.putExtras(bundleCorrect); 
                    SiteMemberDetailInfoActivity.this.startActivity(intentCorrect);
               		 
					popupMenu.dismiss();
                break;
                case 13:
                	// A member already commented on gets a toast instead of a second post-comment
                	// page.
                	if(isFIsRemark)
                	{
                		Toast.makeText(SiteMemberDetailInfoActivity.this, getString(R.string.site_member_detail_info_commented), Toast.LENGTH_LONG).show();
                	}
                	else
               	 {
             	     Intent intentPostComment = new Intent();  
             	     intentPostComment.setClass(SiteMemberDetailInfoActivity.this, SiteMemberPostCommentActivity.class);   
             	     Bundle bundlePostComment = new Bundle(); 
             	 
             	     bundlePostComment.putSerializable("site_member_post_comment_activity_show", mbDetailItem);
             	     intentPostComment.putExtras(bundlePostComment); 
             	     SiteMemberDetailInfoActivity.this.startActivity(intentPostComment);
               	 }
                	
                	 popupMenu.dismiss();
                break;
                // A true isFIsRemark is copied into the member before it is passed on. When it is
                // false, the member's own flag is sent unchanged.
                case 15:
               	 if(isFIsRemark)
                 {
                	 	mbDetailItem.setFIsRemark(isFIsRemark);
                 }
                	
                	 Intent intentComment = new Intent();  
                	 intentComment.setClass(SiteMemberDetailInfoActivity.this, SiteMemberCommentActivity.class);   
                	 Bundle bundleComment = new Bundle(); 
                	 
                	 bundleComment.putSerializable("site_member_comment_activity_show", mbDetailItem);
                	 
                	 intentComment.putExtras(bundleComment); 
                    SiteMemberDetailInfoActivity.this.startActivity(intentComment);
                	 popupMenu.dismiss();
                break;
            }
        }
    }
    
    /**
     * Flips isCollect first, then sends mode 2 (uncollect) when it was collected and mode 1
     * (collect) when it was not. onSuccess reads the flipped value to decide which result to
     * apply.
     */
    private void updateCollectView()
    {
    	 if(isCollect)
         {
             isCollect = false;
             PostSiteMemberCollect(2);
         }
         else
         {
        	 isCollect = true;
        	 PostSiteMemberCollect(1);
         }
    }
    
    private void PostSiteMemberCollect(int mode)
    {
    	// Only one collect request runs at a time. While mPostSiteMemberCollectTask is set,
    	// further toggles send nothing; onSuccess, onFail and onNoWeb clear it.
    	if(mPostSiteMemberCollectTask == null)
        {
        	// Prepares WebHttpPost before building the request.
        	WebHttpPost.initWebData(this);  
        	
        	List<Object> objList = new ArrayList<Object>();  
        	
        	// The request arguments are the member id followed by the mode, in that order.
        	objList.add(mbDetailItem.getFSMID());
        	objList.add(mode);
        	
            // The returned task is stored so onSuccess and onNoWeb can cancel it; this page is the
            // TaskCallBack.
            mPostSiteMemberCollectTask = (PostSiteMemberCollectTask)GetWebResult.getWebResultByCallBack(this,TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK,objList ,this);
        }
    }
    
    /**
     * Turns each display entry into a row. Codes 7, 21 and 22 get the address-style row, phone
     * codes 8 to 16 get number rows, and every other code gets a normal or consumption row. The
     * relation row is always appended last.
     */
    private void showMemberInfo()
    {
    	for (int i = 0; i < arrVlist.size(); i++) 
    	{
    	     if(arrNClist.get(i).equals("7") || arrNClist.get(i).equals("21") || arrNClist.get(i).equals("22"))//地址 媒体编码 微店
    	    	 insertAddress(i);
    	     else
    	     {
    	    	 if(isPhoneType(arrNClist.get(i))){
    	    		 insertNumPanel(i);
    	    	 }
    	    	 else insertPanel(i);
    	     }
    	}
    	
    	insertRelation();
    }
    
    /**
     * Appends the relation row built by getRelationLayout below the field rows.
     */
    private void insertRelation()
    {
    	View vItem = getRelationLayout();
		mItemLinearLayout.addView(vItem);
    }
    
    /**
     * Adds one tappable address-style row, skipping values that are empty or the text "null". Code
     * 22 opens the value in MicroUrlWebViewActivity. Code 21 opens SiteMemoDetailActivity with the
     * member id as noticeID. An address opens MapViewActivity with posX and posY, unless it holds
     * the permission text or "***".
     */
    private void insertAddress(final int i)
    {
    	if(!arrVlist.get(i).equals("")  && !arrVlist.get(i).equals("null")  )
		{
			getAddressLayout("", "", 1);
			View vItem;
			
			// Each listener captures i and reads arrVlist when tapped, which relies on the lists
			// not changing after showMemberInfo.
			if(arrNClist.get(i).equals("22"))
			{
				 vItem = getAddressLayout(arrNlist.get(i),arrVlist.get(i), 1);
				 vItem.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SiteMemberDetailInfoActivity.this, MicroUrlWebViewActivity.class);
							intent.putExtra("url", arrVlist.get(i));
							SiteMemberDetailInfoActivity.this.startActivity(intent);
						}
				});
			}
			else if(arrNClist.get(i).equals("21"))
			{
				 vItem = getAddressLayout(arrNlist.get(i), getString(R.string.member_string_press_jump), 2);
				 vItem.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent toMediaNoticeDetail = new Intent(SiteMemberDetailInfoActivity.this,SiteMemoDetailActivity.class);
							
							toMediaNoticeDetail.putExtra("noticeID", mbDetailItem.getFSMID());
							SiteMemberDetailInfoActivity.this.startActivity(toMediaNoticeDetail);
						}
				 });
			}
			else 
			{
				 vItem = getAddressLayout(arrNlist.get(i), arrVlist.get(i) ,3);
				 // Masked or permission-limited addresses stay plain text with no map link.
				 if(!arrVlist.get(i).contains(getString(R.string.member_string_permission)) && !arrVlist.get(i).contains("***"))
				 {
					 vItem.setOnClickListener(new OnClickListener(){
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(SiteMemberDetailInfoActivity.this, MapViewActivity.class);
								intent.putExtra("posX", posX);
								intent.putExtra("posY", posY);
								intent.putExtra("address", arrVlist.get(i));
								SiteMemberDetailInfoActivity.this.startActivity(intent);
							}
					 });
				 }
				 
			}
			 mItemLinearLayout.addView(vItem);
		}
    }
    
    /**
     * A stored value may hold several comma-separated numbers; for example, "A,B" gives two rows,
     * A then B, both under the same label and region. Each number is appended to sbNums with a
     * trailing "{*}". Values that are empty or the text "null" add nothing.
     */
    private void insertNumPanel(int i)
    {
    	if(!arrVlist.get(i).equals("") && !arrVlist.get(i).equals("null") )
		{
	    	String sNum = arrVlist.get(i);
	    	
	    	if(sNum.contains(","))
	    	{
	    		String[] arr = sNum.split(",");
	    		
	    		for (int n = 0;n < arr.length;n++) 
	    		{
	    			sbNums.append(new StringBuilder().append(arr[n]).append("{*}").toString());
	    			insertView(arr[n],i);
	    		}
	    	}
	    	else
	    	{
	    		sbNums.append(new StringBuilder().append(sNum).append("{*}").toString());
				insertView(sNum,i);
	    	}
		}
    }
    
    /**
     * Picks the row type by the number itself. A leading 0 marks a landline row. A number that
     * StringUtil accepts as a mobile number gets a mobile row. Anything else gets a plain number
     * row. For example, "01012345678" becomes a landline row.
     */
    private void insertView(String sNum,int i)
    {
		if(sNum.startsWith("0")) //固话
		{
			View vItem = getTelPhoneLayout(arrNlist.get(i), sNum, arrRegionNamelist.get(i), true);
			mItemLinearLayout.addView(vItem);
		}
		else if (StringUtil.isCellPhoneNumber(sNum))//不以‘0’开头的手机号
		{
		 	 Cursor cursor = new DBService().getVoipUserInfoByPhoneNum(sNum);
		 	 // The cached VoIP table sets the first state: a non-empty voIpAccount shows chat, and
		 	 // otherwise invite is shown. One mobile row is added per matching cached row, or a
		 	 // single invite row when none match.
		 	 if(cursor != null && cursor.moveToNext()){
				do{
					if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("voIpAccount")))){
						mItemLinearLayout.addView(getMobileLayout(sNum, arrNlist.get(i), arrRegionNamelist.get(i),true,View.GONE,View.VISIBLE,View.GONE));
					}else{
						mItemLinearLayout.addView(getMobileLayout(sNum, arrNlist.get(i), arrRegionNamelist.get(i),true,View.GONE,View.GONE,View.VISIBLE));
					}
				}while(cursor.moveToNext());
		 	 }else{
		 		mItemLinearLayout.addView(getMobileLayout(sNum, arrNlist.get(i), arrRegionNamelist.get(i),true,View.GONE,View.GONE,View.VISIBLE));
		 	 }
		 	 if(cursor != null) cursor.close();
		 	 
		 	// The network lookup then runs for every mobile number and overrides the cached state
		 	// through mHandler.
		 	getVoipUserInfoFromNet(sNum);
		 	   
		 	// Only for members outside a group circle whose numbers are hidden by rights. A masked
		 	// number then gets an extra row showing the insufficient-permission text.
		 	if(!isGruop && !isShowNumber)//权限不足以 *** 隐藏号码
		 	{
		 		if(sNum.contains("***"))
		 		{
		 			int length = sNum.length();
		 			StringBuffer sb = new StringBuffer();
		 			
		 			if(length <= 3)
		 			{
		 				for (int n = 0; n < length; n++) {
		 					sb.append("*");
						}
		 			}
		 			else
		 			{
		 				sb.append(sNum.substring(0, sNum.length() -4));
			 			sb.append("***");
			 			sb.append(sNum.substring(sNum.length()-1, sNum.length()));
		 			}
		 			mItemLinearLayout.addView(getXPhoneLayout(arrNlist.get(i), sNum, false));
		 		}
		 	}
		} 
		else //其他号码
		{
			View vItem = getXPhoneLayout(arrNlist.get(i),sNum, true);
			
			mItemLinearLayout.addView(vItem);
		}
    }
    
    //异步获取用户信息
    private void getVoipUserInfoFromNet(final String phoneNum){
    	// Before starting the lookup, every row whose shown number equals phoneNum switches to its
    	// spinner and hides chat and invite. Rows without a mobile-number view return null and are
    	// skipped. The thread reports through onSuccecss or onFailed.
    	int childcount = mItemLinearLayout.getChildCount();
	    for (int i = 0; i < childcount; i++)
		   {
				View curView = mItemLinearLayout.getChildAt(i);
				TextView numView = (TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
				RelativeLayout progressBarRelativeLayout = (RelativeLayout)curView.findViewById(R.id.site_member_detail_item_pb_loading);
			    TextView inviteTextView = (TextView)curView.findViewById(R.id.site_member_detail_info_invite);
			    TextView chatTextView = (TextView)curView.findViewById(R.id.site_member_detail_info_chat);
				// Matching is by the trimmed row text, so the same number under two labels is
				// updated in both rows.
				if(numView != null && numView.getText().toString().trim().equals(phoneNum))
				{
					progressBarRelativeLayout.setVisibility(View.VISIBLE);
				    inviteTextView.setVisibility(View.GONE);
				    chatTextView.setVisibility(View.GONE);
				}
		   }
	    
    	// The lookup runs on the shared pool, so the callbacks arrive off the UI thread; that is
    	// why they post to mHandler instead of touching views.
    	getVoipThread=new GetCloVoipInfoThread(this, new String[] { phoneNum });
	    ExecutorService threadPool = ThreadPool.getThreadPoolService();
	    threadPool.execute(getVoipThread);
    }
    
    /**
     * Adds a text row for values other than empty or the text "null". Code 2 goes to the
     * consumption row, code 17 (email) gets a mailto link, and every other code gets plain text.
     */
    private void insertPanel(int i)
    {
    	if(!arrVlist.get(i).equals("") && !arrVlist.get(i).equals("null") )
		{
	    	if(arrNClist.get(i).equals("2"))
	    		setPerConsumption(i);
	    	else
		    {
		    	getNormalLayout("", "", false);
		    	
		    	View vItem;
		    	
		    	if(arrNClist.get(i).equals("17"))
		    		vItem = getNormalLayout(arrNlist.get(i), arrVlist.get(i), true);
		    	else 
		    		vItem = getNormalLayout(arrNlist.get(i), arrVlist.get(i), false);
		    	
				mItemLinearLayout.addView(vItem);
		    }
		}
    }
    
    /**
     * The consumption row is shown when the score is above 0 or the price is not "0". For example,
     * a score of 0 with a price of "0" adds no row, while a score of 6 with a price of "0" shows
     * stars only.
     */
    private void setPerConsumption(int i)
    {
    	 //个人 消费评价
        if(FScore > 0 || !arrVlist.get(i).equals("0"))
        {
			View vItem = getPerConsumptionLayout(arrNlist.get(i),arrVlist.get(i));
			mItemLinearLayout.addView(vItem);
        }
    }
    
    /**
     * True only for the phone field codes 8 through 16; every other code, including null-free
     * unknown ones, gives false.
     */
    private boolean isPhoneType(String str)
    {
    	List<String> arrdeal = new ArrayList<String>();
    	
    	//电话类型
		arrdeal.add("8");arrdeal.add("9");arrdeal.add("10");arrdeal.add("11");arrdeal.add("12");arrdeal.add("13");
		arrdeal.add("14");arrdeal.add("15");arrdeal.add("16");
		
		return arrdeal.contains(str);
    }
    
    /**
     * Inflates a mobile row. The row's tag holds the number, so the click handler reads it from
     * the view. A tap writes the member's job, number, name, company and head URL to the out_*
     * preferences, then dials. The three int arguments are View visibility values for the spinner,
     * chat and invite controls; the message button sends through SendMsgUtil.
     */
    private View getMobileLayout(String telNum, String telName, String regionName, boolean isRightVisible,int progressBarDisplay,int chatDisplay,int inviteDisplay)
    {
    	View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_mobile_layout, null);
		TextView numView = (TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
		numView.setText(telNum);
		
		curView.setTag(telNum);
		curView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				String phoneNum = v.getTag().toString();
				
				// A failure while writing preferences is only printed, and the number is still
				// dialled.
				try {
					SharedPreferencesUtil.getInstance();
				    SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
				    SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
				    SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
				    SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
				    SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
				} catch (Exception e) {
					e.printStackTrace();
				}

				CallUtil.DialPhone(SiteMemberDetailInfoActivity.this, phoneNum);
			}
		});
		
		TextView nameView = (TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_name);
		nameView.setText(telName);
		TextView areaCodeView = (TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_guishu);
		areaCodeView.setText(regionName);
		
		if(isRightVisible)
		{
			((LinearLayout)curView.findViewById(R.id.site_member_detail_item_right)).setVisibility(View.VISIBLE);
			 TextView btnChat = (TextView)curView.findViewById(R.id.site_member_detail_info_chat);
			 btnChat.setVisibility(chatDisplay);
			 
			 TextView btnInvite =  (TextView)curView.findViewById(R.id.site_member_detail_info_invite);
			 btnInvite.setVisibility(inviteDisplay);
			 
			 RelativeLayout progressBarRelativeLayout = (RelativeLayout)curView.findViewById(R.id.site_member_detail_item_pb_loading);
			 progressBarRelativeLayout.setVisibility(progressBarDisplay);
			 
			//SendMsg
			 TextView btnMsg = (TextView)curView.findViewById(R.id.site_member_detail_info_msg);
			 btnMsg.setTag(telNum);
			 btnMsg.setOnClickListener(new OnClickListener()
			 {
				@Override
				public void onClick(View v) {
					String phoneNum = ((TextView)v).getTag().toString();
					SendMsgUtil.SendMsg(phoneNum, SiteMemberDetailInfoActivity.this);
				}
             });		 
		 }
		 
		return curView;
    }
    
	/**
	 * Inflates a landline row showing label, number and region. A tap writes the same out_*
	 * preferences as a mobile row, then dials the number stored in the row's tag.
	 */
	private View getTelPhoneLayout(String telName, String telNum, String regionName, boolean isLink)
	{
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_telphone_layout, null);
		TextView vLabel = (TextView)curView.findViewById(R.id.site_member_detail_info_item_telphone_label);
		vLabel.setText(telName);
		TextView vValue = (TextView)curView.findViewById(R.id.site_member_detail_info_item_telphone_gray_value);
		vValue.setText(telNum);
		curView.setTag(telNum);
		TextView regionValue = (TextView)curView.findViewById(R.id.site_member_detail_info_item_telphone_region_value);
		regionValue.setText(regionName);
		
		curView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) 
			{
				String phoneNum = v.getTag().toString();
				
				try {
					SharedPreferencesUtil.getInstance();
				    SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
				    SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
				    SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
				    SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
				    SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
				} catch (Exception e) {
					e.printStackTrace();
				}

				CallUtil.DialPhone(SiteMemberDetailInfoActivity.this, phoneNum);
				
			}
		});
		
		return curView;
	}
	
	/**
	 * With isLink, the row shows the number and dials it on tap after writing the out_*
	 * preferences. Without it, the row shows the insufficient-permission text in red, keeps no tag
	 * and has no click handler.
	 */
	private View getXPhoneLayout(String telName, String telNum, boolean isLink)
	{
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_xphone_layout, null);
		TextView vLabel = (TextView)curView.findViewById(R.id.site_member_detail_info_item_xphone_label);
		vLabel.setText(telName);
		TextView vValue = (TextView)curView.findViewById(R.id.site_member_detail_info_item_xphone_gray_value);
		
		if(isLink)
		{
			vValue.setText(telNum);
			curView.setTag(telNum);
			curView.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
					String phoneNum = v.getTag().toString();
					
					try {
						SharedPreferencesUtil.getInstance();
					    SharedPreferencesUtil.setStringValueByKey("out_job", dialJob);
					    SharedPreferencesUtil.setStringValueByKey("out_number", phoneNum);
					    SharedPreferencesUtil.setStringValueByKey("out_name", dialName);
					    SharedPreferencesUtil.setStringValueByKey("out_company", dialCompany);
					    SharedPreferencesUtil.setStringValueByKey("out_photo", mbDetailItem.getFHeadURL());
					} catch (Exception e) {
						e.printStackTrace();
					}

					CallUtil.DialPhone(SiteMemberDetailInfoActivity.this, phoneNum);
				}
			});
		}
		else
		{
			vValue.setText(Html.fromHtml("<font color='#FF0000'>"+getString(R.string.member_view_insufficient_permissions)+"</font>")); 
		}
		
		return curView;
	}
	
	/**
	 * Inflates a label-and-value row; the value's tag holds the text for the mail handler.
	 */
	private View getNormalLayout(String telName, String telNum,boolean isLink)
	{
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_normal_layout, null);
		TextView vLabel = (TextView)curView.findViewById(R.id.site_member_detail_info_item_normal_label);
		vLabel.setText(telName);
		TextView vValue = (TextView)curView.findViewById(R.id.site_member_detail_info_item_normal_gray_value);
		vValue.setText(telNum);
		vValue.setTag(telNum);
		
		// For an email value, a tap sends an ACTION_SENDTO mailto intent. When no app can handle
		// it, ActivityNotFoundException is caught and a one-button notice dialog is shown instead.
		if(isLink)
		{
		   //MailLink
		   vValue.setOnClickListener(new OnClickListener()
		   {
				@Override
				public void onClick(View v) {
					  try {
						    Uri uri = Uri.parse("mailto:" + v.getTag().toString());
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);         
						    startActivity(it);
						} catch (ActivityNotFoundException e) {
							
							dialog = new NormalTextDialog(SiteMemberDetailInfoActivity.this, "提示", R.style.MyDialog, "系统邮件不可执行!", "确定", new DialogListener() {
								
								@Override
								public void onPositive() {
									dialog.dismiss();
								}
								
								@Override
								public void onNegative() {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
				}
			});
		}		
		return curView;
	}
	
    /**
     * Inflates the consumption row. The star bar gets half the score, so a score of 8 shows 4
     * stars. A price of "0" hides the price text; any other value, such as "50", shows as "￥50/人".
     */
    private View getPerConsumptionLayout(String strLabel,String strValue)
    {
    	View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_per_consumption, null);
    	TextView vLabel = (TextView)curView.findViewById(R.id.site_member_detail_item_per_consumption_label);
		vLabel.setText(strLabel);
		RatingBar rb_rating = (RatingBar)curView.findViewById(R.id.site_member_detail_item_per_consumption_rb_rating);
		TextView vValue = (TextView)curView.findViewById(R.id.site_member_detail_info_item_per_consumption_value);
		//评分换算为星级
    	rb_rating.setRating(FScore/2);
		if(strValue.equals("0"))
		{
			vValue.setVisibility(View.GONE); 
		}
		else vValue.setText("￥" +strValue + "/人"); 
		return curView;
    }
    
	/**
	 * Inflates one address-style row and sets its look by type. Type 1 shows only the micro-store
	 * icon. Type 2 shows the check text and the enter arrow. Any other type shows the value with
	 * the location icon.
	 */
	private View getAddressLayout(String strLabel,String strValue,int type)
	{
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_address_layout, null);
		TextView vLabel = (TextView)curView.findViewById(R.id.site_member_detail_info_item_address_label);
		vLabel.setText(strLabel);
		TextView vValue = (TextView)curView.findViewById(R.id.site_member_detail_info_item_address_value);
		vValue.setText(strValue);
		
		TextView tvCheck = (TextView)curView.findViewById(R.id.site_member_detail_info_item_check_value);
		ImageView ivEnter =  (ImageView)curView.findViewById(R.id.site_member_detail_info_item_address_group_enter_n);
		ImageView ivLocation =  (ImageView)curView.findViewById(R.id.site_member_detail_info_item_address_group_member_location);
		ImageView ivWeiDian =  (ImageView)curView.findViewById(R.id.site_member_detail_info_item_address_group_member_weidian);
		
		if(type == 1)
		{
			vValue.setVisibility(View.GONE);
			tvCheck.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.GONE);
			ivLocation.setVisibility(View.GONE);
		}
		else if(type == 2)
		{
			vValue.setVisibility(View.GONE);
			tvCheck.setVisibility(View.VISIBLE);
			ivEnter.setVisibility(View.VISIBLE);
			ivLocation.setVisibility(View.GONE);
			ivWeiDian.setVisibility(View.GONE);
		}
        else
        {
			vValue.setVisibility(View.VISIBLE);
        	tvCheck.setVisibility(View.GONE);
        	ivWeiDian.setVisibility(View.GONE);
        	ivEnter.setVisibility(View.GONE);
        	ivLocation.setVisibility(View.VISIBLE);
        }
		
		return curView;
	}
	
	/**
	 * Builds the relation row and assigns mCheck and ivRelAdd. The plus image opens the
	 * add-relation page for this member. The check text opens the relation manager with the list
	 * held by RelationHeadManagerFragment's instance, or shows a toast when that list is empty.
	 */
	private View getRelationLayout()
	{
		View curView = getLayoutInflater().inflate(R.layout.site_member_detail_item_relation_layout, null);
		mCheck = (TextView)curView.findViewById(R.id.site_member_detail_info_item_relation_check);
		ivRelAdd = (ImageView)curView.findViewById(R.id.add_rel_item_image);
		
		ivRelAdd.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
		Intent intent = new Intent();
		intent.setClass(SiteMemberDetailInfoActivity.this, SiteMemberAddRelationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("site_member_addrelation_activity_show", mbDetailItem);
		intent.putExtras(bundle);
		 SiteMemberDetailInfoActivity.this.startActivity(intent);
		}
		});
		
		//查看成员关系
		 mCheck.setOnClickListener(new View.OnClickListener() {
		 public void onClick(View v) 
		   {
			 // Reads the list from the fragment instance at tap time, so the instance must exist
			 // by then.
			 List<SiteMemberRelItem> siteMemberRelList = RelationHeadManagerFragment.getInstance().getSiteMemberRelList();
			 
			 if(siteMemberRelList.size() > 0)
			 {
				 Intent toRelationMamnge = new Intent(SiteMemberDetailInfoActivity.this, SiteMemberRelManagerActivity.class);
			     toRelationMamnge.putExtra("site_member_relmanager_activity_show", (Serializable)siteMemberRelList);
			     SiteMemberDetailInfoActivity.this.startActivity(toRelationMamnge);
			 }
			 else Toast.makeText(SiteMemberDetailInfoActivity.this, "您未添加关系，请点击下方'+'进行添加！", Toast.LENGTH_SHORT).show();
		   }
		 });
		
		return curView;
	}
	
	/**
	 * Shows a completion dialog for strNum; its button dismisses the dialog and finishes this
	 * page.
	 */
	private void showDialog(String strNum)
	{
		mDialog = new SiteCreateSiteCompletedDialog(this, strNum, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				finish();
			}
		});
		
		mDialog.show();
	}

	/**
	 * TaskCallBack start event; the collect request needs no action when it starts.
	 */
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	/**
	 * A failed collect request is shown as a long toast, clears the pending task, and resets the
	 * checkbox, isCollect and the member flag to not collected, whichever direction was asked for.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		mPostSiteMemberCollectTask = null;
		isCollect = false;
		cbCollect.setChecked(isCollect);
		mbDetailItem.setFIsCollect(isCollect);
	}

	/**
	 * With no network, the pending task is cancelled and cleared, and isCollect and the member
	 * flag are reset to not collected. The checkbox is not changed here.
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(mPostSiteMemberCollectTask != null)
		{ 
			mPostSiteMemberCollectTask.cancel(true); 
			mPostSiteMemberCollectTask = null;
		}
		isCollect = false;
		mbDetailItem.setFIsCollect(isCollect);
	}

	/**
	 * Password errors need no action for the collect request.
	 */
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
	}

	/**
	 * Only the collect task is handled here. isCollect was flipped before sending, so it tells
	 * which result to apply. The new state goes to the checkbox, the member object, the contacts
	 * table through DBContactsOperation and the site member table through DBService, followed by a
	 * matching toast.
	 */
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if(task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK)
		{
			// The stored task has finished by now; cancelling and clearing it lets the next toggle
			// send a new request.
			if(mPostSiteMemberCollectTask != null)
			{
				mPostSiteMemberCollectTask.cancel(true);
				mPostSiteMemberCollectTask = null;
			}
			
			// Set on every successful collect change, in either direction.
			SharedPreferencesUtil.setBooleanValueByKey("siteMemberCollect",true);
			if(isCollect)
			{
				cbCollect.setChecked(isCollect);
				mbDetailItem.setFIsCollect(isCollect);
				
				new DBContactsOperation().updateSiteMemberInfoIsCollect(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				
				new DBService().updateSiteMemberInfo(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				
				Toast.makeText(this, getString(R.string.site_member_detail_info_collect_suc), Toast.LENGTH_LONG).show();
			}
			else
			{
				cbCollect.setChecked(isCollect);
				mbDetailItem.setFIsCollect(isCollect);
				
				new DBContactsOperation().updateSiteMemberInfoIsCollect(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				
				new DBService().updateSiteMemberInfo(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), isCollect);
				
				Toast.makeText(this, getString(R.string.site_member_detail_info_uncollect_suc), Toast.LENGTH_LONG).show();
			}
			mPostSiteMemberCollectTask = null;
		}
	}

    
    /**
     * Created in a field initialiser, so it is bound to the UI thread's Looper and can update
     * views from the lookup callbacks. Each message scans all rows once, using the child count
     * read at the start.
     */
    private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int childcount = mItemLinearLayout.getChildCount();
			switch(msg.what)
			{
				// The result's FMobiPhone is matched against each row's trimmed number; a matching
				// row hides its spinner and invite and shows chat, with the result kept in the
				// chat tag.
				case SUCCESS:
					MciCloVoipInfo mciCloVoipInfo = (MciCloVoipInfo) msg.obj;
			         
			        for (int i = 0; i < childcount; i++)
					   {
							View curView = mItemLinearLayout.getChildAt(i);
							TextView numView = (TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
							TextView tvChat = (TextView)curView.findViewById(R.id.site_member_detail_info_chat);
							TextView tvInvite = (TextView)curView.findViewById(R.id.site_member_detail_info_invite);
							RelativeLayout progressBarLayout = (RelativeLayout)curView.findViewById(R.id.site_member_detail_item_pb_loading);
							if(mciCloVoipInfo != null && numView != null && numView.getText().toString().trim().equals(mciCloVoipInfo.getFMobiPhone()))
							{
								progressBarLayout.setVisibility(View.GONE);
								tvInvite.setVisibility(View.GONE);
								tvChat.setVisibility(View.VISIBLE);
								tvChat.setTag(mciCloVoipInfo);
								
								tvChat.setOnClickListener(new OnClickListener()
								{
									@Override
									public void onClick(View v) {
										// Chat needs the current user's own VoIP account. Without
										// one, a toast asks the user to bind a phone number
										// instead.
										if(UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() == null){
											Toast.makeText(SiteMemberDetailInfoActivity.this,
											"您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录", 
											Toast.LENGTH_SHORT).show();
										}else{
											MciCloVoipInfo voipInfo = (MciCloVoipInfo)v.getTag();
	    									Intent intent = new Intent(SiteMemberDetailInfoActivity.this,ECChattingActivity.class);
	    									// The IM kit reads the conversation target under this
	    									// key; the user name and head URL go with it.
	    									intent.putExtra("com.yuntongxun.kitsdk.conversation.target",voipInfo.getFMobiPhone());
	    									intent.putExtra("contact_user", voipInfo.getFUserName());
	    									intent.putExtra("hurl", voipInfo.getFHeadURL());
	    									startActivity(intent);
										}
									
									}
								});
							}
						}
					break;
					
				// A non-null obj is taken as the number whose lookup failed, and only that row
				// switches to invite. A null obj means the failed number is unknown, so every
				// mobile row falls back to the cached VoIP table.
				case FAILED:
					for (int i = 0; i < childcount; i++)
					   {
							View curView = mItemLinearLayout.getChildAt(i);
							TextView numView = (TextView)curView.findViewById(R.id.site_member_detail_item_mobile_tel_num);
							TextView tvChat = (TextView)curView.findViewById(R.id.site_member_detail_info_chat);
							final TextView tvInvite = (TextView)curView.findViewById(R.id.site_member_detail_info_invite);
							RelativeLayout progressBarLayout = (RelativeLayout)curView.findViewById(R.id.site_member_detail_item_pb_loading);
							
							if(msg.obj != null)
							{
								if(numView != null && numView.getText().toString().trim().equals((String)msg.obj)){
									if(progressBarLayout != null)
										progressBarLayout.setVisibility(View.GONE);
									tvInvite.setVisibility(View.VISIBLE);
									tvInvite.setTag((String)msg.obj);
									tvInvite.setOnClickListener(new View.OnClickListener()
									 {
										@Override
										public void onClick(View v) {
											String phoneNum = v.getTag().toString();
											showInviate(phoneNum);
										}
						             });
									tvChat.setVisibility(View.GONE);
								}
							}else{
								// Each row's spinner is hidden first, including rows that are not
								// mobile rows.
								if(progressBarLayout != null) progressBarLayout.setVisibility(View.GONE);
								if(numView != null){
									if(StringUtil.isCellPhoneNumber(numView.getText().toString().trim())){
										Cursor cursor = new DBService().getVoipUserInfoByPhoneNum(numView.getText().toString().trim());
									 	// A cached non-empty voIpAccount rebuilds an
									 	// MciCloVoipInfo from the cached columns so chat works as
									 	// in the SUCCESS case. An empty account shows invite, and
									 	// a number with no cached row shows invite without setting
									 	// a click handler.
									 	if(cursor != null && cursor.moveToNext()){//本地有记录，检查是否开通voip就行了
									 		do{
										 		if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("voIpAccount")))){//已经开通voip
													tvChat.setVisibility(View.VISIBLE);
													MciCloVoipInfo voipInfo = new MciCloVoipInfo();
													voipInfo.setFHeadBigURL(cursor.getString(cursor.getColumnIndex("FHeadBigURL")));
													voipInfo.setFHeadURL(cursor.getString(cursor.getColumnIndex("FHeadURL")));
													voipInfo.setFMobiPhone(cursor.getString(cursor.getColumnIndex("mobilePhone")));
													voipInfo.setFName(cursor.getString(cursor.getColumnIndex("FName")));
													voipInfo.setFUID(cursor.getLong(cursor.getColumnIndex("FUID")));
													voipInfo.setFUserName(cursor.getString(cursor.getColumnIndex("FUserName")));
													voipInfo.setFVoipAccount(cursor.getString(cursor.getColumnIndex("voIpAccount")));
													tvChat.setTag(voipInfo);
													tvChat.setOnClickListener(new OnClickListener(){
														@Override
														public void onClick(View v) {
															if(UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount() == null){
																Toast.makeText(SiteMemberDetailInfoActivity.this,
																"您并未绑定手机号，请到个人中心》点击头像》绑定手机号》重新登录", 
																Toast.LENGTH_SHORT).show();
															}else{
																MciCloVoipInfo voipInfo = (MciCloVoipInfo)v.getTag();
		    													Intent intent = new Intent(SiteMemberDetailInfoActivity.this,ECChattingActivity.class);
		    													intent.putExtra("com.yuntongxun.kitsdk.conversation.target",voipInfo.getFMobiPhone());
		    													intent.putExtra("contact_user", voipInfo.getFUserName());
		    													intent.putExtra("hurl", voipInfo.getFHeadURL());
		    													startActivity(intent);
															}
														}
													});
													tvInvite.setVisibility(View.GONE);
												}else{
													tvChat.setVisibility(View.GONE);
													tvInvite.setVisibility(View.VISIBLE);
													tvInvite.setTag(numView.getText().toString().trim());
													tvInvite.setOnClickListener(new View.OnClickListener()
													 {
														@Override
														public void onClick(View v) {
															String phoneNum = v.getTag().toString();
															showInviate(phoneNum);
														}
										             });
												}
									 		}while(cursor.moveToNext());
									 	 }else{
									 		tvChat.setVisibility(View.GONE);
									 		tvInvite.setVisibility(View.VISIBLE);
									 	 }
										if(cursor != null) cursor.close(); 
									}
								}
							}
					   }
					break;
			}
		}
    };
    
    /**
     * Called by the lookup thread off the UI thread. It forwards the result's content, or null
     * when there is no result, to mHandler as FAILED.
     */
    @Override
    public void onFailed(MciResult mResult) 
    {
    	Message message =new Message(); 
		message.what=FAILED;
		// The content is expected to be the failed phone number as a String, which the FAILED case
		// casts it to.
		if(mResult != null) message.obj = mResult.getContent();
		else 		message.obj = null;
		mHandler.sendMessage(message);
    }
    
    /**
     * Called by the lookup thread. The content is expected to be an MciCloVoipInfo and is passed
     * to mHandler as SUCCESS.
     */
    @Override 
    public void onSuccecss(MciResult mResult) 
    {
    	Message message =new Message(); 
		message.what=SUCCESS;
		message.obj = mResult.getContent();
		mHandler.sendMessage(message);
    }

	/**
	 * Completion of the WeChat share started in showInviate; it posts the type 2 score update,
	 * whose fallback toast reports the invite as sent.
	 */
	@Override
	public void onSharedComplete() {
		initTask(2,SiteMemberDetailInfoActivity.this);
	}
}
