/*
 * Requests a code from GetSysVoiceCode for the given smsType, mobileCode and siteCode, and parses
 * the content as a single String. The loading dialog opened before the request is closed after the
 * callback receives onNoWeb, onSuccess or onFail under METHOD_SYS_VOICE_CODE.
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

public class GetSysVoiceCodeTask extends AsyncTask<Void, Void, MciResult> {
    private TaskCallBack mTask;
    private Context mContext;
    private int smsType;
    private String mobileCode;
    private String siteCode;

    public GetSysVoiceCodeTask(Context context, TaskCallBack taskCallBack, int smsType, String mobileCode,String siteCode) {
        this.mTask = taskCallBack;
        this.mContext = context;
        this.smsType = smsType;
        this.mobileCode = mobileCode;
        this.siteCode = siteCode;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
    }

    @Override
    protected MciResult doInBackground(Void... voids) {
        // These values go to getResult, in this order, alongside the name array
        // TaskParam.paraVocieCode.
        Object[] param = new Object[]{smsType, mobileCode,siteCode};
        Type zipType = new TypeToken<String>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // Unlike the other tasks, a FUID of 0 is sent as an empty string rather than "0". With no
        // logged-in user, both signature inputs are therefore empty.
        return mService.getResult("v10", "GetSysVoiceCode", KLApplication.getInstance().getSignatureInstence(UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
                UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,
                TaskParam.paraVocieCode, param);
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        // With a null callback, neither the result nor the dialog is handled.
        if(mTask!=null){
            if (mciResult == null) {
                mTask.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE);
            } else if (mciResult.getSuccess()) {
                mTask.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE, mciResult.getContent());
            } else {
                mTask.onFail(GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE, mciResult.getMsg());
            }
            KLApplication.DialogDismiss();
            super.onPostExecute(mciResult);
        }

    }
}
