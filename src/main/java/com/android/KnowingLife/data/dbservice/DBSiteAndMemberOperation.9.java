package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciCcDataDict;
import com.android.KnowingLife.data.bean.webbean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.webbean.MciCcRecommend;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;

/**
 * 本地数据库访问统一接口-创建与站点和成员有关联的数据操作表
 *
 */

public class DBSiteAndMemberOperation extends DBOperation {

    /**
     * 根据站点Code获取站点成员属性显示标签
     *
     * @param strSCode
     *            站点Code
     * @return
     */
    public List<MciSiteMembProp> getSiteMembNameOrderForSCode(String strSCode) {
        // Only props with FIsShowList = 1 are returned, ordered by FByIndex. The result is never
        // null: no rows, or an exception while reading, gives an empty or partly filled list.
        Cursor cur = null;
        List<MciSiteMembProp> mSiteMembPropList = new ArrayList<MciSiteMembProp>();
        try {
            String strWhere = "select * from TbSiteMembNameOrder where FSCode=?"
                    + " and FIsShowList=1 order by FByIndex";
            cur = dbConnection.getCursor(strWhere, new String[] { strSCode });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciSiteMembProp mSiteMembProp = new MciSiteMembProp();
                    mSiteMembProp.setFByIndex(cur.getInt(cur
                            .getColumnIndex("FByIndex")));
                    mSiteMembProp.setFByName(cur.getString(cur
                            .getColumnIndex("FByName")));
                    mSiteMembProp.setFFieldCode(cur.getInt(cur
                            .getColumnIndex("FFieldCode")));
                    // Flags are stored as integers. Only 1 maps to true; any other value,
                    // including 0, maps to false.
                    mSiteMembProp.setFIsSearch((cur.getInt(cur
                            .getColumnIndex("FIsSearch")) == 1) ? true : false);
                    mSiteMembProp
                            .setFIsShowList((cur.getInt(cur
                                    .getColumnIndex("FIsShowList")) == 1) ? true
                                    : false);
                    mSiteMembProp.setFIsShowWin((cur.getInt(cur
                            .getColumnIndex("FIsShowWin")) == 1) ? true : false);
                    mSiteMembProp.setFSCode(cur.getString(cur
                            .getColumnIndex("FSCode")));
                    mSiteMembPropList.add(mSiteMembProp);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mSiteMembPropList;
    }

    /**
     * 根据站点ID获取得到成员信息
     * 注意站点成员分权限，不同的权限成员获取到的不一样
     *
     * @param strSCode
     * @return
     */
    public List<SiteMemberDetail> getSiteMemberDataInfoBySiteCode(
            String strSCode, int FRightCode) {

        // Returns the current user's members of the site, ordered by FOrderNo. The result is never
        // null: no rows, or an exception while reading, gives an empty or partly filled list.
        Cursor cur = null;
        List<SiteMemberDetail> mChildList = new ArrayList<SiteMemberDetail>();
        try {
            StringBuffer sbWhere = new StringBuffer("");
            sbWhere.append("FSCode=?");
            sbWhere.append(" and ");
            sbWhere.append("FRightCode <='");
            sbWhere.append(FRightCode);
            // Members whose FRightCode is at or below the given level are returned, so a higher
            // code sees a superset of what a lower code sees.
            sbWhere.append("' and ");
            sbWhere.append("FUID='" + UserUtil.getFUID() + "' ");

            // The FUID clause ends with a space. Without it the condition would run straight into
            // "order by".
            String strWhere = "select * from TbMemberDetail where "
                    + sbWhere.toString() + "order by FOrderNo";
            cur = dbConnection.getCursor(strWhere, new String[] { strSCode });
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    SiteMemberDetail mChild = new SiteMemberDetail();
                    mChild.setFHeadBigURL(cur.getString(cur
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cur.getString(cur
                            .getColumnIndex("FHeadURL")));
                    mChild.setFHeadBackURL(cur.getString(cur
                            .getColumnIndex("FHeadBackURL")));
                    mChild.setFIsOpenRemark((cur.getInt(cur
                            .getColumnIndex("FIsOpenRemark")) == 1) ? true
                            : false);
                    mChild.setFIsRemark((cur.getInt(cur
                            .getColumnIndex("FIsRemark")) == 1) ? true : false);
                    mChild.setFIsCollect((cur.getInt(cur
                            .getColumnIndex("FIsCollect")) == 1) ? true : false);
                    mChild.setFIsShowIntro((cur.getInt(cur
                            .getColumnIndex("FIsShowIntro")) == 1) ? true
                            : false);
                    mChild.setFIsShowUrl((cur.getInt(cur
                            .getColumnIndex("FIsShowUrl")) == 1) ? true : false);
                    mChild.setFJob(cur.getString(cur.getColumnIndex("FJob")));
                    mChild.setFMicroUrl(cur.getString(cur
                            .getColumnIndex("FMicroUrl")));
                    mChild.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mChild.setFNID((cur.getInt(cur.getColumnIndex("FNID")) == 1) ? true
                            : false);
                    mChild.setFSCode(cur.getString(cur.getColumnIndex("FSCode")));
                    mChild.setFSDID(cur.getString(cur.getColumnIndex("FSDID")));
                    mChild.setFSMID(cur.getString(cur.getColumnIndex("FSMID")));
                    mChild.setFAddress(cur.getString(cur
                            .getColumnIndex("FAddress")));
                    mChild.setFAverCons(cur.getInt(cur
                            .getColumnIndex("FAverCons")));
                    mChild.setFAverScore(cur.getInt(cur
                            .getColumnIndex("FAverScore")));
                    mChild.setFBlookType(cur.getString(cur
                            .getColumnIndex("FBlookType")));
                    mChild.setFCarNumber(cur.getString(cur
                            .getColumnIndex("FCarNumber")));
                    mChild.setFCName(cur.getString(cur.getColumnIndex("FCName")));
                    mChild.setFEmail(cur.getString(cur.getColumnIndex("FEmail")));
                    mChild.setFFavorite(cur.getString(cur
                            .getColumnIndex("FFavorite")));
                    mChild.setFMemo(cur.getString(cur.getColumnIndex("FMemo")));
                    mChild.setFMSN(cur.getString(cur.getColumnIndex("FMSN")));
                    mChild.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mChild.setFPhoneRightCode(cur.getInt(cur
                            .getColumnIndex("FPhoneRightCode")));
                    mChild.setFPosXY(cur.getString(cur.getColumnIndex("FPosXY")));
                    mChild.setFQQ(cur.getString(cur.getColumnIndex("FQQ")));
                    mChild.setFRightCode(cur.getInt(cur
                            .getColumnIndex("FRightCode")));
                    mChild.setFSex(cur.getString(cur.getColumnIndex("FSex")));
                    mChild.setFPinYin(cur.getString(cur.getColumnIndex("FPinYin")));
                    mChild.setFFirstPY(cur.getString(cur.getColumnIndex("FFirstPY")));
                    mChild.setFJobFirstPY(cur.getString(cur.getColumnIndex("FJobFirstPY")));
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mChildList;
    }

    /**
     * 根据用户获取得到个人收藏成员信息
     *
     * @return
     */
    public List<SiteMemberDetail> getSiteUserMemberCollectList() {

        // Reads the current user's rows from TbMemberCollectDetail in FOrderNo order. Unlike
        // getSiteMemberDataInfoBySiteCode, this does not fill FFirstPY or FJobFirstPY.
        Cursor cur = null;
        List<SiteMemberDetail> mChildList = new ArrayList<SiteMemberDetail>();
        try {

            StringBuffer sb = new StringBuffer("");
            sb.append("select * from TbMemberCollectDetail");
            sb.append(" where ");
            // The trailing space separates the FUID clause from "order by".
            sb.append("FUID='" + UserUtil.getFUID() + "' ");
            sb.append("order by FOrderNo");

            // All values are written into the SQL text, so no bind arguments are passed.
            cur = dbConnection.getCursor(sb.toString(), null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    SiteMemberDetail mChild = new SiteMemberDetail();
                    mChild.setFHeadBigURL(cur.getString(cur
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cur.getString(cur
                            .getColumnIndex("FHeadURL")));
                    mChild.setFHeadBackURL(cur.getString(cur
                            .getColumnIndex("FHeadBackURL")));
                    mChild.setFIsOpenRemark((cur.getInt(cur
                            .getColumnIndex("FIsOpenRemark")) == 1) ? true
                            : false);
                    mChild.setFIsRemark((cur.getInt(cur
                            .getColumnIndex("FIsRemark")) == 1) ? true : false);
                    mChild.setFIsCollect((cur.getInt(cur
                            .getColumnIndex("FIsCollect")) == 1) ? true : false);
                    mChild.setFIsShowIntro((cur.getInt(cur
                            .getColumnIndex("FIsShowIntro")) == 1) ? true
                            : false);
                    mChild.setFIsShowUrl((cur.getInt(cur
                            .getColumnIndex("FIsShowUrl")) == 1) ? true : false);
                    mChild.setFJob(cur.getString(cur.getColumnIndex("FJob")));
                    mChild.setFMicroUrl(cur.getString(cur
                            .getColumnIndex("FMicroUrl")));
                    mChild.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mChild.setFNID((cur.getInt(cur.getColumnIndex("FNID")) == 1) ? true
                            : false);
                    mChild.setFSCode(cur.getString(cur.getColumnIndex("FSCode")));
                    mChild.setFSDID(cur.getString(cur.getColumnIndex("FSDID")));
                    mChild.setFSMID(cur.getString(cur.getColumnIndex("FSMID")));
                    mChild.setFAddress(cur.getString(cur
                            .getColumnIndex("FAddress")));
                    mChild.setFAverCons(cur.getInt(cur
                            .getColumnIndex("FAverCons")));
                    mChild.setFAverScore(cur.getInt(cur
                            .getColumnIndex("FAverScore")));
                    mChild.setFBlookType(cur.getString(cur
                            .getColumnIndex("FBlookType")));
                    mChild.setFCarNumber(cur.getString(cur
                            .getColumnIndex("FCarNumber")));
                    mChild.setFCName(cur.getString(cur.getColumnIndex("FCName")));
                    mChild.setFEmail(cur.getString(cur.getColumnIndex("FEmail")));
                    mChild.setFFavorite(cur.getString(cur
                            .getColumnIndex("FFavorite")));
                    mChild.setFMemo(cur.getString(cur.getColumnIndex("FMemo")));
                    mChild.setFMSN(cur.getString(cur.getColumnIndex("FMSN")));
                    mChild.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mChild.setFPhoneRightCode(cur.getInt(cur
                            .getColumnIndex("FPhoneRightCode")));
                    mChild.setFPosXY(cur.getString(cur.getColumnIndex("FPosXY")));
                    mChild.setFQQ(cur.getString(cur.getColumnIndex("FQQ")));
                    mChild.setFRightCode(cur.getInt(cur
                            .getColumnIndex("FRightCode")));
                    mChild.setFSex(cur.getString(cur.getColumnIndex("FSex")));
                    mChild.setFPinYin(cur.getString(cur.getColumnIndex("FPinYin")));
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mChildList;
    }

    /**
     * 数据库插入或修改通讯地址簿最后更新时间 *
     */
    protected boolean updateFSiteDirLastGetTime(String nTime) {
        ContentValues cv = new ContentValues();
        cv.put("FSiteDirLastGetTime", nTime);
        // Only the current user's row in Tbuser_VoIp is updated. FUID is passed as a bind argument
        // in its text form.
        boolean rs = dbConnection.updataDataByRequest("Tbuser_VoIp", cv,
                "FUID=?", new String[] { Integer.toString(UserUtil.getFUID()) });
        return rs;
    }

    // 更新用户兴趣数据
    public boolean insertOrUpdateInterestFromService(List<MciDataDict> dataDictList) {

        // Expects a non-null list. Each entry first clears overlapping tag names and is then
        // written for the current FUID. The method always returns true.
        dbConnection.beginTransaction();
        for (MciDataDict mciDataDict : dataDictList) {
            // The selected tags are read again on every pass, not once before the loop, so each
            // pass checks the table as earlier passes left it.
            List<MciDataDict> dateList = getInterestTypeIsSelect();
            if(dateList != null && dateList.size()>0 ){
                for (MciDataDict mciDataDict2 : dateList) {
                    // Matching is by substring, so an incoming name "Sport" removes the stored
                    // tags "Sport" and "Sports Club" for this user before the new tag is written.
                    if( mciDataDict2.getFName().contains(mciDataDict.getFName()) ){
                        String strWhere = "FName=? and FUID = ?";
                        dbConnection.deleteData("tbUserTag", strWhere, new String[]{mciDataDict2.getFName(),String.valueOf(UserUtil.getFUID())});
                    }
                }
            }
            String[] keys = new String[]{
                    "FName",
                    "FUID",
            };
            Object[] values = new Object[]{
                    mciDataDict.getFName(),
                    String.valueOf(UserUtil.getFUID()),
            };
            // The row is matched on FDDID and the current FUID. FDDID goes through quoteLiteral.
            // FUID comes from UserUtil.getFUID() as an int, so it is written as plain digits
            // inside quotes.
            String strWhere = "FDDID=" + quoteLiteral(mciDataDict.getFDDID()) + " and FUID='"+UserUtil.getFUID()+"'";

            insertOrUpdate("tbUserTag", keys, values, strWhere);
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
        return true;
    }

    // 删除用户兴趣数据
    public boolean deleteInterest(String name) {

        // Deletes the named tag only for the current FUID. Always returns true.
        String strWhere = "FName=? and FUID = ?";

        dbConnection.beginTransaction();
        dbConnection.deleteData("tbUserTag", strWhere, new String[]{name,String.valueOf(UserUtil.getFUID())});
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();

        return true;
    }

    // 更新业务分类数据
    public boolean insertOrUpdateBusiness(List<MciDataDict> dataDictList) {

        dbConnection.beginTransaction();
        for (MciDataDict mciDataDict : dataDictList) {
            // Entries flagged deleted are removed by FDDID. All other entries are upserted with
            // FDDID as the key.
            if(mciDataDict.getFIsDeleted()){
                String strWhere = "FDDID=?";
                dbConnection.deleteData("tbBusiness", strWhere, new String[]{mciDataDict.getFDDID()});
            }else {
                String[] keys = new String[]{
                        "FDDID",
                        "FName",
                        "FOrderNo",
                        "FTypeCode",
                };
                Object[] values = new Object[]{
                        mciDataDict.getFDDID(),
                        mciDataDict.getFName(),
                        mciDataDict.getFOrderNo(),
                        mciDataDict.getFTypeCode(),
                };
                String strWhere = "FDDID=" + quoteLiteral(mciDataDict.getFDDID());

                insertOrUpdate("tbBusiness", keys, values, strWhere);
            }
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
        return true;
    }

    // 更新数据字典
    public boolean insertOrUpdateDataDicts(List<MciCcDataDict> dataDictList) {

        dbConnection.beginTransaction();
        // The table is cleared only when new entries arrive, so an empty list leaves the old
        // dictionary in place. The list must not be null, because the loop below dereferences it.
        if(dataDictList!=null &&  dataDictList.size()>0){
            dbConnection.deleteData("tbDataDict", null, null);
        }

        for (MciCcDataDict mciCcDataDict : dataDictList) {

            String[] keys = new String[]{
                    "FDDID",
                    "FName",
                    "FOrderNo",
                    "FUpDDID",
            };
            Object[] values = new Object[]{
                    mciCcDataDict.getFDDID(),
                    mciCcDataDict.getFName(),
                    mciCcDataDict.getFOrderNo(),
                    mciCcDataDict.getFUpDDID(),
            };

            insertOrUpdate("tbDataDict", keys, values, null);
        }
        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
        return true;
    }

    /**
     * 获取本地兴趣数据
     * @return
     */

    public List<MciDataDict> getInterestType() {
        Cursor cur = null;
        List<MciDataDict> mciDataDictList = new ArrayList<MciDataDict>();
        try {
            // Interest entries are the tbBusiness rows with FTypeCode 2. No order is applied, so
            // callers get them in whatever order the database returns.
            String strWhere = "select * from tbBusiness where FTypeCode=2";
            cur = dbConnection.getCursor(strWhere, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciDataDict mciDataDict = new MciDataDict();
                    mciDataDict.setFDDID(cur.getString(cur.getColumnIndex("FDDID")));
                    mciDataDict.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mciDataDict.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mciDataDict.setFTypeCode(cur.getInt(cur.getColumnIndex("FTypeCode")));
                    mciDataDictList.add(mciDataDict);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mciDataDictList;
    }

    /**
     * 获取本地已选择的兴趣数据
     * @return
     */

    public List<MciDataDict> getInterestTypeIsSelect() {
        Cursor cur = null;
        List<MciDataDict> mciDataDictList = new ArrayList<MciDataDict>();
        try {
            // Only FName is filled in each result; the other fields keep their defaults.
            String strWhere = "select * from tbUserTag where  FUID = "+String.valueOf(UserUtil.getFUID());
            cur = dbConnection.getCursor(strWhere, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciDataDict mciDataDict = new MciDataDict();
                    mciDataDict.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mciDataDictList.add(mciDataDict);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mciDataDictList;
    }

    /**
     * 获取本地业务类型数据
     * @return
     */

    public List<MciDataDict> getBusinessType() {
        Cursor cur = null;
        List<MciDataDict> mciDataDictList = new ArrayList<MciDataDict>();
        try {
            // Business types are the rows with FTypeCode 1, sorted by FOrderNo.
            String strWhere = "select * from tbBusiness where FTypeCode=1 order by FOrderNo";
            cur = dbConnection.getCursor(strWhere, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    MciDataDict mciDataDict = new MciDataDict();
                    mciDataDict.setFDDID(cur.getString(cur.getColumnIndex("FDDID")));
                    mciDataDict.setFName(cur.getString(cur.getColumnIndex("FName")));
                    mciDataDict.setFOrderNo(cur.getInt(cur.getColumnIndex("FOrderNo")));
                    mciDataDict.setFTypeCode(cur.getInt(cur.getColumnIndex("FTypeCode")));
                    mciDataDictList.add(mciDataDict);
                }
            }
        } catch (Exception e) {
        } finally {
            if (cur != null && !cur.isClosed()) {
                cur.close();
            }
        }
        return mciDataDictList;
    }

    //删除本地已选兴趣
    public boolean deleteInterestIsSelect(String name) {
        // String.valueOf turns a null name into the text "null", so a null argument matches a tag
        // literally named null.
        String sWhere = "";
        // 转义单引号，避免名称中的引号破坏SQL语句
        sWhere = sWhere +" FName = '" + String.valueOf(name).replace("'", "''") + "'";

        // Unlike deleteInterest, this filter has no FUID condition, so the name is removed for
        // every user stored in tbUserTag.
        return dbConnection.deleteData("tbUserTag", sWhere, null);
    }


    public void updateTbStModuleExtData(List<MciCcModuleExt> mciCcModuleExt, String updateTime){

        dbConnection.beginTransaction();
        // A non-empty updateTime means a full refresh: the time is saved and the table is cleared
        // before the rows are written. A null or empty updateTime keeps the existing rows and only
        // upserts by FCMID and FUID.
        if(updateTime!=null &&!updateTime.equals("")){
            // This preference write is outside the database transaction, so ending the transaction
            // has no effect on it.
            SharedPreferencesUtil.setStringValueByKey("GetCcModulelastGetTime", updateTime);
            dbConnection.deleteData("TbStModuleExt", null, null);
        }

        if(mciCcModuleExt!=null &&!mciCcModuleExt.isEmpty()){
            for (MciCcModuleExt mci : mciCcModuleExt) {
                String[] keys = new String[]{
                        "FCMID",
                        "FUpCMID",
                        "FName",
                        "FSummer",
                        "FType",
                        "FGroupTag",
                        "FEnabled",
                        "FUID",
                        "FOrder",
                };

                String strWhere_DB = "FCMID=" + quoteLiteral(mci.getId()) +" and FUID='" +UserUtil.getFUID() +"'" ;
                Object[] values = new Object[]{
                        mci.getId(),
                        mci.getFUpCMID(),
                        mci.getFName(),
                        mci.getFSummer(),
                        mci.getFType(),
                        mci.getFGroupTag(),
                        mci.isFEnabled()? 1 : 0,
                        UserUtil.getFUID(),
                        mci.getFOrder(),
                };


                insertOrUpdate("TbStModuleExt", keys, values, strWhere_DB);

            }
        }

        dbConnection.setTransactionSuccessful();
        dbConnection.endTransaction();
    }

    /**
     * 数据库数据推荐列表
     *
     * @param mciCcRecommend
     */
    public void updateTbRecommendData(List<MciCcRecommend> mciCcRecommend , String updateTime) {

            dbConnection.beginTransaction();
            // A non-empty updateTime means a full refresh: the time is saved and TbRecommend is
            // cleared first. Otherwise the existing rows stay and entries are upserted by FRID and
            // FUID. The preference write is not part of the transaction.
            if(updateTime!=null &&!updateTime.equals("")){
                SharedPreferencesUtil.setStringValueByKey("GetCcRecommendlastGetTime", updateTime);
                dbConnection.deleteData("TbRecommend", null, null);
            }

            if(mciCcRecommend!=null &&!mciCcRecommend.isEmpty()) {
                for (MciCcRecommend mciR : mciCcRecommend) {
                    // Entries flagged deleted are skipped, not removed. In an incremental update
                    // their stored row stays as it was.
                    if(!mciR.isFIsDeleted()){
                        String[] keys = new String[]{
                                "FRID",
                                "FScode",
                                "FLogoUrl",
                                "FIsDeleted",
                                "FUID",
                                "FOrder",
                        };


                        String strWhere_DB = "FRID=" + quoteLiteral(mciR.getId()) +" and FUID='" +UserUtil.getFUID() +"'"  ;
                        Object[] values = new Object[]{
                                mciR.getId(),
                                mciR.getFSCode(),
                                mciR.getFLogoUrl(),
                                mciR.isFIsDeleted() ? 1 : 0,
                                UserUtil.getFUID(),
                                mciR.getFOrder(),
                         };


                        insertOrUpdate("TbRecommend", keys, values, strWhere_DB);
                    }

                }
            }

            dbConnection.setTransactionSuccessful();
            dbConnection.endTransaction();

    }

    // 将值写成SQL字符串字面量，单引号转义
    private static String quoteLiteral(Object value) {
        // Doubles every single quote and wraps the result in quotes, so ab'c becomes 'ab''c'. A
        // null value becomes the text 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
