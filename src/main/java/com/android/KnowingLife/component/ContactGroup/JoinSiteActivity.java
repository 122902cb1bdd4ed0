/*
 * Shows a form for joining one site, whose details arrive as a serialized MciSiteInfoSearch extra,
 * and posts the join request through GetWebResult with this activity as the TaskCallBack. onCreate
 * reads the extras and initView shows or hides the name, organization, mobile and
 * verification-code rows from the site's fields. onResume then refills the form from the logged-in
 * user and the locally stored organizations. Button clicks validate input and start web tasks, and
 * every task result comes back through onSuccess, onFail or onNoWeb. A successful join writes the
 * chosen organization to the local database and shows a dialog that sets the activity result and
 * closes the screen, while a sent verification code starts a one-second countdown on a shared
 * Timer that onDestroy cancels.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteJoinTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Implements TaskCallBack so that the join and verification-code tasks report back here, and
 * OnClickListener so that one onClick handles every button.
 */
public class JoinSiteActivity extends BaseActivity implements
        TaskCallBack, OnClickListener
{
    /**
     * 接收站点信息key值
     */
    public static final String SHOW_JOIN_SITE_INFORMATION = "site_join_activity_show";
    private ClearEditText etCode;
    /**
     * Recommendation type copied from the site in initView; together with recommCode it can
     * override whether the verification-code row is shown.
     */
    private int FRecType;
    /**
     * 用户输入手机号
     */
    private ClearEditText et_mobile;
    /**
     * 验证码，验证码计时
     */
    private Button btnGetVarCode;
    private Button btnVoiceCode;
    /**
     * Countdown seconds shown on the code buttons; updateUi resets it to 60 before each countdown,
     * so this starting value is replaced once a code has been sent.
     */
    private int time = 120;
    private TimerTask task;
    private Timer timer;

    /**
     * The join-result dialog; its listeners call dismiss on this field, so it must be assigned
     * before show().
     */
    private NormalTextDialog dialog;

    /**
     * 用户输入姓名
     */
    private ClearEditText et_name;
    /**
     * 用户输入机构选择
     */
    private EditText et_company;
    private MciSiteInfoSearch mciSiteInfoSearch;
    private String mobilePhone = "", myName = "";
    private ImageView iv_company;
    private RelativeLayout rl_company;
    private String fromtype = "";
    /**
     * 推荐码
     */
    private int recommCode;

    /**
     * 进入之后接口
     */
    private PostSiteJoinTask mPostSiteJoinTask;
    private ImageButton mBtnBack;
    private TextView tvSiteName, tvSiteCode;
    private ImageView ivHead;

    private Button btnJoin;
    /**
     * 所获取的站点需要字段
     */
    private String fJoinNeedField = "11100";
    // 姓名标示，机构标示，手机标示
    private char mflag1, mflag2, mflag3;

    // 进度框
    private ProgressDialog progressDialog;
    // 验证码获取展示，点击获取验证码
    private LinearLayout ll_btnGetVerCode;
    private TextView tvGetVerCode;
    private ImageView ivHeadGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_site_layout);
        ExitApplication.getInstance().addOtherActivity(this);
        timer = new Timer();

        Intent siteInfoSearchIntent = getIntent();
        mciSiteInfoSearch = (MciSiteInfoSearch) siteInfoSearchIntent
                .getSerializableExtra(SHOW_JOIN_SITE_INFORMATION);
        fromtype = siteInfoSearchIntent.getStringExtra("from");

        initView();
    }

    private void initView()
    {
        mBtnBack = (ImageButton) findViewById(R.id.join_site_back);
        mBtnBack.setOnClickListener(this);

        tvSiteCode = (TextView) findViewById(R.id.join_site_site_number);
        tvSiteName = (TextView) findViewById(R.id.join_site_site_name);
        ivHead = (ImageView) findViewById(R.id.join_site_head_image);
        ivHeadGroup = (ImageView) findViewById(R.id.join_site_head_group_site_iv);
        if (mciSiteInfoSearch != null)
        {
            tvSiteName.setText(mciSiteInfoSearch.getFName());
            tvSiteCode.setText(getString(R.string.site_detail_number)
                    + mciSiteInfoSearch.getFSCode());
            AsyncImageLoader loader = new AsyncImageLoader(
                    getApplicationContext());
            loader.LoadImage(ivHead, mciSiteInfoSearch.getFHeadURL(),
                    R.drawable.icon_more_account_head, 180, 180, 10f);

            if (mciSiteInfoSearch.getFIsGroupSite())
            {
                ivHeadGroup.setVisibility(View.VISIBLE);
            } else
            {
                ivHeadGroup.setVisibility(View.GONE);
            }

        }

        // The character flags below are read by position: index 0 controls the name row, 1 the
        // organization row and 2 the mobile row, with '0' meaning hidden. For example "10100"
        // shows name and mobile and hides the organization row; the default "11100" shows all
        // three.
        FRecType = mciSiteInfoSearch.getFRecType();
        if (mciSiteInfoSearch.getFJoinNeedField() != null)
        {
            fJoinNeedField = mciSiteInfoSearch.getFJoinNeedField();
        }
        recommCode = mciSiteInfoSearch.getFRecommCode();

        et_name = (ClearEditText) findViewById(R.id.join_site_et_name);
        et_mobile = (ClearEditText) findViewById(R.id.join_site_et_mobile);
        etCode = (ClearEditText) findViewById(R.id.join_site_et_verCode);

        et_company = (EditText) findViewById(R.id.join_site_et_company);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        iv_company.setOnClickListener(this);
        rl_company = (RelativeLayout) findViewById(R.id.rl_company);

        ll_btnGetVerCode = (LinearLayout) findViewById(R.id.site_join_VerCode_Join_LinearLayout);

        btnJoin = (Button) findViewById(R.id.site_join_postJoinSite_btn);
        btnJoin.setOnClickListener(this);

        btnGetVarCode = (Button) findViewById(R.id.site_join_getVerCode_btn);
        btnGetVarCode.setOnClickListener(this);

        btnVoiceCode = (Button) findViewById(R.id.site_join_getVoiceVerCode_btn);
        btnVoiceCode.setOnClickListener(this);

        tvGetVerCode = (TextView) findViewById(R.id.join_site_getverCode_tv);
        tvGetVerCode.setOnClickListener(this);

        // charAt(2) needs the site string to be at least three characters long, or it throws
        // StringIndexOutOfBoundsException.
        mflag1 = fJoinNeedField.charAt(0);
        mflag2 = fJoinNeedField.charAt(1);
        mflag3 = fJoinNeedField.charAt(2);
        if (mflag1 == '0')
        {
            et_name.setVisibility(View.GONE);
        } else
        {
            et_name.setVisibility(View.VISIBLE);
        }
        if (mflag2 == '0')
        {
            rl_company.setVisibility(View.GONE);
        } else
        {
            rl_company.setVisibility(View.VISIBLE);
        }
        if (mflag3 == '0')
        {

            et_mobile.setVisibility(View.GONE);
        } else
        {
            et_mobile.setVisibility(View.VISIBLE);
        }

        // First decides the verification-code row from the site's allow-verify flag; the
        // recommendation check below may then overwrite that choice.
        if (mciSiteInfoSearch.isFIsAllowVerifyJoin())
        {
            etCode.setVisibility(View.VISIBLE);
            tvGetVerCode.setVisibility(View.VISIBLE);
        } else
        {
            etCode.setVisibility(View.GONE);
            tvGetVerCode.setVisibility(View.GONE);
        }

        // When both values are non-zero, the code row is shown only for FRecType 1 with recommCode
        // 2. For example 1/2 shows it even if verify-join is off, 2/1 hides it even if verify-join
        // is on, and 0/2 keeps the earlier verify-join choice.
        if (FRecType != 0 && recommCode != 0)
        {// FRecType有任何一个为0的情况（允许加入）则不需要推荐码

            if (FRecType == 1 && recommCode == 2)
            {
                etCode.setVisibility(View.VISIBLE);
                tvGetVerCode.setVisibility(View.VISIBLE);
            } else
            {
                etCode.setVisibility(View.GONE);
                tvGetVerCode.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void onResume()
    {
        // Runs on every return to the screen, so the form shows the current user name, bound phone
        // and organizations each time, replacing what was typed before.
        super.onResume();

        myName = UserUtil.getFName();
        mobilePhone = UserUtil.getFMobiPhone();

        // listNum, listAddr and listAllData are rebuilt on each resume.
        listNum.clear();
        if (!mobilePhone.equals(""))
        {
            listNum.add(mobilePhone);
        }
        listAddr.clear();
        listAllData.clear();
        DBService db = new DBService();
        List<AuxUserOrgan> userOrgans = db.getUserOrgan();
        // listAddr and listAllData are appended together and skip the same entries, so index i in
        // one matches index i in the other; selector relies on this pairing. Non-default
        // organizations with an empty name are left out of both lists. If several are marked
        // default, the last one becomes the preselected name and FUOID.
        for (AuxUserOrgan userOrgan : userOrgans)
        {
            // Only the default flag, FUID, organ id and name are copied into the entry kept for
            // later lookup.
            AuxUserOrgan userCompany = new AuxUserOrgan();
            userCompany.setFIsDefault(userOrgan.isFIsDefault());
            userCompany.setFUID(userOrgan.getFUID());
            userCompany.setFUOID(userOrgan.getFUOID());
            if (userOrgan.isFIsDefault())
            {
                defAddress = userOrgan.getFName();
                selectAddress = defAddress;
                selectFUOID = userOrgan.getFUOID();
                listAddr.add(defAddress);
                userCompany.setFName(defAddress);
                listAllData.add(userCompany);
            } else
            {
                if (!userOrgan.getFName().equals(""))
                {
                    userCompany.setFName(userOrgan.getFName());
                    listAddr.add(userOrgan.getFName());
                    listAllData.add(userCompany);
                }

            }
        }

        et_name.setText(myName);
        // If no stored organization is marked default, defAddress keeps its previous value, which
        // is "" on the first resume.
        et_company.setText(defAddress);

        // mobiCodeIsTest records that a bound phone existed at resume time; PostSiteJoin combines
        // it with the current text to tell the server whether the number is unchanged.
        if (!mobilePhone.equals(""))
        {
            et_mobile.setText(mobilePhone);
            mobiCodeIsTest = true;
        } else
        {
            mobiCodeIsTest = false;
        }

    }

    /**
     * Name of the default organization found in onResume, used to prefill the organization field.
     */
    String defAddress = "";
    List<String> listAddr = new ArrayList<String>();
    List<AuxUserOrgan> listAllData = new ArrayList<AuxUserOrgan>();
    List<String> listNum = new ArrayList<String>();

    /**
     * 机构选择弹出
     */
    @SuppressLint("InflateParams")
    private void selector()
    {
        // With no stored organizations, nothing is shown and the user must type the organization
        // by hand.
        if (listAddr.size() > 0)
        {
            // The names are copied so that the dialog keeps its own list even if onResume rebuilds
            // listAddr while the dialog is open.
            final List<String> urls = new ArrayList<String>();
            urls.addAll(listAddr);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.select_dialog_item, urls)
            {
                @Override
                public View getView(int position, View convertView,
                        ViewGroup parent)
                {
                    // Each row is forced to one line at 17dip; any exception while styling is
                    // ignored and the row is returned as the adapter built it.
                    View v = super.getView(position, convertView, parent);
                    try
                    {
                        String items = getItem(position).toString();
                        TextView tv = (TextView) v;
                        tv.setText(items);
                        tv.setSingleLine();
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

                    } catch (Exception e)
                    {
                    }
                    return v;
                }
            };

            AlertDialog.Builder b = new AlertDialog.Builder(this);
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener()
            {
                @Override
                public final void onClick(DialogInterface dialog, int which)
                {
                    String item = urls.get(which);
                    et_company.setText(item);
                    selectAddress = item;
                    // The tapped position indexes listAllData directly, which works because
                    // onResume fills listAddr and listAllData in step.
                    selectFUOID = listAllData.get(which).getFUOID();
                }
            };

            b.setInverseBackgroundForced(true);
            View titleView = getLayoutInflater().inflate(
                    R.layout.my_alertdialog, null);
            b.setCustomTitle(titleView);
            b.setCancelable(true);
            b.setAdapter(adapter, click);
            b.show();
        }
    }

    /**
     * The last organization name and id picked from the list or preselected as default; onSuccess
     * reuses selectFUOID only if the field text still equals selectAddress.
     */
    String selectAddress = "";
    String selectFUOID = "";

    /**
     * 判断是否为当前绑定过得手机号码
     */
    private boolean mobiCodeIsTest;

    /**
     * 填写三项完成之后提交给服务器
     */
    private void PostSiteJoin(String name, String mobiCode, String company,
            String verifyCode)
    {
        // The progress dialog stays up until onSuccess, onFail or onNoWeb dismisses it.
        progressDialog = ProgressDialog.show(this, null, "正在为您提交信息，请稍候...");
        // A join task that has not finished is cancelled first, so only the newest request can
        // report back.
        if (mPostSiteJoinTask != null
                && mPostSiteJoinTask.getStatus() != Status.FINISHED)
        {
            mPostSiteJoinTask.cancel(true);
            mPostSiteJoinTask = null;
        }
        WebHttpPost.initWebData(this);
        // The task takes its parameters by position, so this order must match PostSiteJoinTask:
        // site code, name, mobile, the phone-unchanged flag, organization and verification code.
        List<Object> objList = new ArrayList<Object>();
        objList.add(mciSiteInfoSearch.getFSCode());
        objList.add(name);
        objList.add(mobiCode);
        // True only if a phone was bound at resume and the submitted number equals it. If the user
        // types a different number, this is false.
        objList.add(mobiCodeIsTest && mobiCode.equals(mobilePhone));
        objList.add(company);
        objList.add(verifyCode);

        mPostSiteJoinTask = (PostSiteJoinTask) GetWebResult
                .getWebResultByCallBack(this,
                        TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK, objList, this);

    }

    @Override
    public void onTaskStart(TASK_ID_LIST task_id)
    {

    }

    @Override
    public void onFail(TASK_ID_LIST task_id, String errMsg)
    {
        // Shows the server's error text and closes the progress dialog so the user can try again.
        Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onNoWeb(TASK_ID_LIST task_id)
    {
        Toast.makeText(this, getString(R.string.task_no_web_tip),
                Toast.LENGTH_LONG).show();
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPasswordError(TASK_ID_LIST task_id, String errMsg)
    {

    }

    @Override
    public void onTaskEnd(TASK_ID_LIST task_id)
    {

    }

    @Override
    public void onSuccess(TASK_ID_LIST task_id, Object retObject)
    {
        // Results are told apart by task id; only the join result updates data and opens the
        // result dialog.
        if (task_id == TASK_ID_LIST.METHOD_POST_SITE_JOIN_TASK)
        {
            if (mPostSiteJoinTask != null
                    && mPostSiteJoinTask.getStatus() != Status.FINISHED)
            {
                mPostSiteJoinTask.cancel(true);
                mPostSiteJoinTask = null;
            }
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // Sets the saved preference and the static flag so the site list is reloaded when the
            // user goes back to it.
            SharedPreferencesUtil.setBooleanValueByKey("IsLoadSiteV3", true);
            MainFragmentSite.isSiteChanged = true;

            // Clears the default flag on the in-memory organization entries before the joined
            // organization is stored.
            for (int i = 0; i < listAllData.size(); i++)
            {
                if (listAllData.get(i).isFIsDefault())
                {
                    listAllData.get(i).setFIsDefault(false);
                }
            }
            DBService db = new DBService();

            // If the organization text still matches the picked or default entry, that entry's
            // FUOID is reused. If the user typed a new name, a random UUID becomes its id, so a
            // typed name never reuses an existing FUOID.
            boolean isSelect = selectAddress.equals(et_company.getText()
                    .toString());
            String strTemp = UUID.randomUUID().toString();

            db.insertOrUpdateOrganInfo(UserUtil.getUserInfo().getFUID() + "",
                    isSelect ? selectFUOID : strTemp, et_company.getText()
                            .toString());

            // Also copies the entered name into the cached user info, so later screens show it.
            UserUtil.getUserInfo().setFUserName(et_name.getText().toString());

            /**
             * 提示框
             */
            if (fromtype.equals("1"))
            {
                if (mobilePhone.equals(""))
                {/* 当前没有绑定手机 */
                    dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
                            getString(R.string.site_join_toast), "返回刷新",
                            new DialogListener()
                            {
                                @Override
                                public void onPositive()
                                {
                                    Intent intent = getIntent();
                                    intent.putExtra("joinSiteCode",
                                            mciSiteInfoSearch.getFSCode());
                                    // RESULT_OK with "joinSiteCode" is set before exitOther(),
                                    // which finishes this activity too and would drop it.
                                    setResult(RESULT_OK, intent);
                                    ExitApplication.getInstance();
                                    ExitApplication.exitOther();
                                    finish();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative()
                                {
                                    // The negative choice finishes without setResult, so the
                                    // caller gets no joinSiteCode.
                                    finish();
                                    dialog.dismiss();
                                }

                            });
                    dialog.show();
                } else
                {

                    // 绑定手机
                    dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
                            getString(R.string.site_join_bind_toast), "返回刷新",
                            new DialogListener()
                            {
                                @Override
                                public void onPositive()
                                {
                                    Intent intent = getIntent();
                                    intent.putExtra("joinSiteCode",
                                            mciSiteInfoSearch.getFSCode());
                                    // Same order as above: the result is set before exitOther()
                                    // and finish().
                                    setResult(RESULT_OK, intent);
                                    ExitApplication.getInstance();
                                    ExitApplication.exitOther();
                                    finish();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative()
                                {
                                    finish();
                                    dialog.dismiss();
                                }

                            });
                    dialog.show();
                }
            } else if (fromtype.equals("2"))
            {
                if (mobilePhone.equals(""))
                {
                    dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
                            getString(R.string.site_join_toast), "返回刷新",
                            "继续添加", new DialogListener()
                            {

                                @Override
                                public void onPositive()
                                {
                                    Intent intent = getIntent();
                                    intent.putExtra("joinSiteCode",
                                            mciSiteInfoSearch.getFSCode());
                                    setResult(RESULT_OK, intent);
                                    ExitApplication.getInstance();
                                    ExitApplication.exitOther();
                                    finish();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative()
                                {
                                    finish();
                                    dialog.dismiss();
                                }

                            });
                    dialog.show();
                } else
                {
                    dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
                            getString(R.string.site_join_bind_toast), "返回刷新",
                            "继续添加", new DialogListener()
                            {

                                @Override
                                public void onPositive()
                                {
                                    Intent intent = getIntent();
                                    intent.putExtra("joinSiteCode",
                                            mciSiteInfoSearch.getFSCode());
                                    setResult(RESULT_OK, intent);
                                    ExitApplication.getInstance();
                                    ExitApplication.exitOther();
                                    finish();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative()
                                {
                                    finish();
                                    dialog.dismiss();
                                }

                            });
                    dialog.show();

                }
            }

        }

        // Text and voice codes succeed the same way: the code input row appears if it is still
        // hidden, and both buttons start the countdown.
        if (task_id == TASK_ID_LIST.METHOD_SEND_VERIFY_CODE)
        {
            Toast.makeText(this, "发送验证码成功！请注意查收！", Toast.LENGTH_SHORT).show();
            // 隐藏验证码获取提示
            getCodeShowOrHidden();
            updateUi();
        }
        if (task_id == TASK_ID_LIST.METHOD_SYS_VOICE_CODE)
        {
            Toast.makeText(this, "发送验证码成功！请注意查收！", Toast.LENGTH_SHORT).show();
            getCodeShowOrHidden();
            updateUi();
        }
    }

    /**
     * 获取验证码事件 代表获取验证码消失 展示时填写验证码
     */
    private void getCodeShowOrHidden()
    {
        // Swaps the "get code" link for the two-button row only the first time; later sends leave
        // the row as it is.
        if (tvGetVerCode.getVisibility() == View.VISIBLE)
        {
            tvGetVerCode.setVisibility(View.GONE);
            ll_btnGetVerCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in the order name, organization, code, mobile, and only for rows that are
     * currently shown. The first failure focuses its field, shows a toast and stops, so at most
     * one message appears per tap.
     */
    private void PostJoin()
    {
        String sName = et_name.getText().toString();
        if (et_name.isShown() && sName.equals(""))
        {
            et_name.requestFocus();
            Toast.makeText(this, R.string.string_name_not_null,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String sCom = et_company.getText().toString();
        if (et_company.isShown() && sCom.equals(""))
        {
            et_company.requestFocus();
            Toast.makeText(this, R.string.string_company_not_null,
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String sVerifyCode = etCode.getText().toString();
        // A shown code must be exactly six characters and pass StringUtil.isNumeric; "12345" and
        // "1234567" both fail.
        if (etCode.isShown())
        {
            if (sVerifyCode.equals(""))
            {
                etCode.requestFocus();
                Toast.makeText(this, R.string.string_not_input_var_code,
                        Toast.LENGTH_SHORT).show();
                return;
            } else if (!StringUtil.isNumeric(sVerifyCode)
                    || sVerifyCode.length() > 6 || sVerifyCode.length() < 6)
            {
                etCode.requestFocus();
                Toast.makeText(this, R.string.string_err_input_var_code,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String sNum = et_mobile.getText().toString();
        if (et_mobile.isShown())
        {
            // Only the first character and the length are checked. For example, an 11-character
            // value starting with "1" passes, and a 10-character one fails.
            if (!sNum.startsWith("1") || sNum.length() != 11)
            {
                et_mobile.requestFocus();
                Toast.makeText(this, R.string.string_phone_err,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        PostSiteJoin(sName, sNum, sCom, sVerifyCode);
    }

    @Override
    public void onClick(View v)
    {
        // The text link and the SMS button both send a text code; the voice button uses a separate
        // task.
        switch (v.getId())
        {
        case R.id.join_site_back:
            hideIMM();
            finish();
            break;
        case R.id.iv_company:
            selector();
            break;
        case R.id.join_site_getverCode_tv:
            SendVerifyCode();
            break;
        case R.id.site_join_getVerCode_btn:
            SendVerifyCode();
            break;
        case R.id.site_join_getVoiceVerCode_btn:
            SendVerifyCodeFromVoice();
            break;
        case R.id.site_join_postJoinSite_btn:
            PostJoin();
            break;
        default:
            break;
        }
    }

    private void hideIMM()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the back button's window token to close the keyboard before the screen finishes.
        imm.hideSoftInputFromWindow(mBtnBack.getWindowToken(), 0);
    }

    /**
     * Sends the number currently in the mobile field, as typed, with the site code and the device
     * serial number from the application's mobile parameters; the result arrives in onSuccess as
     * METHOD_SEND_VERIFY_CODE.
     */
    private void SendVerifyCode()
    {
        WebHttpPost.initWebData(this);
        List<Object> list = new ArrayList<Object>();
        // The leading 3 is passed to the web task as-is, in the same first position used by the
        // voice request.
        list.add(3);
        list.add(et_mobile.getText().toString());
        list.add(mciSiteInfoSearch.getFSCode());
        list.add(KLApplication.getInstance().getMobileParamInstence()
                .getFSerialNo());
        GetWebResult.getWebResultByCallBack(this,
                TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, list, this);
    }

    /**
     * Builds the same first three parameters as the text request but without the serial number and
     * without calling WebHttpPost.initWebData; the result arrives as METHOD_SYS_VOICE_CODE.
     */
    private void SendVerifyCodeFromVoice()
    {
        List<Object> list = new ArrayList<Object>();
        list.add(3);
        list.add(et_mobile.getText().toString());
        list.add(mciSiteInfoSearch.getFSCode());
        GetWebResult.getWebResultByCallBack(this,
                TASK_ID_LIST.METHOD_SYS_VOICE_CODE, list, this);
    }

    private void updateUi()
    {
        // Cancelling the previous task keeps two countdowns from running on the shared timer at
        // once.
        if (task != null)
        {
            task.cancel();
        }
        task = new TimerTask()
        {

            @Override
            public void run()
            {
                // The timer fires on its own background thread, so button changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // With time set to 60 and a tick every 1000 ms starting at once, the
                        // buttons show 60 down to 1 over the first 59 seconds. On the tick at 60
                        // seconds, time is 0, so both buttons are enabled again with their
                        // original labels and the task cancels itself.
                        if (time <= 0)
                        {
                            btnGetVarCode.setEnabled(true);
                            btnVoiceCode.setEnabled(true);
                            btnGetVarCode.setText("获取验证码");
                            btnVoiceCode.setText("获取语音验证码");
                            task.cancel();
                        } else
                        {
                            btnGetVarCode.setEnabled(false);
                            btnVoiceCode.setEnabled(false);
                            btnGetVarCode.setText("短信验证码(" + time + ")秒");
                            btnVoiceCode.setText("语音验证码(" + time + ")秒");
                        }
                        time--;
                    }
                });
            }
        };
        // Reset after the new task is created but before it is scheduled, so the first tick
        // already shows 60.
        time = 60;
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling the Timer stops its thread and any pending countdown, so no tick reaches the
        // views after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

}
