/*
 * Shows one applicant of a site-join audit record and lets the reviewer set a credit value, a
 * view-permission level, an optional user group and, for group sites, a group-cluster permission,
 * then posts the decision. The order in onCreate matters: both permission lists are filled first
 * because initView reads their first entries, initView finds the views that initData and
 * initViewDialogUserGroup write to, and initData loads LUserGroups before initViewDialogUserGroup
 * reshapes it. Each dialog's OK handler stores its choice in a field (rightCode, groupRightCode,
 * userGroupId, userData), and postDataToService packs those fields into one parameter list. On
 * success the activity returns result code 1 with the applicant's position and its record's
 * position, then closes.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinApply;
import com.android.KnowingLife.data.bean.webbean.MciSiteJoinAudit;
import com.android.KnowingLife.data.bean.webbean.MciSiteUserGroup;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入站群审核界面
 *
 */
public class JoinSiteVerifyUserInfoActivity extends BaseActivity implements TaskCallBack,View.OnClickListener {
	
	private ImageView ivBack;
	/**
	 * Applicants of the received audit record; choosePosition selects the one shown and audited.
	 */
	private List<MciSiteJoinApply> LJoinUsers;
	private TextView tvUserName;
	private TextView tvPhone;
	private TextView tvCompany;
	private TextView tvData;
	private Button btnCommit;
    private RelativeLayout rlUserData;   
    
    //查看权限
    private TextView tvlookLimit,userLimit;
    /**
     * String-array resource fed to limitAdapter; the permission dialog itself shows
     * mSingleDataList.
     */
    private CharSequence[] seq;
    private RelativeLayout rlLookLimits;
    //站群
    private TextView tvUserGroup;
    private RelativeLayout rlUserGroup;
    
    //是否为站群下用户
    private RelativeLayout llIsGroup;
    //所在站群-组查看权限
    private TextView tvGroup;
    private String joinCode;
    private int userId;
    private String userSerialNo;
   
    private EditDialog mDialog;
    /**
     * Index of the applicant in LJoinUsers; upposition is the record's index in the caller's list,
     * and both are returned unchanged on success.
     */
    private int choosePosition = 0;
    /**
     * Index of the chosen entry in mSingleDataList, 0 to 3; it stays 0, the first entry shown by
     * initView, until the dialog is confirmed.
     */
    private int rightCode = 0;
    /**
     * Credit value kept as text and parsed to an Integer only when posting; "-1" is both the
     * default and an accepted input.
     */
    private String userData = "-1";
    private String userLookLimit;
    private String groupLookLimit;
    private ArrayAdapter<CharSequence> limitAdapter;
    private ArrayAdapter<String> groupAdapter;
    private JoinSiteSingleChoiceDialog mSingleChoiceDialog;
    private JoinIsGroupSiteSingleChoiceDialog mGroupChoiceDialog;
    private NormalTextDialog mNormalDialog;
    private List<String> mSingleDataList;
    private List<String> mGroupDataList;
    private static final int COUNT = 0;
    private MciSiteJoinAudit mSiteJoinAudit;
    private int upposition;

    //是否为站群下用户
    private boolean isSiteGroup = true;
    
    //用户分组
    private boolean exsitGroup = true; 
    private   List<MciSiteUserGroup> LUserGroups;
    /**
     * Display names of LUserGroups after initViewDialogUserGroup has reshaped the list.
     */
    String[] group = null;
    private String mMciSiteUserGroup;
	/**
	 * Null until a group is confirmed in the dialog, and checkGroup takes null to mean no group
	 * was picked.
	 */
	private String userGroupId;
	private UserGroupSingleChoiceDialog UserGroupSingleChoiceDialog;
	/**
	 * -1 means no group-cluster permission was ever confirmed; otherwise it holds an index 0 to 4
	 * into mGroupDataList.
	 */
	private int groupRightCode = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.join_site_verify_user_info);
		// Both permission lists must be filled before initView, which reads their first entries as
		// the default texts.
		initViewDialog();
		initGroupDialog();
		initView();
		initData();
		initViewDialogUserGroup();
    }
    @Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.join_site_verify_user_info_btn_back:
			finish();
			break;
		case R.id.user_center_rl_user_data:
			updateUserData();
			break;
		case R.id.rl_join_site_serify_user_look_limits:
			showSingleChoiceDialog();
			break;
		case R.id.rl_user_site_verify_user_info:  //用户分组
			showSingleChoiceDialogUserGroup();			
			break;
		case R.id.join_site_verify_user_info_is_group:
			showGroupSingleChoiceDialog();
			break ;
		case R.id.join_site_verify_user_info_btn:	
				checkGroup();					
			break;
		}
    }
    //所属权限选择
    public void showSingleChoiceDialog(){
		mSingleChoiceDialog.show();
	}
    
    public void showGroupSingleChoiceDialog(){
	    	mGroupChoiceDialog.show();
	}
    
    public void initViewDialog(){
    	 mSingleDataList = new ArrayList<String>();
    	boolean[] booleans = new boolean[COUNT];
		mSingleDataList.add("初级查看权限");
		mSingleDataList.add("中级查看权限");
		mSingleDataList.add("高级查看权限");
		mSingleDataList.add("特级查户权限");
		initDialog(booleans);
    }
    public void initGroupDialog(){
    	mGroupDataList = new ArrayList<String>();	
   	    boolean[] booleans = new boolean[COUNT];
   	    mGroupDataList.add("无群集权限");
   	    mGroupDataList.add("初级查看权限");
   	    mGroupDataList.add("中级查看权限");
   	    mGroupDataList.add("高级查看权限");
   	    mGroupDataList.add("特级查户权限");
   		initGroupDialog(booleans);
    }
    
    public void initDialog(boolean[] booleans){
    	mSingleChoiceDialog = new JoinSiteSingleChoiceDialog(this, mSingleDataList);
		mSingleChoiceDialog.setTitle("查看权限");
		mSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);
		mSingleChoiceDialog.setOnOKButtonListener(
				new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int selItem = mSingleChoiceDialog.getSelectItem();
						userLookLimit = mSingleDataList.get(selItem);
						tvlookLimit.setText(userLookLimit);
						// The index is stored as chosen; for example the third entry becomes
						// rightCode 2 in the posted list.
						rightCode = selItem;		
					}
				});
    }
    public void initGroupDialog(boolean[] booleans){
    	  mGroupChoiceDialog = new JoinIsGroupSiteSingleChoiceDialog(this, mGroupDataList);
  		  mGroupChoiceDialog.setTitle("群集权限");
  		  mGroupChoiceDialog.setStyle(R.color.activity_font_color_blue);
  		  mGroupChoiceDialog.setOnOKButtonListener(
  				new DialogInterface.OnClickListener() {					
  					@Override
  					public void onClick(DialogInterface dialog, int which) {
  						int selItem = mGroupChoiceDialog.getSelectItem();
  						groupLookLimit = mGroupDataList.get(selItem);
  						tvGroup.setText(groupLookLimit);
  						// Index 0 is the no-permission entry, which is why postDataToService
  						// shifts this value down by one.
  						groupRightCode = selItem;
  					}
  				});
     }
    //初始化
    public void showSingleChoiceDialogUserGroup(){
    	UserGroupSingleChoiceDialog.show();
	}
    
    public void initViewDialogUserGroup(){
    	//当站群下有用户分组的按钮是否显示
    	if(LUserGroups != null){
    		if(LUserGroups.size()>0){
    		MciSiteUserGroup userGroup = new MciSiteUserGroup();
    		userGroup.setFName(LUserGroups.get(0).getFName());
    		userGroup.setFSUGID(LUserGroups.get(0).getFSUGID());
    		LUserGroups.add(userGroup);
    		
    		MciSiteUserGroup userGroup1 = new MciSiteUserGroup();
    		userGroup1.setFName(getString(R.string.string_select_group));
    		userGroup1.setFSUGID("");
    		LUserGroups.set(0, userGroup1);
    		group = new String[LUserGroups.size()];
    		for(int i =0;i<LUserGroups.size();i++){
    			group[i] = LUserGroups.get(i).getFName();		
    		}
    		groupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, group);
    		groupAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice); 
    		String strUserGroupName = LUserGroups.get(0).getFName();
    		// Index 0 is now the placeholder, so its name is the initial text of the group row.
    		tvUserGroup.setText(strUserGroupName);
    		exsitGroup = true;
    		}else{
    			// With exsitGroup false, checkGroup posts without a group and never shows the
    			// prompt.
    			exsitGroup = false;
    			rlUserGroup.setVisibility(View.GONE);
    		}
    		
    	}else{
		  exsitGroup = false;
		  rlUserGroup.setVisibility(View.GONE);
        }
        // The dialog is built even when LUserGroups is null or empty; its row is hidden in those
        // cases.
        initDialogUserGroup();
    }
    
    public void initDialogUserGroup(){
    	
    	UserGroupSingleChoiceDialog = new UserGroupSingleChoiceDialog(this, LUserGroups);
    	UserGroupSingleChoiceDialog.setTitle("用户分组");
    	UserGroupSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);
    	UserGroupSingleChoiceDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int selItem = UserGroupSingleChoiceDialog.getSelectItem();
				// Choosing the placeholder at index 0 yields an id of "", which is not null, so
				// checkGroup treats it as a selected group.
				mMciSiteUserGroup = LUserGroups.get(selItem).getFName(); 
				userGroupId = LUserGroups.get(selItem).getFSUGID();
				tvUserGroup.setText(mMciSiteUserGroup);
			}
		});
    	
    }
    
    //更新信用分界面
    private void updateUserData() {
		// The dialog opens prefilled with the credit value currently shown in userLimit.
		mDialog = new EditDialog(this,
				R.style.MyDialog, 
				getString(R.string.user_center_join_site_verify_user_point),
				getString(R.string.user_center_join_site_verify_user_data), 
				userLimit.getText().toString(),
				new EditDialogListener() {					
					@Override
					public void onEditSure(String content) {
						// An empty entry leaves the dialog open, because dismiss is only reached
						// for non-empty input.
						if(!content.equals("")){
							// "-1" is taken as-is, and any other text must pass
							// StringUtil.isNumeric; on failure a toast is shown, userData is kept
							// and the dialog still closes.
							if(content.equals("-1")){
								userData = content;
								userLimit.setText(userData);
							}else{
								if(StringUtil.isNumeric(content)){
									userData = content;
									userLimit.setText(userData);
								}else{
									ToastUtil.showToast("请输入有效的数字");
								}
							}
							mDialog.dismiss();
						}
					}
					
					@Override
					public void onEditCancel() {
						mDialog.dismiss();
					}
				});
		
		mDialog.show();
	}
    
    @SuppressLint("NewApi") 
    private void initData(){   	
    	Bundle b = new Bundle();
    	// The launching intent must carry the serialized record under "item", plus "position" and
    	// "upposition".
    	b = this.getIntent().getExtras();
    	 mSiteJoinAudit = (MciSiteJoinAudit)b.getSerializable("item");
    	 choosePosition =b.getInt("position");
    	 upposition =b.getInt("upposition");
    	 tvUserName.setText(mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFName());	
    	 tvPhone.setText(mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFMobiCode());
    	 tvCompany.setText(mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFCompany());
    	 String str = mSiteJoinAudit.getLJoinUsers().get(choosePosition).getFJoinTime();
    	 // Everything from the last ':' onward is cut off, so a time ending in 10:30:15 is shown
    	 // ending in 10:30.
    	 String newString = str.substring(str.lastIndexOf(':'));
    	 str=str.substring(0, str.length() - newString.length()); 	 
    	 tvData.setText(str);
    	 LUserGroups = mSiteJoinAudit.getLUserGroups();
    	 LJoinUsers = mSiteJoinAudit.getLJoinUsers();
    	 joinCode = mSiteJoinAudit.getFSCode();
    	 userId =  LJoinUsers.get(choosePosition).getFUID();
    	 userSerialNo = LJoinUsers.get(choosePosition).getFSerialNo();
         
    	 
    	 // The group-cluster permission row is shown only for records flagged as group sites.
    	 isSiteGroup = mSiteJoinAudit.getIsFIsGroupSite();
    	 llIsGroup = (RelativeLayout) findViewById(R.id.join_site_verify_user_info_is_group);
    	 llIsGroup.setOnClickListener(this);
    	 if(isSiteGroup){
    		 llIsGroup.setVisibility(View.VISIBLE);
    	 }else{
    		 llIsGroup.setVisibility(View.GONE);
    	 }

    	 
    }  
    
    @SuppressLint("CutPasteId") 
	private void initView(){
    	//提交游的按钮
    	btnCommit = (Button)findViewById(R.id.join_site_verify_user_info_btn);
    	btnCommit.setOnClickListener(this);
    	//返回按钮
    	ivBack = (ImageView)findViewById(R.id.join_site_verify_user_info_btn_back);
    	ivBack.setOnClickListener(this);
    	//userinfo
    	tvUserName = (TextView)findViewById(R.id.join_site_verify_user_info_name);
    	tvPhone = (TextView)findViewById(R.id.join_site_verify_user_info_phone);
    	tvCompany =  (TextView)findViewById(R.id.join_site_verify_user_info_company);
    	tvData = (TextView)findViewById(R.id.join_site_verify_user_info_data);
      
        // This TextView shows the credit value that updateUserData edits.
        userLimit = (TextView)findViewById(R.id.user_center_tv_user_name);
        //信用分
        rlUserData = (RelativeLayout) findViewById(R.id.user_center_rl_user_data);
        rlUserData.setOnClickListener(this);
       //查看权限
        rlLookLimits = (RelativeLayout)findViewById(R.id.rl_join_site_serify_user_look_limits);
        rlLookLimits.setOnClickListener(this);
        //所在站群组查看组权限
        tvGroup = (TextView)findViewById(R.id.join_site_serify_user_info_s_group_user_spinner);
        // Only the text defaults to the first entry; groupRightCode stays -1 until the dialog is
        // confirmed.
        groupLookLimit = mGroupDataList.get(0);
        tvGroup.setText(groupLookLimit);
        
        tvlookLimit = (TextView)findViewById(R.id.join_site_serify_user_info_spinner);
        seq = getResources().getStringArray(R.array.arr_audit_seq_normal);
        userLookLimit = mSingleDataList.get(0);
        tvlookLimit.setText(userLookLimit);
        limitAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,seq); 
        limitAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice); 
        
        //用户分组
        rlUserGroup = (RelativeLayout) findViewById(R.id.rl_user_site_verify_user_info);
        rlUserGroup.setOnClickListener(this);
        tvUserGroup = (TextView)findViewById(R.id.join_site_serify_user_info_user_group);
        
    }
    
    /**
     * 选择用户分组
     */
	private void checkGroup(){
		// With groups present and none chosen, the reviewer is asked whether to continue without
		// one.
		if(exsitGroup){    //站群存在分组
			if(userGroupId!= null){
				postDataToService(true);
			}else{     //跳出提示框
				// The positive button posts with no group; the negative one only closes the prompt
				// so a group can still be picked.
				mNormalDialog = new NormalTextDialog(JoinSiteVerifyUserInfoActivity.this,
	        			getString(R.string.string_prompt),
	        			R.style.MyDialog,
	        			getString(R.string.string_select_prompt),getString(R.string.string_continue_audit),getString(R.string.string_select_group_s),
	        			new DialogListener() {
	        				@Override
	        				public void onPositive() {
	        					postDataToService(false);
	        					mNormalDialog.dismiss();
	        				}
	        				
	        				@Override
	        				public void onNegative() {
	        					mNormalDialog.dismiss();
	        				}
	        			});
	        	mNormalDialog.show();
			}
			
		}else{   //站群不存在分组或初次创建
			postDataToService(false);
		}
	}
	
	/**
	 * 上传数据到服务器
	 */
	private void postDataToService(boolean isSelect){
 		// A positional list handed unchanged to GetWebResult: join code, user id, serial number,
 		// credit, view permission, group id or "", group-cluster permission.
 		List<Object> list = new ArrayList<Object>();
 		list.add(joinCode);
 		list.add(userId);
 		list.add(userSerialNo);
 		// The stored text is parsed here, so the default "-1" is sent as the integer -1.
 		list.add(Integer.valueOf(userData));
 		list.add(rightCode);
 		if(isSelect){
 			list.add(userGroupId);
 		}else{
 			list.add("");
 		}
 		// If no choice was made, -1 is sent; otherwise the index drops by one, so the
 		// no-permission entry (0) also becomes -1 and the first real level (1) becomes 0.
 		if(groupRightCode == -1){
 			list.add(groupRightCode);
 		}else{
 			
 			list.add(groupRightCode - 1);
 		}
     	GetWebResult.getWebResultByCallBack(this,
     			GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT,list, this);
    }

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, "noweb", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
		
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// The toast appears for any successful task id, but only the audit post sends back a
		// result and closes the screen.
		Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT){
			Intent it = new Intent();
	    	Bundle b = new Bundle();
	    	b.putInt("position", choosePosition);
	    	b.putInt("upposition", upposition);
	    	it.putExtras(b);
	    	// Result code 1 with both positions matches what
	    	// JoinSiteVerifyActivity.onActivityResult reads to remove this applicant.
	    	setResult(1,it);
	    	finish();
		}
		
	}
}
