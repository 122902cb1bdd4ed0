package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 描述：通知消息的网络请求
 */
public class GetSysUserMessageTask extends AsyncTask<Void, Void, MciResult> {
    /**
     * Fetches the dynamic list newer than lastGetTime. On success it saves the server's time for
     * the next request. No dialog is shown.
     */
    private TaskCallBack mTaskCallBack;
    private Context context;
    private String lastGetTime;
    private int index;

    public GetSysUserMessageTask(TaskCallBack taskCallBack, Context context, String lastGetTime) {
        this.mTaskCallBack = taskCallBack;
        this.context = context;
        this.lastGetTime = lastGetTime;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(Void... voids) {
        Object[] param = new Object[]{lastGetTime};
        Type zipType = new TypeToken<ArrayList<MciHvDynamicItem>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // Without a logged-in user the request is signed with FUID 0 and an empty password instead
        // of failing.
        return mService.getResult("v10", "GetDynamicList", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null
                ? UserUtil.getUserInfo().getFUID() : 0), UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,
                TaskParam.paramGetHvDynamicList, param);
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        if (mTaskCallBack != null) {
            if (mciResult == null) {
                mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE);
            } else if (mciResult.getSuccess()) {
                mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, mciResult.getContent());
                // Only the part before the first dot is stored, keyed per FUID, and a message
                // without a dot is stored whole. Nothing is stored when the callback is null,
                // since this runs inside that check.
                if (mciResult.getMsg() != null) {
                    String[] dateAndtime = mciResult.getMsg().split("\\.");
                    SharedPreferencesUtil.setStringValueByKey("user_message" + UserUtil.getFUID(), dateAndtime[0]);
                }
            } else {
                mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, mciResult.getMsg());
            }
            super.onPostExecute(mciResult);
        }
    }
}
