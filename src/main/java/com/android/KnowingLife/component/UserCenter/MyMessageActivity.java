/*
 * Shows the logged-in user's messages in three tabs: type 0, 1 or 2, chosen by a RadioGroup. Each
 * fetch sends the type, a last-time value and a page size to one web task. Callbacks compare the
 * type captured at request time with currentType and drop stale replies. A successful first load
 * is saved as JSON in a per-type cache file, which is read back once per tab when the network is
 * unavailable. Pull-to-refresh replaces the shown list, load-more appends to it, and a broadcast
 * marks one message as read.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.MyMessageAdapter;
import com.android.KnowingLife.ui.widget.entity.XListView;
import com.android.KnowingLife.util.cache.FileCache;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements TaskCallBack, XListView.IXListViewListener{

	private XListView contentScrollView;
	private ImageView ivBack;
	private ImageView ivNoData;
	/**
	 * The list actually shown by the adapter; setCallListData copies into it. It is only allocated
	 * for a logged-in user, so it must exist before setCallListData is called.
	 */
	private ArrayList<MciUserMessage> list;
	// 滚动适配器
	private MyMessageAdapter lvAdapter;
	// 刷新动作处理
	private Handler mHandler;
	/**
	 * Holds the most recently fetched messages. Successful loads and refreshes replace it,
	 * load-more appends to it, and the read-mark broadcast indexes into it.
	 */
	private ArrayList<MciUserMessage> messageAll = new ArrayList<MciUserMessage>();
	/**
	 * 0, 1 or 2 as set by rgTopChange. It selects the request type, the cache file name and the
	 * data_list entry.
	 */
	private int currentType = 0;
	/**
	 * Per-tab flags (all, sys, site) so each tab's cache file is read at most once. isFirst holds
	 * the flag of the tab being handled.
	 */
	boolean isFirst_sys = true;
	boolean isFirst_site = true;
	boolean isFirst_all = true;
	boolean isFirst = true;
	private int iPageSize = 20;
	/**
	 * Indexed by currentType: entry 0 is the messageAll object added in onCreate, 1 is messageSys,
	 * and 2 is messageSite. Later reassignments of messageAll do not change entry 0.
	 */
	List<ArrayList<MciUserMessage>> data_list = new ArrayList<ArrayList<MciUserMessage>>();
	List<MciUserMessage> messageSys = new ArrayList<MciUserMessage>();
	List<MciUserMessage> messageSite =new ArrayList<MciUserMessage>();
	/**
	 * Set at the end of the logged-in setup. Until then setCallListData fills list without
	 * touching the adapter.
	 */
	private boolean isInitView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_message_activity);
		initView();
		if (UserUtil.isUserLogin()) {
			this.initData(currentType);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action.refreshFriend");
			registerReceiver(mRefreshBroadcastReceiver, intentFilter);
			this.isInitView = true;

			list = new ArrayList<MciUserMessage>();
			// The order of these adds must match the type values 0, 1 and 2 used as indexes in
			// onNoWeb. The casts succeed because both fields are created as ArrayList.
			data_list.add(messageAll);
			data_list.add((ArrayList<MciUserMessage>) messageSys);
			data_list.add((ArrayList<MciUserMessage>) messageSite);
			// Left null for a logged-out user; onRefresh and onLoadMore test for that and only
			// stop the pull indicators.
			mHandler = new Handler();
		}

	}
	public void setCallListData(ArrayList<MciUserMessage> messagelist) {
		list.clear();
		if (messagelist != null) {
			list.addAll(messagelist);
		}		
		if (isInitView) {
			refreshApdapter();
		}
	}

	/**
	 * A non-empty list is pushed into the adapter and the list view is shown. An empty one hides
	 * the list view and shows the no-data image instead.
	 */
	private void refreshApdapter() {
		if (lvAdapter == null)
			return;
		if (list != null && list.size() > 0) {
			lvAdapter.refreshApdapter(list);
			lvAdapter.notifyDataSetChanged();
			ivNoData.setVisibility(View.GONE);
			contentScrollView.setVisibility(View.VISIBLE);
		}else{
			ivNoData.setVisibility(View.VISIBLE);
			contentScrollView.setVisibility(View.GONE);
		}

	}
	
	private void initView(){

		contentScrollView = (XListView) findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage_lsit);
		// Enables the pull-up gesture that triggers onLoadMore.
		contentScrollView.setPullLoadEnable(true);
		lvAdapter = new MyMessageAdapter(MyMessageActivity.this);
		contentScrollView.setAdapter(lvAdapter);
		contentScrollView.setXListViewListener(this);
		ivNoData = (ImageView) findViewById(R.id.my_message_no_data);
		
		RadioGroup rgTop = (RadioGroup) findViewById(R.id.rg_top);
		
		ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_btn_title_bar_mymessage);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rgTop.setOnCheckedChangeListener(rgTopChange);
	}
	
	/**
	 * Sends type, an empty last-time value and page size 20. requestType is captured so a reply
	 * for a tab the user has since left is dropped. For example, if type 0 is requested and the
	 * user switches to tab 1 before the reply, the onSuccess and onNoWeb handling for type 0 is
	 * skipped. The other callbacks are always forwarded.
	 */
	private void initData(int currentType) { 
		List<Object> list = new ArrayList<Object>();
		list.add(currentType);
		list.add(""); // - 增量条件：*FDateLastMsg*，最后获取时间
		list.add(iPageSize);
		final int requestType = currentType;
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, list, new TaskCallBack() {
			@Override
			public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
				MyMessageActivity.this.onTaskStart(task_id);
			}
			@Override
			public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
				MyMessageActivity.this.onTaskEnd(task_id);
			}
			@Override
			public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
				if (requestType == MyMessageActivity.this.currentType) {
					MyMessageActivity.this.onSuccess(task_id, retObject);
				}
			}
			@Override
			public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
				MyMessageActivity.this.onPasswordError(task_id, errMsg);
			}
			@Override
			public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
				if (requestType == MyMessageActivity.this.currentType) {
					MyMessageActivity.this.onNoWeb(task_id);
				}
			}
			@Override
			public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
				MyMessageActivity.this.onFail(task_id, errMsg);
			}
		});
	}

	/**
	 * Uses the same arguments as initData but its own callback. Every outcome stops the pull
	 * indicators through onLoad, and results are not written to the cache file. An empty reply
	 * keeps the current list on screen and only shows a toast.
	 */
	private void refreshData() {
		List<Object> list = new ArrayList<Object>();
		list.add(currentType);
		list.add(""); // - 增量条件：*FDateLastMsg*，最后获取时间
		list.add(iPageSize);
		final int requestType = currentType;
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, list,new TaskCallBack() {
			
			@Override
			public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
				
			}
			
			@Override
			public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
				onLoad();
			}
			
			@Override
			public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject){
				if (requestType != currentType) {
					onLoad();
					return;
				}
				messageAll = (ArrayList<MciUserMessage>) retObject;
				if (messageAll != null && messageAll.size()>0) {
					setCallListData(messageAll);
				}else{
					Toast.makeText(MyMessageActivity.this, "没有新的消息", Toast.LENGTH_SHORT).show();
				}
				onLoad();
			}
			
			@Override
			public void onPasswordError(GetWebResult.TASK_ID_LIST task_id,String errMsg) {
				onLoad();
			}
			
			@Override
			public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
				ToastUtil.showToast("网络连接出错，请检查网络设置");
				onLoad();
			}
			
			@Override
			public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
				onLoad();
			}
		});
	}
	
	@Override
	protected void onResume(){
		super.onResume();

	}
	

	/**
	 * 注册接收广播
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The message index is read from shared preferences under "position_index", defaulting
			// to 0. It must be a valid position in messageAll.
			if (intent.getAction().equals("action.refreshFriend")) {

				int index = SharedPreferencesUtil.getIntValueByKey(
						"position_index", 0);
				messageAll.get(index).setFIsRead(true);
				lvAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		
		ToastUtil.showToast("网络连接出错，请检查网络设置");
		 // One cache file per tab; for example, type 2 reads ".../mymsg/2.cache".
		 String cacheFile =
                 "/sdcard/Android/data/com.android.KnowingLife/personal/mymsg/" +
                 this.currentType + ".cache";
		 if (currentType == 0) {
             isFirst = isFirst_all;
     }
     else if (currentType == 1) {
             isFirst = isFirst_sys;
     }
     else if (currentType == 2) {
             isFirst = isFirst_site;
     }
     // The cache is parsed into the tab's data_list entry only the first time. Later network
     // failures on the same tab show the in-memory entry again without re-reading the file, which
     // would add the same messages twice.
     if (isFirst) {
             String cache = FileCache.readFile(cacheFile);
             if (cache != null && !cache.equals("")) {
                     Type type = new TypeToken<List<MciUserMessage>>() {
                     }.getType();
                     List<MciUserMessage> result = (List<MciUserMessage>) JsonUtil
                                     .json2Any(cache, type);

                     if (result != null && result.size() > 0) {
                             this.data_list.get(currentType).addAll(result);
                     }
             }
     }
     setCallListData(this.data_list.get(currentType));

     // Clears the tab's first-time flag whether or not the cache file held anything.
     if (currentType == 0) {
             isFirst_all = false;
     }
     else if (currentType == 1) {
             isFirst_sys = false;
     }
     else if (currentType == 2) {
             isFirst_site = false;
     }
		
	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE) {
			messageAll = (ArrayList<MciUserMessage>) retObject;
			if (messageAll != null && messageAll.size()>0) {
				// Only non-empty results are written, so an empty reply never overwrites the tab's
				// last cached page.
				String cacheFile = "/sdcard/Android/data/com.android.KnowingLife/personal/mymsg/"+ currentType+ ".cache";
				FileCache.saveFile(JsonUtil.toJson(messageAll),cacheFile);
				setCallListData(messageAll);
			}else{
				// An empty or null result still goes through setCallListData, which clears the
				// shown list and switches to the no-data image.
				setCallListData(messageAll);
				Toast.makeText(this, "没有新的消息", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters under the same login condition used when registering the receiver in
		// onCreate.
		if (UserUtil.isUserLogin()) {
			unregisterReceiver(mRefreshBroadcastReceiver);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		// Stops both pull indicators and stamps the header with the current time in the pattern
		// below.
		contentScrollView.stopRefresh();
		contentScrollView.stopLoadMore();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy年MM月dd日    HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		contentScrollView.setRefreshTime(str);
	}

	@Override
	public void onRefresh() {
		if (mHandler == null) {
			onLoad();
			return;
		}
		// Posting with zero delay runs the request on the main thread after the current gesture
		// handling finishes.
		mHandler.postDelayed(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {

				refreshData();
				lvAdapter.notifyDataSetChanged();			
			}
		}, 0);
		
	}

	@Override
	public void onLoadMore() {
		if (mHandler == null) {
			onLoad();
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				loadMore();
				lvAdapter.notifyDataSetChanged();
				
			}

		}, 0);
		
	}
	
	private void loadMore() {
		// The last-time value is read from shared preferences under "userMessageLastTime",
		// defaulting to an empty string. It is sent as the second argument so the server can
		// return messages past that point.
		String lastTime = SharedPreferencesUtil.getStringValueByKey("userMessageLastTime","");	
		List<Object> list = new ArrayList<Object>();
		list.add(currentType); // 类型
		list.add(lastTime); // - 增量条件：*FDateLastMsg*，最后获取时间		
        list.add(iPageSize);
        final int requestType = currentType;
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, list,new TaskCallBack() {				
				@Override
				public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
				}				
				@Override
				public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
					ToastUtil.showToast("taskEnd");
					onLoad();
				}					
				@Override
				public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
					if (requestType != currentType) {
						onLoad();
						return;
					}
					// New items are appended to messageAll and the combined list is shown. A stale
					// reply, from a tab the user has left, only stops the indicators.
					List<MciUserMessage> messageListRefresh = (List<MciUserMessage>) retObject;
					if (messageListRefresh != null && messageListRefresh.size() > 0) {
						messageAll.addAll(messageListRefresh);
						setCallListData(messageAll);														
					} else {
						ToastUtil.showToast("没有新的数据了");
					}
					onLoad();	
				}
				@Override
				public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
					ToastUtil.showToast(errMsg);
				}
				@Override
				public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
					ToastUtil.showToast("网络连接出错，请检查网络设置");	
					onLoad();
				}					
				@Override
				public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
					ToastUtil.showToast(errMsg);
					onLoad();
				}
			});
	}
	//监听RadioGroup的变化	
	private RadioGroup.OnCheckedChangeListener rgTopChange = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_system: // 系统消息
				// currentType is set before initData so the requestType captured there matches and
				// the reply is not discarded as stale. Nothing is fetched while logged out.
				currentType = 0; 
				if (UserUtil.isUserLogin()) {
					initData(currentType);			
				}		
				break;
			case R.id.rb_sms: // 短信
				currentType = 1;
				if (UserUtil.isUserLogin()) {
					initData(currentType);
				}
				break;
			case R.id.rb_push_msg: // 服务消息
				currentType = 2;
				if (UserUtil.isUserLogin()) {
					initData(currentType);
				}
				break;

			default:
				break;
			}
		}
	};

}
