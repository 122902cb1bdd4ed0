/*
 * Shows the user's interest tags in a draggable grid capped at nine, and a second grid of
 * suggested interests read from the local database, and keeps both in step with the server.
 * onCreate wires the views, then either requests the user's tags or, when offline, fills the user
 * grid with placeholders at once; the suggestion grid is filled from the database either way.
 * Adding a tag, typed in a dialog or tapped in the suggestion grid, and removing one, tapped in
 * the user grid, post a request. Each records the tag in fname and the action in indexSelect, and
 * onSuccess then updates the database, the count label and the adapters. A tap also plays a
 * zero-length move animation over the window, whose end handler refreshes the grids and, for
 * removals, drops the item.
 */
package com.android.KnowingLife.component.UserCenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.dbservice.DBSiteAndMemberOperation;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.DragAdapter;
import com.android.KnowingLife.ui.widget.adapter.OtherAdapter;
import com.android.KnowingLife.ui.widget.dialog.AppCenterEditDialog;
import com.android.KnowingLife.ui.widget.entity.DragGrid;
import com.android.KnowingLife.ui.widget.entity.OtherGridView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both grids and as the callback for every web request it starts,
 * so onItemClick tells sources apart by view id and onSuccess by task id.
 */
public class AppMyInterestActivity extends BaseActivity implements AdapterView.OnItemClickListener, TaskCallBack {
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    private RelativeLayout rlAdd;
    private TextView tvCount;
    private TextView tvChange;
    private ImageView ivBack;
    /**
     * Number of real, non-placeholder tags the user holds, checked against the limit of nine
     * before an add; initUserData sets it from the list and each successful post moves it by one.
     */
    private int userTagCount;
    /**
     * Tells onSuccess which post it is answering: 0 for a tag typed in the dialog, 1 for a tag
     * picked from the suggestion grid, 2 for a tag removed from the user grid; it holds only the
     * latest request's value.
     */
    private int indexSelect;
    private AppCenterEditDialog mDialog;

    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    /**
     * Suggested interests from the database followed by twelve empty-name placeholders;
     * changeAgain counts the real entries as size minus 12.
     */
    List<MciDataDict> otherChannelList = new ArrayList<>();
    /**
     * Tags fetched from the server followed by nine empty-name placeholders that fill the
     * remaining cells.
     */
    List<MciDataDict> userChannelList = new ArrayList<>();
    /**
     * Set true when the move animation starts and false when it ends.
     */
    boolean isMove = false;// 移动,如果为true则return
    /**
     * Name of the tag in the most recent add or remove; onSuccess and the animation end handler
     * read it later, and an empty value marks a placeholder.
     */
    private String fname = "";
    /**
     * Current 1-based page of the suggestion grid; page 1 binds the whole list.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_my_interest_activity);
        initView();
        // Online, the placeholders are added only once the tag request answers, in onSuccess or a
        // failure callback, so fetched tags land ahead of them; offline they are added now with a
        // count of zero.
        if (UserUtil.isNetworkConnected(this)) { //网络可用
            getUserTag();
        } else { //网络不可用
            initUserData();
        }
        initData();
    }

    private void getUserTag() {
        // No parameters are sent; the answer reaches onSuccess as a list of tag names.
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_TAG, null, this);
    }

    private void initData() {
        otherChannelList = new DBSiteAndMemberOperation().getInterestType();
        MciDataDict strOther = new MciDataDict();
        // The same placeholder instance is appended twelve times; its empty name is what the click
        // handler treats as no item.
        for (int i = 0; i < 12; i++) {
            strOther.setFName("");
            otherChannelList.add(strOther);
        }

        otherAdapter = new OtherAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        otherGridView.setOnItemClickListener(this);

        // Paging is wired only when the database returned at least one interest; for example five
        // interests give size 17 and enable it.
        if (otherChannelList.size() - 12 > 0) {
            tvChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    changeAgain();
                }
            });
        }
    }

    private void initUserData() {
        MciDataDict str = new MciDataDict();
        for (int i = 0; i < 9; i++) {
            str.setFName("");
            userChannelList.add(str);
        }
        // The real tags are whatever onSuccess appended before this call; three fetched names give
        // size 12 and the label (3/9).
        int userCount = userChannelList.size() - 9;
        tvCount.setText("(" + userCount + "/9)");
        userTagCount = userCount;
        userAdapter = new DragAdapter(this, userChannelList);
        userGridView.setAdapter(userAdapter);
        userGridView.setOnItemClickListener(this);
    }

    private void initView() {
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);

        rlAdd = (RelativeLayout) findViewById(R.id.main_fragement_app_center_add);
        tvCount = (TextView) findViewById(R.id.my_category_tip_text);
        tvChange = (TextView) findViewById(R.id.more_category_text_change);
        ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_bind_phone_back);

        rlAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addInterest();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * 弹出输入框添加兴趣标签
     */
    private void addInterest() {
        mDialog = new AppCenterEditDialog(this, R.style.MyDialog, getString(R.string.user_center_string_edit_user_interest),
                "请输入标签名（限2-4个字）：", "", new EditDialogListener() {
            @Override
            public void onEditSure(String content) {
                // The limit is checked against userTagCount rather than the list size, because the
                // list also holds placeholders.
                if (userTagCount < 9) {
                    if (!content.equals("")) {
                        // Text that StringUtil.isChineseByStr accepts needs at least two
                        // characters; any other text needs at least four, so "ab" is refused and
                        // "abcd" passes.
                        if (StringUtil.isChineseByStr(content.toString())) {
                            if (content.length() < 2) {
                                ToastUtil.showToast("最少输入2个字符");
                                return;
                            }
                        } else {
                            if (content.length() < 4) {
                                ToastUtil.showToast("最少输入4个字符");
                                return;
                            }
                        }
                        // indexSelect 0 makes onSuccess store the tag, append it to the user grid
                        // and raise the count; the trailing 1 in the request goes with additions,
                        // as 2 goes with removals.
                        indexSelect = 0;
                        fname = content;
                        List<Object> list = new ArrayList<>();
                        list.add(content);
                        list.add(1);
                        GetWebResult.getWebResultByCallBack(AppMyInterestActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG, list, AppMyInterestActivity.this);
                        mDialog.dismiss();
                    }
                    mDialog.dismiss();
                } else {
                    ToastUtil.showToast("只能添加9个");
                    mDialog.dismiss();
                }
            }

            @Override
            public void onEditCancel() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * GridView的onItemClick事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                // A bitmap snapshot of the tapped cell is what moves over the window, while the
                // cell's own view stays in the grid.
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    // The start offsets come from the label's window position; the end offsets
                    // stay at zero.
                    newTextView.getLocationInWindow(startLocation);
                    final MciDataDict channel = ((DragAdapter) parent.getAdapter()).getItem(position);
                    // 空的占位项不可删除
                    if (!channel.getFName().equals("")) {
                        List<Object> list = new ArrayList<>();
                        list.add(channel.getFName());
                        list.add(2);
                        fname = channel.getFName();
                        indexSelect = 2;
                        // onSuccess case 2 later deletes the tag from the database and lowers the
                        // count, while the grid item itself is dropped through setRemove here and
                        // remove in the animation end handler.
                        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG, list, this);
                        // Runs 50 ms later on this thread's looper; any exception thrown inside is
                        // caught and ignored.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    otherGridView.getChildAt(0);
                                    MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                    if (!fname.equals("")) {
                                        // Only marks the position; the item leaves the adapter
                                        // when userAdapter.remove() runs at animation end, which
                                        // checks fname again.
                                        userAdapter.setRemove(position);
                                    }
                                } catch (Exception localException) {
                                }
                            }
                        }, 50L);
                    }
                }
                break;
            case R.id.otherGridView:
                final ImageView moveImageView1 = getView(view);
                if (moveImageView1 != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final MciDataDict channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    List<Object> list = new ArrayList<>();
                    list.add(channel.getFName());
                    list.add(1);
                    fname = channel.getFName();
                    if (!fname.equals("")) {
                        // At the limit no request is sent, yet the animation still plays;
                        // onSuccess case 1 checks the count again.
                        if (userTagCount < 9) {
                            indexSelect = 1;
                            GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG, list, this);
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    MoveAnim(moveImageView1, startLocation, endLocation, channel, otherGridView);
                                } catch (Exception localException) {
                                }
                            }
                        }, 50L);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Places the snapshot in a full-window overlay on the decor view, plays a translation from
     * startLocation to endLocation, and on end removes the overlay and refreshes the grids; the
     * type of clickGridView picks which refresh runs.
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final MciDataDict moveChannel,
                          final GridView clickGridView) {
        int[] initLocation = new int[2];
        // 获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        // 得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        // 创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // With a zero duration the animation finishes almost at once, so isMove stays true only
        // briefly.
        moveAnimation.setDuration(0L);// 动画时间
        // 动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
        moveAnimationSet.addAnimation(moveAnimation);// 添加动画
        mMoveView.startAnimation(moveAnimationSet);
        // isMove is set in this listener, not before startAnimation, so it guards only from the
        // first animation frame to the end handler.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both the snapshot and its container must go, or the overlay would stay over the
                // activity.
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    // A removal refreshes the suggestion grid and drops the item marked by
                    // setRemove; an addition only refreshes the user grid, since onSuccess appends
                    // the item itself.
                    otherAdapter.notifyDataSetChanged();
                    if (!fname.equals("")) {
                        userAdapter.remove();
                    }
                } else {
                    userAdapter.notifyDataSetChanged();
                }
                isMove = false;
            }
        });
    }

    // 更换一批
    private void changeAgain() {
        // Steps the suggestion grid to its next page of twelve and wraps back to page 1 after the
        // last.
        int perPageNum = 12;
        int pageCount = 0;
        // Pages count only the real entries, rounded up: 30 interests give size 42, and 30 % 12 =
        // 6, so pageCount is 30 / 12 + 1 = 3.
        if ((otherChannelList.size() - 12) % perPageNum == 0) {
            pageCount = (otherChannelList.size() - 12) / perPageNum;
        } else {
            pageCount = (otherChannelList.size() - 12) / perPageNum + 1;
        }
        pageNum = pageNum + 1;

        // Past the last page the counter wraps to 1, so with pageCount 3 successive presses give
        // pages 2, 3, 1, 2.
        if (pageNum > pageCount) {
            pageNum = pageCount;
            pageNum = 1;
        }

        // Page 1 binds the full list, placeholders included; later pages bind a new list holding
        // one slice.
        if (pageNum == 1) {
            otherAdapter = new OtherAdapter(this, otherChannelList);
            otherGridView.setAdapter(otherAdapter);
        } else {
            List<MciDataDict> flightPageList = new ArrayList<>();
            // Page n takes indices (n-1)*12 through n*12-1, stopping at the list end; with 30
            // interests page 3 takes indices 24 to 35, the last six being placeholders.
            for (int i = (pageNum - 1) * perPageNum; i < otherChannelList.size(); i++) {
                if (i < pageNum * perPageNum && pageNum > 0) {
                    flightPageList.add(otherChannelList.get(i));
                } else {
                    break;
                }
            }
            otherAdapter = new OtherAdapter(this, flightPageList);
            otherGridView.setAdapter(otherAdapter);
        }
    }

    /**
     * 获取移动的VIEW，放入对应ViewGroup布局容器
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The snapshot is added to the overlay container and then given 0 by 0 LinearLayout
        // params.
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(0, 0);
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     */
    private ViewGroup getMoveViewGroup() {
        // The container is a match-parent LinearLayout added straight to the window's decor view,
        // so it covers the whole activity until the animation end handler removes it.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的对应View的截图
     */
    private ImageView getView(View view) {
        // The old cache is cleared first so the snapshot shows the cell as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        // The cache is copied into a new bitmap before caching is switched off on the next line.
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return (iv);
    }

    /**
     * No progress is shown for any request.
     */
    @Override
    public void onTaskStart(TASK_ID_LIST task_id) {
    }

    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg) {
        // A failed load still gets the placeholders, as in onNoWeb, so the grid has its adapter.
        if (task_id == TASK_ID_LIST.METHOD_GET_SYS_USER_TAG) {
            initUserData();
        }
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void onNoWeb(TASK_ID_LIST task_id) {
        // A tag request that cannot reach the network still runs initUserData, so the user grid
        // gets its placeholders and adapter; a failed post only shows a message.
        if (task_id == TASK_ID_LIST.METHOD_GET_SYS_USER_TAG) {
            initUserData();
        }
        ToastUtil.showToast(getResources().getString(R.string.string_net_err));
    }

    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
        // Handled like onFail and onNoWeb: the tag request still gets placeholders, and the
        // message is shown.
        if (task_id == TASK_ID_LIST.METHOD_GET_SYS_USER_TAG) {
            initUserData();
        }
        ToastUtil.showToast(errMsg);
    }

    @Override
    public void onTaskEnd(TASK_ID_LIST task_id) {

    }

    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
        // dataDict and dataDictList are used only by the post branches.
        MciDataDict dataDict = new MciDataDict();
        List<MciDataDict> dataDictList = new ArrayList<>();
        switch (task_id) {
            case METHOD_GET_SYS_USER_TAG:
                // The names are appended ahead of the placeholders that initUserData adds next; a
                // null or empty list leaves the count at zero.
                List<String> userTagStr = (List<String>) retObject;
                if (userTagStr != null && userTagStr.size() > 0) {
                    for (int i = 0; i < userTagStr.size(); i++) {
                        MciDataDict dataDicts = new MciDataDict();
                        String tagName = userTagStr.get(i);
                        dataDicts.setFName(tagName);
                        userChannelList.add(dataDicts);
                    }
                }
                initUserData();
                break;
            case METHOD_POST_SYS_USER_TAG:
                // indexSelect was set when the request was sent and picks which action this answer
                // completes.
                switch (indexSelect) {
                    case 0:
                        dataDict.setFName(fname);
                        dataDictList.add(dataDict);
                        // The new tag goes into the local database before it is appended to the
                        // grid and the label shows the raised count.
                        new DBSiteAndMemberOperation().insertOrUpdateInterestFromService(dataDictList);
                        userAdapter.addItem(dataDict);
                        userTagCount++;
                        tvCount.setText("(" + userTagCount + "/" + 9 + ")");
                        userAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if (!fname.equals("")) {
                            // The limit is checked again because several suggestion taps can send
                            // requests before any answer raises the count.
                            if (userTagCount < 9) {
                                dataDict.setFName(fname);
                                dataDictList.add(dataDict);
                                new DBSiteAndMemberOperation().insertOrUpdateInterestFromService(dataDictList);
                                userTagCount++;
                                // Only the label is clamped to the range 0 to 9; userTagCount
                                // itself keeps its value.
                                if (userTagCount > 9) {
                                    tvCount.setText("(" + 9 + "/" + 9 + ")");
                                } else if (userTagCount < 0) {
                                    tvCount.setText("(" + 0 + "/" + 9 + ")");
                                } else {
                                    tvCount.setText("(" + userTagCount + "/" + 9 + ")");
                                }
                                userAdapter.addItem(dataDict);
                                userAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast("只能添加9个");
                            }
                        }
                        break;
                    case 2:
                        dataDict.setFName(fname);
                        if (!fname.equals("")) {
                            dataDictList.add(dataDict);
                            // Only the database and the count change here; the grid item is
                            // removed by the animation path started in onItemClick.
                            new DBSiteAndMemberOperation().deleteInterestIsSelect(fname);
                            userTagCount--;
                            if (userTagCount > 9) {
                                tvCount.setText("(" + 9 + "/" + 9 + ")");
                            } else if (userTagCount < 0) {
                                tvCount.setText("(" + 0 + "/" + 9 + ")");
                            } else {
                                tvCount.setText("(" + userTagCount + "/" + 9 + ")");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
