/*
 * Sends a collect or cancel-collect request to PostSiteMemberCollect, with mid and mode fixed at
 * construction. onPreExecute shows a loading dialog, and the background step signs the call with
 * the current user's FUID and password. onPostExecute reports onNoWeb, onSuccess or onFail under
 * METHOD_POST_SITE_MEMBERCOLLECT_TASK, then dismisses the dialog whether or not a callback was
 * given.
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
 * 描述：收藏或者取消收藏后台网络请求
 */
public class PostSiteMemberCollectTask extends AsyncTask<String, Void, MciResult> {
        private Context mContext;
        private TaskCallBack mCallBack;
        private String mid;
        /**
         * Sent as the second request value, after mid.
         */
        private int mode;

    public PostSiteMemberCollectTask(Context context, TaskCallBack CallBack, String mid,int mode) {
            mContext = context;
            this.mCallBack = CallBack;
            this.mid = mid;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            KLApplication.ShowDialog(mContext, mContext.getResources().getString(R.string.get_site_join_loading));
        }

        /**
         * The String values passed to execute are ignored. The request uses only the fields set in
         * the constructor.
         */
        @Override
        protected MciResult doInBackground(String... params) {
            Object[] arrParam = new Object[] {mid,mode};
            Type zipType = new TypeToken<Object>() {
            }.getType();

            WebHttpService mService = new WebHttpService(zipType,zipType);
            // Needs a logged-in user, since getUserInfo() is dereferenced without a null check.
            return mService.getResult("v10", "PostSiteMemberCollect",
                    KLApplication.getInstance().getSignatureInstence(Integer.toString(UserUtil.getFUID()), UserUtil.getUserInfo().getPassword()),
                    null, TaskParam.paraPostSiteMemberCollect, arrParam);
        }

        @Override
        protected void onPostExecute(MciResult mciResult) {
            if(mCallBack!=null){
                if (mciResult == null) {
                    mCallBack.onNoWeb(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK);
                } else if (mciResult.getSuccess()) {
                    mCallBack.onSuccess(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK, mciResult.getContent());
                } else {
                    mCallBack.onFail(GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_MEMBERCOLLECT_TASK, mciResult.getMsg());
                }
                super.onPostExecute(mciResult);
            }
            // Outside the callback check, unlike in the rank and tag tasks, so the dialog closes
            // even when the callback is null.
            KLApplication.DialogDismiss();
        }
}
