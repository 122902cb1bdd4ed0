/*
 * Lets the user pick a province, city and county on three linked wheels, using region lists read
 * from the local database. The constructor loads each list into a parallel pair: names for the
 * wheel, and ids in the same order. Index 0 of each pair is an "all" entry with an empty id.
 * initAreaPicker has to run before the dialog is used, because it sets the content view, the
 * adapters and the listeners. Moving the province wheel reloads the city list, and moving the city
 * wheel reloads the county list. OK sends the joined names and the three selected ids to the
 * listener, and Refresh starts a web task that fetches region data.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.KnowingLife.data.bean.localbean.OnWheelChangedListener;
import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.webtask.GetSysRegionTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.ArrayWheelAdapter;
import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.ui.widget.entity.WheelView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区滚动选择窗口<br>
 *
 */
public class AreaWheel extends Dialog implements View.OnClickListener {
	private String[] provArr;
	private String[] cityArr;
	private String[] countyArr;
	private MciRegionInfo regionInfo;
	private View view;
	private WheelView wv_province;
	private WheelView wv_city;
	private WheelView wv_zheng;
	private Button btnOk;
	private Button btnRefresh;
	private Button btnCancel;
	/**
	 * provIdList.get(i) is the id of the name at provArr[i]; the city and county pairs follow the
	 * same rule, and the wheel listeners and onClick depend on it.
	 */
	private ArrayList<String> provIdList = new ArrayList<String>();
	private ArrayList<String> cityIdList = new ArrayList<String>();
	private ArrayList<String> countyIdList = new ArrayList<String>();

	private Context context;

	/**
	 * Wheel positions to start at, found from the ids passed in; 0 selects the "all" entry.
	 */
	private int iCurrentProvice;
	private int iCurrentCity;
	private int iCurrentCounty;
	private String getRegionlastTime;
	private GetSysRegionTask mGetSysRegionTask;
	/**
	 * Must be set by the caller before initAreaPicker, which reads it for the wheel text size; if
	 * it is left at 0, the text size is 0.
	 */
	public int screenheight;

	private OnSelectAreaDialogListener listener;

	public void setListener(OnSelectAreaDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * All three ids must be non-null, because initData and the loaders call equals on them; an
	 * empty string means nothing is chosen at that level.
	 */
	public AreaWheel(Context context, String proviceId, String cityId, String countyId) {
		super(context);
		this.context = context;
		initData(proviceId, cityId, countyId);
	}

	/**
	 * @Title: initData
	 * @Description: 初始化地区信息
	 * @return void
	 */
	private void initData(String proviceId, String cityId, String countyId) {
		loadProvice(proviceId);
		// With no province, the city list is just the "all" entry and the database is not queried;
		// the county level is decided separately from cityId.
		if (proviceId.equals("")) {
			cityArr = new String[]{context.getString(R.string.string_all)};
			cityIdList.add("");
		} else {
			loadCity(proviceId, cityId);
		}
		if (cityId.equals("")) {
			countyArr = new String[]{context.getString(R.string.string_all)};
			countyIdList.add("");
		} else {
			loadCounty(cityId, countyId);
		}
	}

	/**
	 * @Title: loadProvice
	 * @Description: 加载省份列表
	 * @return void
	 */
	private void loadProvice(String currentId) {
		// Reset first, so an id that matches no row falls back to the "all" entry.
		iCurrentProvice = 0;
		DBService dbservice = new DBService();
		List<MciRegionInfo> info = dbservice.getAreaInfo(true, "");

		provIdList.clear();
		// One extra slot for "all", so a province at database index i sits at wheel index i+1.
		// Example: 34 rows give 35 entries.
		provArr = new String[info.size() + 1];
		provArr[0] = context.getString(R.string.string_all);
		provIdList.add("");
		if (info.size() > 0) {
			for (int i = 0; i < info.size(); i++) {
				provArr[i + 1] = info.get(i).getFName();
				provIdList.add(info.get(i).getFRID());
				// If the same id appears twice, the later row's index is kept.
				if (!currentId.equals("") && currentId.equals(info.get(i).getFRID())) {
					iCurrentProvice = i + 1;
				}

			}
		}
	}

	/**
	 * @Title: loadCity
	 * @Description: 加载市列表
	 * @return void
	 */
	private void loadCity(String sUpId, String currentId) {
		iCurrentCity = 0;
		DBService dbservice = new DBService();
		// Cities are read with the selected province's id as the parent, and counties with the
		// city's id.
		List<MciRegionInfo> info = dbservice.getAreaInfo(false, sUpId);
		cityIdList.clear();
		cityArr = new String[info == null ? 1 : info.size() + 1];
		cityArr[0] = context.getString(R.string.string_all);
		cityIdList.add("");
		if (info.size() > 0) {
			for (int i = 0; i < info.size(); i++) {
				cityArr[i + 1] = info.get(i).getFName();
				cityIdList.add(info.get(i).getFRID());
				if (!currentId.equals("") && currentId.equals(info.get(i).getFRID())) {
					iCurrentCity = i + 1;
				}
			}
		}
	}

	/**
	 * @Title: loadCounty
	 * @Description: 加载县（区）列表
	 * @return void
	 */
	private void loadCounty(String sUpId, String currentId) {
		iCurrentCounty = 0;
		DBService dbservice = new DBService();
		List<MciRegionInfo> info = dbservice.getAreaInfo(false, sUpId);
		countyIdList.clear();
		countyArr = new String[info == null ? 1 : info.size() + 1];
		countyArr[0] = context.getString(R.string.string_all);
		countyIdList.add("");
		if (info.size() > 0) {
			for (int i = 0; i < info.size(); i++) {
				countyArr[i + 1] = info.get(i).getFName();
				countyIdList.add(info.get(i).getFRID());
				if (!currentId.equals("") && currentId.equals(info.get(i).getFRID())) {
					iCurrentCounty = i + 1;
				}
			}
		}
	}

	/**
	 * @Title: initAreaPicker
	 * @Description: 初始化地区滚轮选择界面
	 * @return void
	 */
	public void initAreaPicker() {
		// Window features must be requested before any content is added, so this call has to stay
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Cancel and OK each get half the screen width; the refresh button keeps its layout size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/2, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		setContentView(R.layout.areawheel);
		this.btnCancel = (Button) findViewById(R.id.btCancel);
		this.btnOk = (Button) findViewById(R.id.btOK);
		this.btnRefresh = (Button) findViewById(R.id.area_wheel_refresh);
		btnRefresh.setOnClickListener(this);
        this.btnCancel.setLayoutParams(params);
        this.btnOk.setLayoutParams(params);
		
		regionInfo = new MciRegionInfo();
		wv_province = (WheelView) findViewById(R.id.province);
		wv_province.setAdapter(new ArrayWheelAdapter<String>(provArr, 3));
		
		wv_province.setCyclic(false);
		wv_province.setCurrentItem(iCurrentProvice);
		wv_city = (WheelView) findViewById(R.id.month);
		wv_city.setAdapter(new ArrayWheelAdapter<String>(cityArr, 3));
		wv_city.setCyclic(false);
		wv_city.setCurrentItem(iCurrentCity);
		wv_zheng = (WheelView) findViewById(R.id.month2);
		wv_zheng.setAdapter(new ArrayWheelAdapter<String>(countyArr, 3));
		wv_zheng.setCyclic(false);
		wv_zheng.setCurrentItem(iCurrentCounty);

		// A new province builds a new cityArr, so the city wheel needs a new adapter and is reset
		// to "all".
		wv_province.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				loadCity(provIdList.get(newValue),"");
				wv_city.setAdapter(new ArrayWheelAdapter<String>(cityArr, 3));
				wv_city.setCurrentItem(0);
			}

		});

		// Same as the province wheel, one level down: a new county adapter is set, reset to "all".
		wv_city.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				loadCounty(cityIdList.get(newValue),"");
				wv_zheng.setAdapter(new ArrayWheelAdapter<String>(countyArr, 3));
				wv_zheng.setCurrentItem(0);
			}

		});

		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		// 设置单个字体的大小跟屏幕高度有关
		int textsize = (screenheight / 100) * 3;
		// Example: screenheight 1280 gives (1280/100)*3 = 12*3 = 36. Integer division drops the
		// remainder, so 1299 also gives 36.
		this.wv_province.TEXT_SIZE = textsize;
		this.wv_city.TEXT_SIZE = textsize;
		this.wv_zheng.TEXT_SIZE = textsize;
	}

	/**
	 * @Title: getArea
	 * @Description: 获取选择的地区
	 * @return String
	 */
	public String getArea() {
		// Returns only the province and city names, separated by four spaces; the county is left
		// out.
		return (wv_province.getAdapter().getItem(wv_province.getCurrentItem())) + "    "
				+ wv_city.getAdapter().getItem(wv_city.getCurrentItem());
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btCancel:
			cancel();
			break;
		case R.id.btOK:
			StringBuffer text = new StringBuffer("");
			// The label stops at the first "all" level: the province alone, then " city", then "
			// county". Example: province set and city at "all" gives just the province name, even
			// if a county row is selected.
			if (wv_province.getCurrentItem() != 0) {
				text = new StringBuffer(provArr[wv_province.getCurrentItem()]);
				if (wv_city.getCurrentItem() != 0) {
					text.append(" ");
					text.append(cityArr[wv_city.getCurrentItem()]);
					if (wv_zheng.getCurrentItem() != 0) {
						text.append(" ");
						text.append(countyArr[wv_zheng.getCurrentItem()]);
					}
				}
			} else {
				text.append("");
			}
			// All three ids are sent whatever the label holds, with empty ids for "all" positions.
			// The listener must be set through setListener first, and the dialog is not dismissed
			// here.
			listener.onSubmit(text.toString(), provIdList.get(wv_province.getCurrentItem()),
					cityIdList.get(wv_city.getCurrentItem()),
					countyIdList.get(wv_zheng.getCurrentItem()));
			break;
		case R.id.area_wheel_refresh:
			getSysRegionData();
			break;
		}
	}


	//获取行政区域
	private void getSysRegionData() {
		// While a task reference is held, more refresh taps do nothing.
		if (mGetSysRegionTask == null) {
			// The time of the last region fetch, read from preferences, with an empty default if
			// none is stored; it goes to the task as the second parameter.
			getRegionlastTime = SharedPreferencesUtil.getStringValueByKey(
					"getRegionlastTime", "");
			List<Object> list = new ArrayList<Object>();
			list.add(Integer.valueOf(1));
			list.add(getRegionlastTime);
			mGetSysRegionTask = (GetSysRegionTask) GetWebResult.getWebResultByCallBack(context,
					GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_REGION, list, new TaskCallBack() {

						@Override
						public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
						}


						@Override
						public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
						}

						@Override
						public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
							ToastUtil.showToast("刷新成功");
							// Success only shows a toast; the wheels keep the lists loaded at
							// construction.
							if (mGetSysRegionTask != null
									&& mGetSysRegionTask.getStatus() != AsyncTask.Status.FINISHED) {
								mGetSysRegionTask.cancel(true);
								mGetSysRegionTask = null;
							}
						}

						@Override
						public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
							ToastUtil.showToast(errMsg);
							// Each failure path clears the reference so Refresh can start a new
							// task.
							mGetSysRegionTask = null;
						}

						@Override
						public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
							ToastUtil.showToast("网络出错了，请检查网络...");
							mGetSysRegionTask = null;
						}

						@Override
						public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
							ToastUtil.showToast(errMsg);
							mGetSysRegionTask = null;
						}
					});
		}
	}

}
