/*
 * Requests the rank list from GetSysUserRankList with no parameters and parses the content as a
 * List<MciUserRankList>. A shared loading dialog is opened through KLApplication.ShowDialog before
 * the request. onPostExecute reports onNoWeb for no result, onSuccess with the list, or onFail
 * with the server message, and then closes the dialog.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetSysUserRankListTask extends AsyncTask<Void, Void, MciResult> {
    private TaskCallBack mTaskCallBack;
    private Context context;

    public GetSysUserRankListTask(TaskCallBack taskCallBack, Context context) {
        this.mTaskCallBack = taskCallBack;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        KLApplication.ShowDialog(context, context.getResources().getString(R.string.get_site_join_loading));
    }

    @Override
    protected MciResult doInBackground(Void... voids) {
        Type zipType = new TypeToken<List<MciUserRankList>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // No parameter array is sent. Without a stored user, the signature uses FUID 0 and an
        // empty password.
        return mService.getResult("v10", "GetSysUserRankList", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() == null ? 0 : UserUtil.getUserInfo().getFUID()),
                UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null, TaskParam.paraGetSysUserRankList, null);
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        // The dismissal sits inside this check, so the dialog closes only when a callback was
        // supplied.
        if (mTaskCallBack != null) {
            if (mciResult == null) {
                mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST);
            } else if (mciResult.getSuccess()) {
                mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST, mciResult.getContent());
            } else {
                mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST, mciResult.getMsg());
            }
            // Dismissed after the callback returns, so the dialog is still showing while the
            // listener handles the result.
            KLApplication.DialogDismiss();
            super.onPostExecute(mciResult);
        }
    }
}
