/*
 * Runs a three-page status tab in a ViewPager: page 0 lists organisation notices, page 1 the call
 * log and page 2 chat conversations, each shown by a child fragment. Call log and conversations
 * are loaded together off the UI thread by GetCallListTask, whose result comes back through
 * onSuccess, is split into the static lists, merged into callAndMsg and pushed into the child
 * fragments. Notices come from a web request; the result is stored through NoticeSQLManager and
 * read back in onComplete. Header tab clicks, page swipes and broadcasts all lead to
 * onColumnSelected or getCallList, and the index field records which page the delete button acts
 * on. The chat and call fragments and four of the data lists are static, so every instance of this
 * class shares them.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciCallAndMsg;
import com.android.KnowingLife.data.bean.webbean.MciCallAndMsgList;
import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBContactsOperation;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.data.dbservice.SQLCallBackType;
import com.android.KnowingLife.data.dbservice.SQLiteCallBack;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.DataBase.ConversationSqlManager;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.entity.MenuUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as the callback for both the web layer and the local GetCallListTask, and onSuccess tells
 * the two apart by task id. It is also the SQLiteCallBack handed to NoticeSQLManager when notices
 * are stored.
 */
public class MainFragmentStatus extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener, TaskCallBack, AppMainFragmentListener, SQLiteCallBack {

    /**
     * Replaced on each showPopup, so the menu listener always dismisses the popup most recently
     * shown.
     */
    private PopupMenu popupWindow;
    /**
     * True while the arrow points down. It flips when the title is clicked and flips back when the
     * popup is dismissed, so it is down again after each popup.
     */
    private Boolean isOpen = true;
    private ImageView ivCallType;

    /**
     * Static spinner, shown only for the first call-log load and dismissed by dimissDialog from
     * every task callback.
     */
    private static ProgressDialog mpDialog;

    private View view;

    /**
     * Static, so these two fragments outlive a single instance until onDestroy clears them;
     * onSuccess and onComplete null-check them for that reason.
     */
    private static StatusChatFragment fragmentChatStatus;
    private static StatusCallFragment fragmentCallStatus;
    private StatusOrgInfoFragment fragmentAllStatus;
    private TextView tvOrgInfStatus;
    private TextView tvChatStatus;
    private TextView tvCallStatus;
    private TextView tvDelete;
    private ImageView ivNoCount;
    private ViewPager vpaList;

    private LinearLayout llOrg;
    private LinearLayout llCall;
    private LinearLayout llChat;
    private TextView tvTitle;
    private Activity mActivity;
    private ProgressDialog progressDialog;
    private NormalTextDialog sdialog;
    /**
     * Call-log filter: 0 keeps every entry, and 1 to 3 keep only entries whose getiCallType equals
     * it. It is set from popup items 4 to 7 and reapplied after each reload.
     */
    private int type = 0;
    private contactMenuOnItemClickListener mContactMenuOnItemClickListener = new contactMenuOnItemClickListener();

    /**
     * Notices currently shown on page 0, refilled in onComplete; deleting page 0 walks this list
     * for the org IDs to remove.
     */
    private ArrayList<MciHvDynamicItem> messageList = new ArrayList<MciHvDynamicItem>();
    /**
     * Whole unfiltered call log from the last load, since showCallType always filters into a new
     * list. onSuccess replaces this reference rather than refilling it, so later data reaches the
     * call fragment only through its setter.
     */
    static ArrayList<CallEntry> callListData = new ArrayList<CallEntry>();
    static ArrayList<IMConversation> chatListData = new ArrayList<IMConversation>();
    static ArrayList<MciCallAndMsgList> allList = new ArrayList<MciCallAndMsgList>();
    /**
     * Chat and call entries merged into one list; onSuccess clears it before setCallAndMsg appends
     * to it.
     */
    static ArrayList<MciCallAndMsg> callAndMsg = new ArrayList<MciCallAndMsg>();
    private ImageView ivChat;
    /**
     * Page the delete button acts on, 0 to 2; tab clicks and onColumnSelected both set it.
     */
    private int index = 0;
    private GetCallListTask callListTask;
    private boolean isPrepared;
    long startTime = 0;
    long endTime = 0;
    /**
     * Only the first task run shows the spinner, so later reloads from swipes and broadcasts run
     * without it.
     */
    private boolean isInitFirst = true;
    /**
     * Written by doInBackground on the worker thread and read in onSuccess after onPostExecute has
     * handed the result back.
     */
    private int chatunReadCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building dialogs and for unregistering the receiver in onDestroyView.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isPrepared = true;
        view = inflater.inflate(R.layout.main_fragment_status, container, false);
        // The views and fragments exist before the receiver is registered, because both broadcast
        // actions touch them.
        initView(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh");
        filter.addAction("ChatListFragmentRefresh");
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, which runs again each time the tab is
        // attached again.
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView(View view) {

        ivChat = (ImageView) view.findViewById(R.id.main_fragment_call_image);
        tvDelete = (TextView) view.findViewById(R.id.main_faragment_status_title_delete);
        tvDelete.setOnClickListener(this);
        tvOrgInfStatus = (TextView) view.findViewById(R.id.main_fragment_organizing_information_status);
        tvOrgInfStatus.setOnClickListener(this);
        tvChatStatus = (TextView) view.findViewById(R.id.main_fragment_chat_status);
        tvChatStatus.setOnClickListener(this);
        tvCallStatus = (TextView) view.findViewById(R.id.main_fragment_call_status);
        tvCallStatus.setOnClickListener(this);
        ivNoCount = (ImageView) view.findViewById(R.id.main_fragment_organizing_information_image);

        vpaList = (ViewPager) view.findViewById(R.id.main_fragment_status_fragment);
        llOrg = (LinearLayout) view.findViewById(R.id.organizing);
        llCall = (LinearLayout) view.findViewById(R.id.chat);
        llChat = (LinearLayout) view.findViewById(R.id.call);
        // Swipes reach onColumnSelected through onPageSelected, which keeps the tab highlight and
        // index in step with the page.
        vpaList.setOnPageChangeListener(this);
        tvTitle = (TextView) view.findViewById(R.id.main_faragment_status_title);
        tvTitle.setOnClickListener(this);
        ivCallType = (ImageView) view.findViewById(R.id.main_fragment_status_call_type);
        ivCallType.setBackgroundResource(R.drawable.icon_tab_arrow_down);
        tvTitle.setEnabled(false);

        // Fragments are created before either load starts, so they exist when onSuccess or
        // onComplete delivers data.
        initFragment();
        initData();
        getCallList(type);


    }

    @SuppressLint("SimpleDateFormat")
    private void initData() {
        // Last update time is stored per user under a key built from the user's FUID, with an
        // empty string when none is saved; it is the request's single parameter.
        String lastUpdateTime = SharedPreferencesUtil.getStringValueByKey("user_message" + UserUtil.getFUID(), "");
        List<Object> list = new ArrayList<>();
        list.add(lastUpdateTime);
        // The reply arrives in onSuccess under METHOD_GET_SYS_USER_MESSAGE and takes its notice
        // branch.
        GetWebResult.getWebResultByCallBack(getActivity(), GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, list, this);
    }

    private void initFragment() {
        // Existing fragments are reused, so a rebuild from the broadcast only replaces the
        // adapter, and the page is reset to 1 each time.
        if (fragmentAllStatus == null) {
            fragmentAllStatus = new StatusOrgInfoFragment();
        }
        if (fragmentCallStatus == null) {
            fragmentCallStatus = new StatusCallFragment(callListData);
        }
        if (fragmentChatStatus == null) {
            fragmentChatStatus = new StatusChatFragment(chatListData);
        }
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(fragmentAllStatus);
        fragments.add(fragmentCallStatus);
        fragments.add(fragmentChatStatus);
        StatusFragmentAdapter adapter = new StatusFragmentAdapter(getChildFragmentManager(), fragments);
        vpaList.setAdapter(adapter);
        // The screen opens on the call log page.
        vpaList.setCurrentItem(1);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static fragments here lets the next instance build fresh ones instead of
        // reusing fragments tied to this one.
        fragmentAllStatus = null;
        fragmentCallStatus = null;
        fragmentChatStatus = null;
    }

    public void showDialogByStr(String content) {
        // A new dialog replaces the static reference on each call; only the task's first run calls
        // this.
        mpDialog = new ProgressDialog(mActivity);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage(content);
        mpDialog.setIndeterminate(true);
        mpDialog.setCancelable(false);
        mpDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each tab click sets index, page and title itself, and the page change also reaches
        // onColumnSelected. tvChatStatus opens page 1 and tvCallStatus opens page 2.
        switch (view.getId()) {
            case R.id.main_faragment_status_title:
                // The arrow flips before the popup opens, and the popup's dismiss listener flips
                // it back.
                changeArrowIcon();
                showPopup();
                break;
            case R.id.main_faragment_status_title_delete:
                showDialogByStrPoinit();
                break;
            case R.id.main_fragment_organizing_information_status:
                index = 0;
                onColumnSelected(0);
                vpaList.setCurrentItem(0);
                tvTitle.setText(getResources().getString(R.string.main_fragment_orginfo));
                // The title is enabled only on page 1, so the call-type popup can be opened only
                // from the call log.
                tvTitle.setEnabled(false);
                ivCallType.setVisibility(View.GONE);
                break;
            case R.id.main_fragment_chat_status:
                onColumnSelected(1);
                index = 1;
                vpaList.setCurrentItem(1);
                tvTitle.setEnabled(true);
                tvTitle.setText("通话记录");
                ivCallType.setVisibility(View.VISIBLE);
                break;
            case R.id.main_fragment_call_status:
                onColumnSelected(2);
                vpaList.setCurrentItem(2);
                tvTitle.setEnabled(false);
                tvTitle.setText("聊天记录");
                index = 2;
                ivCallType.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void showDialogByStrPoinit() {

        String prompt = "";
        // The prompt matches the page being cleared, because deletePhoneInfo uses the same index.
        if (index == 0) {
            prompt = getResources().getString(
                    R.string.are_you_sure_you_want_to_remove_all_information_list);
        } else if (index == 1) {
            prompt = getResources().getString(
                    R.string.status_call_detail_delete_all);
        } else if (index == 2) {
            prompt = getResources().getString(
                    R.string.status_chat_detail_delete_all);
        }

        sdialog = new NormalTextDialog(mActivity, getResources().getString(
                R.string.string_prompt), R.style.MyDialog, prompt, getResources()
                .getString(R.string.dialog_btn),
                getResources().getString(R.string.cell_btn),
                new DialogListener() {

                    @Override
                    public void onPositive() {
                        // Reads the index field at the moment of confirmation, so the page current
                        // then is the one cleared.
                        deletePhoneInfo(index);
                        sdialog.dismiss();

                    }

                    @Override
                    public void onNegative() {
                        sdialog.dismiss();
                    }
                });
        sdialog.show();

    }

    private void deletePhoneInfo(int index) {

        // Each page deletes only its own data, as its prompt says: 0 the notices, 1 the call log,
        // 2 the conversations. The page is then reloaded from the database.
        ToastUtil.showToast("删除全部数据");
        if (index == 0) {
            // Notices are removed by the org ID of each listed item, so every notice of a listed
            // org goes.
            for (MciHvDynamicItem item : messageList) {
                NoticeSQLManager.getInstance().deleteMessage(item.getFOrgID());
            }
            // Reloads page 0 from the database. onComplete posts to the UI thread even when called
            // from it, as here.
            onComplete(SQLCallBackType.defaultType);
        } else if (index == 1) {
            new DBConnection().deleteData("tbCallLog", null, null);
            getCallList(0);
        } else if (index == 2) {
            new DBConnection().deleteData("TBIMMessage", null, null);
            // Only conversations in the last loaded chatListData have their sessions removed.
            for (IMConversation conversation : chatListData) {
                ConversationSqlManager.delSession(conversation.getId());
            }
            // One task reloads both call log and conversations, so either deletion is reflected on
            // both pages.
            getCallList(0);
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes and setCurrentItem calls both end here.
        onColumnSelected(position);

    }

    @SuppressLint("NewApi")
    private void onColumnSelected(int position) {
        if (position == 0) {
            // Selecting page 0 reloads calls and chats, not notices; notices are refreshed by
            // initData from the receiver.
            getCallList(1);
            index = 0;
            tvTitle.setText(getResources().getString(R.string.main_fragment_orginfo));
            tvTitle.setEnabled(false);
            ivCallType.setVisibility(View.GONE);
            // The selected tab gets the indicator drawable and blue text, and the other two are
            // reset to no background and black text.
            llOrg.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
            tvOrgInfStatus.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
            llChat.setBackgroundDrawable(null);
            tvChatStatus.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
            llCall.setBackgroundDrawable(null);
            tvCallStatus.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
        } else if (position == 1) {
            index = 1;
            tvTitle.setEnabled(true);
            tvTitle.setText("通话记录");
            ivCallType.setVisibility(View.VISIBLE);
            llOrg.setBackgroundDrawable(null);
            tvOrgInfStatus.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
            llCall.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
            tvChatStatus.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
            llChat.setBackgroundDrawable(null);
            tvCallStatus.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
        } else if (position == 2) {
            index = 2;
            tvTitle.setEnabled(false);
            tvTitle.setText("聊天记录");
            ivCallType.setVisibility(View.GONE);
            llOrg.setBackgroundDrawable(null);
            tvOrgInfStatus.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
            llCall.setBackgroundDrawable(null);
            tvChatStatus.setTextColor(getResources().getColor(R.color.media_radioGroup_text_color_black));
            llChat.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
            tvCallStatus.setTextColor(getResources().getColor(R.color.activity_font_color_blue));
        }
    }

    private void changeArrowIcon() {
        if (isOpen) {
            ivCallType.setBackgroundResource(R.drawable.icon_tab_arrow_up);
            isOpen = false;

        } else {
            ivCallType.setBackgroundResource(R.drawable.icon_tab_arrow_down);
            isOpen = true;
        }
    }

    private void showPopup() {
        // Built again on each click with items 4 to 7, the same ids the menu listener switches on.
        popupWindow = new PopupMenu(getActivity(),
                R.layout.menu_select_two,
                MenuUtil.getPopWindowItems(new int[]{4, 5, 6, 7}),
                mContactMenuOnItemClickListener);
        int[] location = new int[2];
        tvTitle.getLocationInWindow(location);
        popupWindow.showAsDropDown(tvTitle, -location[1], 0);
        // Covers both ways the popup closes, an item click that calls dismiss or a touch outside,
        // so the arrow is always reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeArrowIcon();
            }
        });
    }

    public class contactMenuOnItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            // MenuAdapter stores each row's MenuItems in the row view's tag, and mID is the number
            // passed to MenuUtil.
            MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view
                    .getTag();

            // Example: item 6 sets type 2 and shows only calls whose getiCallType is 2. The field
            // keeps the choice, so later reloads apply the same filter.
            switch (item.mID) {
                case 4:
                    type = 0;
                    showCallType(type);
                    popupWindow.dismiss();
                    break;
                case 5:
                    type = 1;
                    showCallType(type);
                    popupWindow.dismiss();
                    break;
                case 6:
                    type = 2;
                    showCallType(type);
                    popupWindow.dismiss();
                    break;
                case 7:
                    type = 3;
                    showCallType(type);
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    private void showCallType(int type) {
        // A new list is built each time so callListData stays complete. Example: call types [1, 2,
        // 2, 3] with type 2 give two entries, and type 0 gives all four.
        ArrayList<CallEntry> newCallList = new ArrayList<CallEntry>();
        if (type != 0) {
            for (int i = 0; i < callListData.size(); i++) {
                int index = callListData.get(i).getiCallType();
                if (index == type) {
                    newCallList.add(callListData.get(i));
                }
            }
        } else {
            newCallList.addAll(callListData);
        }
        fragmentCallStatus.setCallListData(newCallList);
    }

    public void getCallList(int type) {
        // A new task is needed for each load because an AsyncTask instance can be executed only
        // once. Each run reports to this fragment through onSuccess.
        callListTask = new GetCallListTask(this);
        callListTask.execute();

    }

    /**
     * 接口实现
     */
    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The error message is shown as a toast before the spinner is dismissed.
        ToastUtil.showToast(errMsg);
        dimissDialog();
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        dimissDialog();

    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dimissDialog();
    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        dimissDialog();
    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
        // The local task reports METHOD_GET_CALL_LOG_TASK and lands here, while the notice request
        // goes to the else branch; any other id would also land here.
        if (task_id != GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE) {

            // Shows the chat badge from the unread count the task read in the background.
            if (chatunReadCount > 0) {
                ivChat.setVisibility(View.VISIBLE);
            } else {
                ivChat.setVisibility(View.GONE);
            }
            ArrayList<MciCallAndMsgList> callAndMsgList = (ArrayList<MciCallAndMsgList>) retObject;
            // Cleared first because setCallAndMsg only appends.
            callAndMsg.clear();
            // The task returns a single entry, so the loop leaves that entry's lists; with several
            // entries, the last one wins.
            for (MciCallAndMsgList mCallAndMsg : callAndMsgList) {
                chatListData = mCallAndMsg.getChatListData();
                callListData = mCallAndMsg.getCallListData();
            }
            setCallAndMsg(chatListData, callListData);

            // Either fragment may have been cleared by onDestroy while the task ran.
            if (fragmentChatStatus != null) {
                fragmentChatStatus.setChatListData(chatListData);
            }

            if (fragmentCallStatus != null) {
                // Reapplies the current call-type filter instead of handing the fragment the whole
                // list.
                showCallType(type);
            }
            if (getActivity() != null) {
                // Other screens learn the unread chat count through this broadcast; isShow carries
                // the int count, not a boolean.
                Intent intent = new Intent("Chat_Refresh");
                intent.putExtra("isShow", chatunReadCount);
                getActivity().sendBroadcast(intent);
            }
        } else {
            ArrayList<MciHvDynamicItem> list = (ArrayList<MciHvDynamicItem>) retObject;

            if (list != null) {
                // Passes this fragment as the SQLiteCallBack, whose onComplete reloads page 0.
                NoticeSQLManager.getInstance().insertOrUpdateNotice(list, this);
            } else {
                // With no list returned, page 0 is still reloaded from what is already stored.
                onComplete(SQLCallBackType.defaultType);
            }
        }


        // Runs for both branches, so the spinner is closed whichever load finishes.
        dimissDialog();
    }


    public void dimissDialog() {
        // Exceptions from dismissing are caught and printed, so a failed dismiss does not end the
        // callback.
        try {
            if (mpDialog != null) {
                if (mpDialog.isShowing()) {
                    mpDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewMsg() {
        ToastUtil.showToast("进来没有");
    }

    /**
     * Static, so it works only through the static callAndMsg. Chat entries are added first, then
     * call entries, without sorting.
     */
    public static void setCallAndMsg(ArrayList<IMConversation> chatListData, ArrayList<CallEntry> callListData) {

        if (chatListData != null) {
            for (IMConversation conversation : chatListData) {
                MciCallAndMsg mMciCallAndMsg = new MciCallAndMsg();
                // Example: a FUserName of "" or null falls back to getName, while a non-empty
                // FUserName wins.
                if (conversation.getFUserName() != null && !conversation.getFUserName().equals("")) {
                    mMciCallAndMsg.setName(conversation.getFUserName());
                } else {
                    mMciCallAndMsg.setName(conversation.getName());
                }

                mMciCallAndMsg.setsPhoneNum(conversation.getPhoneNumber());
                mMciCallAndMsg.setsImageURL(conversation.getPhotoUrl());
                mMciCallAndMsg.setlDate(conversation.getDateCreated());
                mMciCallAndMsg.setFUID(conversation.getFUID());
                mMciCallAndMsg.setSender(conversation.getSender());
                String unReadNum = conversation.getUnReadNum();
                mMciCallAndMsg.setUnReadNum(unReadNum);
                mMciCallAndMsg.setRecentMessage(conversation.getRecentMessage());
                String voipId = conversation.getId();
                mMciCallAndMsg.setVoipId(voipId);
                callAndMsg.add(mMciCallAndMsg);
            }
        }

        // Call entries copy call-only fields such as duration, type and collect flags, which chat
        // entries never set.
        for (CallEntry callEntry : callListData) {
            MciCallAndMsg mMciCallAndMsg = new MciCallAndMsg();
            long time = callEntry.getlDate();
            mMciCallAndMsg.setlDate(time);
            mMciCallAndMsg.setName(callEntry.getsName());
            mMciCallAndMsg.setsPhoneNum(callEntry.getsPhoneNum());
            mMciCallAndMsg.setJob(callEntry.getJob());
            mMciCallAndMsg.setsCName(callEntry.getsCName());
            mMciCallAndMsg.setiDuration(callEntry.getiDuration());
            mMciCallAndMsg.setiCallType(callEntry.getiCallType());
            mMciCallAndMsg.setIsAdd(callEntry.getIsAdd());
            mMciCallAndMsg.setsRegion(callEntry.getsRegion());
            mMciCallAndMsg.setIsCollect(callEntry.getIsCollect());
            mMciCallAndMsg.setIsCanCollect(callEntry.getIsCanCollect());
            mMciCallAndMsg.setsImageURL(callEntry.getsImageURL());
            mMciCallAndMsg.setCount(callEntry.getCount());
            mMciCallAndMsg.setSiteMemberId(callEntry.getSiteMemberId());
            mMciCallAndMsg.setSiteCode(callEntry.getSiteCode());
            callAndMsg.add(mMciCallAndMsg);
        }
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ChatListFragmentRefresh")) {
                // A missing actionType counts as 0. Only 1 rebuilds the adapter before the reload.
                int type = intent.getIntExtra("actionType", 0);
                if (type == 1) {
                    initFragment();
                }
                getCallList(type);
            }
            if (action.equals("action_refresh")) {
                // The org-info adapter reports its unread state with isShow, which sets the badge.
                // A broadcast without it means the stored notices changed, so they are fetched
                // again; the fetch ends in the adapter's broadcast, not in another fetch.
                if (!intent.hasExtra("isShow")) {
                    initData();
                } else if (intent.getBooleanExtra("isShow", false)) {
                    ivNoCount.setVisibility(View.VISIBLE);
                } else {
                    ivNoCount.setVisibility(View.GONE);
                }
            }
        }

    };

    /**
     * Loads conversations and the call log on a worker thread and hands both to the TaskCallBack
     * on the UI thread.
     */
    class GetCallListTask extends AsyncTask<Void, Void, ArrayList<MciCallAndMsgList>> {
        private TaskCallBack mTaskCallBack;

        public GetCallListTask(TaskCallBack mTaskCallBack) {
            this.mTaskCallBack = mTaskCallBack;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the start time in the outer field.
            startTime = System.currentTimeMillis();
            // The spinner is shown only on the first run of any task, because the flag is cleared
            // here.
            if (isInitFirst) {
                showDialogByStr("请稍后...");
                isInitFirst = false;
            }


        }

        @Override
        protected ArrayList<MciCallAndMsgList> doInBackground(
                Void... param) {
            // allList is static and holds only this run's single entry. It is a new list each run, so
            // an earlier run's result still being read on the UI thread is not changed under it.
            if (MainFragmentStatus.allList != null) {
                MainFragmentStatus.allList = new ArrayList<MciCallAndMsgList>();
            }

            //获取未读消息数目
            chatunReadCount = ConversationSqlManager.getInstance().qureyAllSessionUnreadCount();
            //获取会话列表
            ArrayList<IMConversation> chatList = ConversationSqlManager.getInstance().getConversationsEntry();

            if (UserUtil.isUserLogin() && UserUtil.getUserInfo() != null) {

                // Conversations are enriched with user details only when a user is logged in and
                // has user info.
                chatList = new DBService().getUsersInfo(chatList);
            }

            //同步系统通话记录
            new DBContactsOperation().sysCallLog();
            new DBContactsOperation();
            //获取通话记录列表
            ArrayList<CallEntry> callList = DBContactsOperation.getCallEntries(null);


            // Both lists travel in one wrapper, which onSuccess unpacks.
            MciCallAndMsgList callAndMsg = new MciCallAndMsgList();
            callAndMsg.setCallListData(callList);
            callAndMsg.setChatListData(chatList);

            allList.add(callAndMsg);


            return allList;
        }

        @Override
        protected void onPostExecute(ArrayList<MciCallAndMsgList> result) {
            super.onPostExecute(result);

            if (result != null) {
                // This id is what sends onSuccess into its call-log branch.
                mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_CALL_LOG_TASK, result);
            } else {
                mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_CALL_LOG_TASK, "error");
            }
        }
    }

    public class SortComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            MciCallAndMsg first = (MciCallAndMsg) lhs;
            MciCallAndMsg second = (MciCallAndMsg) rhs;

            // Example: first at 100 and second at 200 gives 1, so second sorts ahead of first;
            // equal dates give 0.
            long minDate = second.getlDate();
            long maxDate = first.getlDate();
            // newest first; compared without narrowing the difference to int
            int nowDate = minDate > maxDate ? 1 : (minDate < maxDate ? -1 : 0);
            return nowDate;
        }

    }

    @Override
    public void onComplete(SQLCallBackType type) {
        // May be reached from NoticeSQLManager off the UI thread, so the work is posted to the UI
        // thread; it returns early when detached because there is no activity to post to.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The grouped notice query runs on the UI thread inside this Runnable.
                ArrayList<MciHvDynamicItem> list = NoticeSQLManager.getInstance().queryListByGroup();
                // The same messageList object is refilled rather than replaced, so deletePhoneInfo
                // always reads what page 0 shows.
                messageList.clear();
                messageList.addAll(list);
                if (fragmentAllStatus != null) {
                    fragmentAllStatus.setAllListData(messageList);
                }
            }
        });
    }

}
