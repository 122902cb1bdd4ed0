/*
 * Submits a group audit to PostSiteAudit. The constructor captures the site code, uid, serial
 * number, trial months, right code, group id and group right code. doInBackground sends them as
 * seven values signed with the current user's credentials, and onPostExecute reports the outcome.
 * On success, the current user is refreshed through UserUtil before the callback runs. The loading
 * dialog closes on every outcome.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 描述：群组审核功能
 */
public class PostSiteAuditTask extends AsyncTask<Void, Void, MciResult> {

    private TaskCallBack callBack;
    private String siteCode;
    private int uid;
    private String serialNo;
    private int tryMonths;
    private int rightCode;
    private String groupId;
    private int groupRightCode;
    private Context context;

    public PostSiteAuditTask(Context context, TaskCallBack taskCallBack, String siteCode, int uid, String serialNo, int tryMonths, int rightCode, String groupId, int groupRightCode) {
        this.context = context;
        this.callBack = taskCallBack;
        this.siteCode = siteCode;
        this.uid = uid;
        this.serialNo = serialNo;
        this.tryMonths = tryMonths;
        this.rightCode = rightCode;
        this.groupId = groupId;
        this.groupRightCode = groupRightCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
    }

    @Override
    protected MciResult doInBackground(Void... voids) {
        // Seven values, sent in this order alongside the names in TaskParam.paraPostSiteJoinAudit.
        // The content is parsed as a plain Object.
        Object[] params = new Object[]{siteCode, uid, serialNo, tryMonths, rightCode, groupId, groupRightCode};
        Type zipType = new TypeToken<Object>() {
        }.getType();

        WebHttpService mService = new WebHttpService(zipType, zipType);
        // Needs a logged-in user, because the password comes from getUserInfo() with no null
        // check.
        return mService.getResult("v10", "PostSiteAudit",
                KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()), UserUtil.getUserInfo().getPassword()),
                null, TaskParam.paraPostSiteJoinAudit, params);
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        // callBack is used without a null check, so a non-null callback is required.
        // super.onPostExecute is not called here.
        if (mciResult == null) {
            callBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT);
        } else if (mciResult.getSuccess()) {
            // Runs only on success, and before onSuccess is delivered.
            UserUtil.refreshCurrentUser();
            callBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT, mciResult.getContent());
        } else {
            callBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_JOIN_AUDIT, mciResult.getMsg());
        }
        // Sits outside every branch, so the dialog closes for no-network, success and failure
        // alike.
        KLApplication.DialogDismiss();
    }
}
