/*
 * Shows a paged list of remarks about the one site member passed in the launching intent, and
 * opens a separate screen for writing a remark. Each fetch goes through getSiteMemberRemarkList,
 * which sends the member id, the time of the last remark shown (empty for a first page) and a page
 * size to a web task, and the result comes back through the TaskCallBack methods. onResume,
 * pull-to-refresh and load-more set isRefresh to choose whether the result replaces the list or is
 * appended to it. The mGetSiteMemberRemarkTask field keeps to one request at a time, and
 * isFirstGet and isFIsRemark are static, so their values outlive this instance.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRemark;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRemarkTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SiteMemberCommentActivity extends BaseActivity implements TaskCallBack,
        XListView.IXListViewListener {
    /**
     * Intent extra key that must hold a SiteMemberDetail; initData and every fetch dereference it,
     * so a launch without it fails.
     */
    public static final String SHOW_SITE_MEMBER_COMMENT = "site_member_comment_activity_show";
    private ImageButton mBtnBack;
    private Button mWriteComment;
    private XListView mListView;
    private Handler mHandler;
    private TextView mTvError;
    private SiteMemberDetail mbDetailItem;
    private ProgressDialog progressDialog;
    /**
     * True when the next result replaces the list with a first page, false when the result is
     * appended as a further page.
     */
    private boolean isRefresh = true;
    /**
     * Sent as the count for each request; a first page shorter than this turns isHasData off.
     */
    private int pageSize = 20;
    /**
     * Handed to stopLoadMore after each request; it becomes false when a first page is short or an
     * appended page comes back empty.
     */
    private boolean isHasData = true;
    private ArrayList<MciSiteMemberRemark> commentList;
    private SiteMemberCommentAdapter siteMemberCommentAdapter;
    private GetSiteMemberRemarkTask mGetSiteMemberRemarkTask;
    /**
     * Static, so once a load succeeds it stays false even for later instances, and the progress
     * dialog is not shown again.
     */
    public static boolean isFirstGet = true;
    /**
     * Taken from the member detail in initData; while true, the write button only shows a toast
     * instead of opening the post screen.
     */
    public static boolean isFIsRemark = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.site_member_comment_layout);
        this.mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(
                SHOW_SITE_MEMBER_COMMENT);

        // initView must run first because initData sets up the list view it finds.
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        commentList = new ArrayList<MciSiteMemberRemark>();
        mListView.setPullLoadEnable(true);
        // The adapter keeps a reference to commentList, so later clear and addAll calls change
        // what it shows.
        siteMemberCommentAdapter = new SiteMemberCommentAdapter(this, commentList);
        mListView.setAdapter(siteMemberCommentAdapter);
        mListView.setXListViewListener(this);
        isFIsRemark = mbDetailItem.isFIsRemark();
        mHandler = new Handler();
    }

    /**
     * 获取留言列表
     */
    private void getSiteMemberRemarkList() {
        // The blocking dialog is shown only for the very first load, and only when no request is
        // already pending.
        if (isFirstGet && mGetSiteMemberRemarkTask == null) {
            progressDialog = ProgressDialog.show(this, null, "正在获取数据...");
        }

        // A request starts only when no task is held. onSuccess, onFail and onNoWeb clear the field,
        // which lets the next fetch go out.
        if (mGetSiteMemberRemarkTask == null) {
            String lastRemarkTime = "";
            // Load-more sends the FTime of the last shown remark as the paging cursor; e.g. with
            // 20 remarks shown, the 20th remark's time is sent.
            if (!isRefresh && !commentList.isEmpty()) {
                lastRemarkTime = commentList.get(commentList.size() - 1).getFTime();
            }

            WebHttpPost.initWebData(this);
            // The task reads these arguments by position: member id, cursor time, page size.
            List<Object> objList = new ArrayList<Object>();
            objList.add(mbDetailItem.getFSMID());
            objList.add(lastRemarkTime);
            objList.add(pageSize);
            mGetSiteMemberRemarkTask = (GetSiteMemberRemarkTask) GetWebResult.getWebResultByCallBack(
                    this, TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK, objList, this);
        }
    }

    /**
     * 初始化UI组件
     */
    private void initView() {
        this.mBtnBack = (ImageButton) this.findViewById(R.id.site_member_comment_back);
        this.mBtnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.site_member_comment_xListView);

        mWriteComment = (Button) findViewById(R.id.btn_site_member_comment);
        mWriteComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFIsRemark) {
                    Toast.makeText(
                            SiteMemberCommentActivity.this,
                            getString(com.android.KnowingLife.szt.R.string.site_member_detail_info_commented),
                            Toast.LENGTH_LONG).show();
                } else {
                    Intent intentPostComment = new Intent();
                    intentPostComment.setClass(SiteMemberCommentActivity.this,
                            SiteMemberPostCommentActivity.class);
                    Bundle bundlePostComment = new Bundle();
                    bundlePostComment.putSerializable(
                            "site_member_post_comment_activity_show",
                            mbDetailItem);
                    intentPostComment.putExtras(bundlePostComment);
                    SiteMemberCommentActivity.this.startActivity(intentPostComment);
                }
            }
        });

        this.mTvError = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.tv_nodata_or_err);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the post screen. Unless a fetch is
        // still running, it reloads the first page.
        if (mGetSiteMemberRemarkTask == null) {
            isRefresh = true;
        }
        // If a task is still held, this call does nothing and the pending result is handled as it
        // arrives.
        this.getSiteMemberRemarkList();
    }

    @Override
    public void onTaskStart(TASK_ID_LIST task_id) {
    }

    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        mListView.stopRefresh();
        // Resets the pull header and footer so the user can pull again after the error.
        mListView.stopLoadMore(isHasData);
        mGetSiteMemberRemarkTask = null;
    }

    @Override
    public void onNoWeb(TASK_ID_LIST task_id) {
        Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (mGetSiteMemberRemarkTask != null) {
            mGetSiteMemberRemarkTask.cancel(true);
            mGetSiteMemberRemarkTask = null;
        }

        mListView.stopRefresh();
        mListView.stopLoadMore(isHasData);

    }

    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

    }

    @Override
    public void onTaskEnd(TASK_ID_LIST task_id) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
        // Results for other task ids are ignored.
        if (task_id == TASK_ID_LIST.METHOD_GET_SITE_MEMBERREMARK_TASK) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (mGetSiteMemberRemarkTask != null) {
                mGetSiteMemberRemarkTask.cancel(true);
                mGetSiteMemberRemarkTask = null;
            }
            // Unchecked cast: the task is expected to return a list of remarks; null is handled
            // below like an empty page.
            List<MciSiteMemberRemark> mSiteMemberRemarkList = (List<MciSiteMemberRemark>) retObject;
            if (isRefresh) {
                if (mSiteMemberRemarkList != null && mSiteMemberRemarkList.size() > 0) {
                    mTvError.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);

                    commentList.clear();
                    commentList.addAll(mSiteMemberRemarkList);
                    // A new adapter is built over the same commentList and set on the list view.
                    siteMemberCommentAdapter = new SiteMemberCommentAdapter(this, commentList);
                    mListView.setAdapter(siteMemberCommentAdapter);
                    // For example, 20 remarks back gives true and keeps load-more on, while 12
                    // gives false.
                    isHasData = mSiteMemberRemarkList.size() >= pageSize;
                } else {
                    // An empty or null first page shows the no-data text and hides the list;
                    // commentList keeps its old entries.
                    mTvError.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }

            } else {
                if (mSiteMemberRemarkList != null && mSiteMemberRemarkList.size() > 0) {
                    commentList.addAll(mSiteMemberRemarkList);
                    siteMemberCommentAdapter.notifyDataSetChanged();
                } else {
                    // An empty appended page ends paging and tells the user there is nothing more.
                    isHasData = false;
                    Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
                }

            }

            onLoad();
            // Set only after a success, so a failed first load still shows the dialog on the next
            // try.
            isFirstGet = false;
        }
    }

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore(isHasData);

        // Shows the current local time as the last refresh time in the list header.
        mListView.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    public void onRefresh() {

        // isRefresh is set only when the runnable runs, two seconds after the pull, just before
        // the fetch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = true;
                getSiteMemberRemarkList();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {

        // Same two-second delay as onRefresh; isRefresh becomes false here, so the fetch sends the
        // cursor time and the result is appended.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                getSiteMemberRemarkList();
            }
        }, 2000);

    }

}
