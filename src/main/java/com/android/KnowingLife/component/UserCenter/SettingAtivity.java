/*
 * Settings screen that shows stored on/off preferences as checkboxes and writes each change
 * straight back to the same preference key. onCreate first loads every flag and the SMS auto-reply
 * values into fields (initData), then looks up the views and seeds each checkbox from those fields
 * (initView), then builds the default-first-page picker (initViewDialog). Later, a single onClick
 * switch handles every clickable row and icon: it toggles and saves a flag, opens another screen,
 * or shows a dialog. The update check sends a web task whose TaskCallBack methods close the shared
 * spinner. The feedback callbacks move phone and name text between the feedback form and the
 * feedback service.
 */
package com.android.KnowingLife.component.UserCenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.webbean.MciEnterAppInfo;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebData;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.SmsBackDialog;
import com.android.KnowingLife.util.cache.FileCache;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.UpdateApkManager;
import com.android.KnowingLife.util.program.KLApplication;
import com.umeng.fb.UMFeedbackService;
import com.umeng.fb.util.FeedBackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every row and icon, as the callback for the version-check task,
 * and as the listener that fills and reads the feedback form.
 */
public class SettingAtivity extends BaseActivity implements View.OnClickListener, TaskCallBack, FeedBackListener {
    /**
     * The one spinner reference that showDialogByStr replaces and dimissDialog closes; every end
     * path of the update task reaches dimissDialog.
     */
    private ProgressDialog mpDialog;
    private Button btnBack;
    /**
     * Rows that start an action or open a screen instead of toggling a checkbox.
     */
    private LinearLayout llAppUpdate, llFeedBack, llAboutUs, llHelp,
            llNumberFilter, llFirstPage, llShortCut, llPassword,
            llClearNotice;
    /**
     * Each checkbox shows one stored flag; onClick toggles it and saves its new state under that
     * flag's key.
     */
    private CheckBox local_contact_priority, come_electric_popup_window, go_electric_popup_window, com_electric_auto_reply_by_message;
    private CheckBox call_keybroad_sound, call_keybroad_shake, message_alert_shake;
    private CheckBox call_keybroad_open_up_default;
    private CheckBox use_system_call_keybroad;
    private CheckBox update_contact_in_wifi, download_piture_only_in_wifi;
    private CheckBox new_message_alert, message_alert_sound_switch, broadcast_voice_by_headset;
    private CheckBox open_notice_bar_icon, check_update;
    /**
     * Clickable rows around the checkboxes; a click anywhere on the row toggles the checkbox
     * inside it.
     */
    private LinearLayout llis_local_contact_priority, ll_come_electric_popup_window, ll_go_electric_popup_window, ll_com_electric_auto_reply_by_message,
            ll_call_keybroad_sound;
    private LinearLayout ll_call_keybroad_shake, ll_call_keybroad_open_up_default,
            ll_use_system_call_keybroad,
            ll_update_contact_in_wifi, ll_download_piture_only_in_wifi,
            ll_is_new_message_alert, ll_is_message_alert_sound_switch, ll_is_message_alert_shake,
            ll_is_broadcast_voice_by_headset, ll_is_open_notice_bar_icon, ll_is_check_update;

    /**
     * Flag values read once in initData and used only to seed the checkboxes in initView; after
     * that, the checkboxes hold the current state and these fields are not updated.
     */
    private boolean is_local_contact_priority, is_come_electric_popup_window, is_go_electric_popup_window, is_com_electric_auto_reply_by_message;
    private boolean is_call_keybroad_sound, is_call_keybroad_shake,
            is_call_keybroad_open_up_default, is_use_system_call_keybroad;
    private boolean is_update_contact_in_wifi, is_download_piture_only_in_wifi,
            is_new_message_alert, is_message_alert_sound_switch, is_message_alert_shake;
    private boolean is_broadcast_voice_by_headset, is_open_notice_bar_icon, is_check_update;

    private TextView tvAppVersion, tvNotice;
    private ImageView ivShort, ivFirstPage;

    /**
     * Picker for the default first page, built once in initDialog; the list holds its four labels
     * in display order.
     */
    private SingleChoiceDialog mSingleChoiceDialog;
    private List<String> mSingleDataList;

    /**
     * The SMS dialog is rebuilt each time auto-reply is switched on; normalTextDialog is reused
     * for both the clear-cache and the shortcut confirmations.
     */
    private SmsBackDialog textDialog;
    private NormalTextDialog normalTextDialog;

    private static final int COUNT = 3;

    /**
     * Current auto-reply text and its day count, loaded in initData and replaced when the edit
     * dialog is confirmed; days are stored as milliseconds and kept here as whole days.
     */
    private String sms_content;
    private int sms_days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // initData must run before initView, because initView sets each checkbox from the fields
        // that initData fills; calling them the other way round would show every box as unchecked.
        initData();
        initView();
        initViewDialog();
    }

    /**
     * Looks up every view, registers this activity as the click listener and seeds the checkboxes;
     * it needs setContentView and initData to have run first.
     */
    private void initView() {
        btnBack = (Button) findViewById(R.id.main_fragement_app_center_back);
        btnBack.setOnClickListener(this);

        // The click handler tells rows apart only by view id, so each id registered here needs a
        // matching case in onClick.
        llis_local_contact_priority = (LinearLayout) findViewById(R.id.rl_setting_local_contact_priority);
        llis_local_contact_priority.setOnClickListener(this);

        ll_come_electric_popup_window = (LinearLayout) findViewById(R.id.ll_setting_come_electric_popup_window);
        ll_come_electric_popup_window.setOnClickListener(this);

        ll_go_electric_popup_window = (LinearLayout) findViewById(R.id.ll_setting_go_electric_popup_window);
        ll_go_electric_popup_window.setOnClickListener(this);

        ll_com_electric_auto_reply_by_message = (LinearLayout) findViewById(R.id.ll_setting_com_electric_auto_reply_by_message);
        ll_com_electric_auto_reply_by_message.setOnClickListener(this);

        ll_call_keybroad_sound = (LinearLayout) findViewById(R.id.ll_setting_call_keybroad_sound);
        ll_call_keybroad_sound.setOnClickListener(this);

        ll_call_keybroad_shake = (LinearLayout) findViewById(R.id.ll_setting_call_keybroad_shake);
        ll_call_keybroad_shake.setOnClickListener(this);

        ll_call_keybroad_open_up_default = (LinearLayout) findViewById(R.id.ll_etting_call_keybroad_open_up_default);
        ll_call_keybroad_open_up_default.setOnClickListener(this);

        ll_use_system_call_keybroad = (LinearLayout) findViewById(R.id.ll_setting_use_system_call_keybroad);
        ll_use_system_call_keybroad.setOnClickListener(this);

        ll_update_contact_in_wifi = (LinearLayout) findViewById(R.id.ll_setting_update_contact_in_wifi);
        ll_update_contact_in_wifi.setOnClickListener(this);

        ll_download_piture_only_in_wifi = (LinearLayout) findViewById(R.id.ll_setting_download_piture_only_in_wifi);
        ll_download_piture_only_in_wifi.setOnClickListener(this);

        ll_is_new_message_alert = (LinearLayout) findViewById(R.id.ll_setting_new_message_alert);
        ll_is_new_message_alert.setOnClickListener(this);

        ll_is_message_alert_sound_switch = (LinearLayout) findViewById(R.id.ll_setting_message_alert_sound_switch);
        ll_is_message_alert_sound_switch.setOnClickListener(this);

        ll_is_message_alert_shake = (LinearLayout) findViewById(R.id.ll_setting_message_alert_shake);
        ll_is_message_alert_shake.setOnClickListener(this);

        ll_is_broadcast_voice_by_headset = (LinearLayout) findViewById(R.id.ll_setting_broadcast_voice_by_headset);
        ll_is_broadcast_voice_by_headset.setOnClickListener(this);

        ll_is_open_notice_bar_icon = (LinearLayout) findViewById(R.id.ll_setting_open_notice_bar_icon);
        ll_is_open_notice_bar_icon.setOnClickListener(this);

        ll_is_check_update = (LinearLayout) findViewById(R.id.ll_setting_check_update);
        ll_is_check_update.setOnClickListener(this);

        // setChecked here only reflects stored state; nothing is saved until the user clicks the
        // row.
        local_contact_priority = (CheckBox) findViewById(R.id.setting_local_contact_priority);
        local_contact_priority.setChecked(is_local_contact_priority);

        come_electric_popup_window = (CheckBox) findViewById(R.id.setting_come_electric_popup_window);
        come_electric_popup_window.setChecked(is_come_electric_popup_window);

        go_electric_popup_window = (CheckBox) findViewById(R.id.setting_go_electric_popup_window);
        go_electric_popup_window.setChecked(is_go_electric_popup_window);

        com_electric_auto_reply_by_message = (CheckBox) findViewById(R.id.setting_com_electric_auto_reply_by_message);
        com_electric_auto_reply_by_message.setChecked(is_com_electric_auto_reply_by_message);

        call_keybroad_sound = (CheckBox) findViewById(R.id.setting_call_keybroad_sound);
        call_keybroad_sound.setChecked(is_call_keybroad_sound);

        call_keybroad_shake = (CheckBox) findViewById(R.id.setting_call_keybroad_shake);
        call_keybroad_shake.setChecked(is_call_keybroad_shake);

        call_keybroad_open_up_default = (CheckBox) findViewById(R.id.setting_call_keybroad_open_up_default);
        call_keybroad_open_up_default.setChecked(is_call_keybroad_open_up_default);

        use_system_call_keybroad = (CheckBox) findViewById(R.id.setting_use_system_call_keybroad);
        use_system_call_keybroad.setChecked(is_use_system_call_keybroad);

        update_contact_in_wifi = (CheckBox) findViewById(R.id.setting_update_contact_in_wifi);
        update_contact_in_wifi.setChecked(is_update_contact_in_wifi);

        download_piture_only_in_wifi = (CheckBox) findViewById(R.id.setting_download_piture_only_in_wifi);
        download_piture_only_in_wifi.setChecked(is_download_piture_only_in_wifi);

        new_message_alert = (CheckBox) findViewById(R.id.setting_new_message_alert);
        new_message_alert.setChecked(is_new_message_alert);

        message_alert_sound_switch = (CheckBox) findViewById(R.id.setting_message_alert_sound_switch);
        message_alert_sound_switch.setChecked(is_message_alert_sound_switch);

        message_alert_shake = (CheckBox) findViewById(R.id.setting_message_alert_shake);
        message_alert_shake.setChecked(is_message_alert_shake);

        broadcast_voice_by_headset = (CheckBox) findViewById(R.id.setting_broadcast_voice_by_headset);
        broadcast_voice_by_headset.setChecked(is_broadcast_voice_by_headset);

        open_notice_bar_icon = (CheckBox) findViewById(R.id.setting_open_notice_bar_icon);
        open_notice_bar_icon.setChecked(is_open_notice_bar_icon);

        check_update = (CheckBox) findViewById(R.id.setting_check_update);
        check_update.setChecked(is_check_update);


        // These icons share an onClick case with their rows, so tapping the icon or the row has
        // the same effect.
        ImageView prefixNumberFilter = (ImageView) findViewById(R.id.setting_prefix_number_filter);
        prefixNumberFilter.setOnClickListener(this);
        ImageView gesturesPassword = (ImageView) findViewById(R.id.setting_gestures_password);
        gesturesPassword.setOnClickListener(this);

        llFeedBack = (LinearLayout) findViewById(R.id.ll_feedBack);
        llFeedBack.setOnClickListener(this);
        llClearNotice = (LinearLayout) findViewById(R.id.ll_setting_clear_notice);
        llClearNotice.setOnClickListener(this);

        tvNotice = (TextView) findViewById(R.id.tv_setting_notice_count);
        // Shows the current size of the app's data folder, as formatted by getNoticeCache.
        tvNotice.setText(getNoticeCache());
        ivShort = (ImageView) findViewById(R.id.setting_create_short_cut);
        ivShort.setOnClickListener(this);
        ivFirstPage = (ImageView) findViewById(R.id.setting_default_first_page);
        ivFirstPage.setOnClickListener(this);

        llAppUpdate = (LinearLayout) findViewById(R.id.ll_setting_app_update);
        llAppUpdate.setOnClickListener(this);
        tvAppVersion = (TextView) findViewById(R.id.tv_app_version);
        // The label is filled from the version that KLApplication reports at creation time and is
        // not refreshed afterwards.
        String curVersionCode = KLApplication.getCurrentAppVersion(this);
        tvAppVersion.setText(curVersionCode + "");

        llAboutUs = (LinearLayout) findViewById(R.id.ll_about_us);
        llAboutUs.setOnClickListener(this);

        llHelp = (LinearLayout) findViewById(R.id.ll_setting_help);
        llHelp.setOnClickListener(this);

        llNumberFilter = (LinearLayout) findViewById(R.id.ll_setting_prefix_number_filter);
        llNumberFilter.setOnClickListener(this);

        llFirstPage = (LinearLayout) findViewById(R.id.ll_setting_default_first_page);
        llFirstPage.setOnClickListener(this);

        llShortCut = (LinearLayout) findViewById(R.id.ll_setting_create_short_cut);
        llShortCut.setOnClickListener(this);

        llPassword = (LinearLayout) findViewById(R.id.ll_setting_gestures_password);
        llPassword.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_fragement_app_center_back:
                this.finish();
                break;
            case R.id.rl_setting_local_contact_priority:
                local_contact_priority.toggle();
                savaSharedPreferences("IsLocalPriorityV2", local_contact_priority.isChecked());
                break;
            case R.id.ll_setting_come_electric_popup_window:
                come_electric_popup_window.toggle();
                savaSharedPreferences("IsOpenIncomingShowV2", come_electric_popup_window.isChecked());
                break;
            case R.id.ll_setting_go_electric_popup_window:
                go_electric_popup_window.toggle();
                savaSharedPreferences("IsOpenOutgoingShowV2", go_electric_popup_window.isChecked());
                break;
            case R.id.ll_setting_com_electric_auto_reply_by_message:
                com_electric_auto_reply_by_message.toggle();
                // The edit dialog opens only when auto-reply is switched on. show does not wait,
                // so IsOpenSmsBack is saved at once, and cancelling the dialog leaves the switch
                // on.
                if (com_electric_auto_reply_by_message.isChecked()) {
                    ShowAlertDialog();
                }
                savaSharedPreferences("IsOpenSmsBack", com_electric_auto_reply_by_message.isChecked());
                break;
            case R.id.ll_setting_call_keybroad_sound:
                call_keybroad_sound.toggle();
                savaSharedPreferences("DialToneV2", call_keybroad_sound.isChecked());
                break;
            case R.id.ll_setting_call_keybroad_shake:
                call_keybroad_shake.toggle();
                savaSharedPreferences("DialVibrateV2", call_keybroad_shake.isChecked());
                break;
            case R.id.ll_etting_call_keybroad_open_up_default:
                call_keybroad_open_up_default.toggle();
                savaSharedPreferences("callKeybroadOpenUpDefault",
                        call_keybroad_open_up_default.isChecked());
                break;
            case R.id.ll_setting_use_system_call_keybroad:
                use_system_call_keybroad.toggle();
                savaSharedPreferences("userSystemCallKeybroad",
                        use_system_call_keybroad.isChecked());
                break;
            case R.id.ll_setting_update_contact_in_wifi:
                update_contact_in_wifi.toggle();
                savaSharedPreferences("updateContactInWifi",
                        update_contact_in_wifi.isChecked());
                break;
            // The row and its icon both open the prefix-number filter screen.
            case R.id.ll_setting_prefix_number_filter:
            case R.id.setting_prefix_number_filter:
                Intent intentNumber = new Intent();
                intentNumber.setClass(this,
                        SettingPrefixNumberFilterActivity.class);
                startActivity(intentNumber);
                break;
            case R.id.ll_setting_download_piture_only_in_wifi:
                download_piture_only_in_wifi.toggle();
                savaSharedPreferences("downloadPitureOnlyInWifi", download_piture_only_in_wifi.isChecked());
                break;
            case R.id.ll_setting_clear_notice:
                // Asks before clearing; only the positive button deletes anything.
                normalTextDialog = new NormalTextDialog(SettingAtivity.this,
                        "提示", R.style.MyDialog, "确定要清除智媒体？",
                        "确定", "取消", new DialogListener() {

                    @Override
                    public void onPositive() {
                        // Deletes the same folder whose size getNoticeCache measures, then
                        // measures it again so the label shows the size after deletion.
                        File file = new File("/sdcard/Android/data/com.android.KnowingLife/");
                        FileCache.getInstance();
                        FileCache.deleteCacheFile(file);
                        tvNotice.setText(getNoticeCache());
                        llClearNotice.invalidate();
                    }

                    @Override
                    public void onNegative() {

                    }
                });

                normalTextDialog.show();
                break;
            case R.id.ll_setting_new_message_alert:
                new_message_alert.toggle();
                savaSharedPreferences("newMessageAlret", new_message_alert.isChecked());
                break;
            case R.id.ll_setting_message_alert_sound_switch:
                message_alert_sound_switch.toggle();
                savaSharedPreferences("messageAlertSoundSwitch", message_alert_sound_switch.isChecked());
                break;
            case R.id.ll_setting_message_alert_shake:
                message_alert_shake.toggle();
                savaSharedPreferences("messageAlertShake", message_alert_shake.isChecked());
                break;
            case R.id.ll_setting_broadcast_voice_by_headset:
                broadcast_voice_by_headset.toggle();
                savaSharedPreferences("broadcastVoiceByHeadset", broadcast_voice_by_headset.isChecked());
                break;
            // The row and the icon below each open the lock setup screen, through separate cases.
            case R.id.ll_setting_gestures_password:
                Intent intentLock = new Intent();
                intentLock.setClass(this, LockSetActivity.class);
                startActivity(intentLock);
                break;
            case R.id.setting_gestures_password:
                Intent intent = new Intent();
                intent.setClass(this, LockSetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_open_notice_bar_icon:
                open_notice_bar_icon.toggle();
                savaSharedPreferences("openNoticeBarIcon", open_notice_bar_icon.isChecked());
                break;
            case R.id.ll_setting_check_update:
                check_update.toggle();
                savaSharedPreferences("checkUpdate", check_update.isChecked());
                break;
            case R.id.ll_setting_create_short_cut:
            case R.id.setting_create_short_cut:
                // After confirmation, WebData creates the launcher shortcut; cancelling does
                // nothing.
                normalTextDialog = new NormalTextDialog(SettingAtivity.this,
                        "提示", R.style.MyDialog, "是否创建快捷方式以方便进入？",
                        "确定", "取消", new DialogListener() {
                    @Override
                    public void onPositive() {
                        WebData.creatShortCut(SettingAtivity.this);
                    }

                    @Override
                    public void onNegative() {

                    }

                });
                normalTextDialog.show();
                break;
            case R.id.ll_setting_default_first_page:
            case R.id.setting_default_first_page:
                // The picker was built in onCreate by initViewDialog, so it can simply be shown
                // here.
                showSingleChoiceDialog();
                break;
            case R.id.ll_setting_app_update:
                // Shows a spinner and sends the version request; the result comes back through
                // onSuccess or one of the failure callbacks.
                checkAppUpdate();
                break;
            case R.id.ll_setting_help:
                Intent intentHelp = new Intent();
                intentHelp.setClass(this, UserHelpActivity.class);
                startActivity(intentHelp);
                break;
            case R.id.ll_feedBack:
                // The listener must be registered before the feedback screen opens, so that
                // onResetFB and onSubmitFB are called for that screen.
                UMFeedbackService.setFeedBackListener(this);
                UMFeedbackService.openUmengFeedbackSDK(this);
                break;
            case R.id.ll_about_us:
                Intent intentAboutUs = new Intent();
                intentAboutUs.setClass(this, AboutActivity.class);
                startActivity(intentAboutUs);
                break;
        }
    }

    @Override
    public void showDialogByStr(String content) {
        // A new spinner is built on every call and replaces the previous reference. It cannot be
        // cancelled by the user, so only dimissDialog removes it.
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage(content);
        mpDialog.setIndeterminate(true);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    @Override
    public void dimissDialog() {
        try {
            if (mpDialog != null && mpDialog.isShowing()) {
                mpDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads each flag with its own default, used when the key has never been saved. Auto-reply
     * defaults to off, and content defaults to the busy_wait string. The day default is 15 days in
     * milliseconds: 1000*60*60*24*15 = 1,296,000,000, which is computed in int range and then
     * widened to long.
     */
    private void initData() {
        is_local_contact_priority = SharedPreferencesUtil.getBooleanValueByKey("IsLocalPriorityV2", true);
        is_come_electric_popup_window = SharedPreferencesUtil.getBooleanValueByKey("IsOpenIncomingShowV2", true);
        is_go_electric_popup_window = SharedPreferencesUtil.getBooleanValueByKey("IsOpenOutgoingShowV2", true);
        is_com_electric_auto_reply_by_message = SharedPreferencesUtil.getBooleanValueByKey("IsOpenSmsBack", false);

        is_call_keybroad_sound = SharedPreferencesUtil.getBooleanValueByKey("DialToneV2", false);
        is_call_keybroad_shake = SharedPreferencesUtil.getBooleanValueByKey("DialVibrateV2", false);
        is_call_keybroad_open_up_default = SharedPreferencesUtil.getBooleanValueByKey("callKeybroadOpenUpDefault", true);
        is_use_system_call_keybroad = SharedPreferencesUtil.getBooleanValueByKey("userSystemCallKeybroad", false);
        is_update_contact_in_wifi = SharedPreferencesUtil.getBooleanValueByKey("updateContactInWifi", true);

        is_download_piture_only_in_wifi = SharedPreferencesUtil.getBooleanValueByKey("downloadPitureOnlyInWifi", true);

        is_new_message_alert = SharedPreferencesUtil.getBooleanValueByKey("newMessageAlret", true);
        is_message_alert_sound_switch = SharedPreferencesUtil.getBooleanValueByKey("messageAlertSoundSwitch", true);
        is_message_alert_shake = SharedPreferencesUtil.getBooleanValueByKey("messageAlertShake", false);
        is_broadcast_voice_by_headset = SharedPreferencesUtil.getBooleanValueByKey("broadcastVoiceByHeadset", false);
        is_open_notice_bar_icon = SharedPreferencesUtil.getBooleanValueByKey("openNoticeBarIcon", true);
        is_check_update = SharedPreferencesUtil.getBooleanValueByKey("checkUpdate", true);

        sms_content = SharedPreferencesUtil.getStringValueByKey("SmsCallBackContent", getString(R.string.busy_wait));
        long time = SharedPreferencesUtil.getLongValueByKey("SmsCallBackDays", (long) (1000 * 60 * 60 * 24 * 15));
        // Converts milliseconds back to whole days with integer division, so 1,296,000,000 gives
        // 15, and any partial day is dropped; for example, 1.5 days stored gives 1.
        sms_days = (int) (time / 60 / 60 / 24 / 1000);

    }

    /**
     * The four tab labels are added in a fixed order, and the picker shows them in that order, so
     * a stored first_page index refers to a position in this list.
     */
    public void initViewDialog() {
        mSingleDataList = new ArrayList<String>();
        boolean[] booleans = new boolean[COUNT * 5];

        mSingleDataList.add(getResources().getString(R.string.main_activity_tab_status));
        mSingleDataList.add(getResources().getString(R.string.main_activity_tab_media));
        mSingleDataList.add(getResources().getString(R.string.main_activity_tab_site));
        mSingleDataList.add(getResources().getString(R.string.main_activity_tab_discover));

        initDialog(booleans);
    }

    private void checkAppUpdate() {
        // The spinner is shown before the request is sent; it cannot be cancelled, so it stays
        // until a task callback calls dimissDialog.
        this.showDialogByStr(getResources().getString(R.string.get_site_join_loading));
        // The parameters are passed in list order, so adding or reordering entries changes what
        // the request receives at each position.
        List<Object> list = new ArrayList<Object>();
        list.add(1);
        list.add(KLApplication.getInstance().getMobileParamInstence().getFSysVer());
        list.add(KLApplication.getCurrentVersion());
        list.add(2);
        if (TextUtils.isEmpty("7777"))
            list.add("");
        else
            list.add(String.valueOf("7777"));
        // Passing this as the callback routes the result to onSuccess and ends every path in
        // dimissDialog.
        GetWebResult.getWebResultByCallBack(this, TASK_ID_LIST.METHOD_GET_SYS_VERSION, list, SettingAtivity.this);

    }

    public void showSingleChoiceDialog() {
        // mSingleChoiceDialog is only assigned in initDialog, so this depends on initViewDialog
        // having run in onCreate.
        mSingleChoiceDialog.show();
    }


    public void initDialog(boolean[] booleans) {
        // Builds the picker over mSingleDataList; the OK listener stores whatever getSelectItem
        // returns under first_page, with no further check.
        mSingleChoiceDialog = new SingleChoiceDialog(SettingAtivity.this, mSingleDataList);
        mSingleChoiceDialog.setTitle("选择默认首页");
        mSingleChoiceDialog.setStyle(R.color.activity_font_color_blue);
        mSingleChoiceDialog
                .setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int selItem = mSingleChoiceDialog.getSelectItem();
                        SharedPreferencesUtil.setIntValueByKey("first_page", selItem);
                    }
                });
    }

    /**
     * Opens the auto-reply editor, filled with the current text and the day count, given both as a
     * number and as a string.
     */
    private void ShowAlertDialog() {
        String days = String.valueOf(sms_days);
        textDialog = new SmsBackDialog(this, R.style.MyDialog, "编辑短信回复", sms_content,
                sms_content, sms_days, days, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }, new EditDialogListener() {

            @Override
            public void onEditSure(String edittext) {
                // The argument is used only as a null check; the saved values are read from
                // SmsBackDialog's static content and days fields.
                if (null != edittext) {
                    String str = SmsBackDialog.et_content.getText().toString();
                    sms_content = str;
                    String days = SmsBackDialog.et_days.getText().toString();
                    // An empty day field counts as 0; any other text that is not a whole number
                    // makes parseInt throw.
                    if (days.equals("")) {
                        days = "0";
                    }
                    sms_days = Integer.parseInt(days);
                    SharedPreferencesUtil.setStringValueByKey("SmsCallBackContent", str);
                    // Stores days as milliseconds, the unit initData reads back. For example, 15
                    // days gives 15*24*60*60*1000 = 1,296,000,000; the final 1000L makes the last
                    // multiplication long.
                    SharedPreferencesUtil.setLongValueByKey("SmsCallBackDays", sms_days * 24 * 60 * 60 * 1000L);
                }

            }

            @Override
            public void onEditCancel() {
            }
        });

        textDialog.show();
    }

    /**
     * Returns the data folder size formatted by FileCache; if measuring or formatting throws, it
     * returns "0.00KB".
     */
    private String getNoticeCache() {
        String strNoticeCache = "0.00KB";
        File fileNotice = new File("/sdcard/Android/data/com.android.KnowingLife/");
        try {
            FileCache.getInstance();
            strNoticeCache = FileCache.setFileSize(FileCache.getFolderSize(fileNotice));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strNoticeCache;
    }


    /**
     * A thin wrapper that every flag toggle in onClick goes through.
     */
    public void savaSharedPreferences(String constantValue, boolean flag) {
        SharedPreferencesUtil.setBooleanValueByKey(constantValue, flag);
    }

    /**
     * Nothing to do here, because checkAppUpdate already shows the spinner before the task starts.
     */
    @Override
    public void onTaskStart(TASK_ID_LIST taskId) {

    }

    @Override
    public void onFail(TASK_ID_LIST taskId, String errMsg) {
        dimissDialog();
    }

    @Override
    public void onNoWeb(TASK_ID_LIST taskId) {
        dimissDialog();
    }

    @Override
    public void onPasswordError(TASK_ID_LIST taskId, String errMsg) {
        dimissDialog();
    }

    @Override
    public void onTaskEnd(TASK_ID_LIST taskId) {
        dimissDialog();
    }

    @Override
    public void onSuccess(TASK_ID_LIST taskId, Object retObject) {

        final MciEnterAppInfo appInfo = (MciEnterAppInfo) retObject;
        int versinNo = appInfo.getOVersionInfo().getFVersionNo();
        SharedPreferencesUtil.setIntValueByKey("versionNo", versinNo);

        UpdateApkManager updateApkManager = new UpdateApkManager(this,
                new String[]{
                        appInfo.getOVersionInfo().getFVersionNo() + "",
                        appInfo.getOVersionInfo().getFVersionName(),
                        appInfo.getOVersionInfo().getFUpdateLog() == null ? ""
                                : appInfo.getOVersionInfo().getFUpdateLog(),
                        appInfo.getOVersionInfo().getFStatusCode() + "",
                        appInfo.getOVersionInfo().getFPlanStopTime()}, "Other");
        updateApkManager.checkUpdateInfo();
        dimissDialog();
        SharedPreferencesUtil.getBooleanValueByKey(
                "is_first", false);

    }

    @Override
    public void onResetFB(Activity activity, Map<String, String> contactMap,
                          Map<String, String> remarkMap) {
        EditText phone = (EditText) activity.findViewById(R.id.feedback_phone);
        EditText name = (EditText) activity.findViewById(R.id.feedback_name);
        if (remarkMap != null) {
            name.setText(remarkMap.get("name"));
        }
        if (contactMap != null) {
            phone.setText(contactMap.get("phone"));
        }
    }

    @Override
    public void onSubmitFB(Activity activity) {
        EditText phone = (EditText) activity.findViewById(R.id.feedback_phone);
        EditText name = (EditText) activity.findViewById(R.id.feedback_name);
        Map<String, String> contactMap = new HashMap<String, String>();
        contactMap.put("phone", phone.getText().toString());
        UMFeedbackService.setContactMap(contactMap);

        Map<String, String> remarkMap = new HashMap<String, String>();
        remarkMap.put("name", name.getText().toString());
        UMFeedbackService.setRemarkMap(remarkMap);
    }
}
