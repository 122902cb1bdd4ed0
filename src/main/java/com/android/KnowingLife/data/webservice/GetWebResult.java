/*
 * Turns a task id, a positional argument list and a callback into a matching background web task,
 * starts it and hands it back to the caller. The single static method switches on the id, casts
 * each list element to the type the chosen task's constructor expects, and starts the task. Caller
 * and case must agree on the order, count and types of the list elements; nothing checks them
 * before the casts. Some cases choose how the task is started from the platform level, and the
 * rest always use plain execute(). The callback is passed into every task and is how results reach
 * the caller.
 */
package com.android.KnowingLife.data.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.KnowingLife.data.webservice.webtask.GetCoverPopularizeTask;
import com.android.KnowingLife.data.webservice.webtask.GetIMMessageTask;
import com.android.KnowingLife.data.webservice.webtask.GetMediaLeftSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetMediaSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetNoticeListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDirTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteJoinAuditTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteListLikeTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRemarkTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteUserMemberCollectTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysDataTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysLocalPhoneBelongTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysRegionTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysSingleUserMessageTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysTodayTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserInfoTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserLocalTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserMessageTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserRankListTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysUserTagTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysVersionTask;
import com.android.KnowingLife.data.webservice.webtask.GetSysVoiceCodeTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteAuditTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteIgnoreRecomTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteJoinTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCollectTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberCorrectTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelMemoTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRemarkTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteOutTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteRegTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteSearch2Task;
import com.android.KnowingLife.data.webservice.webtask.PostSysModifyPasswordTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysPushUserRegTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysResetPassordTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUpdateMsgReadTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUpdateUserScoreTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserBindTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserHeadTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserInfoTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserLocalTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserLogoutTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserOrganTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserRegTask;
import com.android.KnowingLife.data.webservice.webtask.PostSysUserTagTask;
import com.android.KnowingLife.data.webservice.webtask.SendVerifyCodeTask;
import com.android.KnowingLife.util.entity.LogUtil;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * Holds no state: every call builds a new task, so callers keep the returned AsyncTask themselves
 * if they need to cancel it or check its status.
 */
public class GetWebResult {
    /**
     * Used only by the default branch's log line.
     */
    private static final String TAG = "GetWebResult";

    /**
     * Keys for getWebResultByCallBack. Several constants have no case in the switch, among them
     * the call-log, supply, lawyer, business-information, add-project and add-supply ids and
     * METHOD_GET_NOTICE_BODY. They fall to the default branch and get null back. A new constant
     * likewise needs its own case before it starts any task.
     */
    public enum TASK_ID_LIST {
        // 人脉模块
        METHOD_POST_UPDATE_USER_SCORE, METHOD_GET_SITE_LIST_TASK, // 根据分组条件获取人脉列表
        METHOD_GET_SITE_DIR_TASK, // 获取人脉目录
        METHOD_GET_SYS_LOCALPHONEBELONG_TASK, // 获取手机号码归宿地
        /**
         * No case handles this id, so requesting it only logs and returns null.
         */
        METHOD_GET_CALL_LOG_TASK, // 获取通话记录
        METHOD_GET_SITE_DATA_TASK, // 获取人脉智侠数据
        METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK, //获取人脉名片夹数据
        METHOD_GET_SITE_MEMBERREL_TASK, //获取人脉联络关系列表
        METHOD_POST_SITE_MEMBERREL_TASK, //添加、删除人脉成员联系人
        METHOD_POST_SITE_MEMBERREMARK_TASK, //设置不看或是关注动态
        METHOD_POST_SITE_SEARCH_TASK,//人脉搜索
        METHOD_POST_SITE_OUT_TASK,//清除关系链
        METHOD_POST_SITE_IGNORE_RECOM_TASK,//忽略推荐扩展人脉
        METHOD_POST_SITE_JOIN_TASK,//申请加入人脉
        METHOD_POST_SITE_REG_TASK,//创建人脉
        METHOD_GET_SITE_MEMBERREMARK_TASK,  //获取人脉用户动态
        METHOD_GET_SITE_LISTLIKE_TASK,  //根据兴趣爱好获取人脉列表

        // 供求模块
        METHOD_GET_Module_LIST_TASK, METHOD_GET_Recommend_LIST_TASK
        , METHOD_GET_DataDict_LIST_TASK, METHOD_POST_MODIFY_SUPPLY_TASK,
        /**
         * None of the supply-and-demand module ids in this group have a switch case; each one
         * returns null.
         */
        METHOD_GET_SupplyInfo_TASK,
        METHOD_GET_FINANCE_LIST_TASK, METHOD_GET_FINANCEAD_LIST_TASK,
        METHOD_GET_FINANCE_COMPANYDETAIL_TASK, METHOD_GET_SUPPLY_LIST_TASK,
        METHOD_GET_Project_LIST_TASK, METHOD_GET_Supply_LIST_TASK,
        METHOD_GET_SupplyExt_LIST_TASK, METHOD_GET_Project_TASK,
        METHOD_POST_REMARK_TASK, METHOD_GET_REMARKLIST_TASK,
        METHOD_POST_ADDATTENTION_TASK, METHOD_POST_CANCLEATTENTION_TASK,
        METHOD_POST_MODIFY_PROJECT_TASK, METHOD_GET_MYPROJECT_LIST_TASK,
        METHOD_GET_MYATTENTIONPROJECT_LIST_TASK, METHOD_POST_CHANGESTATE_RASK,

        // 法务专家模块
        METHOD_GET_LawYer_USERINFO_TASK, METHOD_GET_LawYer_LIST_TASK,
        /**
         * The legal-expert ids have no switch case either, so none of them starts a task here.
         */
        METHOD_GET_LawYer_LIST_LS_TASK, METHOD_GET_LawYer_LISTADDDZ_TASK,
        METHOD_GET_LawYer_Call_TASK, METHOD_GET_LawYer_LISTQXDZ_TASK,
        METHOD_GET_LawYer_QUESTION_TASK, METHOD_GET_LawYer_LSQUESTION_TASK,
        METHOD_GET_LawYer_LIST_DETAILS_TASK,

        // 商机信息模块
        METHOD_GET_Business_LIST_TASK, METHOD_GET_Business_HelpInfo_TASK,
        /**
         * The business-information ids, like the supply and legal groups, reach only the default
         * branch.
         */
        METHOD_PostCcAddBusinessHelp_TASK, METHOD_GET_BusinessHelp_LIST_TASK,

        // 创建项目／提供服务／
        METHOD_POST_CcAddProject_TASK, METHOD_POST_CcAddSupply_TASK,
        METHOD_POST_SITE_MEMBERCORRECT_TASK,  //用户纠错
        METHOD_POST_SITE_MEMBERCOLLECT_TASK, //添加、删除名片
        METHOD_POST_SITE_MEMBERRELMEMO_TASK, //添加、删除备注
        METHOD_GET_MEDIA_SITE_LIST_TASK, //智侠名单
        METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, //智侠列表
        METHOD_GET_NOTICE_LIST, //功能中心-通告（轮播，头条，系统等通告统一标识）
        /**
         * Unlike METHOD_GET_NOTICE_LIST above it, this id has no case and yields null.
         */
        METHOD_GET_NOTICE_BODY, //功能中心-通告（轮播，头条，系统等通告统一标识）--内容

        METHOD_POST_SYS_MODIFY_PASSWORD_TASK, //修改密码
        METHOD_POST_SYS_USER_REG, //用户注册
        METHOD_SEND_VERIFY_CODE, //发送短信验证码
        METHOD_SYS_VOICE_CODE, //发送语音验证码
        METHOD_POST_SYS_USER_INFO, //修改用户个人信息
        METHOD_POST_SYS_USER_HEAD, //修改用户头像
        METHOD_GET_SYS_TODAY_TASK,
        METHOD_GET_SYS_USER_RANK_LIST,
        METHOD_GET_SITE_JOIN_AUDIT, //获取申请加入交友圈列表
        METHOD_POST_SITE_JOIN_AUDIT, //申请加入交友圈确认
        METHOD_POST_SYS_USER_BIND, //绑定
        METHOD_POST_SYS_USER_ORGAN, //绑定组织单位
        METHOD_POST_SYS_USER_LOGOUT, //登出
        METHOD_GET_SYS_REGION, //获取行政区域
        METHOD_GET_SYS_DATA, //获取基础数据
        METHOD_GET_SYS_USER_MESSAGE, //获取推送消息
        METHOD_GET_SYS_USER_INFO, //获取用户资料
        METHOD_POST_SYS_PUSH_USER_REG, //注册推送账号唯一标识
        METHOD_GET_SYS_VERSION, //获取版本信息
        METHOD_GET_COVER_POPULARIZE, //获取封面广告
        METHOD_POST_SYS_RESET_PASSWORD, //重置密码
        METHOD_POST_SYS_USER_LOCAL, //范围定位
        METHOD_POST_SYS_USER_TAG, //修改服务标签
        METHOD_GET_SYS_USER_TAG, //获取用户的基础信息和服务标签
        METHOD_GET_SYS_USER_LOCAL, //获取范围定位
        METHOD_POST_SYS_UPDATE_MSG_READ, //设置推送消息已读
        /**
         * Handled by GetSysSingleUserMessageTask, which takes one String element.
         */
        METHOD_GET_SYS_SINGLE_USER_MESSAGE, //获取单条推送消息

        //轮询接口
        METHOD_GETIMMESSAGE_TASK//获取轮询信息
    }

    /**
     * Returns the started task, or null when the id has no case. obj is read by position, and its
     * required layout differs per case. A missing element throws IndexOutOfBoundsException, and an
     * element of the wrong type throws ClassCastException, both before any task starts. obj may be
     * null only for cases that never read it, such as the today, rank-list, logout and polling
     * ids. AsyncTask requires execute to be called on the UI thread, so callers should invoke this
     * there.
     */
    public static AsyncTask getWebResultByCallBack(Context context, TASK_ID_LIST taskId, List<Object> obj, TaskCallBack callBack) {
        // Stays null only when the default branch runs.
        AsyncTask mTask = null;
        // Switching on a null taskId throws NullPointerException before any case is tried.
        switch (taskId) {
            case METHOD_POST_UPDATE_USER_SCORE:
                // No version check here: on API 11 and later, execute() puts this task on the
                // process-wide serial queue behind any other task started with execute().
                mTask = new PostSysUpdateUserScoreTask(callBack, context,
                        (Integer)obj.get(0), (Integer)obj.get(1)).execute();
                break;
            case METHOD_GET_SITE_LIST_TASK:
                // On API 10 and below, execute() already runs tasks on a shared pool, and
                // executeOnExecutor does not exist before API 11. From API 11, execute() runs
                // tasks one at a time on a single queue. The else branch therefore gives this task
                // its own executor so it starts at once. For example, a site list requested while
                // a slow execute()-started request is running would otherwise wait for that
                // request to finish.
                if(Build.VERSION.SDK_INT <= 10) {
                    mTask = new GetSiteListTask(context, callBack,
                            (List) obj.get(0), (String) obj.get(1), (String) obj.get(2)).execute();
                }else{
                    // Each call creates a fresh cached pool; it spawns a thread for the task, and
                    // idle threads end after sixty seconds.
                    mTask = new GetSiteListTask(context, callBack,
                           (List) obj.get(0), (String) obj.get(1), (String) obj.get(2)).
                            executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SITE_DIR_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Layout: [String, Integer, numeric String, numeric String, Boolean, String,
                    // Integer, numeric String]. Positions 2, 3 and 7 go through Integer.parseInt,
                    // so "20" becomes 20. An empty or non-numeric string throws
                    // NumberFormatException out of this method. Positions 1 and 6 must already be
                    // Integer objects, not strings.
                    mTask = new GetSiteDirTask(callBack, (String) obj.get(0), (Integer) obj.get(1), Integer.parseInt((String) obj.get(2)),
                            Integer.parseInt((String) obj.get(3)), (Boolean) obj.get(4), (String) obj.get(5), (Integer) obj.get(6), Integer.parseInt((String) obj.get(7))).execute();
                }else{
                    mTask = new GetSiteDirTask(callBack, (String) obj.get(0), (Integer) obj.get(1), Integer.parseInt((String) obj.get(2)),
                            Integer.parseInt((String) obj.get(3)), (Boolean) obj.get(4), (String) obj.get(5), (Integer) obj.get(6), Integer.parseInt((String) obj.get(7))).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SYS_LOCALPHONEBELONG_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    mTask = new GetSysLocalPhoneBelongTask(callBack, (List) obj.get(0)).execute();
                }else{
                    mTask = new GetSysLocalPhoneBelongTask(callBack, (List) obj.get(0)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SITE_DATA_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Nine elements, like the directory case but with a List inserted at position
                    // 5. Numeric strings sit at positions 2, 3 and 8, so the trailing parsed value
                    // moves from index 7 to index 8.
                    mTask = new GetSiteDataTask(callBack, (String) obj.get(0), (Integer) obj.get(1), Integer.parseInt((String) obj.get(2)),
                            Integer.parseInt((String) obj.get(3)), (Boolean) obj.get(4), (List) obj.get(5), (String) obj.get(6), (Integer) obj.get(7), Integer.parseInt((String) obj.get(8))).execute();
                } else{
                    mTask = new GetSiteDataTask(callBack, (String) obj.get(0), (Integer) obj.get(1), Integer.parseInt((String) obj.get(2)),
                            Integer.parseInt((String) obj.get(3)), (Boolean) obj.get(4), (List) obj.get(5), (String) obj.get(6), (Integer) obj.get(7), Integer.parseInt((String) obj.get(8))).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SITEUSER_MEMBERCOLLECT_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects [List, String]; the raw List cast does not check element types, so a
                    // bad element only fails later inside the task.
                    mTask = new GetSiteUserMemberCollectTask(callBack, (List) obj.get(0), (String) obj.get(1)).execute();
                }else{
                    mTask = new GetSiteUserMemberCollectTask(callBack, (List) obj.get(0), (String) obj.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SITE_MEMBERREL_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects [List, List, String, numeric String]; the last element is parsed, so
                    // "1" becomes 1.
                    mTask = new GetSiteMemberRelTask(callBack, (List) obj.get(0), (List) obj.get(1), (String) obj.get(2), Integer.parseInt((String) obj.get(3))).execute();
                }else{
                    mTask = new GetSiteMemberRelTask(callBack, (List) obj.get(0), (List) obj.get(1), (String) obj.get(2), Integer.parseInt((String) obj.get(3))).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_MEMBERREL_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Two Strings come first and two Lists follow, the reverse of the
                    // member-relation query's order.
                    mTask = new PostSiteMemberRelTask(callBack, (String) obj.get(0), (String) obj.get(1), (List) obj.get(2), (List) obj.get(3)).execute();
                }else{
                    mTask = new PostSiteMemberRelTask(callBack, (String) obj.get(0), (String) obj.get(1), (List) obj.get(2), (List) obj.get(3)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_MEMBERREMARK_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects [String, String, Integer, Integer].
                    mTask = new PostSiteMemberRemarkTask(callBack, (String) obj.get(0), (String) obj.get(1), (Integer) obj.get(2), (Integer) obj.get(3)).execute();
                }else{
                    mTask = new PostSiteMemberRemarkTask(callBack, (String) obj.get(0), (String) obj.get(1), (Integer) obj.get(2), (Integer) obj.get(3)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_SEARCH_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Eight elements: five Strings, a Boolean at index 5, then two Integers at 6
                    // and 7. Passing "10" instead of 10 at index 6 throws ClassCastException.
                    mTask = new PostSiteSearch2Task(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2), (String) obj.get(3), (String) obj.get(4), (Boolean) obj.get(5), (Integer) obj.get(6), (Integer) obj.get(7)).execute();
                }else{
                    mTask = new PostSiteSearch2Task(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2), (String) obj.get(3), (String) obj.get(4), (Boolean) obj.get(5), (Integer) obj.get(6), (Integer) obj.get(7)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_OUT_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects two Strings.
                    mTask = new PostSiteOutTask(callBack, (String) obj.get(0), (String) obj.get(1)).execute();
                }else{
                    mTask = new PostSiteOutTask(callBack, (String) obj.get(0), (String) obj.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_IGNORE_RECOM_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Needs just one String; any extra elements in obj are ignored.
                    mTask = new PostSiteIgnoreRecomTask(callBack, (String) obj.get(0)).execute();
                }else{
                    mTask = new PostSiteIgnoreRecomTask(callBack, (String) obj.get(0)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_JOIN_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Six elements: three Strings, a Boolean at index 3, then two Strings.
                    mTask = new PostSiteJoinTask(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2), (Boolean) obj.get(3), (String) obj.get(4), (String) obj.get(5)).execute();
                }else{
                    mTask = new PostSiteJoinTask(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2), (Boolean) obj.get(3), (String) obj.get(4), (String) obj.get(5)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_REG_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects seven Strings in a fixed order; swapping two of them compiles and
                    // casts fine but sends the values in the wrong fields.
                    mTask = new PostSiteRegTask(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2), (String) obj.get(3), (String) obj.get(4), (String) obj.get(5), (String) obj.get(6)).execute();
                }else{
                    mTask = new PostSiteRegTask(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2), (String) obj.get(3), (String) obj.get(4), (String) obj.get(5), (String) obj.get(6)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SITE_MEMBERREMARK_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects [String, String, Integer].
                    mTask = new GetSiteMemberRemarkTask(callBack, (String)obj.get(0), (String)obj.get(1), (Integer)obj.get(2)).execute();
                }else{
                    mTask = new GetSiteMemberRemarkTask(callBack, (String)obj.get(0), (String)obj.get(1), (Integer)obj.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SITE_LISTLIKE_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // All three elements must be Integer objects; numeric strings are not parsed
                    // here.
                    mTask = new GetSiteListLikeTask(callBack, (Integer)obj.get(0), (Integer)obj.get(1), (Integer)obj.get(2)).execute();
                }else{
                    mTask = new GetSiteListLikeTask(callBack, (Integer)obj.get(0), (Integer)obj.get(1), (Integer)obj.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_MEMBERCORRECT_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects [String, String, Integer, String, String].
                    mTask = new PostSiteMemberCorrectTask(callBack, (String)obj.get(0), (String)obj.get(1), (Integer)obj.get(2), (String)obj.get(3), (String)obj.get(4)).execute();
                }else{
                    mTask = new PostSiteMemberCorrectTask(callBack, (String)obj.get(0), (String)obj.get(1), (Integer)obj.get(2), (String)obj.get(3), (String)obj.get(4)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_MEMBERCOLLECT_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // This task takes the Context before the callback, while most site tasks above
                    // take no Context at all.
                    mTask = new PostSiteMemberCollectTask(context, callBack, (String) obj.get(0), (Integer) obj.get(1)).execute();
                }else{
                    mTask = new PostSiteMemberCollectTask(context, callBack, (String) obj.get(0), (Integer) obj.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_POST_SITE_MEMBERRELMEMO_TASK:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Expects three Strings.
                    mTask = new PostSiteMemberRelMemoTask(callBack, (String)obj.get(0), (String)obj.get(1), (String)obj.get(2)).execute();
                }else{
                    mTask = new PostSiteMemberRelMemoTask(callBack, (String)obj.get(0), (String)obj.get(1), (String)obj.get(2)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_MEDIA_SITE_LIST_TASK:
                // Started with plain execute() on every platform level, so on API 11 and later it
                // waits on the shared serial queue. Expects [List, String, String, String].
                mTask = new GetMediaSiteListTask(context, callBack,
                    (List) obj.get(0), (String) obj.get(1), (String) obj.get(2), (String) obj.get(3)).execute();
                break;
            case METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK:
                // The String is handed to execute() as a task parameter instead of to the
                // constructor, so the task reads it from its background-method arguments.
                mTask = new GetMediaLeftSiteListTask(context, callBack).execute((String) obj.get(0));
                break;
            case METHOD_GET_NOTICE_LIST:
                // Five Strings are passed through execute() as task parameters, in list order.
                mTask = new GetNoticeListTask(context, callBack).execute((String) obj.get(0), (String) obj.get(1),
                        (String) obj.get(2), (String) obj.get(3),(String) obj.get(4));
                break;
            case METHOD_POST_SYS_MODIFY_PASSWORD_TASK:
                // The system cases from here on use plain execute(), except region and basic data
                // further down.
                mTask = new PostSysModifyPasswordTask(callBack, (String) obj.get(0), (String) obj.get(1)).execute();
                break;
            case METHOD_POST_SYS_USER_REG:
                // Expects three Strings.
                mTask = new PostSysUserRegTask(callBack, (String) obj.get(0), (String) obj.get(1), (String) obj.get(2)).execute();
                break;
            case METHOD_SEND_VERIFY_CODE:
                // Expects an Integer followed by three Strings.
                mTask = new SendVerifyCodeTask(context, callBack, (Integer) obj.get(0), (String) obj.get(1), (String) obj.get(2), (String) obj.get(3)).execute();
                break;
            case METHOD_SYS_VOICE_CODE:
                // Same shape as the SMS code case minus one String: [Integer, String, String].
                mTask = new GetSysVoiceCodeTask(context, callBack, (Integer) obj.get(0), (String) obj.get(1), (String) obj.get(2)).execute();
                break;
            case METHOD_POST_SYS_USER_INFO:
                // Expects [Integer, String].
                mTask = new PostSysUserInfoTask(context, callBack, (Integer) obj.get(0), (String) obj.get(1)).execute();
                break;
            case METHOD_POST_SYS_USER_HEAD:
            	// Expects one String.
            	mTask = new PostSysUserHeadTask(context, callBack, (String) obj.get(0)).execute();
                break;
            case METHOD_GET_SYS_TODAY_TASK:
                // Ignores obj, so an empty or null list is fine; note the callback-then-context
                // argument order.
                mTask = new GetSysTodayTask(callBack, context).execute();
                break;
            case METHOD_GET_SYS_USER_RANK_LIST:
                // Also ignores obj.
                mTask = new GetSysUserRankListTask(callBack, context).execute();
                break;
            case METHOD_GET_SITE_JOIN_AUDIT:
                // Ignores obj; the Context comes first here.
                mTask = new GetSiteJoinAuditTask(context, callBack).execute();
                break;
            case METHOD_POST_SITE_JOIN_AUDIT:
                // Seven mixed elements: [String, Integer, String, Integer, Integer, String,
                // Integer].
                mTask = new PostSiteAuditTask(context, callBack, (String) obj.get(0), (Integer) obj.get(1), (String) obj.get(2)
                        , (Integer) obj.get(3), (Integer) obj.get(4), (String) obj.get(5), (Integer) obj.get(6)).execute();
                break;
            case METHOD_POST_SYS_USER_BIND:
                // Expects two Strings.
                mTask = new PostSysUserBindTask(context, callBack, (String) obj.get(0), (String) obj.get(1)).execute();
                break;
            case METHOD_POST_SYS_USER_ORGAN:
                // Expects [Integer, String].
                mTask = new PostSysUserOrganTask(context, callBack, (Integer) obj.get(0), (String)obj.get(1)).execute();
                break;
            case METHOD_POST_SYS_USER_LOGOUT:
            	// Ignores obj.
            	mTask = new PostSysUserLogoutTask(context, callBack).execute();
            	break;
            case METHOD_GET_SYS_REGION:
                // Region lookups get their own executor on API 11 and later, as in the site cases
                // above, so they are not queued behind serial tasks.
                if(Build.VERSION.SDK_INT <= 10) {
                    mTask = new GetSysRegionTask(context, callBack, (Integer) obj.get(0), (String) obj.get(1)).execute();
                }else{
                    mTask = new GetSysRegionTask(context, callBack, (Integer) obj.get(0), (String) obj.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SYS_DATA:
                if(Build.VERSION.SDK_INT <= 10) {
                    // Same [Integer, String] layout and executor choice as the region case, but
                    // this task takes no Context.
                    mTask = new GetSysDataTask(callBack, (Integer) obj.get(0), (String) obj.get(1)).execute();
                }else{
                    mTask = new GetSysDataTask(callBack, (Integer) obj.get(0), (String) obj.get(1)).executeOnExecutor(Executors.newCachedThreadPool());
                }
                break;
            case METHOD_GET_SYS_USER_MESSAGE:
                // 我的消息传 [type, lastGetTime, pageSize]；状态页传 [lastGetTime]
                mTask = obj.size() == 3 ? new GetSysUserMessageTask(callBack, context, (Integer) obj.get(0), (String) obj.get(1), (Integer) obj.get(2)).execute()
                        : new GetSysUserMessageTask(callBack, context, (String) obj.get(0)).execute();
                break;
            case METHOD_GET_SYS_USER_INFO:
                // Ignores obj.
                mTask = new GetSysUserInfoTask(context, callBack).execute();
                break;
            case METHOD_POST_SYS_PUSH_USER_REG:
                // Expects [Integer, String, String, String].
                mTask = new PostSysPushUserRegTask(callBack, context, (Integer) obj.get(0), (String)obj.get(1)
                        , (String) obj.get(2), (String) obj.get(3)).execute();
                break;
            case METHOD_GET_SYS_VERSION:
                // Expects five elements: [Integer, String, Integer, Integer, String].
                mTask = new GetSysVersionTask(callBack, context, (Integer) obj.get(0), (String) obj.get(1)
                        , (Integer) obj.get(2), (Integer) obj.get(3), (String) obj.get(4)).execute();
                break;
            case METHOD_GET_COVER_POPULARIZE:
                // Expects one String.
                mTask = new GetCoverPopularizeTask(callBack, context, (String) obj.get(0)).execute();
                break;
            case METHOD_POST_SYS_RESET_PASSWORD:
                // Expects three Strings.
                mTask = new PostSysResetPassordTask(context, callBack, (String) obj.get(0), (String)obj.get(1),
                        (String)obj.get(2)).execute();
                break;
            case METHOD_POST_SYS_USER_LOCAL:
                // Expects a single List.
                mTask = new PostSysUserLocalTask(context, callBack, (List) obj.get(0)).execute();
                break;
            case METHOD_POST_SYS_USER_TAG:
                // Expects [String, Integer].
                mTask = new PostSysUserTagTask(callBack, context, (String)obj.get(0),(Integer)obj.get(1)).execute();
                break;
            case METHOD_GET_SYS_USER_TAG:
                // Ignores obj.
                mTask = new GetSysUserTagTask(callBack, context).execute();
                break;
            case METHOD_GET_SYS_USER_LOCAL:
                // Expects a single Integer.
                mTask = new GetSysUserLocalTask(context, callBack, (Integer)obj.get(0)).execute();
                break;
            case METHOD_POST_SYS_UPDATE_MSG_READ:
                // Expects one String.
                mTask = new PostSysUpdateMsgReadTask(context, callBack, (String)obj.get(0)).execute();
                break;
            case METHOD_GET_SYS_SINGLE_USER_MESSAGE:
                // Expects one String.
                mTask = new GetSysSingleUserMessageTask(context, callBack, (String)obj.get(0)).execute();
                break;
            case METHOD_GETIMMESSAGE_TASK:
                // Takes only the callback. Because it uses execute(), on API 11 and later it
                // shares the serial queue with every other task started that way here.
                mTask = new GetIMMessageTask(callBack).execute();
                break;
            default:
                // Reached only by ids without a case; it logs at debug level and leaves mTask
                // null.
                LogUtil.d(TAG, "can't switch the task id by " + taskId.toString());
                break;
        }
        // execute() and executeOnExecutor() both return the task they started, so this is the
        // running task itself.
        return mTask;
    }
}
