/*
 * Hosts the app's four-tab home screen and drives startup work around it. onCreate builds the
 * tabs, selects the stored first page, registers for badge-refresh broadcasts and logs into the
 * chat services. onStart registers for the system-data-ready broadcast and fires the version check
 * and welcome-ad requests. onResume sends users who are not logged in to login, chooses the
 * visible tab and starts background initialisation, while web results return through the
 * TaskCallBack methods, which branch on task id. Badge changes are passed to the main thread
 * through mHandler, and the back key needs two presses within three seconds to leave to the home
 * screen.
 */
package com.android.KnowingLife.ui.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.Media.MainFragmentMedia2;
import com.android.KnowingLife.component.Status.AppMainFragmentListener;
import com.android.KnowingLife.component.Status.MainFragmentStatus;
import com.android.KnowingLife.component.UserCenter.MainFragmentAppCenter;
import com.android.KnowingLife.data.bean.webbean.MciEnterAppInfo;
import com.android.KnowingLife.data.bean.webbean.MciFaceAdItem;
import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebData;
import com.android.KnowingLife.service.GetSysDataService;
import com.android.KnowingLife.service.T9Service;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.PropertiesUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.entity.UpdateApkManager;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.FileService;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AppMainActivity extends BaseActivity implements TaskCallBack, AppMainFragmentListener {
    public static final int IM_FRAGMENT_INDEX = 3;
    public static final String SET_FRAGMENT_INDEX = "set_fragment_index";
    /**
     * Static, so it refers to the tab host of the most recently created instance, and every
     * handler and method here acts on that one.
     */
    private static FragmentTabHost mTabHost = null;
    /**
     * Set in onCreate to the latest instance; the update dialog in onSuccess is built on it.
     */
    private static AppMainActivity appMainActivity;
    /**
     * Icons for the fourth tab, loaded in onCreate; RefreshTab uses drawable for type 0 and
     * drawable1 for any other type.
     */
    Drawable drawable;
    Drawable drawable1;
    /**
     * Drives the badge on the first tab. action_refresh carries a boolean isShow and also reloads
     * the update time through initData, while Chat_Refresh carries an int where any count above 0
     * shows the badge. Message 1 means show and 2 means hide.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action_refresh")) {
                boolean isshow = intent.getBooleanExtra("isShow", false);
                if (isshow) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
                initData();
            } else if (action.equals("Chat_Refresh")) {
                int isshow = intent.getIntExtra("isShow", 0);
                if (isshow > 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Bound to the main looper, so the tab icon is changed on the UI thread whatever thread posted
     * the message. Both cases set bounds to the drawable's minimum size, because
     * setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.tabText);
            switch (msg.what) {
                case 1:
                    Drawable d = getResources().getDrawable(R.drawable.app_main_tab_contact_hava_msg_select);
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                    tv.setCompoundDrawables(null, d, null, null);
                    break;
                case 2:
                    Drawable d1 = getResources().getDrawable(R.drawable.app_main_tab_contact_select);
                    d1.setBounds(0, 0, d1.getMinimumWidth(), d1.getMinimumHeight());
                    tv.setCompoundDrawables(null, d1, null, null);
                    break;
            }

        }
    };
    /**
     * Created on the first onStart and reused afterwards.
     */
    private IntentFilter filter_sysdata;
    private BackCountTask backCountTask;
    /**
     * Counts back presses in the current three-second window; BackCountTask resets it to 0.
     */
    private int backCount = 0;
    /**
     * Waits for the signal that system data is loaded. It stops the service started by
     * startGetSysDataService and stores SysDataInitialized, so later calls to initApplication no
     * longer start that service.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            } else if (intent.getAction().equals("getsysdata_initialized")) {
                if (startSysDataService != null) {
                    stopService(startSysDataService);
                }
                SharedPreferencesUtil.setBooleanValueByKey("SysDataInitialized", true);
            }
        }

    };
    /**
     * The last attached fragment that implements AppMainFragmentListener; onReceiveBroadcast
     * forwards new-message events to it.
     */
    private AppMainFragmentListener fragmentListener;
    /**
     * Kept so receiver can stop the same service; it stays null until startGetSysDataService runs.
     */
    private Intent startSysDataService;
    /**
     * Set when the back key leaves the app; the next onStart clears it and opens WelcomeActivity.
     */
    public static boolean isBackToWelCome = false;
    /**
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_activity);
        appMainActivity = this;
        Intent intentAction = new Intent();
        intentAction.setAction("action_refresh");
        sendBroadcast(intentAction);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before the addTab calls in initView, and realtabcontent is the container
        // that holds the selected tab's fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        drawable = getResources().getDrawable(R.drawable.app_main_tab_shb_select);
        drawable1 = getResources().getDrawable(R.drawable.app_main_tab_voip_select);

        initView();
        // The stored start tab defaults to 2, the site tab, which is the third one added in
        // initView; onResume may still override it.
        int currentType = SharedPreferencesUtil.getIntValueByKey("first_page", 2);
        mTabHost.setCurrentTab(currentType);
        boolean isShortCut = SharedPreferencesUtil.getBooleanValueByKey("createShortcut", false);
        // Shortcut creation is attempted while the createShortcut flag is unset; this class reads
        // the flag but never writes it.
        if (!isShortCut) {
            WebData.creatShortCut(this);
        }
        initData();
        // Logs into both chat services; onNetWorkNotify retries the first of these logins after a
        // connection failure.
        KLApplication.onIMChatLogin();
        CCPHelper.getInstance().loginCCP();
        IntentFilter ifilt = new IntentFilter();
        ifilt.addAction("action_refresh");
        ifilt.addAction("Chat_Refresh");
        registerReceiver(mBroadcastReceiver, ifilt);
        String[] receiveBroadcastsActions = {"com.android.KnowingLife.INTENT_KICKEDOFF",};

        registerReceiver(receiveBroadcastsActions);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (filter_sysdata == null) {
            filter_sysdata = new IntentFilter();
        }
        filter_sysdata.addAction("getsysdata_initialized");
        registerReceiver(receiver, filter_sysdata);
        // A pending return from the double-back exit reopens the welcome screen when the app comes
        // back to the front.
        if (isBackToWelCome) {
            Intent intent = new Intent(appMainActivity, WelcomeActivity.class);
            isBackToWelCome = false;
            startActivity(intent);
        }
        // Both requests run on every onStart and report to this activity's onSuccess, which tells
        // them apart by task id.
        checkAppUpdate();
        getCoverPopularize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //先判断是否登陆，未登陆直接去登陆页面
        if (!UserUtil.isUserLogin()) {
            // Users who are not logged in go to the login screen unless
            // LoginActivity.isUnLoginLook allows browsing without login.
            if (!LoginActivity.isUnLoginLook) {

                Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
            }
        }
        //如果是从站点详情那边过来的  就跳转到媒体界面
        if (SharedPreferencesUtil.getBooleanValueByKey("fromSiteDetailActivity", false)) {
            mTabHost.setCurrentTab(1);
        }
        //第一次启动 首页展示通信录也就是企业目录
        boolean isComFirst = SharedPreferencesUtil.getBooleanValueByKey("firstComIndex", true);
        if (isComFirst) {
            mTabHost.setCurrentTab(2);
            SharedPreferencesUtil.setBooleanValueByKey("firstComIndex", false);
        }

        // Runs on every resume; each step inside is either guarded by a stored flag or is a
        // service start.
        initApplication();
    }

    /**
     * On a failed connection the chat session is logged out, and a login is retried after 3000 ms
     * on the looper of the calling thread.
     */
    public void onNetWorkNotify(ECDevice.ECConnectState connectState) {
        if (connectState == ECDevice.ECConnectState.CONNECT_FAILED) {
            KLApplication.onIMChatLogout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KLApplication.onIMChatLogin();
                }
            }, 3000);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Every attached fragment is tried here. A fragment that does not implement the listener
        // throws ClassCastException, which is swallowed and leaves the previous listener in place.
        try {
            fragmentListener = (AppMainFragmentListener) fragment;
        } catch (Exception e) {
        }
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onReceiveBroadcast(Intent intent) {
        super.onReceiveBroadcast(intent);
        // Five actions count as new-message events and are forwarded to the current fragment
        // listener.
        if ((intent != null && ("com.android.KnowingLife.INTENT_IM_RECIVE".equals(intent.getAction())
                || "com.android.KnowingLife.INTENT_DELETE_GROUP_MESSAGE".equals(intent.getAction())
                || "com.android.KnowingLife.INTENT_REMOVE_FROM_GROUP".equals(intent.getAction())))
                || "com.android.KnowingLife.INTENT_RECEIVE_SYSTEM_MESSAGE".equals(intent.getAction())
                || "com.android.KnowingLife.INTENT_JOIN_GROUP_SUCCESS".equals(intent.getAction())) {
            if (fragmentListener != null) {

                //这里处理消息
                fragmentListener.onNewMsg();
                ToastUtil.showToast("fragmentListener != null");
            }
        }

    }

    private void initView() {
        // Tab order fixes the indices used elsewhere: 0 is status, 1 media, 2 site and 3 app
        // center. The badge handler touches index 0, and RefreshTab touches index 3.
        View tab1View = getIndicatorView(getString(R.string.main_activity_tab_status), R.layout.main_tab_contact_layout);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.main_activity_tab_status))
                .setIndicator(tab1View), MainFragmentStatus.class, null);
        View tab4View = getIndicatorView(getString(R.string.main_activity_tab_media), R.layout.main_tab_media_layout);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.main_activity_tab_media))
                .setIndicator(tab4View), MainFragmentMedia2.class, null);
        View tab2View = getIndicatorView(getString(R.string.main_activity_tab_site), R.layout.main_tab_site_layout);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.main_activity_tab_site))
                .setIndicator(tab2View), MainFragmentSite.class, null);
        View tab3View = getIndicatorView(getString(R.string.main_activity_tab_app_center), R.layout.main_tab_app_center_layout);
        mTabHost.addTab(mTabHost.newTabSpec(getString(R.string.main_activity_tab_app_center))
                .setIndicator(tab3View), MainFragmentAppCenter.class, null);

    }

    /**
     * Expects the fourth tab's indicator to be a LinearLayout whose first child is its TextView.
     * Type 0 shows one label and icon, and any other value shows the discover label with
     * drawable1.
     */
    public void RefreshTab(int typeinfo) {
        LinearLayout tab0 = (LinearLayout) mTabHost.getTabWidget().getChildAt(3);
        TextView text0 = (TextView) tab0.getChildAt(0);
        if (typeinfo == 0) {
            text0.setText(R.string.main_activity_tab_ba);
            text0.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            text0.setText(R.string.main_activity_tab_discover);
            text0.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
        }
    }

    /**
     * drawabledown is a layout resource, not a drawable, and each layout passed here must contain
     * a TextView with id tabText.
     */
    private View getIndicatorView(String name, int drawabledown) {
        View view = getLayoutInflater().inflate(drawabledown, null);
        TextView tab1TextView = (TextView) view.findViewById(R.id.tabText);
        tab1TextView.setText(name);
        return view;
    }

    @Override
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // The system may return null here, which counts as not in the foreground.
        if (appProcesses == null) {
            return false;
        }
        // Only the process named after the package counts, and only at IMPORTANCE_FOREGROUND; a
        // lower importance returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static AppMainActivity getAppMainActivity() {
        return appMainActivity != null ? appMainActivity : new AppMainActivity();
    }

    private void initApplication() {
        // 注册个推推送
        PushManager.getInstance().initialize(getApplicationContext());

        // 获取所有地区数据
        boolean isareaInited = SharedPreferencesUtil.getBooleanValueByKey("AreaInitialized", false);
        // The flag is set before the worker thread runs, so later resumes skip the import even if
        // it has not finished.
        if (!isareaInited) {
            SharedPreferencesUtil.setBooleanValueByKey("AreaInitialized", true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getDataFromArea();
                }
            }).start();
        }
        // 启动的为了中文九键的T9智能搜索服务
        startT9Service();

        // The services are started on every resume; for a service already running, startService
        // only delivers the new intent.
        boolean isSysDataInited = SharedPreferencesUtil.getBooleanValueByKey("SysDataInitialized", false);
        // 初始化系统信息
        if (!isSysDataInited) {
            startGetSysDataService();
        }
    }

    /**
     * 检查更新
     */
    @SuppressWarnings("unchecked")
    private void checkAppUpdate() {
        // Positional arguments for the version query: constant 1, the system version from the
        // mobile params, the app's current version, constant 1 and an empty string.
        List<Object> list = new ArrayList<Object>();
        list.add(Integer.valueOf(1));
        list.add(KLApplication.getInstance().getMobileParamInstence()
                .getFSysVer());
        list.add(KLApplication.getCurrentVersion());
        list.add(Integer.valueOf(1));
        list.add(String.valueOf(""));

        GetWebResult.getWebResultByCallBack(this,
                GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_VERSION, list, this);
    }

    @SuppressWarnings("unchecked")
    private void getCoverPopularize() {
        List<Object> list = new ArrayList<Object>();
        // Sends the string from getLocation, which is empty unless both city and district are
        // stored.
        list.add(getLocation());
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_COVER_POPULARIZE, list, this);
    }

    /**
     * 开启获取系统信息服务
     */
    private void startGetSysDataService() {
        // Uses the application context, and the intent is kept in a field so receiver can stop the
        // same service.
        startSysDataService = new Intent(KLApplication.getInstance(),
                GetSysDataService.class);
        startService(startSysDataService);
    }

    /**
     * 中文九键的T9智能搜索服务
     */
    private void startT9Service() {
        Intent startT9Service = new Intent(KLApplication.getInstance(), T9Service.class);
        startService(startT9Service);
    }

    public void getDataFromArea() {
        // Reads the bundled area JSON and parses it into region records through JsonUtil with a
        // Gson TypeToken. A null or empty result writes nothing, and it runs on the worker thread
        // from initApplication.
        String json = FileService.readFileFromAssets("area");
        List<MciRegionInfo> list = (List<MciRegionInfo>) JsonUtil.json2Any(json,
                new TypeToken<List<MciRegionInfo>>() {
                }.getType());
        if (list != null && list.size() > 0) {
            new DBService().insertOrUpdateRegionInfo(list);
        }
    }

    //初始化数据
    private void initData() {
        new PropertiesUtil();
        try {
            //初始化系统更新时间
            String updateTime = PropertiesUtil.getValueByKey("update_Apk_Time");
            SharedPreferencesUtil.setStringValueByKey("updateApkTime", updateTime);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
        // Any task other than the version check is treated as the cover-ad result, so both
        // requests started in onStart share this method.
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_VERSION) {
            MciEnterAppInfo appinfo = (MciEnterAppInfo) retObject;
            int versinNo = appinfo.getOVersionInfo().getFVersionNo();
            SharedPreferencesUtil.setIntValueByKey("versionNo", versinNo);
            // UpdateApkManager gets the version fields as strings in a fixed order: number, name,
            // update log with null turned into an empty string, status code, and planned stop
            // time.
            new UpdateApkManager(appMainActivity, new String[]{
                    appinfo.getOVersionInfo().getFVersionNo() + "",
                    appinfo.getOVersionInfo().getFVersionName(),
                    appinfo.getOVersionInfo().getFUpdateLog() == null ? "" : appinfo.getOVersionInfo().getFUpdateLog(),
                    appinfo.getOVersionInfo().getFStatusCode() + "",
                    appinfo.getOVersionInfo().getFPlanStopTime()}, "All").checkUpdateInfo();
        } else {
            MciFaceAdItem faceUrl = (MciFaceAdItem) retObject;
            if (faceUrl != null) {
                // Keys are suffixed with the user id so each user keeps a separate welcome image
                // and link; null URLs are stored as empty strings.
                SharedPreferencesUtil.setStringValueByKey(Constant.S_WELCOME_IMAGE + UserUtil.getFUID(), faceUrl.getFImgUrl() == null ? "" : faceUrl.getFImgUrl());
                SharedPreferencesUtil.setStringValueByKey(Constant.S_WELCOME_NID + UserUtil.getFUID(), faceUrl.getFOutUrl() == null ? "" : faceUrl.getFOutUrl());

            }
        }
    }

    /**
     * Failure, no-network and password errors are ignored for both the version and cover-ad
     * requests.
     */
    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // receiver is registered in onStart and mBroadcastReceiver in onCreate, and both are
        // released here.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the first event of a held back key counts, since the repeat count is 0; every other
        // key event goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 拦截返回键
            this.backCount++;

            // On the first press the hint shows and a 3-second reset task starts, and a second
            // press inside that window leaves to the launcher instead of finishing the activity.
            // For example, a press at 0 s sets backCount to 1 and a press at 2 s makes it 2 and
            // exits. A press at 4 s would instead find the count already reset to 0.
            if (backCount < 2) {
                Toast.makeText(this, getString(R.string.string_press_again_exit), Toast.LENGTH_SHORT).show();
                if (backCountTask != null) {
                    // cancel(true) interrupts the old task's sleep, and a cancelled AsyncTask
                    // skips onPostExecute, so only the newest task resets the count.
                    backCountTask.cancel(true);
                }
                backCountTask = new BackCountTask();
                backCountTask.execute();
            } else {
                // Records the leave time and flags the welcome screen for the next onStart. It
                // then resolves the default home activity and starts it, which sends the app to
                // the background.
                SharedPreferencesUtil.setLongValueByKey("nine_grid_insert_time", System.currentTimeMillis());
                isBackToWelCome = true;
                PackageManager pm = getPackageManager();
                ResolveInfo homeInfo = pm.resolveActivity(new Intent(
                        Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
                ActivityInfo ai = homeInfo.activityInfo;
                Intent startIntent = new Intent(Intent.ACTION_MAIN);
                startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                startIntent.setComponent(new ComponentName(ai.packageName, ai.name));
                startActivitySafely(startIntent);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void startActivitySafely(Intent intent) {
        // NEW_TASK lets the home activity start in its own task, and a missing or forbidden target
        // shows a toast rather than crashing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNewMsg() {
        ToastUtil.showToast("进来了");

    }

    public String getLocation() {
        String provice = SharedPreferencesUtil.getStringValueByKey("current_province", "");
        String city = SharedPreferencesUtil.getStringValueByKey("current_city", "");
        String country = SharedPreferencesUtil.getStringValueByKey("current_district", "");
        // Builds province.city.district, so stored values A, B and C give A.B.C. If city or
        // district is empty the result is empty, even when province is set.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
            return provice + "." + city + "." + country;
        }
        return "";

    }

    /**
     * Sleeps 3000 ms off the main thread, then onPostExecute resets backCount on the main thread,
     * which closes the double-press window.
     */
    class BackCountTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // An interruption here comes from cancel(true) and makes the task return early.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            backCount = 0;

        }
    }
}
