/*
 * Holds small helpers: two network checks that ask the system connectivity service, reached
 * through KLApplication's instance, about the active network; a routine that finds a mobile number
 * inside a name and puts a partly masked copy of the old name into an input field's hint; and a
 * builder for a login prompt dialog whose default confirm action opens LoginActivity. The helpers
 * keep no state between calls.
 */
package com.android.KnowingLife.util.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionUtil {

    /**
     * 判断是否为wifi连接
     *
     * @return boolean
     */
    public static boolean isWIFIConnection() {
        // Returns false when no network is active, and true only when the active network is of
        // WIFI type; it checks the type alone, without isConnected. Unlike isNetworkAvailable, it
        // catches no exception.
        boolean isWifi = false;
        // 判断网络连接
        ConnectivityManager connectivityManager = (ConnectivityManager) KLApplication
                .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            }
        }
        return isWifi;
    }

    /**
     * 判断用户是否能连上网络
     */
    public static boolean isNetworkAvailable() {
        // Becomes true only when an active network exists and reports itself connected; any
        // exception raised while asking is printed and leaves the result false.
        boolean b = false;
        // 实例化连接管理器
        try {
            ConnectivityManager connectivity = (ConnectivityManager) KLApplication
                    .getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 网络准备完毕
                b = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * 在新昵称中查找手机号, 找到后将旧昵称中对应的号码部分隐藏并设为hint
     *
     * @param newStr
     * @param editText
     * @param oldStr
     * @param flag     0隐藏号码第8至10位, 1隐藏号码第4至9位
     */
    public void changeNameHint(String newStr, EditText editText, String oldStr, int flag) {
        // Drops one leading character per call until the first 11 characters are a 1 followed by
        // ten digits, or until fewer than 11 remain, in which case the hint is oldStr unchanged.
        // newStr must be a tail of oldStr, so that index marks where the number starts in oldStr.
        // For example, with "ab13812345678x" passed for both, the calls reach "13812345678x" with
        // index 2; flag 0 gives "ab1381234***8x" and flag 1 gives "ab138******78x". Any other flag
        // sets no hint once a number is found.
        String regExp;
        Pattern p;
        Matcher m;
        if (newStr.length() > 10) {
            if (Character.isDigit(newStr.charAt(0))) {
                regExp = "^[1][0-9]{10}$";
                p = Pattern.compile(regExp);
                m = p.matcher(newStr.substring(0, 11));
                if (m.find()) {
                    //若前十一个是手机号
                    int index = oldStr.length() - newStr.length();
                    if (flag == 0) {
                        editText.setHint(oldStr.substring
                                (0, index + 7) + "***" + oldStr.substring
                                (index + 10, oldStr.length()));
                    } else if (flag == 1) {
                        editText.setHint(oldStr.substring(0, index + 3) + "******" + oldStr
                                .substring(index + 9, oldStr.length()));
                    }

                } else {
                    //若前十一个不是手机号
                    changeNameHint(newStr.substring(1), editText, oldStr, flag);
                }
            } else {
                //若首位不是数字
                changeNameHint(newStr.substring(1), editText, oldStr, flag);
            }
        } else {
            //昵称以手机号为主
            editText.setHint(oldStr);
        }
    }

    /**
     * A null listener is replaced by one whose confirm starts LoginActivity from the given
     * activity and whose cancel does nothing. The dialog is built with the fixed labels 登录 and 取消
     * and returned, with no further call made on it here.
     */
    public static NormalTextDialog hintLogin(final Activity activity, DialogListener
            dialogListener, String Content) {
        if (dialogListener == null) {
            dialogListener = new DialogListener() {
                @Override
                public void onPositive() {
                    activity.startActivity(new Intent(activity,
                            LoginActivity.class));
                }

                @Override
                public void onNegative() {

                }
            };
        }
        NormalTextDialog hintLoginDialog = new NormalTextDialog(activity,
                R.style.MyDialog, Content, "登录"
                , "取消", dialogListener);
        return hintLoginDialog;
    }

}
