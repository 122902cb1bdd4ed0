/*
 * Shows the signed-in user's profile and lets the user edit the nickname, real name, gender, area
 * and head photo. Views are filled by initData from UserUtil.getUserInfo() and from DBService
 * lookups. Each edit is posted through GetWebResult with this activity as the TaskCallBack, and
 * onSuccess then writes the value to DBService and reloads the views. Every text edit shares the
 * task id METHOD_POST_SYS_USER_INFO, so the field flag (set by show() before a dialog opens) tells
 * onSuccess which field the reply belongs to, and the pending value waits in a field such as
 * updateUserName, updateSex or selectedCountryId. A photo change chains three activity results
 * (camera or gallery, then crop, then a Base64 upload), and logout ends in LoginActivity on
 * success, failure, password error or no network.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.localbean.ScreenInfo;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppTodayTaskActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.ui.widget.dialog.AppUserEditDialog;
import com.android.KnowingLife.ui.widget.dialog.AreaWheel;
import com.android.KnowingLife.ui.widget.dialog.EditDialog;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.encoder.BASE64Decoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click listener for every row and as the callback for every web task it starts, so
 * all server replies come back through the TaskCallBack methods below.
 */
public class UserCenterActivity extends BaseActivity implements TaskCallBack, View.OnClickListener {
    private ImageView ivBack;
    private ImageView ivSex;
    private ProgressBar pbLoading;
    private RoundImageView userPhoto;

    /**
     * Base64 text of the last cropped head photo, built in onActivityResult and sent as the only
     * element of the upload request.
     */
    private String fImage = "";
    private LinearLayout llMyInterest, llUserName, llTask, llTrueName, llBindPhoneNumber, llGender;
    private Button logOut;
    private TextView userGender, myGrade, myCoin, myIntegral;

    private RelativeLayout llArea, llCompany;
    private TextView userName, bindPhoneNumber, userTrueName, userArea, userCompany;
    /**
     * Head photo URL returned by the upload reply; it is saved to DBService and then shown in
     * userPhoto.
     */
    private String strUsername, strUrl = "";
    private TextView mModifyPassword;
    /**
     * Province, city and county ids from the last accepted area submit; they are handed to the
     * next AreaWheel constructor and stay empty until the first submit.
     */
    private String sProvID = "", sCityID = "", sCountryID = "";

    private AppUserEditDialog appUserEditDialog;

    private NormalTextDialog mNormalDialog;


    /**
     * What 2 shows a wait dialog, 3 shows the progress bar and 4 hides it; within this file only 4
     * is sent, from initData, and the visibility checks make a repeated message do nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    KLApplication.ShowDialog(UserCenterActivity.this, "请稍后");
                    break;
                case 3:
                    if (pbLoading.getVisibility() == View.GONE)
                        pbLoading.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    if (pbLoading.getVisibility() == View.VISIBLE)
                        pbLoading.setVisibility(View.GONE);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * These four codes are both the argument to show() and the value kept in flag; they are final
     * with constant initializers so they can serve as case labels in show() and onSuccess.
     */
    final int selectArea_to = 0;
    final int updateUserTrueName_to = 1;
    final int updateUserName_to = 2;
    final int updateUserSex_to = 3;
    private EditDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        initView();
        initData();
        initViewDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    private void initView() {
        logOut = (Button) findViewById(R.id.main_fragment_app_center_log_out);
        mModifyPassword = (TextView) findViewById(R.id.tv_modifypassword);
        userPhoto = (RoundImageView) findViewById(R.id.user_center_photo);
        userName = (TextView) findViewById(R.id.user_center_tv_user_name);
        bindPhoneNumber = (TextView) findViewById(R.id.user_center_tv_bind_phone_number);
        userTrueName = (TextView) findViewById(R.id.user_center_tv_true_name);
        userArea = (TextView) findViewById(R.id.user_center_tv_area);
        llGender = (LinearLayout) findViewById(R.id.user_center_ll_gender);
        userGender = (TextView) findViewById(R.id.user_center_tv_gender);
        userCompany = (TextView) findViewById(R.id.user_center_tv_company);
        myGrade = (TextView) findViewById(R.id.main_fragment_app_center_my_grade);
        myCoin = (TextView) findViewById(R.id.main_fragment_app_center_my_coin);
        myIntegral = (TextView) findViewById(R.id.main_fragment_app_center_my_integral);

        llUserName = (LinearLayout) findViewById(R.id.user_center_ll_user_name);
        llBindPhoneNumber = (LinearLayout) findViewById(R.id.user_center_ll_bind_phone_number);
        llCompany = (RelativeLayout) findViewById(R.id.user_center_ll_company);
        llTask = (LinearLayout) findViewById(R.id.user_center_ll_task);
        llArea = (RelativeLayout) findViewById(R.id.user_center_ll_area);
        llTrueName = (LinearLayout) findViewById(R.id.user_center_ll_true_name);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        llMyInterest = (LinearLayout) findViewById(R.id.user_center_ll_my_qr_code);
        ivSex = (ImageView) findViewById(R.id.main_fragment_app_center_sex);
        ivBack=(ImageView) findViewById(R.id.main_fragement_app_user_center_back);
        llUserName.setOnClickListener(this);
        llCompany.setOnClickListener(this);
        llTask.setOnClickListener(this);
        llArea.setOnClickListener(this);
        llGender.setOnClickListener(this);
        llBindPhoneNumber.setOnClickListener(this);
        llTrueName.setOnClickListener(this);
        mModifyPassword.setOnClickListener(this);
        userPhoto.setOnClickListener(this);
        logOut.setOnClickListener(this);
        llMyInterest.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // A ShowImageView is constructed with this activity before the static setPicture call, the
        // same pairing used after an upload; the initial photo comes from the cached user URL with
        // the default avatar as fallback.
        new ShowImageView(this);
        ShowImageView.setPicture(userPhoto, UserUtil.getUserInfo().getFHeadURL(), R.drawable.bg_group_member_avatar_defult);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_fragement_app_user_center_back:
                finish();
                break;
            case R.id.user_center_photo:
                setUserImage();
                break;
            case R.id.user_center_ll_user_name:
                show(updateUserName_to);
                break;
            case R.id.user_center_ll_bind_phone_number:
                startActivity(AppBindPhoneActivity.class);
                break;
            case R.id.user_center_ll_true_name:
                show(updateUserTrueName_to);
                break;
            case R.id.user_center_ll_gender:
                show(updateUserSex_to);
                break;
            case R.id.user_center_ll_area:
                show(selectArea_to);
                break;
            case R.id.user_center_ll_company:
                startActivity(AppMyCompanyActivity.class);
                break;
            case R.id.user_center_ll_my_qr_code:
                startActivity(AppMyInterestActivity.class);
                break;
            case R.id.user_center_ll_task:
                startActivity(AppTodayTaskActivity.class);
                break;
            case R.id.tv_modifypassword:
                startActivity(AppUpdatePasswordActivity.class);
                break;
            case R.id.main_fragment_app_center_log_out:
                exitLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 用于判断进行哪种选择操作
     */
    int flag;

    /**
     * Records the edit code in flag and then opens the matching editor; an unknown index leaves
     * flag unchanged and opens nothing.
     */
    private void show(int index) {
        switch (index) {
            case selectArea_to:
                flag = selectArea_to;
                selectArea();
                break;
            case updateUserTrueName_to:
                flag = updateUserTrueName_to;
                updateUserTrueName();
                break;
            case updateUserName_to:
                flag = updateUserName_to;
                updateUserName();
                break;
            case updateUserSex_to:
                flag = updateUserSex_to;
                showSingleChoiceDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // On confirm with a network, only the logout request is sent, and the callbacks do the
        // local logout. Without a network, the session is cleared locally and LoginActivity opens
        // at once. The dialog is dismissed in both branches and on cancel.
        mNormalDialog = new NormalTextDialog(this, getString(R.string.string_sure_exit), R.style.MyDialog, getString(R.string.string_sure_exit), "确定", "取消", new DialogListener() {
            @Override
            public void onPositive() {
                if (UserUtil.isNetworkConnected(UserCenterActivity.this)) {
                    GetWebResult.getWebResultByCallBack(UserCenterActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT, null, UserCenterActivity.this);
                } else {
                    UserUtil.logout();
                    Intent mIntent = new Intent();
                    mIntent.setClass(UserCenterActivity.this, LoginActivity.class);
                    startActivity(mIntent);
                    KLApplication.exitApp();
                    finish();
                }
                mNormalDialog.dismiss();
            }

            @Override
            public void onNegative() {
                mNormalDialog.dismiss();
            }
        });
        mNormalDialog.show();
    }

    /**
     * Rebuilds every label from the current cached user record, so it is safe to call again after
     * any edit or on resume.
     */
    private void initData() {
        MciUser user = UserUtil.getUserInfo();
        strUsername = user.getFUserName();
        userName.setText(strUsername);
        // "男" picks the male icon and "女" the female icon; any other value hides the icon, and
        // only the gender branch of onSuccess makes it visible again.
        if (user.getFSex().equals("男")) {
            ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
        } else if (user.getFSex().equals("女")) {
            ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
        } else {
            ivSex.setVisibility(View.GONE);
        }
        bindPhoneNumber.setText(UserUtil.getUserInfo().getFMobiPhone());
        userTrueName.setText(UserUtil.getUserInfo().getFName());
        // The area name is looked up in the local database by the user's region id; a null result
        // shows the placeholder, and both branches hide the progress bar.
        String strName = new DBService().getAreaInfoName(UserUtil.getUserInfo().getFRID());
        if (strName != null) {
            userArea.setText(strName);
            myHandler.sendEmptyMessage(4);
        } else {
            userArea.setText("选择区域");
            myHandler.sendEmptyMessage(4);
        }
        userGender.setText(UserUtil.getUserInfo().getFSex());
        // The company label is set only when the default company name equals one of the stored
        // companies. For example, with the list ["A", "B"] and the default "B" it shows "B". A
        // non-empty list with no match leaves the label's previous text.
        List<String> strCompanyName = new DBService().getCompany();
        String updateValue = new DBService().getDefaultCompanyName();
        if (strCompanyName != null && strCompanyName.size() > 0) {
            for (int i = 0; i < strCompanyName.size(); i++) {
                String strCompanyDefaultName = strCompanyName.get(i).toString();
                if (updateValue.equals(strCompanyDefaultName))
                    userCompany.setText(updateValue);
            }
        } else
            userCompany.setText("可以添加公司");
        // The + "" turns each value into a String, so the CharSequence overload of setText is used
        // rather than setText(int), which would read an int as a resource id.
        myGrade.setText(UserUtil.getUserInfo().getOUserGrade().getFName());
        myCoin.setText(UserUtil.getUserInfo().getFCoin() + "");
        myIntegral.setText(UserUtil.getUserInfo().getFScore() + "");
    }


    /**
     * 更换头像
     */
    private GetPhotoView getPhotoView;

    /**
     * Each chooser button starts its photo flow and then dismisses the chooser; the outcome
     * arrives later in onActivityResult.
     */
    private void setUserImage() {
        getPhotoView = new GetPhotoView(this, getResources().getString(R.string.select_from_camera), getResources().getString(R.string.select_from_storage));
        getPhotoView.show();

        getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                getPhotoView.dismiss();
            }
        });
        getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localPhoto();
                getPhotoView.dismiss();
            }
        });
    }

    /**
     * These are request codes for startActivityForResult: PHOTOHRAPH for the camera, PHOTOZOOM for
     * the gallery pick and PHOTORESOULT for the crop. NONE has the value of
     * Activity.RESULT_CANCELED (0), which onActivityResult compares against.
     */
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    private static final int COUNT = 3;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * The capture target file; its name is also kept in fileName so onActivityResult can rebuild
     * the path, because the camera result intent is not read for this request.
     */
    private File capturefile;
    public static final String IS_UPDATE_DATABASE = "IsUpdateDatabaseV3";
    String fileName = "";
    /**
     * Resolved once, when the class is initialized, from the external storage directory.
     */
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
            + "/DCIM/Camera");

    /**
     * Works only when external storage is mounted. It creates the folder and an empty file, then
     * passes that file's Uri as EXTRA_OUTPUT so the camera writes the full image there.
     */
    private void takePhoto() {
        // 执行拍照前，判断SDcard是否存在
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {

            Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
            capturefile = new File(PHOTO_DIR, getPhotoFileName());
            fileName = capturefile.getName();
            try {
                // If creating the file throws, the camera is not started.
                PHOTO_DIR.mkdirs();
                capturefile.createNewFile();
                i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturefile));
                startActivityForResult(i, PHOTOHRAPH);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(UserCenterActivity.this, "No SDCard", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private String getPhotoFileName() {
        // The quoted 'IMG' is a literal; a shot taken at 14:05:09 gets a name ending in
        // _140509.jpg. Two shots within the same second get the same name, and createNewFile then
        // returns false without throwing, so the same file is used again.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date) + ".jpg";
    }

    // 从gallery相册中获取图
    private void localPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, PHOTOZOOM);
    }

    // 处理拍照、相册选择和裁剪的返回结果
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result (0) stops everything. The camera branch needs no data because the
        // image is already in the file; the gallery and crop branches read the returned intent, so
        // a null intent skips them.
        if (resultCode != NONE) {

            if (requestCode == PHOTOHRAPH) {

                File picture = new File(PHOTO_DIR + "/" + fileName);
                // A taken photo goes to the crop step next, so the upload is always of the cropped
                // square image.
                startPhotoZoom(Uri.fromFile(picture));
            }

            if (data != null) {

                if (requestCode == PHOTOZOOM) {

                    startPhotoZoom(data.getData());
                }

                if (requestCode == PHOTORESOULT) {

                    // The crop was asked for with return-data, so the cropped bitmap comes back
                    // inline under the "data" extra rather than as a file.
                    Bundle extras = data.getExtras();
                    if (extras != null) {

                        Bitmap photo = extras.getParcelable("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                        // The same bitmap is encoded again by bitmaptoString as PNG Base64; that
                        // string is the only element of the upload request, and the reply is
                        // handled in the METHOD_POST_SYS_USER_HEAD case of onSuccess.
                        fImage = bitmaptoString(photo);
                        List<Object> list = new ArrayList<Object>();
                        list.add(fImage);
                        GetWebResult.getWebResultByCallBack(UserCenterActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_HEAD, list, this);
                    }
                }
            }
        }
    }

    // 裁剪图片方法实现
    public void startPhotoZoom(Uri uri) {

        // Asks the system crop activity for a 1:1 selection scaled to 110 by 110 pixels and
        // returned inline; its result comes back under PHOTORESOULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 110);
        intent.putExtra("outputY", 110);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTORESOULT);
    }

    // 将图片转换成String类型的变量
    public static String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        String string = null;
        // PNG is lossless, so the quality value 100 does not change the bytes. Base64.DEFAULT
        // wraps the output with line breaks, and n PNG bytes become about 4n/3 characters plus
        // those breaks.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * screenheight is assigned before initAreaPicker is called. The dialog is made non-cancelable
     * below, so only a submit closes it.
     */
    private void selectArea() {
        AreaWheel selectAreaDialog = new AreaWheel(this, sProvID, sCityID, sCountryID);
        ScreenInfo screenInfo = new ScreenInfo(this);
        selectAreaDialog.screenheight = screenInfo.getHeight();
        selectAreaDialog.initAreaPicker();
        selectAreaDialog.setListener(new OnSelectAreaDialogListener() {
            @Override
            public void onSubmit(String text, String provID, String cityID, String countyID) {
                // Blank text only changes the label and sends nothing. Otherwise the ids are
                // stored first, and the request is sent only when province, city and county are
                // all non-empty; any missing level shows the same toast.
                if (text.trim().equals("")) {
                    userArea.setText("请选择区域信息");
                } else {
                    sProvID = provID;
                    sCityID = cityID;
                    sCountryID = countyID;

                    List<Object> list = new ArrayList<Object>();
                    // The request list is [4, countyId], the same leading-code pattern used by the
                    // other edits: 1 with the nickname, 2 with the real name, 3 with the gender.
                    list.add(4);
                    if (!provID.equals("")) {
                        if (!cityID.equals("")) {
                            if (!countyID.equals("")) {
                                list.add(sCountryID);
                                selectedCountryId = sCountryID;
                                GetWebResult.getWebResultByCallBack(UserCenterActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list, UserCenterActivity.this);
                            } else {
                                ToastUtil.showToast("请至少输入区、县级的区域");
                            }
                        } else {
                            ToastUtil.showToast("请至少输入区、县级的区域");
                        }
                    } else {
                        ToastUtil.showToast("请至少输入区、县级的区域");
                    }
                }
                // The dialog closes in every case, including rejected input, so a rejected choice
                // must be made again from a new dialog.
                selectAreaDialog.dismiss();
            }
        });
        selectAreaDialog.setCancelable(false);
        selectAreaDialog.show();
    }

    /**
     * Pending county id, read by the area branch of onSuccess to update the local user record.
     */
    private String selectedCountryId;      //供本地数据库存储

    /**
     * Only a minimum length is checked, counted in UTF-16 chars: text that
     * StringUtil.isChineseByStr accepts needs 2, and anything else needs 4. For example, "abc" is
     * refused with the 4-character toast. On refusal the early return skips dismiss, so the dialog
     * stays open.
     */
    private void updateUserName() {
        appUserEditDialog = new AppUserEditDialog(this, R.style.MyDialog, getString(R.string.user_center_string_edit_user_name), "最少输入2-8个中文或者4-16个英文开头的字符",userName.getText().toString(),
                new EditDialogListener() {
                    @Override
                    public void onEditSure(String content) {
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
                        // Kept for onSuccess, which saves this name to the database once the
                        // server accepts it.
                        updateUserName = content;
                        List<Object> list = new ArrayList<Object>();
                        list.add(1);
                        list.add(content);
                        GetWebResult.getWebResultByCallBack(UserCenterActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list, UserCenterActivity.this);
                        appUserEditDialog.dismiss();
                    }

                    @Override
                    public void onEditCancel() {
                        appUserEditDialog.dismiss();
                    }
                });
        appUserEditDialog.show();
    }

    private String updateUserName = "";
    private String updateUserTrueName = "";

    //更新真实姓名
    private void updateUserTrueName() {
        // No check is made on the real name; whatever is entered, empty text included, is sent
        // with code 2 and also stored in updateUserTrueName for onSuccess.
        mDialog = new EditDialog(this, R.style.MyDialog, getString(R.string.user_center_string_edit_user_true_name), "请输入姓名", userTrueName.getText().toString(),
                new EditDialogListener() {
                    @Override
                    public void onEditSure(String content) {
                        updateUserTrueName = content;
                        List<Object> list = new ArrayList<Object>();
                        list.add(2);
                        list.add(content);
                        GetWebResult.getWebResultByCallBack(UserCenterActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list, UserCenterActivity.this);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onEditCancel() {
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

    /**
     * Overload that opens the given activity class from this screen, used by the navigation rows
     * in onClick.
     */
    private void startActivity(Class<?> cls) {

        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
    }

    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT) {
            UserUtil.logout();
            Intent mIntent = new Intent();
            mIntent.setClass(this, LoginActivity.class);
            startActivity(mIntent);
            KLApplication.exitApp();
            finish();
        } else
            ToastUtil.showToast(errMsg);
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT) {
            UserUtil.logout();
            Intent mIntent = new Intent();
            mIntent.setClass(this, LoginActivity.class);
            startActivity(mIntent);
            KLApplication.exitApp();
            finish();
        }
    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        if (task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_LOGOUT) {
            UserUtil.logout();
            Intent mIntent = new Intent();
            mIntent.setClass(this, LoginActivity.class);
            startActivity(mIntent);
            KLApplication.exitApp();
            finish();
        }
    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
        switch (task_id) {
            case METHOD_POST_SYS_USER_INFO:
                Toast.makeText(this, R.string.user_center_string_sava_user_name, Toast.LENGTH_SHORT).show();
                switch (flag) {
                    case selectArea_to://地区
                        DBService service_area =new DBService();
                        service_area.updateUserInfoArea(selectedCountryId);
                        break;
                    case updateUserTrueName_to://真实姓名
                        DBService service_truename =new DBService();
                        service_truename.updateUserInfoTrueName(updateUserTrueName);
                        userTrueName.setText(updateUserTrueName);
                        ToastUtil.showToast("修改成功");
                        break;
                    case updateUserName_to://用户名
                        DBService service_username =new DBService();
                        service_username.updateUserInfo(updateUserName);
                        break;
                    case updateUserSex_to://用户性别
                        // The icon rule matches the one in initData, but here a known gender also
                        // makes the icon visible again. The index goes to the "update_sex" key, in
                        // addition to "SelectSexIndex" written when OK is pressed.
                        if (updateSex.equals("男")) {
                            ivSex.setVisibility(View.VISIBLE);
                            ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_male));
                        } else if (updateSex.equals("女")) {
                            ivSex.setVisibility(View.VISIBLE);
                            ivSex.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_userinfo_female));
                        } else {
                            ivSex.setVisibility(View.GONE);
                        }
                        SharedPreferencesUtil.setIntValueByKey("update_sex", sexIndex);
                        DBService service_sex =new DBService();
                        service_sex.updateUserInfoSex(updateSex);
                        break;
                }
                break;
            case METHOD_POST_SYS_USER_HEAD:
                // The upload reply is cast to String, so this case expects the callback to deliver
                // the new photo URL; any other type throws ClassCastException here.
                strUrl = (String) retObject;
                DBService service =new DBService();
                service.updateUserInfoPhoto(strUrl);
                try {
                    new ShowImageView(this);
                    ShowImageView.setPicture(userPhoto, strUrl, R.drawable.bg_group_member_avatar_defult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
                break;
            case METHOD_POST_SYS_USER_LOGOUT:
                UserUtil.logout();
                Intent mIntent = new Intent();
                mIntent.setClass(this, LoginActivity.class);
                startActivity(mIntent);
                KLApplication.exitApp();
                finish();
                break;
        }

        // The views are reloaded only while UserUtil reports a logged-in user, and the reload
        // picks up the values just saved by the branches above.
        if (UserUtil.isUserLogin()) {//用户已经登录
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initData();
                }
            });
        }
    }

    /**
     * The decoder's IOException passes to the caller. Decoding exceptions are caught and printed,
     * and BitmapFactory returns null for bytes that are not an image, so the caller must handle a
     * null Bitmap.
     */
    public static Bitmap getBitMap(String base64Str) throws IOException {
        BASE64Decoder decoder = new BASE64Decoder();
        byte[] bytes = decoder.decodeBuffer(base64Str);
        Bitmap bitmap = null;
        try {
            ByteArrayInputStream is = new ByteArrayInputStream(bytes);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private final int SING_CHOICE_DIALOG = 0x1;
    private List<String> mSingleDataList;
    private UpdateSexSingleChoiceDialog mSingleChoiceDialog;
    /**
     * Pending gender text, read by the gender branch of onSuccess after the server accepts the
     * change.
     */
    private String updateSex = "";//保存更新后性别变量

    //初始化Dialog
    public void initViewDialog() {
        /** 单选*/
        mSingleDataList = new ArrayList<String>();
        boolean[] booleans = new boolean[9];
        // List order fixes the indexes used by getSelectItem and sexIndex: 0 is "男", 1 is "女", 2
        // is "保密".
        mSingleDataList.add("男");
        mSingleDataList.add("女");
        mSingleDataList.add("保密");
        initDialog(SING_CHOICE_DIALOG, booleans);
    }

    /**
     * Depends on initViewDialog having run in onCreate; before that mSingleChoiceDialog is null.
     */
    public void showSingleChoiceDialog() {
        mSingleChoiceDialog.show();
    }

    private int sexIndex;

    /**
     * 说明：初始化Dialog的列表及相关控件
     */
    public void initDialog(int type, boolean[] booleans) {
        // On OK, the chosen index is saved to preferences and the text is sent with code 3.
        // updateSex is assigned only after getWebResultByCallBack returns, and onSuccess's gender
        // branch reads it.
        mSingleChoiceDialog = new UpdateSexSingleChoiceDialog(this,
                mSingleDataList);
        mSingleChoiceDialog.setTitle("修改性别");
        mSingleChoiceDialog
                .setStyle(R.color.activity_font_color_blue);
        mSingleChoiceDialog
                .setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int selItem = mSingleChoiceDialog.getSelectItem();
                        sexIndex = selItem;
                        SharedPreferencesUtil.setIntValueByKey("SelectSexIndex", sexIndex);
                        String sexStr = mSingleDataList.get(selItem);
                        List<Object> list = new ArrayList<Object>();
                        list.add(3);
                        list.add(sexStr);
                        GetWebResult.getWebResultByCallBack(UserCenterActivity.this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_INFO, list, UserCenterActivity.this);
                        updateSex = sexStr;

                    }
                });
    }

}
