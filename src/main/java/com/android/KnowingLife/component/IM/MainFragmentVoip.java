/*
 * Chat tab fragment that, on every resume, sends an IM message request through GetWebResult with
 * itself as the TaskCallBack and binds its title bar and chat buttons. The chat button runs
 * GetCloVoipInfoThread on the shared thread pool. On success it opens ECChattingActivity with the
 * returned phone number, user name and head URL. On failure it posts to a static Handler that
 * shows a retry toast. The menu button shows a popup that is built once, and search opens
 * ContentInputActivity. Of the TaskCallBack methods only onFail changes the screen, clearing the
 * list and showing the empty-state view. Every OnIMListener method is empty.
 */
package com.android.KnowingLife.component.IM;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ECChattingActivity;
import com.android.KnowingLife.ui.activity.ContentInputActivity;
import com.android.KnowingLife.ui.activity.GroupChatStartActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.hisun.phone.core.voice.listener.OnIMListener;
import com.hisun.phone.core.voice.model.CloopenReason;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class MainFragmentVoip extends Fragment implements OnIMListener, View.OnClickListener,WebThreadCallBackInterface, TaskCallBack {
    //显示群列表
    private ListView mGroupListLv;
    //没有voip聊天记录显示
    private LinearLayout llEmptyWarning;
    //菜单弹窗
    private PopupMenu popupWindow;
    /**
     * Set from getActivity() on each resume and used by every listener and callback, so it is null
     * until the first onResume.
     */
    private Activity mContext;
    private Button btnSearch;
    private Button btnMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取并传递fragment xml内容
        View curView = inflater.inflate(R.layout.main_fragment_voip, null);
        return curView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the request is sent again and all listeners are re-bound each
        // time the fragment returns to the foreground.
        initData();
        initView(this.getView());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = getActivity();

        // This fragment is the callback, so the task's outcome arrives in the TaskCallBack methods
        // at the bottom of the class.
        GetWebResult.getWebResultByCallBack(mContext, GetWebResult.TASK_ID_LIST.METHOD_GETIMMESSAGE_TASK, null,this);
    }

    /**
     * 初始化界面控件
     *
     * @param view
     */
    private void initView(View view) {

        mGroupListLv = (ListView) view.findViewById(R.id.main_fragement_voip_group_list_content);
        btnSearch = (Button) view.findViewById(R.id.main_fragement_voip_btn_title_bar_search);
        btnSearch.setOnClickListener(this);
        btnMenu = (Button) view.findViewById(R.id.main_fragement_voip_btn_title_bar_menu);
        btnMenu.setOnClickListener(this);
        llEmptyWarning = (LinearLayout) view.findViewById(R.id.main_fragement_voip_no_chat_history);
        Button chat = (Button) view.findViewById(R.id.main_fragement_voip_chat);
        chat.setOnClickListener(this);

    }

    /**
     * 显示弹窗菜单
     */
    private void showPopup() {
        // popupWindow belongs to this fragment instance. It is built once and
        // keeps the mContext it was first built with.
        if (popupWindow == null) {
            // The argument is ignored and replaced, so a new menu is built only on the first tap.
            popupWindow = initPopupMenu(popupWindow);
            popupWindow.showAsDropDown(btnMenu, 0, 15);// 设置layout在PopupWindow中显示的位置
        } else {
            popupWindow.showAsDropDown(btnMenu, 0, 15);
        }
    }


    /**
     * 初始化菜单
     *
     * @param popupWindow1
     */
    private PopupMenu initPopupMenu(PopupMenu popupWindow1) {
        List<ContentIcon> list = new ArrayList<ContentIcon>();
        list.add(new ContentIcon(R.string.chat_clear_message, R.drawable.icon_moremenu_del, 0));
        list.add(new ContentIcon(R.string.chat_create_group_chat, R.drawable.icon_moremenu_groupchat, 0));

        popupWindow1 = new PopupMenu(mContext, R.layout.menu_select, list, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //获得当前点击item tag
                MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
                String itemName = item.mName.getText().toString();

                if (itemName.equals(mContext.getString(R.string.chat_clear_message))) {

                } else if (itemName.equals(mContext.getString(R.string.chat_create_group_chat))) {
                    //发起群聊
                    Intent intent = new Intent();
                    intent.setClass(mContext, GroupChatStartActivity.class);
                    startActivity(intent);

                }
            }

        });

        return popupWindow1;
    }

    private static final int SUCCESS = 1;
    private static final int FAILED = 2;
    /**
     * Static, so it is shared by every instance of this fragment. The no-argument Handler binds to
     * the Looper of the thread that loads the class.
     */
    private static Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                // onFailed posts FAILED here instead of showing the toast directly, so the toast
                // runs on the handler's thread.
                case SUCCESS:


                    break;

                case FAILED: {
                    ToastUtil.showToast("请重试");
                    break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_fragement_voip_chat:


                //threadweb 异步启动
                //新建线程
                GetCloVoipInfoThread therad = new GetCloVoipInfoThread(this, new String[]{"13000000001"});
                // The pool is shared, so this task may wait behind other queued work.
                ExecutorService threadPool = ThreadPool.getThreadPoolService();
                threadPool.execute(therad);
                break;
            case R.id.main_fragement_voip_btn_title_bar_menu:
                showPopup();
                break;

            case R.id.main_fragement_voip_btn_title_bar_search:
                Intent intent = new Intent();
                intent.setClass(mContext, ContentInputActivity.class);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Empty, like all the OnIMListener callbacks below, so IM events that reach this fragment have
     * no effect.
     */
    @Override
    public void onConfirmIntanceMessage(CloopenReason arg0) {

    }

    @Override
    public void onDownloadAttached(CloopenReason arg0, String arg1) {

    }

    @Override
    public void onFinishedPlaying() {

    }

    @Override
    public void onReceiveInstanceMessage(InstanceMsg arg0) {

    }

    @Override
    public void onRecordingAmplitude(double arg0) {

    }

    @Override
    public void onRecordingTimeOut(long arg0) {

    }

    @Override
    public void onSendInstanceMessage(CloopenReason arg0, InstanceMsg arg1) {

    }

    /**
     * 获取聊天对象信息
     **/
    @Override
    public void onFailed(MciResult mResult) {
        // The failure result is not read; only the FAILED code is posted.
        mHandler.sendEmptyMessage(FAILED);
    }

    @Override
    public void onSuccecss(MciResult mResult) {
        // Assumes the content is an MciCloVoipInfo; any other type throws ClassCastException here.
        MciCloVoipInfo voipInfo = (MciCloVoipInfo) mResult.getContent();
        //跳转到聊天页面
        Intent intent = new Intent(this.mContext, ECChattingActivity.class);
        // The chat target is the contact's mobile phone number, passed under the SDK's
        // conversation target key.
        intent.putExtra("com.yuntongxun.kitsdk.conversation.target", voipInfo.getFMobiPhone());
        intent.putExtra("contact_user", voipInfo.getFUserName());
        intent.putExtra("hurl", voipInfo.getFHeadURL());
        mContext.startActivity(intent);
    }

    //**************************************初始数据****************************************
    @Override
    public void onFail(GetWebResult.TASK_ID_LIST tList, String msg) {
        // Removes any bound adapter and shows the empty-state view when the message request fails.
        mGroupListLv.setAdapter(null);
        llEmptyWarning.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST tList) {

    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST tList, String msg) {

    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST tList) {

    }

    /**
     * The request's result object is not used, so the list is never given an adapter here.
     */
    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST tList, Object retObject) {

    }

    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST tList) {

    }

}
