/*
 * Holds process-wide state for the app in static fields: the single instance, a Context set by
 * callers through setContext, a string-keyed map of media messages and one spinner dialog.
 * onCreate stores the instance and sets up the web helpers and the crash handler. It also starts
 * the contacts database on a background thread, a one-shot location request and the image loader,
 * so getInstance returns null until onCreate has run. Login and logout go through onIMChatLogin,
 * onIMChatLogout, clearData and the dialog helpers, which read and reset keys in
 * SharedPreferencesUtil. Static helpers that read mContext depend on setContext having been called
 * first.
 */
package com.android.KnowingLife.util.program;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciMobileParam;
import com.android.KnowingLife.data.bean.webbean.MciSignature;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBMediaOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.WebData;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ChatFooterPanel;
import com.android.KnowingLife.thirdpart.IMChat.ClientUser;
import com.android.KnowingLife.thirdpart.IMChat.SDKCoreHelper;
import com.android.KnowingLife.thirdpart.ccp.CCPUtil;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.CrashHandler;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.yuntongxun.ecsdk.ECDevice;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class KLApplication extends Application {

    public static final String APP_RECORD_SPLIT_FLAG = "\\u007B\\#\\}";

    /**
     * Assigned only in onCreate and returned by getInstance; it stays null before the application
     * object is created.
     */
    private static KLApplication _Instance = null;

    /**
     * Set only through setContext; getContext, showOtherLoginDialog, isRunningForeground and
     * getAppName all read it, so it must be set before they are used.
     */
    private static Context mContext;
    public static ArrayList<String> interphoneIds = null;
    private NormalTextDialog dialog;
    private NormalTextDialog loginDialog;
    private MciMobileParam mobileParam;
    /**
     * One static map shared by all callers; the put, get and remove helpers below skip null keys,
     * and put also skips null values.
     */
    public static HashMap<String, InstanceMsg> rMediaMsgList = new HashMap<>();
    private File vStore;
    /**
     * Created once per application object; getMywmParams hands out this same instance, so changes
     * made by one caller are seen by the others.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    public static String GE_TUI_ID = "";
    // 云信IM聊天界面，底部消息面板
    private static ChatFooterPanel mChatFooterPanel;

    public String getCustChanName() {
        return getString(R.string.app_name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the first instance if onCreate were ever run again.
        if (_Instance == null)
            _Instance = this;
        if (interphoneIds == null) {
            interphoneIds = new ArrayList<String>();
        }
        // 初始化一些公共类
        initPublicToolClass();
        // The one-argument constructor neither clears the cached location keys nor registers a
        // listener; initLoaction starts a single request that stops itself after a fix or a 10
        // second timeout.
        LocationUtil mLocationUtil = new LocationUtil(this);
        mLocationUtil.initLoaction();
        initImageLoader(getApplicationContext());
    }

    public static KLApplication getInstance() {
        return _Instance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The web helpers and the crash handler are set up synchronously, before onCreate continues,
     * while the database work runs on its own thread so startup does not wait for it; an
     * IOException there is only printed.
     */
    private void initPublicToolClass() {
        WebData.initWebData(this);
        WebHttpPost.initWebData(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.initCrashHandler(this);
        new Thread(new Runnable() {
            public void run() {
                try {
                    DBService db = new DBService();
                    // Opens or prepares the "tel.db" contacts database through
                    // DBContactsOperation.
                    DBContactsOperation.initDataBase("tel.db");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does nothing unless a user is logged in. The account starts at its default and is replaced
     * only when the user's FUID is non-zero, by the mobile phone if present, otherwise by the VOIP
     * account together with its password.
     */
    public static void onIMChatLogin() {
        if (UserUtil.isUserLogin()) {

            String account = "000000";
            String appKey = "YOUR_APP_KEY";
            String appToken = "YOUR_APP_TOKEN";
            String password = null;
            // Any exception from the user-info chain is swallowed, so fields assigned before the
            // throw keep their values and later ones keep their defaults.
            try {
                if (UserUtil.getUserInfo().getFUID() != 0) {
                    appKey = "YOUR_APP_KEY";
                    appToken = "YOUR_APP_TOKEN";
                    if (UserUtil.getUserInfo().getFMobiPhone() != null) {
                        account = UserUtil.getUserInfo().getFMobiPhone();
                    } else {
                        account = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipAccount();
                        password = UserUtil.getUserInfo().getOUserCloAcc().getOVoipAccount().getVoipPwd();
                    }

                }
            } catch (Exception e) {
            }
            // The SDK is initialised only when the chosen account passes StringUtil.isMobileNO;
            // otherwise a toast is shown through the stored context and the method returns.
            if (!StringUtil.isMobileNO(account)){
                ToastUtil.show(KLApplication.getInstance().getContext(), "未绑定手机号,不能聊天");
                return;
            }
            ClientUser mClientUser = new ClientUser(account);
            mClientUser.setAppKey(appKey);
            mClientUser.setAppToken(appToken);
            // Password stays null unless it came from the VOIP account branch.
            mClientUser.setPassword(password);
            SDKCoreHelper.init(KLApplication.getInstance().getApplicationContext(), mClientUser);
        }
    }

    /**
     * EC SDK 断点重连回调
     */
    public void onReConnectNotify(ECDevice.ECConnectState connect) {
        // Only a failed connection is handled: the IM session is logged out and login is retried
        // 500 ms later. new Handler() binds to the calling thread's Looper, so this must be called
        // on a thread that has one.
        if (connect == ECDevice.ECConnectState.CONNECT_FAILED) {
            onIMChatLogout();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onIMChatLogin();
                }
            }, 500);
        }
    }

    public static void onIMChatLogout() {
        SDKCoreHelper.logout();
    }

    public int getFUID() {
        return UserUtil.getFUID();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public void removeMediaData(String key) {
        if (key != null) {
            rMediaMsgList.remove(key);
        }
    }

    public HashMap<String, InstanceMsg> getMediaMsgList() {
        return rMediaMsgList;
    }

    /**
     * Null keys or values are ignored, so a key is never stored with a null value through this
     * method.
     */
    public void putMediaData(String key, InstanceMsg obj) {

        if (key != null && obj != null) {
            rMediaMsgList.put(key, obj);
        }
    }

    public InstanceMsg getMediaData(String key) {

        // A null key returns null, the same result as a key that is not in the map.
        if (key != null) {
            return rMediaMsgList.get(key);
        }

        return null;
    }

    public File getVoiceStore() {

        // The folder is rebuilt when never created or when it has been deleted. If rebuilding
        // fails, the earlier value is returned, which is null on the first call.
        if (vStore == null || !vStore.exists()) {
            initFileStore();
        }
        return vStore;
    }

    private void initFileStore() {
        // With no external storage, a toast is shown and vStore is left unchanged.
        if (!CCPUtil.isExistExternalStore()) {
            Toast.makeText(getApplicationContext(), R.string.media_ejected, Toast.LENGTH_LONG).show();
            return;
        }
        // The folder "voiceDemo" sits directly under the external storage root; mkdirs also
        // creates any missing parents.
        final File directory = new File(Environment.getExternalStorageDirectory(), "voiceDemo");
        if (!directory.exists() && !directory.mkdirs()) {
            Toast.makeText(getApplicationContext(), "Path to file could not be created", Toast.LENGTH_SHORT).show();
            return;
        }
        this.vStore = directory;
    }

    // 修改音频播放出口
    public void setAudioMode(int mode) {
        // mode is passed as is to AudioManager.setMode; the null check covers a missing audio
        // service.
        AudioManager am = ((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE));
        if (am != null) {
            am.setMode(mode);
        }
    }

    /**
     * 退出应用程序
     */
    public static void exitApp() {
        // Local data is cleared before ExitApplication closes the app.
        KLApplication.clearData();
        ExitApplication.getInstance().exit();
    }

    public static void exitNoLogin() {
        // Clears the same local data as exitApp but leaves the app running.
        KLApplication.clearData();
    }

    /**
     * 清空sharepreference信息
     */
    public static void clearSharedPreferences() {
        SharedPreferencesUtil.setBooleanValueByKey("firstComIndex", true);
        SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite, "");
        SharedPreferencesUtil.setStringValueByKey("mediaInfoLastGetTime", "");
        // userId is copied to oldUserID before it is reset to 0 below; swapping these steps would
        // store 0 as the old user.
        int fuid = SharedPreferencesUtil.getIntValueByKey("userId", 0);
        SharedPreferencesUtil.setIntValueByKey("oldUserID", fuid);
        SharedPreferencesUtil.setBooleanValueByKey("point", false);
        SharedPreferencesUtil.setIntValueByKey("userId", 0);
        SharedPreferencesUtil.setIntValueByKey("couldCount", 0);
        SharedPreferencesUtil.setLongValueByKey("nine_grid_insert_time", 0);
        SharedPreferencesUtil.setStringValueByKey("finger_password_set", "");
        SharedPreferencesUtil.setStringValueByKey("noShowAnyMore", "");
        SharedPreferencesUtil.setStringValueByKey("doNotShow", "");
        SharedPreferencesUtil.setStringValueByKey("msg_get_count_updatetime", "");
        SharedPreferencesUtil.setStringValueByKey("FSiteListLastGetTime", "");
        SharedPreferencesUtil.setStringValueByKey("getTradelastTime", "");
        SharedPreferencesUtil.setStringValueByKey("getRegionlastTime", "");

        // Logout runs on a new thread, so this method returns before the IM logout completes.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                onIMChatLogout();
            }
        });
        thread.start();
    }

    private static void clearData() {
        // Order: preferences and IM logout first, then the user message table, then media data
        // held for the logged-in user.
        clearSharedPreferences();
        new DBService().deleteTBuserMessage();
        DBMediaOperation dbMediaOperation = new DBMediaOperation();
        dbMediaOperation.releaseMediaForLoginOut();
    }

    public static void afterLogin(Activity context) {
        // Marks the site list as changed and clears IsLoadSiteV3 so site data is loaded again
        // after login; the activity argument is not used.
        MainFragmentSite.isSiteChanged = true;
        SharedPreferencesUtil.setBooleanValueByKey("IsLoadSiteV3", false);
    }

    /**
     * Only the most recently shown spinner is referenced. Calling ShowDialog twice replaces the
     * reference, and DialogDismiss then dismisses only the second one.
     */
    private static ProgressDialog mpDialog_Spinner;

    public static void ShowDialog(Context mContext, String showText) {
        mpDialog_Spinner = new ProgressDialog(mContext);
        mpDialog_Spinner.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog_Spinner.setMessage(showText);
        mpDialog_Spinner.setIndeterminate(true);
        //不允许返回
        mpDialog_Spinner.setCancelable(false);
        mpDialog_Spinner.show();
    }

    public static void DialogDismiss() {
        try {
            // Exceptions thrown while dismissing are printed and not passed to the caller.
            if (mpDialog_Spinner != null)
                mpDialog_Spinner.dismiss();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Keeps its dialog in its own field, apart from the one showOtherLoginDialog tests.
     */
    public void pleaseLogin(final Context context) {
        // Each call builds a new dialog on the given context and replaces loginDialog. Confirm
        // clears the selected media site and its last-get time, then opens LoginActivity; cancel
        // only closes the dialog.
        loginDialog = new NormalTextDialog(context, "提示", R.style.MyDialog, "登录后才能使用该功能，请登陆", "确定",
                "取消", new DialogListener() {
            @Override
            public void onPositive() {
                SharedPreferencesUtil.setStringValueByKey(
                        MediaConstant.selectedMediaSite, "");
                SharedPreferencesUtil.setStringValueByKey(
                        "mediaInfoLastGetTime", "");
                Intent mIntent = new Intent();
                mIntent.setClass(context, LoginActivity.class);
                context.startActivity(mIntent);
                loginDialog.dismiss();
            }

            @Override
            public void onNegative() {
                loginDialog.dismiss();
            }
        });
        loginDialog.show();
    }

    public void showOtherLoginDialog(String Prompt, String PromptWord) {
        // A non-null dialog means one is already on screen, so later calls are ignored. Both
        // buttons set it back to null after dismissing, which lets the next call show a new one.
        if (dialog == null) {
            // Built on the context stored by setContext. The positive button is labelled with
            // R.string.str_quit and the negative with R.string.relogin.
            dialog = new NormalTextDialog(KLApplication.getInstance().getContext(), Prompt, R.style.MyDialog,
                    PromptWord, getString(R.string.str_quit),
                    (getString(R.string.relogin)), new DialogListener() {

                @Override
                public void onPositive() {
                    // Positive path: flags the list for refresh, starts LoginActivity, then clears
                    // local data and exits through exitApp.
                    Constant.isNoticeLeftRefreshList = true;
                    KLApplication.getInstance().getContext().startActivity(new Intent(KLApplication.getInstance().getContext(), LoginActivity.class));
                    KLApplication.exitApp();
                    dialog.dismiss();
                    dialog = null;

                }

                @Override
                public void onNegative() {
                    // Negative path: logs out of IM and logs in again after 500 ms, the same retry
                    // used by onReConnectNotify.
                    onIMChatLogout();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onIMChatLogin();
                        }
                    }, 500);
                    dialog.dismiss();
                    dialog = null;
                }
            });
            // The system alert window type lets the dialog appear over other windows without an
            // activity token; Android requires the system-alert-window permission for it.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Each call builds a new signature of its own for its caller to sign. The timestamp has 14 digits in
     * the device's default time zone; Locale.CHINA affects only the formatting symbols.
     */
    public MciSignature getSignatureInstence(String fuid, String password) {
        MciSignature signature = new MciSignature();

        signature.setFCallFrom(1);
        int appProCode = 1;
        signature.setFAppProdCode(appProCode);
        signature.setFPassword(password);
        signature.setFChanCode("SZ");
        signature.setFChanName("神州通");
        signature.setFPushCode("SZT");
        signature.setFUID(fuid);
        signature.setFSecurityCode(PackageUtil.SecurityCode);
        // The pattern pads each part to fixed width with a 24-hour clock, so a call at 09:05:03
        // ends the timestamp with "090503".
        String time = "yyyyMMddHHmmss";
        SimpleDateFormat sdf = new SimpleDateFormat(time, Locale.CHINA);

        Date date = new Date();
        String strDate = sdf.format(date);
        signature.setFTimeStamp(strDate);

        return signature;
    }

    /**
     * Sets the same field values as getSignatureInstence, only in a different order, and also
     * returns a new object on each call.
     */
    public MciSignature getSignatureInstenceLogin(String fuid, String password) {
        MciSignature signature = new MciSignature();

        signature.setFCallFrom(1);
        int appProCode = 1;
        signature.setFAppProdCode(appProCode);
        signature.setFPassword(password);
        signature.setFUID(fuid);
        signature.setFChanCode("SZ");
        signature.setFChanName("神州通");
        signature.setFSecurityCode(PackageUtil.SecurityCode);
        signature.setFPushCode("SZT");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.CHINA);
        Date date = new Date();
        String strDate = sdf.format(date);
        signature.setFTimeStamp(strDate);

        return signature;
    }

    public MciMobileParam getMobileParamInstence() {
        // Built once and cached, so later calls return the same object, and changes made by a
        // caller are seen by all later callers.
        if (mobileParam != null) {
            return mobileParam;
        }

        DeviceUtil device = new DeviceUtil();
        mobileParam = new MciMobileParam();

        // If a setter throws, the partly filled object is still cached and returned from then on;
        // fields are filled in the order app version, model, serial number, OS version.
        try {
            mobileParam.setFAppVer(getCurrentAppVersion(KLApplication.getInstance()));
            mobileParam.setFModel(device.getDeviceModel());
            mobileParam.setFSerialNo(device.getDeviceId());
            mobileParam.setFSysVer(device.getOSVersion());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mobileParam;
    }

    /**
     * Returns the manifest versionCode, or 0 when the package lookup fails; requires onCreate to
     * have set the instance.
     */
    public static int getCurrentVersion() {
        int iVersionCode = 0;
        try {
            PackageInfo info = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0);
            iVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return iVersionCode;
    }

    /**
     * Returns the manifest versionName, or "" when the package lookup fails.
     */
    public static String getCurrentAppVersion(Context context) {
        String AppVersionCode = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            AppVersionCode = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }

        return AppVersionCode;
    }

    /**
     * 当前系统网络状态判断
     */
    public static boolean isNetworkConnected(Context context) {
        // With no active network the result is false; otherwise it is NetworkInfo.isAvailable of
        // that network.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        } else {
            return false;
        }
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    /**
     * Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3. The memory cache is an LRU of 2
     * * 1024 * 1024 = 2,097,152 bytes and keeps one size per image. Disk files are named by MD5
     * and capped at 52,428,800 bytes. LIFO loads the most recently requested image first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public static ChatFooterPanel getChatFooterPanel(final Context mContext) {
        // The cached panel is reused only when it was built with the very same Context object,
        // compared by reference; any other context gets a new panel that replaces the cached one.
        if (mChatFooterPanel == null || mChatFooterPanel.getContext() != mContext) {
            mChatFooterPanel = new ChatFooterPanel(mContext);
        }
        return mChatFooterPanel;
    }

    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        // 根据intent信息，查询到所有安装了的应用中满足该intent信息的service列表
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks for matching services with no extra resolve options.
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);

        // 保证查到的service应该只有一个
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        // 如果查到了，就创建一个显示intent，其包含应用包名+service的类名
        ResolveInfo serviceInfo = resolveInfo.get(0);
        String packageName = serviceInfo.serviceInfo.packageName;
        String className = serviceInfo.serviceInfo.name;
        ComponentName component = new ComponentName(packageName, className);

        // Copies the implicit intent's action, data and extras and adds the resolved package and
        // class name.
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     */
    public static boolean isRunningForeground() {
        // Returns false when setContext was never called. Otherwise it compares the package of the
        // top activity in the most recent task with this app's package name.
        if (mContext != null) {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            String currentPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getInstance().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static String getAppName() {
        String pkName = null;
        try {
            // If mContext is null the NullPointerException is caught and null is returned.
            pkName = mContext.getPackageName();
        } catch (Exception e) {
        }
        return pkName;
    }
}
