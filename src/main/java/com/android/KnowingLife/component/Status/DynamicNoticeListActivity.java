/*
 * Shows the stored notices for one organisation and notice type, given as the FOrgId and FType
 * intent extras, in a list whose rows can be swiped to delete. getList queries NoticeSQLManager on
 * a worker thread and hands the result to mHandler on the main looper, which fills
 * DynamicNoticeListAdapter or shows the no-data image. Tapping a row opens the detail screen that
 * matches its FType and then marks the row read. The title-bar clear button asks for confirmation
 * before deleting by the first row's organisation. A successful mark-read or delete sends an
 * ACTION_REFRESH broadcast so other screens can reload.
 */
package com.android.KnowingLife.component.Status;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.Media.NoticeType;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.DensityUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenu;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuCreator;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuItem;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

public class DynamicNoticeListActivity extends BaseActivity {
    private  TextView mTitle;
    private ImageView mBack,noData;
    private TextView mClear;
    private DynamicNoticeListAdapter listAdapter;
    private SwipeMenuListView slideListView;
    private LinearLayout mAddView;
    

    private NormalTextDialog mDialog; // 清空对话框
    /**
     * Intent extras read once in onCreate; FOrgId and FType are the query keys for every getList
     * call.
     */
    private String title,FOrgId,FType;
    /**
     * Broadcast action sent after a notice is marked read or deleted; the intent carries no
     * extras.
     */
    private static final String ACTION_REFRESH = "action_refresh";
    /**
     * Value of msg.what that getList posts and mHandler handles when a query has finished.
     */
    private static final int LOAD_COMPLETE = 1;
    /**
     * Set to 1 when the last load returned rows and to 0 when it returned none.
     */
    private int listCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_notice_list_layout);
        title = getIntent().getStringExtra("title");
        FOrgId = getIntent().getStringExtra("FOrgId");
        FType = getIntent().getStringExtra("FType");
        initView();
        setData();
    }

    private void setData() {
        mTitle.setText(title);
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mBack = (ImageView) findViewById(R.id.title_bar_back);
        noData = (ImageView) findViewById(R.id.no_data);
        mClear = (TextView) findViewById(R.id.title_clear);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });
        mAddView = (LinearLayout) findViewById(R.id.add_view);
        // The list view is built in code rather than in the layout and placed inside the add_view
        // container, which mHandler shows or hides as a whole depending on whether rows were
        // loaded.
        slideListView = new SwipeMenuListView(this);
        slideListView.setCacheColorHint(Color.parseColor("#00000000"));
        slideListView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
        slideListView.setFastScrollEnabled(false);
        slideListView.setHeaderDividersEnabled(false);
        slideListView.setFooterDividersEnabled(false);
        slideListView.setFadingEdgeLength(0);
        slideListView.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
        mAddView.addView(slideListView);
        listAdapter = new DynamicNoticeListAdapter(this);
        slideListView.setAdapter(listAdapter);
        // Each row gets one red delete button, 90 dp wide; because it is the only item, it reaches
        // onMenuItemClick as index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(90));
                // set item title
                deleteItem.setTitle(getResources().getString(R.string.delete));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        slideListView.setMenuCreator(creator);

        // listener item click event
        slideListView
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                            int index) {
                        // Index 0 is the delete button; type 1 tells deleteMessage to remove only
                        // the row at this position.
                        switch (index) {
                        case 0:
                            // 根据条番精细删除
                            deleteMessage(1, position);

                            break;
                        default:
                            break;
                        }
                        return false;
                    }
                });
        // The first load starts as soon as the list is set up, so the waiting dialog covers the
        // empty list until mHandler delivers rows.
        getList();
        slideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MciHvDynamicItem noticeItem = listAdapter.getItem(position);
                try {
                    Intent intent= new Intent();
                    int type= noticeItem.getFType();
                    // System, personal and organisation notices share one detail screen keyed by
                    // the row id under "id", while media notices open by their FIID under
                    // "noticeID"; local and order notices open nothing but are still marked read
                    // below.
                    if(type==NoticeType.SYSTEMMESSAGE.getValue()||type==NoticeType.PERSONALMESSAGE.getValue()||type== NoticeType.ORGMESSAGE.getValue()){
                        intent.putExtra("id", noticeItem.getId());
                        intent.setClass(DynamicNoticeListActivity.this, SystemNoticeDetailActivity.class);
                        startActivity(intent);
                    }else if(type==NoticeType.MEDIAMESSAGE.getValue()){
                        Intent intentMediaNotice = new Intent();
                        intentMediaNotice.putExtra("noticeID",noticeItem.getFIID());
                        intentMediaNotice.setClass(DynamicNoticeListActivity.this,MediaNoticeDetailActivity.class);
                        startActivity(intentMediaNotice);
                    }else if(type==NoticeType.LOCALMESSAGE.getValue()){
                       
                    }else if(type==NoticeType.ORDERMESSAGE.getValue()){
                       
                    }
                } catch (Exception e) {
                    // Any exception from reading the item or starting the detail screen ends here,
                    // and the row is still marked read afterwards.
                    ToastUtil.showToast("对不起，您无法访问该信息。");
                }
                // updateReadStatus returns a count above zero when a row changed; only then is the
                // in-memory item set to unRead 1, which the adapter draws in the read colour.
                int result = 0;
                // 将对应的消息标记为已读
                result = NoticeSQLManager.getInstance().updateReadStatus(
                        listAdapter.getItem(position).getId());
                if (result > 0) {
                    listAdapter.getItem(position).setUnRead(1);
                    // Only the clicked row is rebound: the child at position minus the first
                    // visible position is that row's current view, and passing it to getView as
                    // convertView recolours it in place. For example, clicking position 12 while
                    // position 10 is at the top rebinds child 2.
                    View itemView = slideListView
                            .getChildAt(position
                                    - slideListView.getFirstVisiblePosition());
                    slideListView.getAdapter().getView(position, itemView,
                            slideListView);
                    Intent intent = new Intent();
                    intent.setAction(ACTION_REFRESH);
                    sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Confirmation for clearing; the positive button calls deleteMessage with type 0, and the
     * negative button only dismisses the dialog.
     */
    private void showDialog() {
        mDialog = new NormalTextDialog(DynamicNoticeListActivity.this,
                getResources().getString(R.string.string_prompt),
                R.style.MyDialog, "确定清空消息记录？", getResources()
                        .getString(R.string.dialog_btn), getResources()
                        .getString(R.string.cell_btn), new DialogListener() {
                    @Override
                    public void onPositive() {
                        deleteMessage(0, 0);

                    }

                    @Override
                    public void onNegative() {
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

    /**
     * 删除消息或者清空消息
     */
    private void deleteMessage(int type, int position) {
        // Type 1 deletes the row at position by its id and also marks it read, with its own
        // broadcast if that update changed a row. Type 0 ignores position and passes the first
        // row's FOrgID to NoticeSQLManager.deleteMessage. With type 0 and an empty list, result
        // stays 0 and the failure toast is shown.
        if (listAdapter != null) {
            int result = 0;
            if (type == 1) {
                result = NoticeSQLManager.getInstance().deleteMessageById(
                        listAdapter.getItem(position).getId());
                // 将对应的消息标记为已读
                if (NoticeSQLManager.getInstance().updateReadStatus(
                        listAdapter.getItem(position).getId()) > 0) {
                    listAdapter.getItem(position).setUnRead(1);
                    View itemView = slideListView
                            .getChildAt(position
                                    - slideListView.getFirstVisiblePosition());
                    slideListView.getAdapter().getView(position, itemView,
                            slideListView);
                    Intent intent = new Intent();
                    intent.setAction(ACTION_REFRESH);
                    sendBroadcast(intent);
                }
            } else if (type == 0 && listAdapter.getCount() > 0) {
                result = NoticeSQLManager.getInstance().deleteMessage(listAdapter.getItem(position).getFOrgID());
            }
            // On success a reload is started, a refresh broadcast goes out and the activity
            // finishes; the reload's rows reach mHandler no sooner than 500 ms after the query.
            if (result > 0) {
                getList();
                ToastUtil.showToast(getResources().getString(
                        R.string.delete_success));
                Intent intent = new Intent();
                intent.setAction(ACTION_REFRESH);
                sendBroadcast(intent);
                finish();
               
            } else {
                ToastUtil.showToast(getResources().getString(
                        R.string.delete_failed));
            }
        }
    }

    private void getList() {
        // The waiting dialog stays up until mHandler calls dimissDialog after the rows arrive.
        showDialogByStr("请稍后....");
        new Thread(){
            public void run() {
                Message msg = mHandler.obtainMessage();
                msg.what = LOAD_COMPLETE;
                // The database query runs off the main thread; its result, which may be null or
                // empty, travels in msg.obj.
                msg.obj = NoticeSQLManager.getInstance().queryListByOrgId(FOrgId,FType);
                // Delivery is held back 500 ms after the query returns, so the waiting dialog
                // stays visible at least that long.
                mHandler.sendMessageDelayed(msg, 500);
            }
        }.start();
        
        
    }

    /**
     * Bound to the main looper, so the list and visibility changes run on the UI thread whichever
     * thread sent the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_COMPLETE:
                    ArrayList<MciHvDynamicItem> mList = (ArrayList<MciHvDynamicItem>) msg.obj;
                    // Non-empty results show the list container, hide the no-data image and
                    // replace the adapter's list.
                    if (mList != null && mList.size() > 0) {
                        mAddView.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                        listCount =1;
                        listAdapter.notifyDataSetChanged(mList);
                    } else {
                        // A null or empty result is swapped for a new empty list so the adapter
                        // never holds null and getCount stays valid.
                        ArrayList<MciHvDynamicItem> mList1 = new ArrayList<MciHvDynamicItem>();
                        listAdapter.notifyDataSetChanged(mList1);
                        listCount =0;
                        mAddView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                    dimissDialog();
                    break;
            }
        }
    };
}
