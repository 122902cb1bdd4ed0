/*
 * Loads tag strings from GetSysUserTag. onPreExecute opens a loading dialog, the background step
 * makes one signed request with no parameters, and onPostExecute reports onNoWeb, onSuccess or
 * onFail under METHOD_GET_SYS_USER_TAG before closing the dialog.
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
import java.util.List;

public class GetSysUserTagTask extends AsyncTask<Void, Void, MciResult> {
    private TaskCallBack mTaskCallBack;
    private Context context;

    public GetSysUserTagTask(TaskCallBack taskCallBack, Context context) {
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
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // class literal cannot carry, so the content can be parsed into strings.
        Type zipType = new TypeToken<List<String>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // Also works with no logged-in user, in which case FUID 0 and an empty password feed the
        // signature.
        return mService.getResult("v10", "GetSysUserTag", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() == null ? 0 : UserUtil.getUserInfo().getFUID()),
                UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null, TaskParam.paraGetSysUserTag, null);
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        // A null callback skips both the result handling and KLApplication.DialogDismiss, so the
        // dialog stays open.
        if(mTaskCallBack!=null){
            if (mciResult == null) {
                mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_TAG);
            } else if (mciResult.getSuccess()) {
                mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_TAG, mciResult.getContent());
            } else {
                mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_TAG, mciResult.getMsg());
            }
            KLApplication.DialogDismiss();
            super.onPostExecute(mciResult);
        }
    }
}
