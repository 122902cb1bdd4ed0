/*
 * Lists a member's fields, passed in the intent as three parallel string lists of values, codes
 * and display names, and lets the user propose a new value for one field. Each row built for a
 * value carries its list index as a tag; a click copies that index's name, code and value into
 * fields, and CorrectSiteMemberInfo opens an EditDialog on them. Confirming a changed value posts
 * the site code, member id, field code, old value and new value through a web task, and the result
 * comes back through the TaskCallBack methods. The site code and member id are read from
 * SiteMemberDetailInfoActivity.getInstance() at the moment of posting.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCorrectTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;

import java.util.ArrayList;
import java.util.List;

public class SiteMemberCorrectActivity extends BaseActivity implements TaskCallBack {
    private ImageButton mBtnBack;
    private LinearLayout mItemLinearLayout;
    /**
     * These three fields hold the row picked last; the dialog listener reads them when the user
     * confirms.
     */
    private String correctCName;
    private String correctCode;
    private String correctValue;
    private EditDialog mDialog;
    /**
     * Non-null while a post is pending; onSuccess, onFail and onNoWeb clear it.
     */
    private PostSiteMemberCorrectTask mPostSiteMemberCorrectTask;
    /**
     * Replaced in initData by the intent's lists; the three lists are read by the same index, so
     * they must be aligned and of equal length.
     */
    List<String> arrCorrectValue = new ArrayList<String>();
    List<String> arrCorrectCode = new ArrayList<String>();
    List<String> arrCorrectCName = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.site_member_correct_layout);

        this.initView();
        this.initData();
    }

    /**
     * 初始化UI组件
     */
    private void initView() {
        mBtnBack = (ImageButton) findViewById(R.id.site_member_correct_back);
        mItemLinearLayout = (LinearLayout) findViewById(R.id.site_member_correct_info_content_ll);
        mBtnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unchecked")
    private void initData() {
        // The casts expect ArrayList<String> extras; a missing extra leaves null, and
        // showMemberCorrectInfo then fails.
        arrCorrectValue = (ArrayList<String>) getIntent().getSerializableExtra("arrCorrectValue");
        arrCorrectCode = (ArrayList<String>) getIntent().getSerializableExtra("arrCorrectCode");
        arrCorrectCName = (ArrayList<String>) getIntent().getSerializableExtra("arrCorrectCName");
        showMemberCorrectInfo();
    }

    private void showMemberCorrectInfo() {
        for (int i = 0; i < arrCorrectValue.size(); i++) {
            // Blank values and the literal text "null" get no row; the index i is still used as
            // the tag, so for values ["A", "", "null"] one row with tag 0 is built.
            if (!arrCorrectValue.get(i).equals("") && !arrCorrectValue.get(i).equals("null")) {
                // A display name containing this text gets the address row layout; every other
                // field gets the plain layout.
                if (arrCorrectCName.get(i).contains("地址")) {
                    View vItemView = getAddressCorrectLayout(arrCorrectCName.get(i),
                            arrCorrectValue.get(i), i);
                    vItemView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The builders store the index as an Integer tag; toString and
                            // parseInt recover it and shadow the loop's i.
                            int i = Integer.parseInt(v.getTag().toString());
                            correctCName = arrCorrectCName.get(i);
                            correctCode = arrCorrectCode.get(i);
                            correctValue = arrCorrectValue.get(i);
                            CorrectSiteMemberInfo();
                        }
                    });
                    mItemLinearLayout.addView(vItemView);

                } else {
                    View vItemView = getCorrectLayout(arrCorrectCName.get(i),
                            arrCorrectValue.get(i), i);
                    vItemView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int i = Integer.parseInt(v.getTag().toString());
                            correctCName = arrCorrectCName.get(i);
                            correctCode = arrCorrectCode.get(i);
                            correctValue = arrCorrectValue.get(i);
                            CorrectSiteMemberInfo();
                        }
                    });
                    mItemLinearLayout.addView(vItemView);
                }
            }
        }
    }

    /**
     * 纠错
     */
    private void CorrectSiteMemberInfo() {
        // The dialog takes the field name as its title and starts with the current value.
        mDialog = new EditDialog(this, R.style.MyDialog, correctCName, "请输入纠错的信息:", correctValue,new EditDialogListener() {
            @Override
            public void onEditSure(String content) {
                // An unchanged value only shows a toast and leaves the dialog open.
                if(correctValue.equals(content)){
                    Toast.makeText(SiteMemberCorrectActivity.this, getString(R.string.string_correct_memberinfo_ts), Toast.LENGTH_LONG).show();
                }else{
                    // The field code is parsed as an int, so a non-numeric code throws here; the
                    // dialog closes even when a post is already pending and this one is dropped.
                    postSiteMemberCorrect(Integer.parseInt(correctCode),correctValue, content);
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
     * 执行纠错
     */
    private void postSiteMemberCorrect(int fieldCode,String oldValue,final String newValue){
        // Both values come from the detail screen's instance and its member item, read each time a
        // post is made.
        String siteCode=SiteMemberDetailInfoActivity.getInstance().getMbDetailItem().getFSCode();
        String mid=SiteMemberDetailInfoActivity.getInstance().getMbDetailItem().getFSMID();
        // Only one post runs at a time. onSuccess, onFail and onNoWeb clear the field, which
        // allows another post.
        if (mPostSiteMemberCorrectTask == null) {
            WebHttpPost.initWebData(this);
            List<Object> objList = new ArrayList<Object>();
            objList.add(siteCode);
            objList.add(mid);
            objList.add(fieldCode);
            objList.add(oldValue);
            objList.add(newValue);
            mPostSiteMemberCorrectTask = (PostSiteMemberCorrectTask) GetWebResult.getWebResultByCallBack(
                    this, TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK, objList, this);
        }
    }



    /**
     * 地址纠错项
     */
    private View getAddressCorrectLayout(String strLabel, String strValue, int i) {
        View curView = getLayoutInflater().inflate(
                R.layout.site_member_correct_info_address_item_layout, null);

        TextView vLabel = (TextView) curView
                .findViewById(R.id.site_member_correct_info_item_address_label);
        vLabel.setText(strLabel);

        TextView vValue = (TextView) curView
                .findViewById(R.id.site_member_correct_info_item_address_value);
        vValue.setText(strValue);

        ImageView v = (ImageView) curView
                .findViewById(R.id.site_member_detail_info_item_address_group_enter_n);

        // This tag is the index the click listener parses back, matching the parallel lists.
        curView.setTag(i);

        return curView;
    }

    /**
     * 纠错项
     */
    private View getCorrectLayout(String strLabel, String strValue, int i) {
        View curView = getLayoutInflater().inflate(R.layout.site_member_correct_item_layout, null);

        TextView vLabel = (TextView) curView
                .findViewById(R.id.site_member_correct_info_item_label);
        vLabel.setText(strLabel);

        TextView vValue = (TextView) curView
                .findViewById(R.id.site_member_correct_info_item_value);
        vValue.setText(strValue);

        ImageView v = (ImageView) curView
                .findViewById(R.id.site_member_correct_info_item_group_enter_n);

        // Same index tag as the address row, read by the same kind of listener.
        curView.setTag(i);

        return curView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTaskStart(TASK_ID_LIST task_id) {
    }

    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        // Clearing the field lets the user send the correction again after a failure.
        mPostSiteMemberCorrectTask = null;
    }

    @Override
    public void onNoWeb(TASK_ID_LIST task_id) {
        Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
        if (mPostSiteMemberCorrectTask != null) {
            mPostSiteMemberCorrectTask.cancel(true);
            mPostSiteMemberCorrectTask = null;
        }

    }

    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

    }

    @Override
    public void onTaskEnd(TASK_ID_LIST task_id) {
    }

    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
        // Only the correction task's success is handled; it shows a confirmation and clears the
        // field so another post can go out.
        if (task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERCORRECT_TASK) {
            if(mPostSiteMemberCorrectTask!=null){
                mPostSiteMemberCorrectTask.cancel(true);
                mPostSiteMemberCorrectTask=null;
            }
            Toast.makeText(this, getString(R.string.string_correct_memberinfo_suc), Toast.LENGTH_LONG).show();
        }
    }

}
