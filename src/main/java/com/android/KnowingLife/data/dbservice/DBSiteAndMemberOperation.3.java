package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;

import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.data.bean.webbean.MciSiteMember;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberPhone;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.bean.webbean.MciUserMemberCollect;
import com.android.KnowingLife.util.entity.PinYinUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sqlcipher.Cursor;

/**
 * Database and in-memory cache operations for sites and members. User-scoped rows are keyed by
 * UserUtil.getFUID().
 */
public class DBSiteAndMemberOperation extends DBOperation {

    // 更新成员缓存中某个成员某个电话的数据
    private void updateCacheForMember(MciSiteMember mciSiteMember, MciSiteMemberPhone siteMemberPhone, String pinyin, String firstpy, String firstjbpy) {
        List<SiteMemberDetail> siteMemberDetailList = AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails();

        // The cache is only patched when it holds between 1 and 9999 entries. An empty, null or
        // larger cache is left untouched.
        if (siteMemberDetailList != null && siteMemberDetailList.size() > 0 && siteMemberDetailList.size() < 10000) {
            List<SiteMemberDetail> oldSiteMemberDetails = new ArrayList<SiteMemberDetail>();
            // Every cached entry must have non-null FSMID and FShowPhoneNumber, or equals here
            // throws.
            for (SiteMemberDetail siteMemberDetail : AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails()) {
                // 缓存中存了这个电话则更新之
                if (siteMemberDetail.getFSMID().equals(mciSiteMember.getFSMID())
                        && siteMemberDetail.getFShowPhoneNumber().equals(siteMemberPhone.getFPhoneCode())) {
                    oldSiteMemberDetails.add(siteMemberDetail);
                }
            }
            // All entries for this member and shown phone are removed before the rebuilt entry is
            // appended at the end of the list.
            if (oldSiteMemberDetails != null && oldSiteMemberDetails.size() > 0) {
                AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().removeAll(oldSiteMemberDetails);
            }
            SiteMemberDetail newSiteMemberDetail = new SiteMemberDetail();
            newSiteMemberDetail.setFHeadBackURL(mciSiteMember.getFHeadBackURL());
            newSiteMemberDetail.setFHeadURL(mciSiteMember.getFHeadURL());
            newSiteMemberDetail.setFHeadBigURL(mciSiteMember.getFHeadBigURL());
            newSiteMemberDetail.setFIsOpenRemark(mciSiteMember.isFIsOpenRemark());
            newSiteMemberDetail.setFIsRemark(mciSiteMember.isFIsRemark());
            newSiteMemberDetail.setFIsCollect(mciSiteMember.isFIsCollect());
            newSiteMemberDetail.setFIsShowIntro(mciSiteMember.isFIsShowIntro());
            newSiteMemberDetail.setFIsShowUrl(mciSiteMember.isFIsShowUrl());
            newSiteMemberDetail.setFJob(mciSiteMember.getFJob());
            newSiteMemberDetail.setFMicroUrl(mciSiteMember.getFMicroUrl());
            newSiteMemberDetail.setFName(mciSiteMember.getFName());
            newSiteMemberDetail.setFNID(mciSiteMember.isFNID());
            newSiteMemberDetail.setFSMID(mciSiteMember.getFSMID());
            // A null or empty FSDID is stored as the fixed GUID-shaped string, so the cached FSDID
            // is never null or empty.
            newSiteMemberDetail
                    .setFSDID(mciSiteMember.getFSDID() == null || mciSiteMember.getFSDID().equals("") ? "00000000-0000-0000-0000-000000000000" : mciSiteMember.getFSDID());
            newSiteMemberDetail.setFAddress(mciSiteMember.getFAddress());
            newSiteMemberDetail.setFAverCons(mciSiteMember.getFAverCons());
            newSiteMemberDetail.setFAverScore(mciSiteMember.getFAverScore());
            newSiteMemberDetail.setFBlookType(mciSiteMember.getFBlookType());
            newSiteMemberDetail.setFCarNumber(mciSiteMember.getFCarNumber());
            newSiteMemberDetail.setFCName(mciSiteMember.getFCName());
            newSiteMemberDetail.setFEmail(mciSiteMember.getFEmail());
            newSiteMemberDetail.setFFavorite(mciSiteMember.getFFavorite());
            newSiteMemberDetail.setFMemo(mciSiteMember.getFMemo());
            newSiteMemberDetail.setFMSN(mciSiteMember.getFMSN());
            newSiteMemberDetail.setFOrderNo(mciSiteMember.getFOrderNo());
            newSiteMemberDetail.setFPhoneRightCode(mciSiteMember.getFPhoneRightCode());
            newSiteMemberDetail.setFPosXY(mciSiteMember.getFPosXY());
            newSiteMemberDetail.setFQQ(mciSiteMember.getFQQ());
            newSiteMemberDetail.setFRightCode(mciSiteMember.getFRightCode());
            newSiteMemberDetail.setFSex(mciSiteMember.getFSex());
            newSiteMemberDetail.setFPinYin(pinyin);
            newSiteMemberDetail.setFFirstPY(firstpy);
            newSiteMemberDetail.setFJobFirstPY(firstjbpy);
            newSiteMemberDetail.setFShowPhoneNumber(siteMemberPhone.getFPhoneCode());

            // If several site rows match, the last FName wins. If none match, the site name is
            // left unset.
            Cursor cursorSite = getSiteInforBySiteCode(mciSiteMember.getFSCode());
            if (cursorSite != null) {
                while (cursorSite.moveToNext()) {
                    String siteName = cursorSite.getString(cursorSite.getColumnIndex("FName"));
                    newSiteMemberDetail.setFSiteName(siteName);
                }
                cursorSite.close();
            }
            AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().add(newSiteMemberDetail);
        } else {
            return;
        }
    }

    // 从缓存中删除某个成员数据
    private void deleteCache(MciSiteMember mciSiteMember) {
        // This uses the same 1 to 9999 size bound as the member cache, but applies it to the
        // AllSiteMemberDetail list.
        if (AllSiteMemberDetail.getInstance().getListSiteMemberDetails() != null && AllSiteMemberDetail.getInstance().getListSiteMemberDetails().size() > 0
                && AllSiteMemberDetail.getInstance().getListSiteMemberDetails().size() < 10000) {
            List<SiteMemberDetail> oldSiteMemberDetails = new ArrayList<SiteMemberDetail>();
            for (SiteMemberDetail siteMemberDetail : AllSiteMemberDetail.getInstance().getListSiteMemberDetails()) {
                // All entries for the member are removed, whatever their phone. Cached entries
                // must carry a non-null FSMID.
                if (siteMemberDetail.getFSMID().equals(mciSiteMember.getFSMID()))
                    oldSiteMemberDetails.add(siteMemberDetail);
            }
            AllSiteMemberDetail.getInstance().getListSiteMemberDetails().removeAll(oldSiteMemberDetails);
        } else {
            return;
        }
    }

    // 从成员缓存中删除某个成员数据
    private void deleteCacheForMember(MciSiteMember mciSiteMember) {
        // This works on the member cache only. The AllSiteMemberDetail list is handled by
        // deleteCache.
        if (AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails() != null && AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().size() > 0
                && AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().size() < 10000) {
            List<SiteMemberDetail> oldSiteMemberDetails = new ArrayList<SiteMemberDetail>();
            for (SiteMemberDetail siteMemberDetail : AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails()) {
                if (siteMemberDetail.getFSMID().equals(mciSiteMember.getFSMID())) {
                    oldSiteMemberDetails.add(siteMemberDetail);
                }
            }
            AllSiteMemberDetailForMember.getInstance().getListSiteMemberDetails().removeAll(oldSiteMemberDetails);
        } else {
            return;
        }
    }

    // 功能描述:更新用户收藏的成员资料，同时更新成员收藏LastGetTime时间
    public void updateUserMemberCollectData(MciUserMemberCollect mciUserMemberCollect, String downloadTime) {
        // All table deletes and writes in this method are committed together at the end.
        dbConnection.beginTransaction();

        // 先清除以前收藏的成员数据
        dbConnection.deleteData("TbMemberCollectDetail", " FUID=?", new String[]{UserUtil.getFUID() + ""});
        dbConnection.deleteData("TbMemberCollectPhoneNumbers", " FBindUID=?", new String[]{UserUtil.getFUID() + ""});

        // 成员收藏LastGetTime更新
        if (downloadTime != null && !downloadTime.equals("")) {
            updateFSiteMemberCollectLastGetTime(downloadTime);
            // The preference write is not part of the database transaction and is kept whatever
            // happens to the transaction.
            SharedPreferencesUtil.setStringValueByKey("FSiteMemberCollectLastGetTime", downloadTime);
        }
        if (mciUserMemberCollect != null) {
            // 更新联系人排序方式
            if (mciUserMemberCollect.getLSiteMemberProp() != null && !mciUserMemberCollect.getLSiteMemberProp().isEmpty()) {
                dbConnection.deleteData("TbSiteMembCollectNameOrder", "", null);
                for (MciSiteMembProp mciSiteMembProp : mciUserMemberCollect.getLSiteMemberProp()) {
                    ContentValues values = new ContentValues();
                    values.put("FScode", mciSiteMembProp.getFSCode());
                    values.put("FByIndex", mciSiteMembProp.getFByIndex());
                    values.put("FByName", mciSiteMembProp.getFByName());
                    values.put("FFieldCode", mciSiteMembProp.getFFieldCode());
                    values.put("FIsSearch", mciSiteMembProp.getFIsSearch());
                    values.put("FIsShowList", mciSiteMembProp.getFIsShowList());
                    values.put("FIsShowWin", mciSiteMembProp.getFIsShowWin());
                    dbConnection.savaData("TbSiteMembCollectNameOrder", null, values);
                }
            }

            if (mciUserMemberCollect.getLCollectMember() != null && !mciUserMemberCollect.getLCollectMember().isEmpty()) {
                for (MciSiteMember mciSiteMember : mciUserMemberCollect.getLCollectMember()) {
                    Cursor cursor = null;
                    int right = 0;
                    try {
                        // The user's detail rows were all deleted at the start of this
                        // transaction. This lookup can therefore only find a row written earlier
                        // in this same loop, when the list holds the same FSMID twice.
                        cursor = dbConnection.getCursor("select * from TbMemberCollectDetail where FSMID = ? and FUID=?",
                                new String[]{mciSiteMember.getFSMID(), UserUtil.getFUID() + ""});
                        if (null != cursor && cursor.getCount() > 0) {
                            while (cursor.moveToNext()) {
                                // If several rows match, the last row's FRightCode wins. If there
                                // is no row, or the query throws before reading, right stays 0.
                                right = cursor.getInt(cursor.getColumnIndex("FRightCode"));
                            }
                        }
                    } catch (Exception ex) {
                        // 查询失败时沿用已取得的权限值
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                    // A member is dropped when the server marks it deleted, or when its right code
                    // is lower than the one already stored in this pass. Its phones are then
                    // skipped too.
                    if (mciSiteMember.isFIsDeleted() || mciSiteMember.getFRightCode() < right) {
                        dbConnection.deleteData("TbMemberCollectDetail", "FSMID=? and FUID=?", new String[]{mciSiteMember.getFSMID(), UserUtil.getFUID() + ""});
                        continue;
                    }

                    String pinyin = "";
                    String siteMemberName = mciSiteMember.getFName();
                    if (siteMemberName != null) {
                        try {
                            // Lowercasing with Locale.ENGLISH keeps the result independent of the
                            // device locale. If conversion fails, pinyin stays the empty string.
                            pinyin = PinYinUtil.getPinYin(siteMemberName).toLowerCase(Locale.ENGLISH);
                        } catch (BadHanyuPinyinOutputFormatCombination e) {
                            e.printStackTrace();
                        }
                    }

                    // Booleans are stored as 1/0. FUID is an int, so only the string id needs
                    // escaping in the match condition.
                    insertOrUpdate("TbMemberCollectDetail", new String[]{"FAddress", "FAverCons", "FAverScore", "FBlookType", "FCarNumber", "FCName", "FEmail",
                                    "FFavorite", "FHeadBackURL", "FHeadBigURL", "FHeadURL", "FJob", "FMemo", "FMicroUrl", "FMSN", "FName", "FOrderNo", "FPhoneRightCode",
                                    "FPosXY", "FQQ", "FRightCode", "FSCode", "FUID", "FSDID", "FSex", "FSMID", "FIsOpenRemark", "FIsRemark", "FIsCollect",
                                    "FIsShowIntro", "FIsShowUrl", "FPinYin", "FNID"},
                            new Object[]{mciSiteMember.getFAddress(), mciSiteMember.getFAverCons(), mciSiteMember.getFAverScore(), mciSiteMember.getFBlookType(),
                                    mciSiteMember.getFCarNumber(), mciSiteMember.getFCName(), mciSiteMember.getFEmail(), mciSiteMember.getFFavorite(), mciSiteMember.getFHeadBackURL(),
                                    mciSiteMember.getFHeadBigURL(), mciSiteMember.getFHeadURL(), mciSiteMember.getFJob(), mciSiteMember.getFMemo(), mciSiteMember.getFMicroUrl(),
                                    mciSiteMember.getFMSN(), mciSiteMember.getFName(), mciSiteMember.getFOrderNo(), mciSiteMember.getFPhoneRightCode(), mciSiteMember.getFPosXY(),
                                    mciSiteMember.getFQQ(), mciSiteMember.getFRightCode(), mciSiteMember.getFSCode(), UserUtil.getFUID(), mciSiteMember.getFSDID(),
                                    mciSiteMember.getFSex(), mciSiteMember.getFSMID(), mciSiteMember.isFIsOpenRemark() ? 1 : 0, mciSiteMember.isFIsRemark() ? 1 : 0,
                                    mciSiteMember.isFIsCollect() ? 1 : 0, mciSiteMember.isFIsShowIntro() ? 1 : 0, mciSiteMember.isFIsShowUrl() ? 1 : 0, pinyin,
                                    mciSiteMember.isFNID() ? 1 : 0}, "FSMID='" + escapeLiteral(mciSiteMember.getFSMID()) + "' and FUID='"
                                    + UserUtil.getFUID()
                                    + "'");
                    if (mciSiteMember.getLSiteMemberPhones() != null && !mciSiteMember.getLSiteMemberPhones().isEmpty()) {
                        for (MciSiteMemberPhone siteMemberPhone : mciSiteMember.getLSiteMemberPhones()) {
                            insertOrUpdate("TbMemberCollectPhoneNumbers", new String[]{"FSMID", "FFieldCode", "FPhoneCode", "FRegionName", "FBindUID"},
                                    new Object[]{mciSiteMember.getFSMID(), siteMemberPhone.getFFieldCode(), siteMemberPhone.getFPhoneCode(), siteMemberPhone.getFRegionName(),
                                            UserUtil.getFUID()}, "FSMID='"
                                            + escapeLiteral(mciSiteMember.getFSMID()) + "' and FBindUID='" + UserUtil.getFUID() + "'");
                        }
                    }
                }
            }
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    // 功能描述:更新用户权限code
    public boolean updateOldRighteCodeBySiteCode(String siteCode, int newRightCode) {
        ContentValues values = new ContentValues();
        values.put("FOldRightCode", newRightCode);

        // Only FOldRightCode of this user's row for the site is changed.
        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FScode=? and FUID=?", new String[]{siteCode, UserUtil.getFUID() + ""});
    }

    // 更新圈组目录更新时间
    public boolean updateFDirLastGetTimeBySiteCode(String downloadTime, String siteCode, int type) {
        ContentValues values = new ContentValues();
        values.put("FDirLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FSCode=? and type=? and FUID=?", new String[]{siteCode, type + "",
                UserUtil.getFUID() + ""});
    }

    // 功能描述:成员资料更新结束后更新获取成员LastGetTime时间
    protected boolean updateFSiteMemberLastGetTime(String downloadTime) {
        ContentValues values = new ContentValues();
        values.put("FSiteMemberLastGetTime", downloadTime);

        // The user id is passed as text to match the FUID column in the where clause.
        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(UserUtil.getFUID())});
    }

    // 成员资料更新结束后更新获取收藏的成员LastGetTime时间
    protected boolean updateFSiteMemberCollectLastGetTime(String downloadTime) {
        ContentValues values = new ContentValues();
        values.put("FSiteMemberCollectLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(UserUtil.getFUID())});
    }

    // 把用户推荐的圈组记录类型由2改为3
    protected boolean updateSiteFRectype(String siteCode) {
        ContentValues values = new ContentValues();
        values.put("type", 3);

        // Only rows still of type 2 change, so a second call for the same site updates nothing.
        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FSCode=? and FUID=? and type=2 ",
                new String[]{siteCode, UserUtil.getFUID() + ""});
    }

    // 删除圈组推荐
    public void deleteRecSiteInfoBySiteCode(String siteCode) {
        // Base site info is removed for every user by site code. Only this user's type-2 rows are
        // removed from Tbuser_Site.
        dbConnection.deleteData("TBSiteBaseInfo", "FSCode=?", new String[]{siteCode});
        dbConnection.deleteData("Tbuser_Site", "FSCode=? and FUID=? and type=2 ", new String[]{siteCode, UserUtil.getFUID() + ""});
    }

    // 功能描述:成员关系更新结束后更新获取成员关系LastGetTime时间
    protected boolean updateFSiteMemberRelLastGetTime(String downloadTime) {
        ContentValues values = new ContentValues();
        values.put("FSiteMemberRelLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(UserUtil.getFUID())});
    }

    // 功能描述:成员更新结束后更新获取成员LastGetTime时间
    protected boolean updateFMemberLastGetTimeBySiteCode(String FMemberLastGetTime, String siteCode, int type) {
        ContentValues values = new ContentValues();
        values.put("FMemberLastGetTime", FMemberLastGetTime);

        return dbConnection.updataDataByRequest("Tbuser_Site", values, "FSCode=? and type=? and FUID=? ", new String[]{siteCode, type + "",
                UserUtil.getFUID() + ""});
    }

    // 成员详细资料更新结束后更新获取收藏的成员LastGetTime时间
    protected boolean updateFSiteMemberCollectLastGetTimeBySiteCode(String downloadTime, String siteCode) {
        ContentValues values = new ContentValues();
        values.put("FMemberCollectLastGetTime", downloadTime);

        return dbConnection.updataDataByRequest("TBSiteBaseInfo", values, "FSCode=?", new String[]{siteCode});
    }

    // 成员关系更新结束后更新获取成员关系LastGetTime时间
    protected boolean updateFMemberRelLastGetTimeBySiteCode(String FMemberRelLastGetTime, String FSCode) {
        ContentValues values = new ContentValues();
        values.put("FMemberRelLastGetTime", FMemberRelLastGetTime);

        return dbConnection.updataDataByRequest("TBSiteBaseInfo", values, "FSCode=?", new String[]{FSCode});
    }

    // 功能描述:圈组更新结束后更新获取圈组列表LastGetTime时间
    protected boolean updateFSiteListLastGetTime(String FSiteListLastGetTime) {
        // When no user is logged in, the row for FUID 0 is the one updated.
        int Fuid = 0;
        if (UserUtil.isUserLogin()) {
            Fuid = UserUtil.getFUID();
        }
        ContentValues values = new ContentValues();
        values.put("FSiteListLastGetTime", FSiteListLastGetTime);

        return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[]{Integer.toString(Fuid)});
    }

    // 更新成员关系
    public void updateSiteMemberRel(List<MciSiteMemberRel> mciSiteMemberRelList, String downloadTime) {
        // Relation inserts, deletes and per-site time updates commit together.
        dbConnection.beginTransaction();

        // The global relation time is written to the database row and preferences only for a
        // non-empty download time.
        if (downloadTime != null && !downloadTime.equals("")) {
            updateFSiteMemberRelLastGetTime(downloadTime);
            SharedPreferencesUtil.setStringValueByKey("FSiteMemberRelLastGetTime", downloadTime);
        }

        if (mciSiteMemberRelList != null && !mciSiteMemberRelList.isEmpty()) {
            // The per-site relation time is updated for every relation, including deleted ones,
            // and even when downloadTime is null or empty.
            for (MciSiteMemberRel mciSiteMemberRel : mciSiteMemberRelList) {
                // Kept relations are written with FIsDeleted 0. Relations marked deleted are
                // removed by site, main member, slave member and user.
                if (!mciSiteMemberRel.isFIsDeleted())
                    insertOrUpdate("TbMemberRelative", new String[]{"FIsDeleted", "FMainSMID", "FMemo", "FName", "FOrderNo", "FSCode", "FUID", "FSlaveHeadURL",
                                    "FSlaveSMID", "FIsDeleted"},
                            new Object[]{mciSiteMemberRel.isFIsDeleted() ? 1 : 0, mciSiteMemberRel.getFMainSMID(), mciSiteMemberRel.getFMemo(), mciSiteMemberRel.getFName(),
                                    mciSiteMemberRel.getFOrderNo(), mciSiteMemberRel.getFSCode(), UserUtil.getFUID(), mciSiteMemberRel.getFSlaveHeadURL(),
                                    mciSiteMemberRel.getFSlaveSMID(), 0}, "FSCode='"
                                    + escapeLiteral(mciSiteMemberRel.getFSCode()) + "' and FMainSMID='" + escapeLiteral(mciSiteMemberRel.getFMainSMID()) + "' and FSlaveSMID='" + escapeLiteral(mciSiteMemberRel.getFSlaveSMID())
                                    + "' and FUID='" + UserUtil.getFUID() + "'");
                else
                    dbConnection.deleteData("TbMemberRelative", "FSCode=? and FMainSMID=? and FSlaveSMID=? and FUID=? ", new String[]{mciSiteMemberRel.getFSCode(),
                            mciSiteMemberRel.getFMainSMID(), mciSiteMemberRel.getFSlaveSMID(), UserUtil.getFUID() + ""});

                // 成员关系更新结束更新成员关系LastGetTime时间
                updateFMemberRelLastGetTimeBySiteCode(downloadTime, mciSiteMemberRel.getFSCode());
            }
        }

        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    // 将字符串转为SQL单引号字面量内容
    private static String escapeLiteral(String value) {
        // String.valueOf turns a null id into the text "null", so it never throws. Single quotes
        // are doubled to keep the value inside the quoted SQL literal, so O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

}
