/*
 * Shows one site's details from the SiteListItem passed in the intent. Each info row is hidden
 * when its value is null or empty. Which action buttons appear depends on the joined flag, status
 * code, IType and a local database join record. Join opens JoinSiteActivity. Ignore and exit post
 * web tasks through GetWebResult with this activity as the TaskCallBack. The callbacks then close
 * the progress dialog, cancel and clear the pending task, and on success set
 * MainFragmentSite.isSiteChanged and finish. onCreate must read the extra and build the image
 * options before initView and initData run, since initData uses all of them.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteIgnoreRecomTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteOutTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.CustomImageLoadingListener;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back, menu, phone, email and avatar views and as the
 * TaskCallBack for both web requests, so the callback methods tell the two requests apart only by
 * task_id.
 */
public class SiteDetailActivity extends BaseActivity implements OnClickListener, TaskCallBack {
	/**
	 * Each instance of this screen keeps its own menu. showPopup reuses it, and a successful exit
	 * sets it back to null.
	 */
	private PopupMenu popupWindow;
	private LinearLayout ll_site_detail;
	private ImageButton mBtnBack, mBtnMenu;
	private ImageView mHead_iv,mHeadGroup_iv;
	private TextView mSiteName, mSiteNumber, mIntroduce, mCreator, mLocation;
	private TextView mLinkPerson, mLinkPhone, mLinkEmail;
	private LinearLayout ll_site_Location;
	private LinearLayout ll_site_Introduce;
	private LinearLayout ll_site_Creator;
	private LinearLayout ll_site_LinkPerson;
	private LinearLayout ll_site_LinkPhone;
	private LinearLayout ll_site_LinkEmail;
	private RelativeLayout rl_site_InFormation;
	private ImageView site_Location_iv, site_Introduce_iv, site_Creator_iv,
			site_LinkPerson_iv, site_LinkPhone_iv, site_LinkEmail_iv;
    /**
     * A drawable-scheme URI wrapping the default group avatar resource id, so ImageLoader can load
     * the fallback through the same displayImage call used for a remote URL.
     */
    private String errorUrl;
	private Button mBtnIgnore, mBtnExitSite, mBtnJoin, mBtnGotoMedia;
	/**
	 * Held while an ignore request is pending; PostSiteIgnoreRecom creates a new task only when
	 * this is null, and the callbacks cancel and clear it when it has not reached FINISHED.
	 */
	private PostSiteIgnoreRecomTask mPostSiteIgnoreRecomTask;
	/**
	 * Same lifecycle as mPostSiteIgnoreRecomTask, but for the exit request started by PostSiteOut
	 * from either the exit button or the popup menu.
	 */
	private PostSiteOutTask mPostSiteOutTask;
	/**
	 * Shared by both requests; each start stores the newly shown dialog here, and onSuccess,
	 * onFail and onNoWeb dismiss whatever dialog it holds if it is showing.
	 */
	private ProgressDialog progressDialog;
	/**
	 * The site being shown, read from the intent; initData fills the views and wires the per-site
	 * buttons only when it is non-null.
	 */
	private SiteListItem mDetailItem;
    /**
     * True when the local database has a join record for this site code; read once in initData and
     * used only when the item is joined and IType is 1.
     */
    private boolean isHasJoinSite;
	/**
	 * Intent extra key under which callers put the serialized SiteListItem to display.
	 */
	public static final String SHOW_DETAIL_INFORMATION = "site_detail_activity_show";
	private NormalTextDialog dialog;
	/**
	 * Built once in onCreate and reused by the avatar load and its CustomImageLoadingListener.
	 */
	private DisplayImageOptions options;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_detail_layout);
		ExitApplication.getInstance().addOtherActivity(this);
		// getSerializableExtra returns null when the extra is missing, which initData checks
		// before touching the item.
		mDetailItem = (SiteListItem)getIntent().getSerializableExtra(SHOW_DETAIL_INFORMATION);

		// options and errorUrl are set before initData because the avatar fallback and display
		// call there read both.
		options = ImageLoaderUtil.getInstance().getDisplayOptions(12,R.drawable.icon_group_avatar_defulat);
		errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.icon_group_avatar_defulat));
		// initView must run first: initData dereferences every view field it assigns.
		initView();
		initData();
	}

	private void initView() {
		mSiteName = (TextView) findViewById(R.id.site_detail_site_name);
		mSiteNumber = (TextView) findViewById(R.id.site_detail_site_number);
		mBtnJoin = (Button) findViewById(R.id.site_detail_join_btn);
		mBtnIgnore = (Button) findViewById(R.id.site_detail_ignore_btn);
		mBtnGotoMedia = (Button) findViewById(R.id.site_detail_goto_media_btn);
		mBtnExitSite = (Button) findViewById(R.id.site_detail_exit_btn);
		mIntroduce = (TextView) findViewById(R.id.site_detail_introduce_tv);
		mCreator = (TextView) findViewById(R.id.site_detail_creator_tv);
		mLocation = (TextView) findViewById(R.id.site_detail_location_tv);
		mLinkPerson = (TextView) findViewById(R.id.site_detail_linkperson_tv);
		mLinkPhone = (TextView) findViewById(R.id.site_detail_linkphone_tv);
		mLinkEmail = (TextView) findViewById(R.id.site_detail_linkemail_tv);
		mHead_iv = (ImageView) findViewById(R.id.site_detail_head_image);
		mHeadGroup_iv=(ImageView) findViewById(R.id.site_detail_head_group_site_iv);
		mBtnBack = (ImageButton) findViewById(R.id.site_detail_back);
		mBtnMenu = (ImageButton) findViewById(R.id.site_detail_menu);
		ll_site_Introduce = (LinearLayout) findViewById(R.id.site_detail_ll_introduce);
		ll_site_Creator = (LinearLayout) findViewById(R.id.site_detail_ll_creator);
		ll_site_LinkPerson = (LinearLayout) findViewById(R.id.site_detail_ll_linkperson);
		ll_site_LinkPhone = (LinearLayout) findViewById(R.id.site_detail_ll_linkphone);
		ll_site_LinkEmail = (LinearLayout) findViewById(R.id.site_detail_ll_linkemail);
		ll_site_Location = (LinearLayout) findViewById(R.id.site_detail_ll_location);
		ll_site_detail = (LinearLayout)findViewById(R.id.site_detail_ll);
		site_Creator_iv = (ImageView) findViewById(R.id.site_detail_creator_iv);
		site_Introduce_iv = (ImageView) findViewById(R.id.site_detail_introduce_iv);
		site_LinkEmail_iv = (ImageView) findViewById(R.id.site_detail_linkemail_iv);
		site_LinkPerson_iv = (ImageView) findViewById(R.id.site_detail_linkperson_iv);
		site_LinkPhone_iv = (ImageView) findViewById(R.id.site_detail_linkphone_iv);
		site_Location_iv = (ImageView) findViewById(R.id.site_detail_location_iv);
		rl_site_InFormation = (RelativeLayout) findViewById(R.id.site_detail_rl_information);

	}

	private void initData() {
		// These listeners are attached before the null check on mDetailItem, so they exist even
		// when no item was passed.
		mBtnBack.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);
		mLinkPhone.setOnClickListener(this);
		mLinkEmail.setOnClickListener(this);
		mHead_iv.setOnClickListener(this);

		if (mDetailItem != null) {
			mSiteName.setText(mDetailItem.getFName());
			mSiteNumber.setText(getString(R.string.site_detail_number)
					+ mDetailItem.getFSCode());

			// Every optional field follows one rule: its row and its icon are shown together only
			// when the value is non-null and non-empty. For example, a memo of "" hides both
			// introduce views, while a memo of "Hi" sets the text and shows them.
			if (null != mDetailItem.getFMemo()) {
				if (!mDetailItem.getFMemo().isEmpty()) {
					mIntroduce.setText(mDetailItem.getFMemo());
					ll_site_Introduce.setVisibility(View.VISIBLE);
					site_Introduce_iv.setVisibility(View.VISIBLE);
				} else {
					ll_site_Introduce.setVisibility(View.GONE);
					site_Introduce_iv.setVisibility(View.GONE);
				}
			} else {
				ll_site_Introduce.setVisibility(View.GONE);
				site_Introduce_iv.setVisibility(View.GONE);
			}

			if (null != mDetailItem.getFCreator()) {
				if (!mDetailItem.getFCreator().isEmpty()) {
					mCreator.setText(mDetailItem.getFCreator());
					ll_site_Creator.setVisibility(View.VISIBLE);
					site_Creator_iv.setVisibility(View.VISIBLE);
				} else {
					ll_site_Creator.setVisibility(View.GONE);
					site_Creator_iv.setVisibility(View.GONE);
				}
			} else {
				ll_site_Creator.setVisibility(View.GONE);
				site_Creator_iv.setVisibility(View.GONE);
			}
			if (null != mDetailItem.getFRegionName()) {
				if (!mDetailItem.getFRegionName().isEmpty()) {
					mLocation.setText(mDetailItem.getFRegionName());
					ll_site_Location.setVisibility(View.VISIBLE);
					site_Location_iv.setVisibility(View.VISIBLE);
				} else {
					ll_site_Location.setVisibility(View.GONE);
					site_Location_iv.setVisibility(View.GONE);
				}
			} else {
				ll_site_Location.setVisibility(View.GONE);
				site_Location_iv.setVisibility(View.GONE);
			}
			if (null != mDetailItem.getFLinkPerson()) {
				if (!mDetailItem.getFLinkPerson().isEmpty()) {
					mLinkPerson.setText(mDetailItem.getFLinkPerson());
					ll_site_LinkPerson.setVisibility(View.VISIBLE);
					site_LinkPerson_iv.setVisibility(View.VISIBLE);
				} else {
					ll_site_LinkPerson.setVisibility(View.GONE);
					site_LinkPerson_iv.setVisibility(View.GONE);
				}
			} else {
				ll_site_LinkPerson.setVisibility(View.GONE);
				site_LinkPerson_iv.setVisibility(View.GONE);
			}
			if (null != mDetailItem.getFLinkPhone()) {
				if (!mDetailItem.getFLinkPhone().isEmpty()) {
					mLinkPhone.setText(mDetailItem.getFLinkPhone());
					ll_site_LinkPhone.setVisibility(View.VISIBLE);
					site_LinkPhone_iv.setVisibility(View.VISIBLE);
				} else {
					ll_site_LinkPhone.setVisibility(View.GONE);
					site_LinkPhone_iv.setVisibility(View.GONE);
				}
			} else {
				ll_site_LinkPhone.setVisibility(View.GONE);
				site_LinkPhone_iv.setVisibility(View.GONE);
			}
			if (null != mDetailItem.getFLinkEmail()) {
				if (!mDetailItem.getFLinkEmail().isEmpty()) {
					mLinkEmail.setText(mDetailItem.getFLinkEmail());
					ll_site_LinkEmail.setVisibility(View.VISIBLE);
					site_LinkEmail_iv.setVisibility(View.VISIBLE);
				} else {
					ll_site_LinkEmail.setVisibility(View.GONE);
					site_LinkEmail_iv.setVisibility(View.GONE);
				}
			} else {
				ll_site_LinkEmail.setVisibility(View.GONE);
				site_LinkEmail_iv.setVisibility(View.GONE);
			}
			// When the site has an intro, tapping the information row opens
			// SiteMemoDetailActivity, passing the site code as noticeID and the site name as
			// siteName.
			if (mDetailItem.getFHasIntro()) {
				rl_site_InFormation.setVisibility(View.VISIBLE);
				rl_site_InFormation.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent toMediaNoticeDetail =new Intent(SiteDetailActivity.this,SiteMemoDetailActivity.class);
						toMediaNoticeDetail.putExtra("noticeID",mDetailItem.getFSCode());
						toMediaNoticeDetail.putExtra("siteName",mDetailItem.getFName());
						startActivity(toMediaNoticeDetail);
					}
				});
			} else {
				rl_site_InFormation.setVisibility(View.GONE);
			}
			
			//设置头像=====begin=====
			String url = mDetailItem.getFHeadURL();
			// A null or empty head URL is replaced by errorUrl, so the default avatar drawable is
			// loaded instead of passing an empty URI to ImageLoader.
			if(url== null || url.equals("")){
				url = errorUrl;
			}
			// The listener receives the same url and options that displayImage uses.
			ImageLoader.getInstance().displayImage(url, mHead_iv, options, new CustomImageLoadingListener(mHead_iv, url, options));
			//====end
			
			if (mDetailItem.getFIsGroupSite()) {
				mHeadGroup_iv.setVisibility(View.VISIBLE);
			} else {
				mHeadGroup_iv.setVisibility(View.GONE);
			}

	        // Queried before choosing buttons because the joined IType 1 branch below depends on
	        // it.
	        isHasJoinSite = new DBService().isHasJoinSite(mDetailItem.getFSCode());

			// Joined sites use three cases. Status code 0 or 1 shows only the exit button. IType 1
			// with no local join record hides every action button. Any other case shows
			// go-to-media, and the menu appears unless IType is 1 or 5. For example, IType 1 with
			// a local record gets go-to-media without a menu, and IType 3 gets go-to-media plus
			// the menu.
			if (mDetailItem.isFIsJoined()) {
			    
			    if (mDetailItem.getFStatusCode() == 0 || mDetailItem.getFStatusCode() == 1) {
			        mBtnMenu.setVisibility(View.GONE);
                    mBtnGotoMedia.setVisibility(View.GONE);
                    mBtnJoin.setVisibility(View.GONE);
                    mBtnIgnore.setVisibility(View.GONE);
                    mBtnExitSite.setVisibility(View.VISIBLE);
                    // Here the exit button starts the same exit request as the popup menu item.
                    mBtnExitSite.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            PostSiteOut();
                        }
                    });
                }else if (mDetailItem.getIType() == 1&&!isHasJoinSite) {
					mBtnGotoMedia.setVisibility(View.GONE);
					mBtnJoin.setVisibility(View.GONE);
					mBtnIgnore.setVisibility(View.GONE);
					mBtnExitSite.setVisibility(View.GONE);
					mBtnMenu.setVisibility(View.GONE);

				} else {
					mBtnGotoMedia.setVisibility(View.VISIBLE);
					mBtnJoin.setVisibility(View.GONE);
					mBtnIgnore.setVisibility(View.GONE);
					mBtnExitSite.setVisibility(View.GONE);
					mBtnGotoMedia.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Before opening AppMainActivity, this stores the site code as the
							// selected media site, clears the selected column to "" and sets the
							// fromSiteDetailActivity flag in shared preferences.
							SharedPreferencesUtil.setStringValueByKey(
									MediaConstant.selectedMediaSite,
									mDetailItem.getFSCode());
							SharedPreferencesUtil.setStringValueByKey(
									MediaConstant.selectedMediaSiteColumn, "");
							SharedPreferencesUtil.setBooleanValueByKey(
							                "fromSiteDetailActivity", true);
							Intent intent = new Intent(SiteDetailActivity.this,
									AppMainActivity.class);
							startActivity(intent);
						}
					});
					
					if (mDetailItem.getIType() == 1||mDetailItem.getIType()==5) {
						mBtnMenu.setVisibility(View.GONE);
					} else {
						mBtnMenu.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// Sites not yet joined always show the join button; the ignore button is added
				// only for IType 2, and the menu and exit buttons stay hidden.
				if (mDetailItem.getIType() == 2) {
					mBtnGotoMedia.setVisibility(View.GONE);
					mBtnJoin.setVisibility(View.VISIBLE);
					mBtnIgnore.setVisibility(View.VISIBLE);
					mBtnMenu.setVisibility(View.GONE);
					mBtnExitSite.setVisibility(View.GONE);

				} else {
					mBtnGotoMedia.setVisibility(View.GONE);
					mBtnJoin.setVisibility(View.VISIBLE);
					mBtnIgnore.setVisibility(View.GONE);
					mBtnExitSite.setVisibility(View.GONE);
					mBtnMenu.setVisibility(View.GONE);
				}
				mBtnJoin.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Joining requires a logged-in user; otherwise KLApplication.pleaseLogin
						// is shown and nothing is sent.
						if (UserUtil.isUserLogin()) {
							MciSiteInfoSearch siteInfoSearch = new MciSiteInfoSearch();
							siteInfoSearch.setFName(mDetailItem.getFName());
							siteInfoSearch.setFSCode(mDetailItem.getFSCode());
							siteInfoSearch.setFVerifyCode(mDetailItem
									.getFVerifyCode());
							// Verified joining is allowed only when FRecommCode is 2; for example,
							// a code of 1 or 3 sets FIsAllowVerifyJoin to false.
							siteInfoSearch
									.setFIsAllowVerifyJoin(mDetailItem
											.getFRecommCode() == 2 ? true
											: false);
							siteInfoSearch.setFJoinNeedField(mDetailItem
									.getFJoinNeedField());
							siteInfoSearch.setFRecommCode(mDetailItem
									.getFRecommCode());
							siteInfoSearch.setFHeadBigURL(mDetailItem
									.getFHeadBigURL());
							siteInfoSearch.setFHeadURL(mDetailItem.getFHeadURL());
							siteInfoSearch.setFIsGroupSite(mDetailItem
									.getFIsGroupSite());
							siteInfoSearch.setFRecType(mDetailItem
									.getFRecType());
							Intent toJoin = new Intent(SiteDetailActivity.this,
									JoinSiteActivity.class);
							Bundle bdl = new Bundle();
							// JoinSiteActivity reads the site under the key
							// site_join_activity_show and receives "1" as the from extra.
							bdl.putSerializable("site_join_activity_show",
									siteInfoSearch);
							toJoin.putExtras(bdl);
							toJoin.putExtra("from", "1");
							startActivity(toJoin);
						} else {
							KLApplication.getInstance().pleaseLogin(SiteDetailActivity.this);
						}
					}
				});
				mBtnIgnore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Sends the ignore-recommendation request for this site's code; the result
						// arrives in onSuccess, onFail or onNoWeb.
						PostSiteIgnoreRecom(mDetailItem.getFSCode());
					}
				});
			}
		}
	}
	private void PostSiteIgnoreRecom(String SiteCode) {
		// The progress dialog is skipped while the activity is finishing, since showing a dialog
		// on a finishing activity's window can fail.
		if (!isFinishing()) {
			progressDialog = ProgressDialog.show(SiteDetailActivity.this,
					null, "正在处理，请稍候...");
		}
		// A new task is created only when none is held; the site code is its single argument.
		if (mPostSiteIgnoreRecomTask == null) {
			// Web data is initialised with this activity before each request is built.
			WebHttpPost.initWebData(SiteDetailActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(SiteCode);
			// The returned task is cast to the concrete type matching
			// METHOD_POST_SITE_IGNORE_RECOM_TASK, and this activity receives its callbacks.
			mPostSiteIgnoreRecomTask = (PostSiteIgnoreRecomTask) GetWebResult
					.getWebResultByCallBack(SiteDetailActivity.this,
							GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK,
							objList, this);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id, so only the views registered in initData reach these cases.
		switch (v.getId()) {
		case R.id.site_detail_menu:
			showPopup();
			break;

		case R.id.site_detail_back:
			finish();
			break;
		case R.id.site_detail_head_image:
			showLargeIMG();
			break;
        case R.id.site_detail_linkphone_tv:
            // Passes the raw contact phone string to CallUtil.DialPhone.
            CallUtil.DialPhone(SiteDetailActivity.this, mDetailItem.getFLinkPhone());
            break;
        case R.id.site_detail_linkemail_tv:
			try {
	            // Builds a mailto URI from the contact email and asks the system for an
	            // ACTION_SENDTO handler.
	            Uri uri = Uri.parse("mailto:"+mDetailItem.getFLinkEmail());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				dialog = new NormalTextDialog(SiteDetailActivity.this, "提示",R.style.MyDialog, "系统邮件不可执行!", 
						"确定", new DialogListener() {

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
			break;
		default:
			break;
		}
	}
   /**
    * Kept as a field so the image's click listener can dismiss the popup that shows it.
    */
   PopupWindow largepop;
	private void showLargeIMG() {
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;//（以像素为单位）
        LinearLayout layout = new LinearLayout(SiteDetailActivity.this);
        // The enlarged image is sized to a square four fifths of the screen width; for a 1080 px
        // wide screen that is 864 by 864 px, inset by 10 px margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth * 4 / 5, screenWidth * 4 / 5);
        layoutParams.setMargins(10, 10, 10, 10);
        layout.setBackgroundResource(R.color.transparent_gray);
        ImageView iv = new ImageView(SiteDetailActivity.this);
        LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(screenWidth-50, LinearLayout.LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(iv_params);
        
        AsyncImageLoader loader = new AsyncImageLoader(getApplicationContext());
        // Loads the large head URL into the image, falling back to the account head drawable.
        loader.LoadImage(iv, mDetailItem.getFHeadBigURL(), R.drawable.icon_more_account_head,180 , 180, 6.0F);
        // Tapping the enlarged image closes the popup.
        iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                largepop.dismiss();
            }
        });
        // Adding the image with layoutParams applies the square size computed above.
        layout.addView(iv, layoutParams);
    largepop=new PopupWindow(layout,  LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT, true);
	// A background drawable is set together with outside-touchable so that touches outside the
	// popup dismiss it.
	largepop.setBackgroundDrawable(new BitmapDrawable());
	largepop.setOutsideTouchable(true);
	// Focusable and centered on the screen, with no offset.
	largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
		
	}
	private void showPopup() {
		// The menu is built lazily on the first tap and reused on later taps; both paths drop it
		// 15 px below the menu button.
		if(popupWindow == null){
			popupWindow = initPopupMenu(popupWindow);
			popupWindow.showAsDropDown(mBtnMenu, 0, 15);
		}else{

			popupWindow.showAsDropDown(mBtnMenu, 0, 15);
		}

	}
	/**
	 * The argument is overwritten and never read; a fresh PopupMenu is built and returned with a
	 * single item for leaving the site.
	 */
	private PopupMenu initPopupMenu(PopupMenu popupWindow) {

		List<ContentIcon> list = new ArrayList<ContentIcon>();
			list.add(new ContentIcon(R.string.site_out, R.drawable.icon_moremenu_exit, 0));
		popupWindow = new PopupMenu(SiteDetailActivity.this, R.layout.menu_select, list,new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				// Identifies the tapped item by comparing its displayed text with the site_out
				// string, so the menu label and this check must use the same resource.
				MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
				String itemName = item.mName.getText().toString();
				if(itemName.equals(getString(R.string.site_out))){
					PostSiteOut();
				}
			}
		});

		return popupWindow;
	}
	//退出组织
	private void PostSiteOut()
	{
		// Unlike PostSiteIgnoreRecom, this shows the progress dialog without checking isFinishing.
		progressDialog = ProgressDialog.show(SiteDetailActivity.this, null,"正在退出该组织，请稍候...");
		if (mPostSiteOutTask == null) {
			WebHttpPost.initWebData(SiteDetailActivity.this);
			List<Object> objList = new ArrayList<Object>();
			// The request arguments are the device id followed by the site code, in that order.
			DeviceUtil device =new DeviceUtil();
			objList.add(device.getDeviceId());
			objList.add(mDetailItem.getFSCode());
			mPostSiteOutTask = (PostSiteOutTask) GetWebResult
					.getWebResultByCallBack(SiteDetailActivity.this,
							GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK,
							objList, this);
		}
	
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}
	/**
	 * On failure the error message is shown and the dialog closed. Any unfinished ignore or exit
	 * task is then cancelled and cleared, whichever task_id failed, so the next tap can start a
	 * new request.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
			Toast.makeText(SiteDetailActivity.this, errMsg, Toast.LENGTH_LONG).show();
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteIgnoreRecomTask.cancel(true);
				mPostSiteIgnoreRecomTask = null;
			}
			if (mPostSiteOutTask != null && mPostSiteOutTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteOutTask.cancel(true);
				mPostSiteOutTask = null;
			}
	}
	/**
	 * Handles the no-network case like onFail, but with the fixed no-web message instead of a
	 * server error text.
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(SiteDetailActivity.this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if (mPostSiteOutTask != null && mPostSiteOutTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
	}
	/**
	 * No action is taken; the progress dialog is closed only in onSuccess, onFail and onNoWeb.
	 */
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
	}
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
	}
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// A successful ignore closes the dialog, clears the task, shows the ignore-success
		// message, marks MainFragmentSite.isSiteChanged and finishes the screen.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK) {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mPostSiteIgnoreRecomTask != null
					&& mPostSiteIgnoreRecomTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteIgnoreRecomTask.cancel(true);
				mPostSiteIgnoreRecomTask = null;
			}
			Toast.makeText(SiteDetailActivity.this, getString(R.string.site_ignore_suc),
					Toast.LENGTH_LONG).show();
			MainFragmentSite.isSiteChanged = true;
			SiteDetailActivity.this.finish();
		}
		// A successful exit follows the same steps with the exited message and also drops the
		// cached popup menu.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK) {
			if (null != progressDialog && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mPostSiteOutTask != null
					&& mPostSiteOutTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPostSiteOutTask.cancel(true);
				mPostSiteOutTask = null;
			}
			Toast.makeText(SiteDetailActivity.this, getString(R.string.string_exited),
					Toast.LENGTH_LONG).show();
			// Drops this screen's menu after leaving the site.
			popupWindow=null;
			MainFragmentSite.isSiteChanged = true;
			SiteDetailActivity.this.finish();
		}
		
	}
}
