/*
 * A site search screen that takes a keyword plus optional area and trade filters and opens
 * SiteSearchListActivity with them. The area row opens an AreaWheel dialog whose result sets rid
 * to the deepest non-empty region ID. The trade row opens a list dialog built from business types
 * read through DBService, and the chosen FDDID becomes bid. initData runs in onCreate and again in
 * each onResume, filling the address and the business lists only while they are still empty. The
 * search button checks the inputs and sends bid, rid, address and key in a Bundle.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.ScreenInfo;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.ui.widget.dialog.AreaWheel;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.ExitApplication;

import java.util.ArrayList;
import java.util.List;

public class SiteFindingSiteActivity extends BaseActivity implements
		View.OnClickListener {

	/** 返回按钮 */
	private ImageView mBtnBack;
	/** 展开详细检索 */
	private LinearLayout mSiteFindExpandLinearLayout;
	/** 区域选择块 */
	private LinearLayout mSiteFindAreaLinearLayout;
	/** 行业选择块 */
	private LinearLayout mSiteFindTradeLinearLayout;
	/** 展开图标 */
	private ImageView mExpandFoldImageView, mExpandOpenImageView;
	/** 区域内容 */
	private TextView mSiteFindAreaText;
	/** 行业内容 */
	private TextView mSiteFindTradeText;
	
	private TextView mCreateSiteText;

	private ClearEditText mSiteFindEditText;
	private Button mSearchButton;

	/**
	 * Filter IDs sent to the results screen. They stay null until an area or trade is chosen, and
	 * the search check treats null and "" alike as unset.
	 */
	private String bid, rid;
	private String key;

	/**
	 * Starts false to match the collapsed layout set in initView. The expand row's listener flips
	 * it.
	 */
	private boolean isOpenAdvancedSearch = false; // 是否打开高级查询
	/**
	 * IDs from the last area submission. They are passed to the AreaWheel constructor each time
	 * the dialog opens.
	 */
	private String sProvID = "";
	private String sCityID = "";
	private String sCountryID = "";
	/**
	 * Holds "city,district" from shared preferences, or "" if either part is missing. initData
	 * retries the lookup while it is still "".
	 */
	private String address = "";

	/**
	 * Filled in the same loop as listBussinessName, so index i of each list describes the same
	 * business. selectTrade relies on this pairing.
	 */
	private List<MciDataDict> listAllBusinessData = new ArrayList<MciDataDict>();
	private List<String> listBussinessName = new ArrayList<String>();
	private String selectBusiness = "", selectFDDID = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_finding_site_layout);
		initData();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen resumes. initData skips any part that is already loaded, so
		// repeated calls add no duplicate trades.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		});
		ExitApplication.getInstance().addOtherActivity(this);
	}

	private void initView() {
		mBtnBack = (ImageView) findViewById(R.id.site_finding_back);
		mBtnBack.setOnClickListener(this);
		mSiteFindExpandLinearLayout = (LinearLayout) findViewById(R.id.site_finding_expand_ll);
		mSiteFindAreaLinearLayout = (LinearLayout) findViewById(R.id.site_finding_area_ll);
		mSiteFindTradeLinearLayout = (LinearLayout) findViewById(R.id.site_finding_trade_ll);
		mExpandFoldImageView = (ImageView) findViewById(R.id.site_finding_expand_fold_iv);
		mExpandOpenImageView = (ImageView) findViewById(R.id.site_finding_expand_open_iv);
		mSiteFindAreaText = (TextView) findViewById(R.id.site_finding_area_tv);
		mSiteFindTradeText = (TextView) findViewById(R.id.site_finding_trade_tv);
		mCreateSiteText = (TextView) findViewById(R.id.site_finding_site_create_tv);
		mCreateSiteText.setOnClickListener(this);

		// The screen opens collapsed, with the filter rows hidden and the fold icon shown.
		mExpandFoldImageView.setVisibility(View.VISIBLE);
		mExpandOpenImageView.setVisibility(View.GONE);
		mSiteFindAreaLinearLayout.setVisibility(View.GONE);
		mSiteFindTradeLinearLayout.setVisibility(View.GONE);

		mSiteFindExpandLinearLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Each tap flips the flag, then shows or hides both filter rows and swaps
						// the two arrow icons to match.
						isOpenAdvancedSearch = !isOpenAdvancedSearch;
						if (isOpenAdvancedSearch) {
							mSiteFindAreaLinearLayout
									.setVisibility(View.VISIBLE);
							mSiteFindTradeLinearLayout
									.setVisibility(View.VISIBLE);
							mExpandFoldImageView.setVisibility(View.GONE);
							mExpandOpenImageView.setVisibility(View.VISIBLE);
						} else {
							mSiteFindAreaLinearLayout.setVisibility(View.GONE);
							mSiteFindTradeLinearLayout.setVisibility(View.GONE);
							mExpandFoldImageView.setVisibility(View.VISIBLE);
							mExpandOpenImageView.setVisibility(View.GONE);
						}
					}
				});

		mSiteFindEditText = (ClearEditText) findViewById(R.id.et_site_finding_search);
		mSiteFindAreaLinearLayout
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectArea();
					}
				});
		// Unlike the area row, the trade row goes through the activity's onClick switch.
		mSiteFindTradeLinearLayout.setOnClickListener(this);

		mSearchButton = (Button) findViewById(R.id.site_finding_search_btn);
		mSearchButton.setOnClickListener(this);
	}

	
	
	/** 选择区域 */
	private void selectArea() {
		// screenheight is set before initAreaPicker is called.
		final AreaWheel selectAreaDialog = new AreaWheel(this, sProvID,sCityID, sCountryID);
		ScreenInfo screenInfo = new ScreenInfo(this);
		selectAreaDialog.screenheight = screenInfo.getHeight();
		selectAreaDialog.initAreaPicker();

		selectAreaDialog.setListener(new OnSelectAreaDialogListener() {
			@Override
			public void onSubmit(String area, String sProvId, String sCityId,
					String sCountryId) {
				// A blank area only clears the label, so the previous IDs and rid are kept.
				if (area.trim().equals("")) {
					mSiteFindAreaText.setText("");
				} else {
					sProvID = sProvId;
					sCityID = sCityId;
					sCountryID = sCountryId;
					// rid takes the deepest non-empty level. For example, province "P", city "C"
					// and county "" give rid "C". If the province ID is empty, rid keeps its old
					// value.
					if (!sProvId.equals("")) {
						if (!sCityId.equals("")) {
							if (!sCountryId.equals("")) {
								rid = sCountryID;
							} else {
								rid = sCityID;
							}
						} else {
							rid = sProvID;
						}
					} else {
						mSiteFindAreaText.setText("");
					}

					// Spaces become commas for display, so "A B C" is shown as "A,B,C".
					area = area.replace(" ", ",");
					mSiteFindAreaText.setText(area);

				}
				selectAreaDialog.dismiss();
			}
		});
		// Because the dialog cannot be cancelled, it closes through onSubmit, which dismisses it
		// after every submission.
		selectAreaDialog.setCancelable(false);
		selectAreaDialog.show();
	}

	private void initData() {
		if (address.equals(""))
			address = getLocation();

		// The load runs only while the list is empty, so calls from onResume do not duplicate
		// entries. Each copy keeps only FDDID and FName.
		if (listAllBusinessData == null || listAllBusinessData.isEmpty()) {
			DBService dbService = new DBService();
			List<MciDataDict> bsDataDicts = dbService.getBusinessType();
			for (MciDataDict dict : bsDataDicts) {
				MciDataDict businessData = new MciDataDict();
				businessData.setFDDID(dict.getFDDID());
				businessData.setFName(dict.getFName());
				listBussinessName.add(businessData.getFName());
				listAllBusinessData.add(businessData);
			}
		}
	}

	private String getLocation() {
		String city = SharedPreferencesUtil.getStringValueByKey(
				"current_city","");  	//当前城市 
		String district = SharedPreferencesUtil.getStringValueByKey(
				"current_district", "");   //当前地区
		// Both values must be non-empty, otherwise "" is returned.
		if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)) {
			return city + "," + district;
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.site_finding_back:
			hideIMM();
			finish();
			break;
		case R.id.site_finding_trade_ll:
			selectTrade();
			break;
		case R.id.site_finding_search_btn:
			// A numeric key needs at least 2 characters: "7" shows a toast and "75" searches. A
			// non-numeric key of any length searches. An empty key searches only if bid or rid is
			// set. Every path that searches sends the same four extras, and bid or rid may still
			// be null.
			key = mSiteFindEditText.getText().toString().trim();
			if (!key.isEmpty()) {
				if (StringUtil.isNumeric(key)) {
					if (key.length() >= 2) {
						hideIMM();
						intent = new Intent(SiteFindingSiteActivity.this,
								SiteSearchListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("bid", bid);
						bundle.putString("rid", rid);
						bundle.putString("address", address);
						bundle.putString("key", key);
						intent.putExtras(bundle);
						startActivity(intent);
					} else
						Toast.makeText(SiteFindingSiteActivity.this,
								R.string.string_err_input__num,
								Toast.LENGTH_SHORT).show();
					// Returning here ends the handler just as the break would.
					return;
				} else {
					hideIMM();
					intent = new Intent(SiteFindingSiteActivity.this,
							SiteSearchListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bid", bid);
					bundle.putString("rid", rid);
					bundle.putString("address", address);
					bundle.putString("key", key);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			} else {
				// An empty key with no trade and no area chosen gives a toast and opens no screen.
				if (key.isEmpty()
						&& (bid == null || bid.equals(""))
						&& (rid == null || rid.equals(""))) {
					Toast.makeText(SiteFindingSiteActivity.this, "查询条件不能为空!",
							Toast.LENGTH_SHORT).show();
				} else {
					hideIMM();
					intent = new Intent(SiteFindingSiteActivity.this,
							SiteSearchListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("bid", bid);
					bundle.putString("rid", rid);
					bundle.putString("address", address);
					bundle.putString("key", key);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			
			break;
		// The create-site link opens CreateSiteActivity with no extras.
		case R.id.site_finding_site_create_tv:
			
			Intent intentCreateSite = new Intent(SiteFindingSiteActivity.this, CreateSiteActivity.class);
			startActivity(intentCreateSite);
			
			break;
		}
		
	}

	private void selectTrade() {
		// With no business types loaded, tapping the trade row does nothing.
		if (listBussinessName.size() > 0) {
			final List<String> bsNameList = new ArrayList<String>();
			// Position 0 is a placeholder for clearing the filter, so every real trade sits one
			// position later than in listAllBusinessData.
			bsNameList.add("请选择");
			bsNameList.addAll(listBussinessName);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, bsNameList) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Each row is restyled as a single line of 17dip text. If that fails, the
					// exception is swallowed and the default row view is returned.
					View v = super.getView(position, convertView, parent);
					try {
						String bname = getItem(position).toString();
						TextView tv = (TextView) v;
						tv.setText(bname);
						tv.setSingleLine();
						tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
					} catch (Exception e) {

					}
					return v;
				}
			};
			AlertDialog.Builder b = new AlertDialog.Builder(this);

			DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// For example, tapping the third trade gives which = 3, so FDDID is read from
					// listAllBusinessData index 2.
					String businessName = bsNameList.get(which);
					if (!businessName.equals("请选择")) {
						mSiteFindTradeText.setText(businessName);
						selectBusiness = businessName;
						// 列表首项为“请选择”，故下标减一
						selectFDDID = listAllBusinessData.get(which - 1).getFDDID();
						bid = selectFDDID;
					} else {
						mSiteFindTradeText.setText("");
						selectBusiness = "";
						selectFDDID = "";
						bid = selectFDDID;
					}
				}
			};
			b.setInverseBackgroundForced(true);
			View titleView = getLayoutInflater().inflate(
					R.layout.my_alertdialog, null);
			b.setCustomTitle(titleView);
			b.setCancelable(true);
			b.setAdapter(adapter, click);
			b.show();
		}
	}
	
	/**
	 * Hides the soft keyboard using the search field's window token. It is called before going
	 * back and before each search that opens the results screen.
	 */
	private void hideIMM(){
	    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(mSiteFindEditText.getWindowToken(), 0);
	}
}
