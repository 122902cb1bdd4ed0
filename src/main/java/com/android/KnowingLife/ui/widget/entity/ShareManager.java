/*
 * Posts text, and for type 6 an image, to a chosen sharing platform through the Umeng social SDK,
 * then may report the share to the server's score-update method. initShareManager builds one
 * shared instance, which getInstance returns. Callers pick an initDate overload; it registers the
 * platform handlers, writes content into the static mController and calls postShare. The share
 * listener decides from flag and the result code whether to call initTask, which posts the type to
 * METHOD_POST_UPDATE_USER_SCORE. mController is static, so content, image and toast settings are
 * shared by every caller and persist between shares.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.app.Activity;
import android.content.Context;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.umeng.socialize.bean.CallbackConfig;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

public class ShareManager implements CallbackConfig.ICallbackListener {
    /**
     * Set once by initShareManager; getInstance returns null until that has run.
     */
    private static ShareManager _instance = null;
    /**
     * Overwritten by each constructor call, so it holds the context of the most recently built
     * instance.
     */
    private static Context mcontext=null;
    /**
     * One SDK service for the whole process. initDate writes content and image into it just before
     * each postShare, so two shares must not interleave between those steps.
     */
    static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

    /**
     * 初始化
     *
     */
    public static void initShareManager(Context context,Activity mActivity) {
        // Later calls do nothing, so the first instance is kept.
        if(_instance == null) {
            _instance = new ShareManager(context,mActivity);
        }
    }

    public static ShareManager getInstance() {
        return _instance;
    }
    private void initSdk(Context context,Activity mActivity )
    {

    }
    public ShareManager(Context context,Activity mActivity) {
        mcontext = context;
        initSdk(context,mActivity);
    }

    /**
     * 分享内容到指定平台
     *
     */
    public void initDate(final Activity mContext,final int flag, final int type,
                         final SHARE_MEDIA shareMedia, String shareContent,String url,String title) {
        // SMS
        SmsHandler smsHandler = new SmsHandler();
        // Handlers are created and registered with the SDK on every call, before the content is
        // set. This Activity overload is chosen whenever the caller's argument is statically an
        // Activity. It is the only overload that also registers QZoneSsoHandler.
        smsHandler.addToSocialSDK();

        QZoneSsoHandler qZoneSsoHandler=new QZoneSsoHandler(mContext,"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 微信
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();

        //支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // Null content and title become empty strings so the concatenation below never yields the
        // text null. url is not normalized, so with type 6 a null url appears as the literal text
        // null.
        if(shareContent==null){
            shareContent = "";
        }
        if(title == null) {
            title = "";
        }
        String conetnt = shareContent;
        // Only type 6 gets the combined text and the app image; e.g. title T, content C and url U
        // are joined by newlines into three lines. Every other type posts shareContent alone and
        // ignores url.
        if(type == 6) {
            conetnt = title+"\n"+shareContent+"\n"+url;
            mController.setShareImage(new UMImage(mContext, R.drawable.ic_shb));
        } else {
            // Clearing the image is needed because mController is shared; otherwise an image set
            // by an earlier type-6 share would be posted again.
            mController.setShareImage(null);
        }
        mController.setShareContent(conetnt);

        mController.postShare(mContext,shareMedia,new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                // flag 3 turns the SDK's toasts off and any other flag turns them back on; the
                // setting stays on mController for later shares.
                if(flag==3){
                    mController.getConfig().closeToast();
                }else{
                    mController.getConfig().openToast();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                // With flag 2 the result code matters: only eCode 200 can lead to initTask, 40000
                // turns the toasts off, and otherwise a SINA result or eCode 5035 shows the
                // daily-limit toast. Any other flag calls initTask whatever the result code.
                if(flag==2){
                    if (eCode == 200) {
                        // The score update is sent only for a logged-in user with a network
                        // connection; otherwise nothing is reported.
                        if (UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)) {
                            initTask(type,mContext);
                        }

                    } else if (eCode == 40000) {
                        mController.getConfig().closeToast();
                    }else if(platform == SHARE_MEDIA.SINA||eCode==5035){
                        ToastUtil.showToast("今日分享已达上限");
                    }
                }else{
                    if (UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)) {
                        initTask(type,mContext);
                    }
                }
            }
        });
    }

    /**
     * Same steps as the Activity overload, except that no QZoneSsoHandler is registered; it is
     * chosen when the argument is only a Context.
     */
    public void initDate(final Context mContext,final int flag, final int type,
                         final SHARE_MEDIA shareMedia, String shareContent,String url,String title) {
        // SMS
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        // 微信
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET");
        wxHandler.addToSocialSDK();

        //支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET");
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        if(shareContent==null){
            shareContent = "";
        }
        if(title == null) {
            title = "";
        }
        String conetnt = shareContent;
        if(type == 6) {
            conetnt = title+"\n"+shareContent+"\n"+url;
            mController.setShareImage(new UMImage(mContext, R.drawable.ic_shb));
        } else {
            mController.setShareImage(null);
        }
        mController.setShareContent(conetnt);

        mController.postShare(mContext,shareMedia,new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
                if(flag==3){
                    mController.getConfig().closeToast();
                }else{
                    mController.getConfig().openToast();
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode,
                                   SocializeEntity entity) {
                if(flag==2){
                    if (eCode == 200) {
                        if (UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)) {
                            initTask(type,mContext);
                        }

                    } else if (eCode == 40000) {
                        mController.getConfig().closeToast();
                    }else if(platform == SHARE_MEDIA.SINA||eCode==5035){
                        ToastUtil.showToast("今日分享已达上限");
                    }
                }else{
                    if (UserUtil.isUserLogin()&&UserUtil.isNetworkConnected(mContext)) {
                        initTask(type,mContext);
                    }
                }
            }
        });
    }
    /**
     * Static, so it works without the singleton. Sends the positional list [type, 1] through
     * GetWebResult's callback API; e.g. type 6 sends [6, 1], so type must stay first. Success is
     * silent, password errors and failures toast the server's message, and no network toasts a
     * connection-failure message.
     */
    public static void initTask(final int type,final Context mContext){
        List<Object> list = new ArrayList<Object>();
        list.add(type);
        list.add(1);
        GetWebResult.getWebResultByCallBack(mContext,GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE,list,
                new TaskCallBack()
                {

                    @Override
                    public void onTaskStart(GetWebResult.TASK_ID_LIST taskid)
                    {
                    }

                    @Override
                    public void onTaskEnd(GetWebResult.TASK_ID_LIST taskid)
                    {
                    }

                    @Override
                    public void onSuccess(GetWebResult.TASK_ID_LIST taskid, Object retObject)
                    {
                        String string = (String)retObject;
                    }

                    @Override
                    public void onPasswordError(GetWebResult.TASK_ID_LIST taskid, String errMsg)
                    {
                        ToastUtil.showToast(errMsg);
                    }

                    @Override
                    public void onNoWeb(GetWebResult.TASK_ID_LIST taskid)
                    {
                        ToastUtil.showToast("网络连接失败，请检查网络设置");
                    }

                    @Override
                    public void onFail(GetWebResult.TASK_ID_LIST taskid, String errMsg)
                    {
                        ToastUtil.showToast(errMsg);
                    }

                });
    }
}
