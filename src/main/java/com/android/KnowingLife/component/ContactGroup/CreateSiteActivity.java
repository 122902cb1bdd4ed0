/*
 * Collects the details of a new organization (name, business type, memo, area, contact, mobile and
 * logo), checks them and posts them through a web task. Each row click in onClick opens an edit
 * dialog, a picker or a child activity, and the results land in the TextViews and in the fields
 * selectFDDID, rid, siteMemo and fImage. PostSiteReg packs those values into a fixed-order list
 * for the registration task. The logo goes from the camera or gallery to a crop step, then into a
 * Base64 PNG string. The task reports back through the TaskCallBack methods: success shows a
 * completion dialog or closes the screen, and failure clears mPostSiteRegTask so the request can
 * be sent again.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.localbean.ScreenInfo;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteRegTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.ui.widget.dialog.AreaWheel;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.SiteCreateSiteCompletedDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.encoder.BASE64Decoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the click listener for every row and button and as the task callback, so both user
 * input and web results come back to this one instance.
 */
public class CreateSiteActivity extends BaseActivity implements View.OnClickListener,TaskCallBack{

	/**
	 * These layouts are only click targets; the values the user sees and submits live in the
	 * matching TextViews below.
	 */
	private RelativeLayout rlSiteName,		/*组织名称*/
							rlSiteBusiness,	/*业务类型*/
							rlSiteMemo,		/*组织说明*/
							rlSiteArea,		/*预设区域*/
							rlSiteContact,	/*联系人*/
							rlSiteMobile;	/*手机号*/
	
	/**
	 * PostSiteCreate reads name, contact, mobile and area from these views, so their placeholder
	 * texts, such as "必填" and "未选择区域(必选)", act as the "not set" markers.
	 */
	private TextView tvSiteName,
					 tvSiteBusiness,
					 tvSiteMemo,  
					 tvSiteArea,
					 tvSiteContact,
					 tvSiteMobile;
	
	private ImageView mBtnBack, ivSiteHead;
	
	private Button btnCreateSite; 	/*确认创建*/	
	
	private GetPhotoView getPhotoView;
    /**
     * Set by takePhoto to the empty file the camera is asked to write into.
     */
    private File capturefile;
	
	/**
	 * Non-null while a registration request is outstanding; PostSiteReg only builds a new task
	 * when this is null.
	 */
	private PostSiteRegTask mPostSiteRegTask;
	private ProgressDialog progressDialog;
	
	private EditDialog mDialog;
	private NormalTextDialog mNormalDialog;
	private SiteCreateSiteCompletedDialog mSiteCreateDialog;
	
	/**
	 * Resolved once when the class loads, from the external storage root at that moment.
	 */
	private static final File	PHOTO_DIR	= new File(
									Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * The request codes 1 to 4 (with SITEMEMOCODE) are distinct, so onActivityResult can tell the
	 * camera, gallery, crop and memo results apart.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public final static String IMAGE_UNSPECIFIED = "image/*";
	
	public final static int SITEMEMOCODE = 4; 
	
	/**
	 * Area id sent to the server: seeded from the user's own area in initData, and replaced by the
	 * chosen county (or city) id in selectArea.
	 */
	private String rid;
	/**
	 * Last province, city and county ids, passed back into AreaWheel so that reopening the picker
	 * starts from the previous choice.
	 */
	private String sProvID="",sCityID="",sCountryID="";
	private String siteMemo = "";	/*简介*/
	private String myName = "", mobilePhone="";
	/**
	 * Default area label; PostSiteCreate compares the area text against this exact string to block
	 * submission.
	 */
	private String strAreaName = "未选择区域(必选)";
	/**
	 * Base64 text of the cropped logo; stays empty when no logo was chosen, and is sent as is.
	 */
	private String fImage = "";
	
	/**
	 * Kept parallel to listBussinessName: index i in both lists is the same business type, which
	 * selector relies on when it maps a dialog position back to an id.
	 */
	private List<MciDataDict> listAllBusinessData = new ArrayList<MciDataDict>();
	private List<String> listBussinessName = new ArrayList<String>();
	private String selectBusiness = "";
	/**
	 * Id of the chosen business type, or empty when none is chosen.
	 */
	private String selectFDDID = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_create_layout);
		// Registering here lets ExitApplication.exitOther close this screen together with the
		// others after a successful creation.
		ExitApplication.getInstance().addOtherActivity(this);
		// initData must run first, because initView copies myName, mobilePhone and strAreaName
		// into the views.
		initData();
		initView();
	}
	
	/**
	 * Reads the user's name, phone and area name, and fills the business-type lists from the
	 * database only when they are still empty, so the repeated calls from onResume do not add
	 * duplicates.
	 */
	private void initData(){
		myName = UserUtil.getFName();
		mobilePhone = UserUtil.getFMobiPhone();
		String areainfo =  new DBService().getAreaInfoName(UserUtil.getUserInfo().getFRID());
		if(areainfo!=null&&!areainfo.equals(""))
		{
			strAreaName=areainfo;
			// rid is only seeded when still null, so an area already picked in selectArea is not
			// overwritten when onResume calls this again.
			if (rid == null) rid=UserUtil.getUserInfo().getFRID(); 
		}
		
		
		if (null == listAllBusinessData || listAllBusinessData.isEmpty()){
			List<MciDataDict> bsDataDicts = new DBService().getBusinessType();
			for (MciDataDict bsDataDict : bsDataDicts){
				// Only the id and name are copied into the local entries, which is all that
				// selector and the submit path read.
				MciDataDict businessData = new MciDataDict();
				businessData.setFDDID(bsDataDict.getFDDID());
				businessData.setFName(bsDataDict.getFName());
				listBussinessName.add(businessData.getFName());
				listAllBusinessData.add(businessData);
			}
		}
		
	}
	
	/**
	 * Re-runs initData on every resume; it refreshes the fields and lists, but initView is not
	 * called again, so the views keep the text they already show.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Called on the main thread here, so runOnUiThread runs the action immediately rather than
		// posting it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		});
	}
	
	private void initView(){
		mBtnBack = (ImageView)findViewById(R.id.site_create_back);
		mBtnBack.setOnClickListener(this);
		tvSiteName = (TextView)findViewById(R.id.site_create_tv_set_sitename);
		ivSiteHead = (ImageView)findViewById(R.id.site_create_head_img);
		AsyncImageLoader headLoader = new AsyncImageLoader(getApplicationContext());
		// Loads the default head drawable into the logo view at 180 by 180, using an empty
		// address.
		headLoader.LoadImage(ivSiteHead, "", R.drawable.icon_more_account_head, 180, 180, 10);
		ivSiteHead.setOnClickListener(this);
		tvSiteBusiness = (TextView)findViewById(R.id.site_create_tv_set_sitebusiniess);
		tvSiteMemo = (TextView)findViewById(R.id.site_create_tv_set_sitedescript);
		tvSiteArea = (TextView)findViewById(R.id.site_create_tv_set_areainfo);
		tvSiteContact = (TextView)findViewById(R.id.site_create_tv_set_contact);
		tvSiteMobile = (TextView)findViewById(R.id.site_create_tv_set_mobile);
		
		rlSiteName = (RelativeLayout)findViewById(R.id.site_create_site_name);
		rlSiteBusiness = (RelativeLayout)findViewById(R.id.site_create_site_business);
		rlSiteMemo = (RelativeLayout)findViewById(R.id.site_create_site_descript);
		rlSiteArea = (RelativeLayout)findViewById(R.id.site_create_site_areainfo);
		rlSiteContact = (RelativeLayout)findViewById(R.id.site_create_site_contact);
		rlSiteMobile = (RelativeLayout)findViewById(R.id.site_create_site_mobile);
		
		rlSiteName.setOnClickListener(this);
		rlSiteBusiness.setOnClickListener(this);
		rlSiteMemo.setOnClickListener(this);
		rlSiteArea.setOnClickListener(this);
		rlSiteContact.setOnClickListener(this);
		rlSiteMobile.setOnClickListener(this);
		
		btnCreateSite = (Button)findViewById(R.id.site_create_btn);
		btnCreateSite.setOnClickListener(this);
		
		// Contact and mobile start from the user's profile and can be edited later; the area label
		// is either the user's area name or the placeholder.
		tvSiteContact.setText(myName);
		tvSiteMobile.setText(mobilePhone);
		tvSiteArea.setText(strAreaName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.site_create_back:
			finish();			
			break;
		case R.id.site_create_head_img:
			setSiteHeadImage();
			break;
		case R.id.site_create_site_name:
			InputSiteName();
			break;
		case R.id.site_create_site_business:
			selector();
			break;
		case R.id.site_create_site_descript:
			// The memo is edited in a separate activity, which gets the current text and returns
			// under SITEMEMOCODE.
			Intent intent = new Intent(this, SiteCreateDescriptActivity.class);
			intent.putExtra("siteMemo", siteMemo);
			startActivityForResult(intent, SITEMEMOCODE);
			break;
		case R.id.site_create_site_areainfo:
			selectArea();
			break;
		case R.id.site_create_site_contact:
			InputContact();
			break;
		case R.id.site_create_site_mobile:
			InputMobile();
			break;
		case R.id.site_create_btn:
			PostSiteCreate();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order: name placeholder, name longer than 10, empty contact, empty or
	 * malformed mobile, then the area placeholder. The first failure shows a toast and stops, so
	 * an 11-character name never reaches the mobile check. Business type, memo and logo are
	 * optional and are not checked.
	 */
	private void PostSiteCreate(){
		String siteName = tvSiteName.getText().toString();
		String siteContact,siteMobile;
		if (siteName.equals("必填")){
			Toast.makeText(this, R.string.site_name_not_null, Toast.LENGTH_SHORT).show();
			return;
		}		
		else if( !siteName.equals("必填") && siteName.length() > 10 )
		{
			Toast.makeText(this, R.string.site_name_not_more, Toast.LENGTH_SHORT).show();
			return;
		}
		
		siteContact = tvSiteContact.getText().toString();
		if (siteContact.equals("")) {
			Toast.makeText(this, R.string.site_contact_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		
		siteMobile = tvSiteMobile.getText().toString();
		if (siteMobile.equals("")) {
			Toast.makeText(this, R.string.site_mobile_not_null, Toast.LENGTH_SHORT).show();
			return;
		}
		else if(!siteMobile.equals("")){
			
			if(!StringUtil.isCellPhoneNumber(siteMobile)){
				Toast.makeText(this, R.string.string_phone_err,  Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
		//判断所选的区域:
		if(tvSiteArea.getText().toString().equals("未选择区域(必选)")) 
		{
			Toast.makeText(this, R.string.string_selectarea_err, Toast.LENGTH_SHORT).show();
			return;
		}
		PostSiteReg(siteName, siteContact,siteMobile);
		
	}
	
	/**
	 * Shows the progress dialog before the task is built; onSuccess, onFail and onNoWeb are the
	 * places that dismiss it.
	 */
	private void PostSiteReg(String siteName,String siteContact,String siteMobile){
		progressDialog = ProgressDialog.show(this, null, "正在为您提交信息，请稍候...");
		// A new task is built only while mPostSiteRegTask is null; onFail and onNoWeb reset it to
		// null so that a later press of the create button can send again.
		if( null == mPostSiteRegTask ){
			// Web settings are initialised before the task is created.
			WebHttpPost.initWebData(this);
			// The order of the entries in objList sets the order in which the values are handed to
			// the registration task: name, memo, business id, area id, contact, mobile, logo.
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteName); 			/*组织名称 */
			objList.add(siteMemo);			/*组织说明*/
			objList.add(selectFDDID); 		/*业务类型*/
			objList.add(rid);               /*区域*/
			objList.add(siteContact);		/*组织联系人*/
			objList.add(siteMobile); 		/*手机号*/
			objList.add(fImage); 			/*Logo*/
			// The callback argument is this activity, so the results arrive in onSuccess, onFail
			// or onNoWeb below.
			mPostSiteRegTask = (PostSiteRegTask)GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_REG_TASK, objList, this);
		}
	}
	
	/**业务类型选取*/
	private void selector() {
		if( !(listBussinessName.size()>0) ){
			return;
		}
		
		final List<String> bsNameList = new ArrayList<String>();
		String bsName = "请选择";
		bsNameList.add(bsName);
		bsNameList.addAll(listBussinessName);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, bsNameList) {
			// Restyles each row as a single line at 17dip; any exception during restyling is
			// swallowed and the default row view is still returned.
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				try {
					String url = getItem(position).toString();
					TextView tv = (TextView) v;
					tv.setText(url);
					tv.setSingleLine();
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
				} catch (Exception ex) {
				}
				return v;
			}
		};

		AlertDialog.Builder b = new AlertDialog.Builder(this);
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				String item = bsNameList.get(which);
				// Choosing the "请选择" entry clears both the label and the stored id instead of
				// selecting something.
				if (!item.equals("请选择")){
					tvSiteBusiness.setText(item);
					selectBusiness = item;
					selectFDDID = listAllBusinessData.get(which -1).getFDDID();
				}
				else{
					tvSiteBusiness.setText("未选择(可选)");
					selectBusiness = "";
					selectFDDID = "";
				}
			}
		};
		b.setInverseBackgroundForced(true);
		View titleView = getLayoutInflater().inflate(R.layout.my_alertdialog,null);
		b.setCustomTitle(titleView);
		b.setCancelable(true);
		b.setAdapter(adapter, click);
		b.show();

	}

	/**
	 * Offers camera or gallery; each choice starts its activity and then dismisses the popup, and
	 * the image comes back through onActivityResult.
	 */
	private void setSiteHeadImage(){
		getPhotoView = new GetPhotoView(this,
							getResources().getString(R.string.select_from_camera),
							getResources().getString(R.string.select_from_storage));
		getPhotoView.show();
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
				getPhotoView.dismiss();
			}
		});
		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				localPhoto();
				getPhotoView.dismiss();
			}
		});
	}
	
	/**
	 * Only proceeds when external storage reports "mounted". It creates an empty target file and
	 * passes its Uri as EXTRA_OUTPUT so the camera writes the photo there. It stores the file name
	 * because onActivityResult rebuilds the path from PHOTO_DIR and fileName.
	 */
	private void takePhoto()
    {
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            Intent i = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
           
            capturefile = new File(PHOTO_DIR, getPhotoFileName());
            fileName = capturefile.getName();
            try
            {
            	// The directory is created first, because createNewFile throws IOException when
            	// the parent folder does not exist.
            	PHOTO_DIR.mkdirs();
            	capturefile.createNewFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));
            }
            catch (IOException e)
            {
                e.printStackTrace();
                // On an IOException the camera is not started at all.
                return;
            }
            
            this.startActivityForResult(i, PHOTOHRAPH);
        }
        else
        {
            Toast.makeText(
                this,"No SDCard",
                Toast.LENGTH_SHORT)
                .show();
        }
    }
	
    @SuppressLint("SimpleDateFormat")
	private String getPhotoFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    
    /**
     * setAction replaces the ACTION_PICK given to the constructor, so a GET_CONTENT chooser for
     * any image type opens; its result under PHOTOZOOM is sent on to the crop step.
     */
    private void localPhoto(){
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType(IMAGE_UNSPECIFIED);
		intent.setAction(Intent.ACTION_GET_CONTENT);  
		startActivityForResult(intent, PHOTOZOOM);
    }
    
    /**
     * Opens the area wheel seeded with the last ids. A submit is only accepted when province, city
     * and county ids are all present. Otherwise a toast is shown, the label falls back to
     * strAreaName and the dialog stays open. The ids are stored even for partial choices so the
     * wheel reopens at them.
     */
    private void selectArea(){
		final AreaWheel selectAreaDialog = new AreaWheel(
				CreateSiteActivity.this,sProvID,sCityID,sCountryID);
		ScreenInfo screenInfo = new ScreenInfo(CreateSiteActivity.this);
		selectAreaDialog.screenheight = screenInfo.getHeight();
		selectAreaDialog.initAreaPicker();
		selectAreaDialog.setListener(new OnSelectAreaDialogListener() {
			@Override
			public void onSubmit(String text, String provID, String cityID, String countyID) {
				if(text.trim().equals("")){
					tvSiteArea.setText(strAreaName);
					Toast.makeText(CreateSiteActivity.this, "您还没选择区域，请选择区域", Toast.LENGTH_LONG).show();
					return;
				} else {
					sProvID = provID;
					sCityID = cityID;
					sCountryID = countyID;
					if(provID.equals("")){
						Toast.makeText(CreateSiteActivity.this, "区域精确到县或区！", Toast.LENGTH_LONG).show();
						tvSiteArea.setText(strAreaName);
						return;
					}
					if(cityID.equals("")){
						Toast.makeText(CreateSiteActivity.this, "区域精确到县或区！", Toast.LENGTH_LONG).show();
						tvSiteArea.setText(strAreaName);
						return;
					}
					if(countyID.equals("")){
						// With province and city but no county, rid becomes the city id while the
						// label is reset, so PostSiteCreate still blocks submission whenever
						// strAreaName is the placeholder.
						rid = sCityID;
						Toast.makeText(CreateSiteActivity.this, "区域精确到县或区！", Toast.LENGTH_LONG).show();
						tvSiteArea.setText(strAreaName);
						return;
					}
					rid = sCountryID;
					// Spaces in the picker text become dots for display, so "A B C" is shown as
					// "A.B.C".
					String s = text.replace(" ", ".");
					tvSiteArea.setText(s);
					selectAreaDialog.dismiss();
				}
			}
		});
		// Not cancelable, so the back key does not close the wheel; it closes through a complete
		// submit.
		selectAreaDialog.setCancelable(false);
		selectAreaDialog.show();
    }
    
    /**
     * Pre-fills the dialog with the current contact. Blank or whitespace-only input shows a toast
     * and keeps the dialog open. Accepted text is stored untrimmed.
     */
    private void InputContact() {
    	String txtContact = "";
    	if( null != tvSiteContact && 
    		null != tvSiteContact.getText() && 
    		!tvSiteContact.getText().equals("")){
    		txtContact = tvSiteContact.getText().toString();
    	}
    	
    	mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.site_create_site_contact), 	/*标题*/ 
				"请输入联系人:", 								/*提示*/
				txtContact, 							/*EditView需要默认显示的文本*/
				new EditDialogListener() { 						/*点击按钮后的监听*/

					@Override
					public void onEditSure(String content) {
						if (String.valueOf(content.trim()) == null|| TextUtils.isEmpty(content.trim())) {
							Toast.makeText(CreateSiteActivity.this, "输入联系人为空!",Toast.LENGTH_LONG).show();
						} else {
							tvSiteContact.setText(content);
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
    
    /**
     * Same flow as InputContact; the phone-number format is only checked later in PostSiteCreate.
     */
    private void InputMobile() {
    	String mobilePhone = "";
    	if( null != tvSiteMobile && 
    		null != tvSiteMobile.getText() && 
    		!tvSiteMobile.getText().equals("")){
    		mobilePhone = tvSiteMobile.getText().toString();
    	}
    	
    	mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.site_create_site_mobile), 	/*标题*/ 
				"请输入手机号:", 							/*提示*/
				mobilePhone, 							/*EditView需要默认显示的文本*/
				new EditDialogListener() { 						/*点击按钮后的监听*/

					@Override
					public void onEditSure(String content) {
						if (String.valueOf(content.trim()) == null|| TextUtils.isEmpty(content.trim())) {
							Toast.makeText(CreateSiteActivity.this, "输入手机号为空!",Toast.LENGTH_LONG).show();
						} else {
							tvSiteMobile.setText(content);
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
    
    /**
     * The "必填" placeholder is not copied into the editor, so a name not yet set starts empty. The
     * maximum length of 10 passed to the dialog matches the length check in PostSiteCreate.
     */
    private void InputSiteName() {
    	String txtSiteName = ""; 
    	if( null != tvSiteName && null != tvSiteName.getText() && !tvSiteName.getText().equals("必填")){
    		txtSiteName = tvSiteName.getText().toString(); 
    	}
		mDialog = new EditDialog(this, R.style.MyDialog,
				getString(R.string.site_create_sitename), 	/*标题*/ 
				"请输入组织名称:", 								/*提示*/
				txtSiteName, 							/*EditView需要默认显示的文本*/
				10,	/*最大输入长度*/
				new EditDialogListener() { 						/*点击按钮后的监听*/

					@Override
					public void onEditSure(String content) {
						if (String.valueOf(content.trim()) == null|| TextUtils.isEmpty(content.trim())) {
							Toast.makeText(CreateSiteActivity.this, "输入组织名称为空!",Toast.LENGTH_LONG).show();
						} else {
							tvSiteName.setText(content);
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
    
    /**
     * Decodes Base64 text to bytes and lets BitmapFactory build an image from them. It returns
     * null when the bytes are not a decodable image. An IOException from decodeBuffer goes to the
     * caller.
     */
    public static Bitmap getBitMap(String str) throws IOException {
    	BASE64Decoder decoder = new BASE64Decoder();
    	byte[] bit = decoder.decodeBuffer(str);
    	Bitmap bitmap = null;
    	try {
    	ByteArrayInputStream bais = new ByteArrayInputStream(bit);
    	bitmap = BitmapFactory.decodeStream(bais);
    	 bais.close();
    	} catch (Exception e) {
    	e.printStackTrace();
    	}
    	return bitmap;

    	}
    
    /**
     * Written by takePhoto and read in onActivityResult, so the photo's path is known when the
     * camera returns.
     */
    String fileName="";
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		if(resultCode==RESULT_CANCELED)
		{
			return;
		}
        if (requestCode == PHOTOHRAPH)
        {
			// Rebuilds the captured file's path from PHOTO_DIR and the stored name, and sends it
			// to the crop step.
			File picture = new File(PHOTO_DIR+"/"+fileName);
			startPhotoZoom(Uri.fromFile(picture));
        }
        
		if (requestCode == SITEMEMOCODE) {
			// The memo text itself is kept in siteMemo for submission; the label only shows
			// whether anything was entered.
			siteMemo = data.getExtras().getString("siteMemo");
			if (siteMemo.equals("") || siteMemo.isEmpty()) {
				tvSiteMemo.setText("未填写");
			} else {
				tvSiteMemo.setText("已填写");
			}
		}
		
        if (data == null)
        {
            return;
        }

        if (requestCode == PHOTOZOOM)
        {
            startPhotoZoom(data.getData());
        }
        if (requestCode == PHOTORESOULT)
        {
            Bundle extras = data.getExtras();
            if (extras != null)
            {
                // The crop activity returns the image under the "data" extra because
                // startPhotoZoom asks for return-data.
                Bitmap photo = extras.getParcelable("data");
                if (photo == null)
                {
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
	  		    // The logo is stored as Base64 of a PNG encoding of the cropped bitmap; that
	  		    // string is what PostSiteReg sends.
	  		    fImage =  bitmaptoString(photo);
				try {
					// The string is decoded back into a bitmap only to show it in the head view.
					Bitmap bitmap = getBitMap(fImage);
					AsyncImageLoader headLoader = new AsyncImageLoader(getApplicationContext());
					headLoader.LoadImageForBitmap(ivSiteHead, bitmap,
							R.drawable.icon_more_account_head, 180, 180, 10);
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
        }
    }
    
    /**
     * Requests a square crop (aspect 1:1) scaled to 110 by 110 pixels, with the bitmap returned
     * inline. The result comes back under PHOTORESOULT.
     */
    public void startPhotoZoom(Uri uri)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);      
        intent.putExtra("outputX", 110);
        intent.putExtra("outputY", 110);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }
    
  //将Bitmap转换成字符串
    public static String bitmaptoString(Bitmap bitmap) {
    	String string = null;
    	ByteArrayOutputStream bStream = new ByteArrayOutputStream();
    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
    	byte[] bytes = bStream.toByteArray();
    	string = Base64.encodeToString(bytes, Base64.DEFAULT);
    	return string;
    } 
	
	/**
	 * Starts the given activity class with an explicit intent.
	 */
	private void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}
	
	/**创建成功后，显示的对话框*/
	private void showSiteCreateCompletedDialog(String strNum){
		mSiteCreateDialog = new SiteCreateSiteCompletedDialog(this,
				strNum,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExitApplication.getInstance();
						ExitApplication.exitOther();
						mSiteCreateDialog.dismiss();
						finish();
					}
				});
		
		mSiteCreateDialog.show();
	}
    
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if( progressDialog != null && progressDialog.isShowing() ){
			progressDialog.dismiss();
        }
		mPostSiteRegTask = null;
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if( progressDialog != null && progressDialog.isShowing() ){
			progressDialog.dismiss();
        }
		if (mPostSiteRegTask != null){
			mPostSiteRegTask.cancel(true);
			mPostSiteRegTask = null;
		}
	}
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {}
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {}
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if(task_id == TASK_ID_LIST.METHOD_POST_SITE_REG_TASK ){
			
			if( progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
	        }
			// Cancels and clears the task only when its status is not yet FINISHED.
			if (mPostSiteRegTask != null && mPostSiteRegTask.getStatus() != AsyncTask.Status.FINISHED){
				mPostSiteRegTask.cancel(true);
				mPostSiteRegTask = null;
			}
			
			String strNum = (String)retObject;
			
			MainFragmentSite.isSiteChanged = true;
			
			// A non-empty number is shown in the completion dialog. An empty one closes the
			// screens directly without a dialog.
			if(!strNum.isEmpty() && !strNum.equals("")){
				showSiteCreateCompletedDialog(strNum);
			} else {
				ExitApplication.getInstance();
				ExitApplication.exitOther();
				finish();
			}
			
		}
	}
	
}
