/*
 * Restores the phone's contacts from a server copy. In the background it fetches the MciLocalBook
 * list for backFlag, reads the id of every row in the system contacts provider, passes those ids
 * in batches of 50 to deleteContactList, and then passes the server entries in batches of 50 to
 * insertContactList. A non-cancelable horizontal ProgressDialog is opened in onPreExecute and
 * driven through publishProgress with a phase flag (0 deleting, 1 inserting) and a percent.
 * insertFailed is set during the background run and read in onPostExecute, where it can turn a
 * server success into a failure callback.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.ui.widget.entity.ContactPhoneInfo;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：获取编录好友的操作
 */
public class GetSysUserLocalTask extends AsyncTask<Void, Integer, MciResult> {

    private Context context;
    private TaskCallBack callBack;
    private ContactPhoneInfo info;
    /**
     * Sent as the only request parameter of GetSysUserLocal.
     */
    private int backFlag;
    private ProgressDialog progressDialog;
    /**
     * Becomes true once any insert batch returns false and never resets. The remaining batches
     * still run.
     */
    private boolean insertFailed;

    public GetSysUserLocalTask(Context context, TaskCallBack callBack, int backFlag) {

        this.context = context;
        this.callBack = callBack;
        this.backFlag = backFlag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("提示");
        progressDialog.setMessage("正在整理联系人,请不要离开。。。");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the dialog closes only in onPostExecute, and only when a callback was
        // supplied.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected MciResult doInBackground(Void... param) {
        Object[] arrParam = {backFlag};
        Type zipType = new TypeToken<List<MciLocalBook>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // Needs a logged-in user, because the password comes from getUserInfo() with no null
        // check. The content is parsed as List<MciLocalBook> through zipType.
        MciResult mResult = mService.getResult("v10", "GetSysUserLocal",
                KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()), UserUtil.getUserInfo().getPassword()), null, TaskParam.paraGetSysUserLocal, arrParam);
        if (mResult != null) {
            // Contacts are touched only on success with non-null content. A failure or null
            // content leaves the phone unchanged, but an empty list still deletes every contact
            // and inserts nothing.
            if (mResult.getSuccess() && mResult.getContent() != null) {
                List<MciLocalBook> localBookList = (List<MciLocalBook>) mResult.getContent();
                info = new ContactPhoneInfo(context);
                //删除原来的联系人
                List<String> localList = new ArrayList<>();
                ContentResolver cr = context.getContentResolver();
                // Only _ID is read from the cursor. All ids are collected and the cursor is closed
                // before any deletion starts.
                Cursor cursor = cr.query(
                        ContactsContract.Contacts.CONTENT_URI,
                        new String[]{
                                ContactsContract.Contacts._ID,
                                ContactsContract.Contacts.DISPLAY_NAME,
                                "sort_key", ContactsContract.Contacts.HAS_PHONE_NUMBER}, null,
                        null,
                        "sort_key COLLATE LOCALIZED asc");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String contactId = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts._ID));
                        localList.add(contactId);
                    }
                    cursor.close();
                }
                int count = 50;
                int deleteCurrentCount = 0;
                int contactIdCount = localList.size();
                // The loop counts with deleteCurrentCount rather than the list size, because
                // deleteLocal drains localList. With 200 ids it runs four batches of 50 and
                // reports 25, 50, 75 and 100. With no ids the loop is skipped, so contactIdCount
                // is never used as a zero divisor.
                while (deleteCurrentCount < contactIdCount) {
                    info.deleteContactList(deleteLocal(localList, count));
                    deleteCurrentCount += count;
                    int progressValue = deleteCurrentCount * 100 / contactIdCount;
                    publishProgress(0, progressValue);
                }
                int currentCount = 0;
                int lenth = localBookList.size();
                // Inserts use the same batching. getCountList removes entries from localBookList,
                // which is the result's own content list, so that list is empty once the loop ends
                // and onSuccess later receives it empty. An empty server list skips the loop.
                while (currentCount < lenth) {
                    if (!info.insertContactList(getCountList(localBookList, count))) {
                        insertFailed = true;
                    }
                    currentCount += count;
                    int progressValue = currentCount * 100 / lenth;
                    publishProgress(1, progressValue);
                }
            }
        } else {
            // A null result changes no contacts and is returned as is, so onPostExecute reports
            // onNoWeb.
            ToastUtil.showToast("网络联系失败，请检查网络");
        }
        return mResult;
    }

    //取出列表前count个元素并从原列表中移除，分批处理
    private List<String> deleteLocal(List<String> list, int count) {
        int i;
        List<String> tmpList = new ArrayList<>();
        if (list.size() < count) {
            count = list.size();
        }
        for (i = 0; i < count; i++) {
            tmpList.add(list.get(0));
            list.remove(0);
        }
        return tmpList;
    }

    //取出列表前count个元素并从原列表中移除，分批处理
    private List<MciLocalBook> getCountList(List<MciLocalBook> list, int count) {
        int i;
        List<MciLocalBook> tmpList = new ArrayList<>();
        if (list.size() < count) {
            count = list.size();
        }
        for (i = 0; i < count; i++) {
            tmpList.add(list.get(0));
            list.remove(0);
        }
        return tmpList;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the phase and values[1] the percent. Phase 1 also switches the message to
        // the restore text when the first insert batch reports.
        if (values[0] == 0) {
            progressDialog.setProgress(values[1]);
        }
        if (values[0] == 1) {
            progressDialog.setMessage("正在恢复联系人，请稍后。。。");
            progressDialog.setProgress(values[1]);
        }
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        // All callbacks and the dialog dismissal sit inside this check, so with a null callBack
        // the dialog stays open.
        if (callBack != null) {
            if (mciResult == null) {
                callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL);
            } else if (mciResult.getSuccess() && !insertFailed) {
                callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL, mciResult.getContent());
            } else {
                callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL,
                        insertFailed ? "恢复失败" : mciResult.getMsg());
                // The disaster preference is set to 1 on both server and insert failures, but not
                // when the result is null.
                SharedPreferencesUtil.setIntValueByKey("disaster", 1);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            super.onPostExecute(mciResult);
        }
    }

}
