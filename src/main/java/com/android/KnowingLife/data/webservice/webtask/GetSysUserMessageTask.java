/*
 * Fetches one page of list data in one of two modes, chosen by the constructor that built the
 * task. The five-argument constructor sends {type, lastGetTime, pageSize} to the user-message
 * method and parses MciUserMessage items. The three-argument constructor sends only lastGetTime to
 * GetDynamicList and parses MciHvDynamicItem items. Both modes report under the same task id, and
 * on success the server's message text is saved as the time for the next fetch.
 */
package com.android.KnowingLife.data.webservice.webtask;

import android.content.Context;
import android.os.AsyncTask;

import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.ServiceInterface;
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
    private TaskCallBack mTaskCallBack;
    private Context context;
    private String lastGetTime;
    private int index;
    /**
     * Null for the three-argument constructor. Whether it is set decides the method name, the
     * parameter names, the parameter array and the result type in doInBackground.
     */
    private Object[] messageParam;

    public GetSysUserMessageTask(TaskCallBack taskCallBack, Context context, String lastGetTime) {
        this.mTaskCallBack = taskCallBack;
        this.context = context;
        this.lastGetTime = lastGetTime;
    }

    /** 我的消息：GetSysUserMessage {type, lastGetTime, pageSize}，返回 MciUserMessage 列表，下一页的时间存入 userMessageLastTime */
    public GetSysUserMessageTask(TaskCallBack taskCallBack, Context context, Integer type, String lastGetTime, Integer pageSize) {
        this(taskCallBack, context, lastGetTime);
        this.messageParam = new Object[]{type, lastGetTime, pageSize};
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MciResult doInBackground(Void... voids) {
        // lastGetTime is sent in both modes, either alone or as the middle element of
        // messageParam.
        Object[] param = messageParam != null ? messageParam : new Object[]{lastGetTime};
        Type zipType = messageParam != null ? new TypeToken<ArrayList<MciUserMessage>>() {
        }.getType() : new TypeToken<ArrayList<MciHvDynamicItem>>() {
        }.getType();
        WebHttpService mService = new WebHttpService(zipType, zipType);
        // With no stored user, the signature is built from FUID 0 and an empty password instead of
        // failing.
        return mService.getResult("v10", messageParam != null ? ServiceInterface.METHOD_GET_SYS_USER_MESSAGE : "GetDynamicList", KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getUserInfo() != null
                ? UserUtil.getUserInfo().getFUID() : 0), UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()), null,
                messageParam != null ? TaskParam.paraGetSysUserMessage : TaskParam.paramGetHvDynamicList, param);
    }

    @Override
    protected void onPostExecute(MciResult mciResult) {
        if (mTaskCallBack != null) {
            if (mciResult == null) {
                // Both modes use METHOD_GET_SYS_USER_MESSAGE as the id, so a caller cannot tell
                // them apart by id.
                mTaskCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE);
            } else if (mciResult.getSuccess()) {
                mTaskCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, mciResult.getContent());
                // Only the part before the first dot is stored, keyed per FUID (my messages: under
                // userMessageLastTime, read by load-more), and a message
                // without a dot is stored whole. Nothing is stored when the callback is null,
                // since this runs inside that check.
                if (mciResult.getMsg() != null) {
                    String[] dateAndtime = mciResult.getMsg().split("\\.");
                    // String concatenation binds tighter than ?:, so the FUID suffix belongs only
                    // to the dynamic-list key. split takes a regex, which is why the dot is
                    // escaped.
                    SharedPreferencesUtil.setStringValueByKey(messageParam != null ? "userMessageLastTime" : "user_message" + UserUtil.getFUID(), dateAndtime[0]);
                }
            } else {
                mTaskCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_MESSAGE, mciResult.getMsg());
            }
            super.onPostExecute(mciResult);
        }
    }
}
