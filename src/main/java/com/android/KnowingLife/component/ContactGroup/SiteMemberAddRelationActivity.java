/*
 * Lets the user pick members of the current site who have no relation yet to the member passed in
 * the intent, then posts the new relations to the server and stores them locally. Text typed in
 * the search box goes to a background HandlerThread, which queries the local database and passes
 * the result list to the main-thread LoadHandler, which refills the list shown by the adapter.
 * Tapping a row toggles its checkbox and keeps two selection lists in step, one of which the
 * adapter also holds. The confirm button builds two relation records per selected member, one in
 * each direction, and posts the selected IDs. On success it writes those records to the database
 * and closes the screen.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员详细页添加关系，显示当前场所内不存在关系的成员
 */
public class SiteMemberAddRelationActivity extends BaseActivity implements TaskCallBack
{

    /**
     * 数据对象
     */
    private SiteMemberDetail mbDetailItem;
    /**
     * Key for the serialized SiteMemberDetail that callers put in the intent; every relation built
     * here takes its site code and main FSMID from that object.
     */
    public static final String SHOW_SITE_MEMBER_ADDRELATION = "site_member_addrelation_activity_show";

    /**
     * Backing list of the adapter; it is changed only on the main thread, by LoadHandler or by the
     * text watcher when the box is emptied.
     */
    private List<SiteMemberDetail> siteMemberNoReList;
    private ArrayList<SiteMemberDetail> selectedSiteMemArrayList;
    /**
     * FSMIDs of checked rows, shared with the adapter; the item click listener keeps it in step
     * with selectedSiteMemArrayList.
     */
    private ArrayList<String> selectedFSMID;
    private ClearEditText mClearEditText;
    /**
     * Rows written to the database after a successful post; rebuilt on each confirm click, two per
     * selected member.
     */
    private ArrayList<SiteMemberRelItem> siteMemberRelItems;
    /**
     * Only the selected members' FSMIDs, sent to the server as the slave list.
     */
    private List<String> slaveSMIDList;

    private SiteMemberRelListAdapter siteMemberRelListAdapter;
    /**
     * Non-null while a post is pending; the confirm button and postSiteMemberRel both return early
     * on it, so only one upload runs at a time.
     */
    private PostSiteMemberRelTask mPostSiteMemberRelTask;

    private ImageButton mBtnBack;
    private Button butAddButton;
    private ListView siteMemberNoRelListView;
    private static final String THREAD_NAME = "siteMemberAddRelationActivity";
    private SearchNoRelativeMemberThread mSearchNoRelativeMemberThread;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.site_member_add_relation);
        mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_SITE_MEMBER_ADDRELATION);
        // initData must run before initView, because the adapter is built on the lists it creates,
        // and the text watcher needs the search thread it starts.
        initData();
        initView();
        initEditText();
    }

    private void initEditText()
    {
        mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);

        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    // An empty query drops any result already queued for LoadHandler, so a late
                    // search cannot refill the list just cleared.
                    LoadHandler.removeCallbacksAndMessages(null);
                    siteMemberNoReList.clear();
                    siteMemberRelListAdapter.notifyDataSetChanged();
                }
                else {
                    // Each keystroke replaces any search still queued, since requestSiteSearch
                    // removes pending messages before sending.
                    mSearchNoRelativeMemberThread.requestSiteSearch(str);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initData()
    {
        siteMemberNoReList = new ArrayList<SiteMemberDetail>();
        selectedSiteMemArrayList = new ArrayList<SiteMemberDetail>();
        selectedFSMID = new ArrayList<String>();
        siteMemberRelItems = new ArrayList<SiteMemberRelItem>();
        slaveSMIDList = new ArrayList<String>();

        // Guard so this activity instance starts at most one search thread.
        if (mSearchNoRelativeMemberThread == null) {
            mSearchNoRelativeMemberThread = new SearchNoRelativeMemberThread(THREAD_NAME);
            mSearchNoRelativeMemberThread.start();
        }
    }

    private void initView()
    {
        mBtnBack = (ImageButton) findViewById(R.id.site_member_add_relation_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                hideIMM();
                finish();
            }
        });

        butAddButton = (Button) findViewById(R.id.site_member_add_relation_butReAdd);
        siteMemberNoRelListView = (ListView) findViewById(R.id.site_member_add_relation_listview);

        // 设置适配器
        siteMemberRelListAdapter = new SiteMemberRelListAdapter(this, siteMemberNoReList, selectedFSMID);
        siteMemberNoRelListView.setAdapter(siteMemberRelListAdapter);

        siteMemberNoRelListView.setTextFilterEnabled(true);
        siteMemberNoRelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
            {
                // The row's checkbox is toggled here by hand, and its new state decides whether
                // the member is added to or removed from both selection lists.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.site_member_rel_list_item_cb);
                checkBox.toggle();
                SiteMemberDetail siteMemberDetailItem = siteMemberNoReList.get(position);
                if (checkBox.isChecked()) {
                    selectedFSMID.add(siteMemberDetailItem.getFSMID());
                    selectedSiteMemArrayList.add(siteMemberDetailItem);
                }
                else {
                    // remove(Object) drops the first entry equal to the argument, so unchecking a
                    // row undoes the two adds made when it was checked.
                    selectedFSMID.remove(siteMemberDetailItem.getFSMID());
                    selectedSiteMemArrayList.remove(siteMemberDetailItem);
                }
                // The label shows the selection count; with three rows checked it reads the
                // confirm text followed by "(3)".
                butAddButton.setText(getString(R.string.btn_sure) + "(" + selectedSiteMemArrayList.size() + ")");
            }
        });

        butAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                hideIMM();
                // While a post is pending, the click is ignored so the lists below are not rebuilt
                // under the running upload.
                if (mPostSiteMemberRelTask != null) {
                    return;
                }
                siteMemberRelItems.clear();
                slaveSMIDList.clear();
                // Example: main member A with B selected gives one row with main A, slave B, and
                // B's name, order and head URL, then one row with main B, slave A, and A's
                // details, both with A's site code. Two selections give four rows and two slave
                // IDs.
                for (SiteMemberDetail siteMemberDetailItem : selectedSiteMemArrayList) {

                    SiteMemberRelItem siteMemberRelItem = new SiteMemberRelItem();
                    siteMemberRelItem.setFMainSMID(mbDetailItem.getFSMID());
                    siteMemberRelItem.setFName(siteMemberDetailItem.getFName());
                    siteMemberRelItem.setFOrderNo(siteMemberDetailItem.getFOrderNo());
                    siteMemberRelItem.setFSCode(mbDetailItem.getFSCode());
                    siteMemberRelItem.setFSlaveHeadURL(siteMemberDetailItem.getFHeadURL());
                    siteMemberRelItem.setFSlaveSMID(siteMemberDetailItem.getFSMID());
                    siteMemberRelItems.add(siteMemberRelItem);

                    slaveSMIDList.add(siteMemberDetailItem.getFSMID());

                    SiteMemberRelItem siteMemberRelItemSlave = new SiteMemberRelItem();
                    siteMemberRelItemSlave.setFMainSMID(siteMemberDetailItem.getFSMID());
                    siteMemberRelItemSlave.setFName(mbDetailItem.getFName());
                    siteMemberRelItemSlave.setFOrderNo(mbDetailItem.getFOrderNo());
                    siteMemberRelItemSlave.setFSCode(mbDetailItem.getFSCode());
                    siteMemberRelItemSlave.setFSlaveHeadURL(mbDetailItem.getFHeadURL());
                    siteMemberRelItemSlave.setFSlaveSMID(mbDetailItem.getFSMID());
                    siteMemberRelItems.add(siteMemberRelItemSlave);

                }
                // 从网络服务器上添加关系
                if (selectedSiteMemArrayList.size() > 0) {
                    // The delete list is null, so this request only adds relations.
                    postSiteMemberRel(mbDetailItem.getFSCode(), mbDetailItem.getFSMID(), slaveSMIDList, null);
                }
                else {
                    Toast.makeText(SiteMemberAddRelationActivity.this, R.string.string_add_relationship_no_data, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    private void hideIMM()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so it relies on initEditText having run.
        imm.hideSoftInputFromWindow(mClearEditText.getWindowToken(), 0);
    }

    /**
     * 传输关系
     * 
     * @param siteCode
     * @param mainSMID
     * @param slaveSMID
     * @param delSlaveSMID
     */
    private void postSiteMemberRel(String siteCode, String mainSMID, List<String> slaveSMID, List<String> delSlaveSMID)
    {
        // The four arguments are packed in the order site code, main ID, slave IDs, delete IDs for
        // GetWebResult. The returned task is stored so later clicks are blocked, and results come
        // back through this activity's TaskCallBack methods.
        if (mPostSiteMemberRelTask == null) {
            showDialogByStr(getString(R.string.string_uploading));
            WebHttpPost.initWebData(SiteMemberAddRelationActivity.this);
            List<Object> objList = new ArrayList<Object>();
            objList.add(siteCode);
            objList.add(mainSMID);
            objList.add(slaveSMID);
            objList.add(delSlaveSMID);
            mPostSiteMemberRelTask = (PostSiteMemberRelTask) GetWebResult.getWebResultByCallBack(
                    SiteMemberAddRelationActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK,
                    objList, this);

        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // An upload still running when the screen is destroyed is cancelled.
        if (mPostSiteMemberRelTask != null && mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPostSiteMemberRelTask.cancel(true);
            mPostSiteMemberRelTask = null;
        }
        if (mSearchNoRelativeMemberThread != null) {
            // quit stops the search thread's looper, and queued searches are dropped.
            mSearchNoRelativeMemberThread.quit();
            mSearchNoRelativeMemberThread = null;
        }
    }

    /*
     * 
     * 网络请求监听事件
     */
    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id)
    {

    }

    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg)
    {
        dimissDialog();
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        // If the task has not finished, it is cancelled and the field cleared, which lets the
        // confirm button post again.
        if (mPostSiteMemberRelTask != null && mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPostSiteMemberRelTask.cancel(true);
            mPostSiteMemberRelTask = null;
        }
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id)
    {
        dimissDialog();
        Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
        if (mPostSiteMemberRelTask != null && mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPostSiteMemberRelTask.cancel(true);
            mPostSiteMemberRelTask = null;
        }
    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String msg)
    {

    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id)
    {

    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject)
    {
        // Only the relation post is handled; any other task ID is ignored.
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERREL_TASK) {
            if (mPostSiteMemberRelTask != null && mPostSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
                mPostSiteMemberRelTask.cancel(true);
                mPostSiteMemberRelTask = null;
            }
            showDialogByStr(getString(R.string.string_just_waiting));

            // Writes on the main thread the rows built by the last confirm click, before the
            // success toast.
            if (!siteMemberRelItems.isEmpty() && siteMemberRelItems != null) {
                // 插入数据
                new DBService().insertOrUpdateSiteMemberRel(siteMemberRelItems);
            }
            Toast.makeText(this, getString(R.string.string_add_relationship_suc), Toast.LENGTH_LONG).show();
            dimissDialog();
            // Closes the screen and returns to the previous one.
            finish();// 关闭界面，回到上一级

        }
    }

    /**
     * Runs database searches off the main thread; its handler is bound to this thread's looper and
     * sends results to LoadHandler.
     */
    class SearchNoRelativeMemberThread extends HandlerThread implements Handler.Callback
    {
        private Handler mSearchThreadHandler;

        public static final int SEARCH_SITE_RELATIVE = 0;

        public SearchNoRelativeMemberThread(String name)
        {
            super(name);
        }

        /**
         * 请求人员查询
         * 
         * @param skey
         */
        public void requestSiteSearch(String skey)
        {
            if (mSearchThreadHandler == null)
            {
                // The handler is created on first request because getLooper waits until the
                // started thread has a looper, so start must already have been called in initData.
                mSearchThreadHandler = new Handler(getLooper(), this);
            }
            // Only the latest key is searched; a search already being handled still finishes and
            // posts its result.
            mSearchThreadHandler.removeMessages(SEARCH_SITE_RELATIVE);
            Message message = mSearchThreadHandler.obtainMessage();
            message.obj = skey;
            message.what = SEARCH_SITE_RELATIVE;
            mSearchThreadHandler.sendMessage(message);
        }

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SEARCH_SITE_RELATIVE: {
                    String skey = (String) msg.obj;

                    // The result message keeps what as 0, and LoadHandler does not check it.
                    Message message = new Message();
                    List<SiteMemberDetail> siteMemberDetail = getSearchNoRelativeMember(skey);
                    message.obj = siteMemberDetail;
                    // 发送查找到的成员情况
                    LoadHandler.sendMessage(message);
                    break;
                }
            }
            return true;
        }

        /**
         * 查询与当前成员不存在关系的人员
         * 
         * @return
         */
        private List<SiteMemberDetail> getSearchNoRelativeMember(String skey)
        {
            List<SiteMemberDetail> siteMemberDetails = new ArrayList<SiteMemberDetail>();
            if (siteMemberDetails.isEmpty() || siteMemberDetails == null) {
                // Queries by the typed key and the main member's FSMID.
                siteMemberDetails = new DBService().getSiteMemberNotRelListData(skey, mbDetailItem.getFSMID());
            }
            return siteMemberDetails;
        }

    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread, where the list and adapter may be touched.
     */
    private Handler LoadHandler = new Handler() {
        public void handleMessage(android.os.Message msg)
        {
            // Results that arrive after the search box was emptied are dropped, so the cleared
            // list stays empty.
            if (mClearEditText == null || TextUtils.isEmpty(mClearEditText.getText())) {
                return;
            }
            // Replaces the whole list with the latest result. The selection lists are not changed,
            // so members stay selected across searches.
            siteMemberNoReList.clear();
            siteMemberNoReList.addAll((List<SiteMemberDetail>) msg.obj);

            siteMemberRelListAdapter.notifyDataSetChanged();
        };
    };

}
