/*
 * Three-column region picker: provinces, cities of the selected province and counties of the
 * selected city, each backed by an AreaAdapter over AreaData lookups. Province row 0 reports 全部
 * with an empty id. City and county row 0 report the region last saved under the regionName and
 * regionId preference keys, which province and city clicks keep up to date. Final choices go
 * through dismissPop, which sets showString and regionId and passes them to the OnSelectListener
 * if one is set.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.dbservice.AreaData;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.AreaAdapter;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewLeft extends LinearLayout implements ViewBaseAction {

	private ListView proviceListView;
	private ListView cityListView;
	private ListView coAreaListView;
	private Context mContext;
	private List<MciRegionInfo> proviceData = new ArrayList<MciRegionInfo>();
	private List<MciRegionInfo> cityData = new ArrayList<MciRegionInfo>();
	private List<MciRegionInfo> coAreaInfos = new ArrayList<MciRegionInfo>();

	private AreaAdapter proviceViewAdapter;
	private AreaAdapter cityViewAdapter;
	private AreaAdapter coAreaViewAdapter;

	private OnSelectListener mOnSelectListener;
	/**
	 * Id of the last province clicked at a position above 0. It stays null until then, which makes
	 * city row 0 refuse with a toast.
	 */
	private String pId;
	private String cId;

	/**
	 * Returned by getShowText until the first selection replaces it.
	 */
	private String showString = "全部区域    ";
	private String regionId = "";


	@SuppressLint("NewApi")
	public ViewLeft(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ViewLeft(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewLeft(Context context) {
		super(context);
		this.mContext = context;
		init(context);
	}

	private void init(Context context) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		proviceListView = (ListView) findViewById(R.id.listView);
		cityListView = (ListView) findViewById(R.id.listView2);
		coAreaListView = (ListView) findViewById(R.id.listView3);

		// 初始化左边省列表
		proviceData = AreaData.loadProvice("");
		// The first city and county columns show the children of the first province and its first
		// city, so loadProvice and loadCity must each return at least one entry or get(0) throws.
		proviceViewAdapter = new AreaAdapter(mContext, proviceData, 0);
		// 初始化中间城市列表
		cityData = AreaData.loadCity(proviceData.get(0).getFRID());
		cityViewAdapter = new AreaAdapter(mContext, cityData, 1);
		// 初始化右边县区列表
		coAreaInfos = AreaData.loadCounty(cityData.get(0).getFRID());
		coAreaViewAdapter = new AreaAdapter(mContext, coAreaInfos, 2);

		proviceViewAdapter
				.setOnItemClickListeners(new AreaAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Province row 0 ends the selection at once as the whole-area choice;
						// other rows only update the lower columns and never call the listener.
						if(position == 0) {
							dismissPop(proviceData, position, 0);
						} else {
							proviceViewAdapter.setSelectedPosition(position);
                    		proviceViewAdapter.notifyDataSetInvalidated();
    						MciRegionInfo info = (MciRegionInfo) proviceViewAdapter.getItem(position);
    						pId = info.getFRID();
    						// 存入选择的省份
    						SharedPreferencesUtil.setStringValueByKey("regionName", proviceData.get(position).getFName());
    						SharedPreferencesUtil.setStringValueByKey("regionId", proviceData.get(position).getFRID());
    						// Counties are reloaded for the first city of the new province, so the
    						// county column never keeps counties from the previous province.
    						cityData = AreaData.loadCity(pId);
    						cityViewAdapter.notifyDataSetChanged(cityData,1);
    						coAreaInfos = AreaData.loadCounty(cityData.get(0).getFRID());
    						coAreaViewAdapter.notifyDataSetChanged(coAreaInfos,2);
						}
                    }
				});
		cityViewAdapter
				.setOnItemClickListeners(new AreaAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						if(position == 0) {
							Log.e("ViewLeft","省级的id值："+pId);
							// City row 0 means the whole selected province. The loop rewrites the
							// preferences with that province, because a city click may have
							// overwritten them, and dismissPop reads them back. E.g. province 3,
							// then city row 2, then city row 0 reports province 3, not city 2.
							if(pId == null) {
								ToastUtil.showToast("请选择省级区域");
							} else {
								for (MciRegionInfo p : proviceData) {
									if (pId.equals(p.getFRID())) {
										SharedPreferencesUtil.setStringValueByKey("regionName", p.getFName());
										SharedPreferencesUtil.setStringValueByKey("regionId", p.getFRID());
									}
								}
								dismissPop(cityData, position, 1);
							}
						} else {
							// 存入城市信息
							SharedPreferencesUtil.setStringValueByKey("regionName", cityData.get(position).getFName());
							SharedPreferencesUtil.setStringValueByKey("regionId", cityData.get(position).getFRID());
							// A city click only narrows the choice: the listener fires when a
							// county row is chosen, and county row 0 then reports this city from
							// the preferences.
							cityViewAdapter.setSelectedPosition(position);
							cityViewAdapter.notifyDataSetInvalidated();
							MciRegionInfo info = (MciRegionInfo) cityViewAdapter.getItem(position);
							cId = info.getFRID();
							coAreaInfos = AreaData.loadCounty(cId);
							coAreaViewAdapter.notifyDataSetChanged(coAreaInfos,2);
							cityListView.setVisibility(View.VISIBLE);
							coAreaListView.setVisibility(View.VISIBLE);
						}
					}
				});
		coAreaViewAdapter
				.setOnItemClickListeners(new AreaAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {
						// Row 0 reports whatever the preferences last held, the clicked city or
						// else the last region written there; other rows report the county itself.
						dismissPop(coAreaInfos, position, 2);
					}
				});

		proviceListView.setAdapter(proviceViewAdapter);
		cityListView.setAdapter(cityViewAdapter);
		coAreaListView.setAdapter(coAreaViewAdapter);

	}

	public String getShowText() {

		return showString;
	}

	private void dismissPop(List<MciRegionInfo> list, int position,
			int type) {
		// type 0 is passed only for province row 0, giving 全部 and an empty id. For the other
		// columns, position 0 reads the preferences and any other position uses the list entry.
		if (type == 0) {
			showString = "全部";
			regionId = "";
		} else if(position == 0) {
			showString = SharedPreferencesUtil.getStringValueByKey("regionName", "");
			regionId = SharedPreferencesUtil.getStringValueByKey("regionId", "");
		}else {
			showString = list.get(position).getFName();
			regionId = list.get(position).getFRID();
		}
		// Without a listener the selection is still stored in showString and regionId.
		if (mOnSelectListener != null)
			mOnSelectListener.getValue(showString, regionId);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	public void setOnSelectListener(OnSelectListener l) {
		mOnSelectListener = l;
	}

	public interface OnSelectListener {
		public void getValue(String showText, String id);
	}
}
