/*
 * Shows the media notices screen: a title naming the selected site and, below it, a pager of that
 * site's columns. On creation it asks the server for the joined site list. A successful reply is
 * stored in the local database, and 500 ms later a handler message runs checkExistSite.
 * checkExistSite picks a site from the database, from the last saved site or from the one chosen
 * in site detail, and changeSite then rebuilds the columns and the indicator. A failure or no
 * network posts the same message at once, so data already in the database is still shown. Shared
 * preferences carry the selected site code, the last site as JSON and the site-detail flag between
 * screens.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteData;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.dbservice.DBMediaOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.LogUtil;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 掌通
 */
public class MainFragmentMedia2 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, MediaSiteSelectPopupWindow.RefreshSiteCallBack, TaskCallBack {

    private static String TAG = "MainFragmentMedia";
    private Context mContext;

    private FragmentManager mFragmentManager;

    private ImageView mMoreMenu;
    private LinearLayout layoutBody;
    private TextView tvMainTitle;

    private View rootView;

    /**
     * 站点选择推出框
     */
    private MediaSiteSelectPopupWindow siteSelectedPopupWindow;

    /**
     * 我的打开更多选项
     */
    private PopupMenu popupWindowMenuMore;


    /**
     * Content of the last non-null site-list result; onSuccess writes it to the database.
     */
    private MciMediaSiteData mSiteData;

    /**
     * 站点列表，存放当前用户加入的所有站点，包括孩子机构
     */
    private ArrayList<MciMediaSite> mediaSiteList = new ArrayList<MciMediaSite>();
    // 当前选择的站点
    private MciMediaSite currentMediaSite = null;
    //当前用户加入的所有站点
    private ArrayList<MciMediaSite> joinedSiteList = new ArrayList<MciMediaSite>();

    /**
     * Non-null only while the loading dialog is showing.
     */
    private ProgressDialog loadSiteDialog = null;

    /**
     * Cleared by the first onTaskStart, so only the first request shows the dialog.
     */
    private boolean isFirstLoad = true;

    // 站点详情选的站点：刚加入的站点要等站点列表取回存进表后才能选中
    private String siteFromDetail = null;

    private static final int MEDIA_LOAD_SITEDATA = 16;
    private static final int MEDIA_LOAD_SHOW_DIALOG = 17;
    private static final int MEDIA_LOAD_DISMISS_DIALOG = 18;
    private static final int MEDIA_POPWIN_PROGRESS_GONE = 49;
    private static final int MEDIA_LOAD_COLUMNS = 32;
    private static final int MEDIA_LOAD_COLUMNS_CHANGE = 33;


    private List<MainMediaSiteColumn> mediaSiteColumnList = new ArrayList<MainMediaSiteColumn>();
    /*
     * 指示器控件
     */
    private MediaIndicatorView mediaIndicatorView;
    /**
     * 当前选择的媒体站点
     */
    private MciMediaSite curSelectMediaSite;


    /**
     * 媒体列表改变
     */
    public final static int RESULT_SITE_CHANGE = 16;


    /**
     * Bound to the looper of the thread that created the fragment; the task callbacks post message
     * codes here so dialog, popup and column changes run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MEDIA_LOAD_SHOW_DIALOG:
                    // A dialog is created only when none is showing, so repeated show messages do
                    // not stack dialogs; the dialog is cancelable.
                    if (loadSiteDialog == null) {
                        loadSiteDialog = ProgressDialog.show(mContext, null, "正在获取数据...",
                                true, true);
                    }
                    break;
                case MEDIA_LOAD_DISMISS_DIALOG:
                    if (loadSiteDialog != null) {
                        loadSiteDialog.dismiss();
                        // Reset to null so a later show message can create a new dialog.
                        loadSiteDialog = null;
                    }
                    break;
                case MEDIA_POPWIN_PROGRESS_GONE:
                    if (siteSelectedPopupWindow != null) {
                        siteSelectedPopupWindow.showList();
                    }
                    break;
                case MEDIA_LOAD_COLUMNS:
                    // A delayed load message can arrive after the fragment has left its activity;
                    // it is skipped then.
                    if (getActivity() != null) {
                        checkExistSite();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops a pending column load, such as the 500 ms one posted by onSuccess, so it does not
        // run after detach.
        mHandler.removeMessages(MEDIA_LOAD_COLUMNS);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for dialogs, popups, toasts and the network request.
        mContext = activity;
        this.mFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unless the fragment is returning from site detail, the selected site code is reset to
        // 7777 on each creation; when the flag is set, the code stored by site detail is kept for
        // checkExistSite.
        if (!SharedPreferencesUtil.getBooleanValueByKey("fromSiteDetailActivity", false)) {
            // 初始化时，默认校讯通站点, = 7777
            SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite, "7777");
        }
        //默认加载，当前用户已加入的网站
        getMediaSiteListFromServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initView and its first
        // checkExistSite run only when the view is first built.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.main_fragment_media, container, false);

            initView(rootView);

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A reused view may still hang on its previous container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // checkExistSite clears the flag, so a return from site detail reloads columns only once.
        if (SharedPreferencesUtil.getBooleanValueByKey("fromSiteDetailActivity", false)) {
            mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        layoutBody = (LinearLayout) view.findViewById(R.id.media_layout_body);

        ImageView mMainMenu = (ImageView) view.findViewById(R.id.media_main_subscribe);
        mMainMenu.setOnClickListener(this);
        mMoreMenu = (ImageView) view.findViewById(R.id.media_main_menu);
        mMoreMenu.setOnClickListener(this);
        tvMainTitle = (TextView) view.findViewById(R.id.media_main_fragment_title_name);
        tvMainTitle.setOnClickListener(this);

        checkExistSite();
    }


    /**
     * @Title: getMediaSiteListFromServer
     * @Description: 从服务器获取站点列表
     */
    private void getMediaSiteListFromServer() {

        // Empty until a logged-in fetch succeeds; onSuccess then replaces it with the result's
        // message text.
        String lastGetMediaListTime = SharedPreferencesUtil.getStringValueByKey("mediaInfoLastGetTime", "");
        ArrayList<String> siteCodeList = new ArrayList<String>();
        // Positional request arguments: an empty site-code list, the site code (the conditional
        // yields 7777), the last fetch time, and the device serial number from the application's
        // mobile parameters.
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(siteCodeList);
        list.add("7777".equals("") ? "" : "7777");
        list.add(lastGetMediaListTime);
        list.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
        // Asynchronous; the outcome comes back through this fragment's TaskCallBack methods.
        GetWebResult.getWebResultByCallBack(mContext, GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, list, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Whatever the result code or data, a return from the subscribe screen refetches the
            // site list.
            case RESULT_SITE_CHANGE:
                getMediaSiteListFromServer();
                break;
            default:
                break;
        }
    }

    /**
     * @Title: openSiteListPopWindow
     * @Description: 打开站点pop
     */
    private void openSiteListPopWindow() {
        // Reloaded from the database on every open but only used when the popup is first created;
        // later opens refresh it with joinedSiteList from the last checkExistSite.
        mediaSiteList = new DBService().getMediaSite(null);

        String FSCode = "";
        // The code stays empty while no site has been selected, and the popup is built with that
        // value.
        if (curSelectMediaSite != null) {
            FSCode = curSelectMediaSite.getFSCode();
        }

        if (siteSelectedPopupWindow == null) {
            siteSelectedPopupWindow = new MediaSiteSelectPopupWindow(mContext,
                    mediaSiteList, FSCode, this);
        } else {
            siteSelectedPopupWindow.refreshList(joinedSiteList);
        }
        //获取状态栏高度
        RelativeLayout layoutTitle = (RelativeLayout) getView().findViewById(R.id.media_main_title);
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        // Placed just below the title bar: the y offset is the title height plus the top of the
        // visible frame, which is where the status bar ends. With a 25 px status bar and a 48 px
        // title, the popup is drawn at y = 73.
        siteSelectedPopupWindow.showAtLocation(layoutTitle, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, layoutTitle.getMeasuredHeight() + frame.top);

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, final View view, int arg2,
                            long arg3) {
        // The row view's tag holds its MenuItems; IDs 9, 10 and 37 are the ones
        // showSettingPopupWindow builds.
        MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
        switch (item.mID) {
            case 9:
                popupWindowMenuMore.dismiss();
                Intent intent = new Intent();
                intent.setClass(mContext, MediaMyNoticeActivity.class);
                startActivity(intent);
                break;
            case 10:
                mediaSiteList = new DBService().getMediaSite(null);
                // With no joined sites only a toast is shown, and the menu stays open.
                if (mediaSiteList == null || mediaSiteList.size() <= 0) {
                    ToastUtil.showToast("您还未加入任何组织");
                    return;
                }
                Intent intent1 = new Intent();
                intent1.putExtra("mediaSiteList", mediaSiteList);//将站点数据列表传给发布页面
                intent1.setClass(getActivity(), MediaArticlePublicStepOneActivity.class);
                startActivity(intent1);
                popupWindowMenuMore.dismiss();
                break;
            case 37:
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), MediaPendingArticlesActivity.class);
                startActivity(mIntent);
                popupWindowMenuMore.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.media_main_subscribe:
                // Both the subscribe button and the more-menu button need a logged-in user;
                // otherwise the application's login prompt is shown.
                if (UserUtil.isUserLogin()) {
                    // Returning from this screen lands in onActivityResult under
                    // RESULT_SITE_CHANGE.
                    startActivityForResult(new Intent(getActivity(), MediaNoticeSubscribeActivity.class), RESULT_SITE_CHANGE);
                } else {
                    KLApplication.getInstance().pleaseLogin(mContext);
                }
                break;
            case R.id.media_main_fragment_title_name:
                openSiteListPopWindow();
                break;
            case R.id.media_main_menu:
                if (UserUtil.isUserLogin()) {
                    showSettingPopupWindow();
                } else {
                    KLApplication.getInstance().pleaseLogin(mContext);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 显示更多设置选项菜单
     */
    private void showSettingPopupWindow() {
        // A new menu is built on each open, with this fragment as the item listener; onItemClick
        // dismisses it.
        popupWindowMenuMore = new PopupMenu(mContext, R.layout.menu_select,
                MenuUtil.getPopWindowItems(new int[]{9, 10, 37}), this);

        popupWindowMenuMore.showAsDropDown(mMoreMenu, 0, 5);
    }

    @Override
    public void refreshSiteData() {
        getMediaSiteListFromServer();
    }

    @Override
    public synchronized void changeSite(boolean b, final MciMediaSite mediaSite) {

        if (mediaSite != null) {

            Log.e("MediaNoticeFragment", "changeSite");
            mediaSiteColumnList.clear();

            // 获取该站点的所有栏目
            DBMediaOperation dbMedia = new DBMediaOperation();

            List<MainMediaSiteColumn> list = dbMedia.getColumn(mediaSite.getFSCode());
            for (MainMediaSiteColumn mmsc : list) {
                mmsc.setSiteName(mediaSite.getFName());
                mmsc.setFOrderType(mediaSite.getFOrderType());
                mediaSiteColumnList.add(mmsc);
            }
            //添加查看全部选项
            MainMediaSiteColumn mColumn = new MainMediaSiteColumn();
            mColumn.setFName("全部");
            // MediaConstant.columnIdAll marks the all-columns entry; its FSCode ties the entry to
            // this site.
            mColumn.setFSCID(MediaConstant.columnIdAll);
            mColumn.setFType(0);
            mColumn.setFSCode(mediaSite.getFSCode());
            //给站点名称属性赋值
            mColumn.setSiteName(mediaSite.getFName());
            mColumn.setFOrderType(mediaSite.getFOrderType());
            mediaSiteColumnList.add(0, mColumn);

            // 最后一次选择的站点
            curSelectMediaSite = mediaSite;

            // Saved as JSON so that checkExistSite can restore this site on a later load.
            SharedPreferencesUtil.setStringValueByKey("lastMediaSite", JsonUtil.toJson(mediaSite));
            //需要在主线程中进行的界面改变
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //改变Title名称
                    tvMainTitle.setText(mediaSite.getFName());
                    //记录当前选择的站点
                    SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite, mediaSite.getFSCode());
                    //先释放页面，再添加
                    releaseIndicatorView();
                    if (mediaSiteColumnList.size() > 0) {
                        addIndicatorView(mediaSiteColumnList);
                    } else {
                        ToastUtil.showToast("没有数据");
                    }
                }
            });


        }
    }

    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
        // Only the fragment's first request shows the loading dialog; later refreshes from the
        // popup or the subscribe screen run without it.
        if (isFirstLoad) {
            mHandler.sendEmptyMessage(MEDIA_LOAD_SHOW_DIALOG);
            isFirstLoad = false;
        }
    }

    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        LogUtil.d(TAG, task_id + " onFail");

        // Still posts a column load, so sites already in the database are shown when the request
        // fails.
        mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS);
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
        LogUtil.d(TAG, task_id + " onNoWeb");
        mHandler.sendEmptyMessage(MEDIA_LOAD_COLUMNS);
    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        // Only logged; no column load is posted in this case.
        LogUtil.d(TAG, task_id + " onPasswordError");
    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
        // Dismisses the first-load dialog and tells the popup, if it exists, to show its list.
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK) {
            mHandler.sendEmptyMessage(MEDIA_LOAD_DISMISS_DIALOG);
            mHandler.sendEmptyMessage(MEDIA_POPWIN_PROGRESS_GONE);
        }
    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK) {
            MciResult mResult = (MciResult) retObject;
            // A null result does nothing at all, including no column load.
            if (mResult != null) {
                mSiteData = (MciMediaSiteData) mResult.getContent();
                // The fetch time moves forward only for a logged-in user.
                if (UserUtil.isUserLogin()) {
                    // 更新修改站点时间
                    if (mResult.getMsg() != null) {
                        SharedPreferencesUtil.setStringValueByKey("mediaInfoLastGetTime", mResult.getMsg());
                    }
                }
                if (mSiteData != null) {
                    DBService dbService = new DBService();
                    dbService.insertOrUpdateMediaSiteData(mSiteData);

                }
                // An existing popup is refreshed from the database after the write above.
                if (siteSelectedPopupWindow != null) {
                    //刷新数据
                    mediaSiteList = new DBService().getMediaSite(null);
                    siteSelectedPopupWindow.refreshList(mediaSiteList);
                }
                // The delay posts the load after the database write; onDetach cancels it if the
                // fragment goes away first.
                mHandler.sendEmptyMessageDelayed(MEDIA_LOAD_COLUMNS, 500);
            }
        }

    }

    /*
     * 添加指示器
     */
    private synchronized void addIndicatorView(List<MainMediaSiteColumn> columnSiteList) {
        Log.e("MediaNoticeFragment", "addIndicatorView");
        // A new indicator is built on every call, so releaseIndicatorView must already have
        // removed the previous one.
        mediaIndicatorView = new MediaIndicatorView(mContext);
        setContentView(mediaIndicatorView);
        mediaIndicatorView.initIndicatorViewPager(getChildFragmentManager(), columnSiteList);
    }

    protected void setContentView(View view) {
        // Fills layoutBody in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        layoutBody.addView(view);
    }

    private void releaseIndicatorView() {
        if (mediaIndicatorView != null) {
            // Removal errors are printed and swallowed; the field keeps its old indicator only if
            // removeView throws.
            try {
                layoutBody.removeView(mediaIndicatorView);
                mediaIndicatorView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Chooses the site to show, in this order. First comes the code left by site detail, once that
     * site is in the joined list. If no last site is saved, the 7777 site is used when joined,
     * otherwise the first joined site. Failing both, the saved last site is used.
     */
    private void checkExistSite() {

        // 更新用户所有站点
        DBMediaOperation dbService = new DBMediaOperation();
        joinedSiteList = dbService.getMediaSite(null);

        String mediaSite = SharedPreferencesUtil.getStringValueByKey("lastMediaSite", "");
        MciMediaSite tmpSelectMediaSite = (MciMediaSite) JsonUtil.json2Any(mediaSite, new TypeToken<MciMediaSite>() {
        }.getType());

        // 从站点详情过来：选它记下的站点；还不在表里时先显示上次的站点，取回站点列表后再选它
        if (SharedPreferencesUtil.getBooleanValueByKey("fromSiteDetailActivity", false)) {
            // The flag is cleared here, and its code is held in siteFromDetail until a later call
            // finds that site in the table.
            SharedPreferencesUtil.setBooleanValueByKey("fromSiteDetailActivity", false);
            siteFromDetail = SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, "");
        }
        for (MciMediaSite mms : joinedSiteList) {
            // A match clears siteFromDetail, so later loads fall back to the normal choice.
            if (siteFromDetail != null && siteFromDetail.equals(mms.getFSCode())) {
                siteFromDetail = null;
                changeSite(true, mms);
                return;
            }
        }

        // No saved last site: the first joined site is the default, replaced by the 7777 site when
        // that one is joined.
        if (StringUtil.isEmpty(mediaSite)) {
            if (joinedSiteList != null) {
                if (joinedSiteList.size() > 0) {
                    curSelectMediaSite = joinedSiteList.get(0);
                }
                for (MciMediaSite mms : joinedSiteList) {
                    if ("7777".equals(mms.getFSCode())) {
                        curSelectMediaSite = mms;
                        break;
                    }

                }
                if (curSelectMediaSite != null) {
                    changeSite(true, curSelectMediaSite);
                }
            }

        } else if (curSelectMediaSite != tmpSelectMediaSite && tmpSelectMediaSite != null) {
            Log.e("MediaNoticeFragment", "else");
            changeSite(true, tmpSelectMediaSite);
        }

    }

    /**
     * 媒体列表切换指示器的联动
     */
    public class MediaNoticePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            //记录当前站点当前栏目
            SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSiteColumn, mediaSiteColumnList.get(position).getFSCID());
            System.gc();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


}
