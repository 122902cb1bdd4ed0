package com.android.KnowingLife.data.dbservice;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciCcDataDict;
import com.android.KnowingLife.data.bean.webbean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.webbean.MciCcRecommend;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;

/**
 * The methods read site, member, recommendation, module and dictionary tables through the
 * inherited dbConnection. Most queries are limited to the current user's FUID. List methods close
 * their cursor themselves and return an empty list when nothing matches.
 */
public class DBSiteAndMemberOperation extends DBOperation {
	/**
	 * 获取老网点
	 * */
	public List<String> getOldJoinSiteCodes(){
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		// When no user is logged in, FUid stays 0 and the query returns the rows stored under FUID
		// 0. FUid is an int, so concatenating it can only put digits into the SQL.
		int FUid = 0;
		if(UserUtil.isUserLogin()){
			FUid = UserUtil.getFUID();
		}
		try {
			cursor = dbConnection.getCursor("select * from TBSite where FStatusCode=2 and type!=2 and FUID=" + FUid, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String data = cursor.getString(cursor.getColumnIndex("FSCode"));
					list.add(data);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
    /**
     * 获取 FMemberRelLastGetTime不为空的网点  
     * */
    public List<String> getSiteCodesForMemberRel(){
        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        int FUid = 0;
        if(UserUtil.isUserLogin()){
            FUid = UserUtil.getFUID();
        }
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite"
                            + " where FMemberRelLastGetTime != '' and type!=2 and FStatusCode=2 and FUID='"+ FUid +"'",
                            null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("FSCode"));
                    list.add(data);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }
    /**
     * This returns "" when no row matches. When several rows match, the value from the last row
     * read wins. getString may return null if the stored column is NULL. getFUID is called here
     * without the login check used above.
     */
    public String getFSiteDirLastGetTime(String siteCode,int type) {
        int FUid = UserUtil.getFUID();
        String FSiteDirLastGetTime = "";
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + FUid
                            + "' and FSCode=? and type=?", new String[] { siteCode, String.valueOf(type) });
            // Any exception is swallowed, so the caller gets "" or the value read before the
            // failure and cannot tell the two apart.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    FSiteDirLastGetTime = cursor.getString(cursor
                            .getColumnIndex("FDirLastGetTime"));
                }
            } 
        } catch (Exception e) {
            
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return FSiteDirLastGetTime;
    }
    public String getFSiteMemberLastGetTime(String siteCode,int type) {
        int FUid = UserUtil.getFUID();
        String FSiteMemberLastGetTime = "";
        Cursor cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + FUid
                            + "' and FSCode=? and type=?", new String[] { siteCode, String.valueOf(type) });
            if (cursor != null && cursor.getColumnCount() > 0) {
                // When several rows share this code and type, the last row read decides the
                // result.
                while (cursor.moveToNext()) {
                    FSiteMemberLastGetTime = cursor.getString(cursor
                            .getColumnIndex("FMemberLastGetTime"));
                }
                cursor.close();
            } 
        return FSiteMemberLastGetTime;
    }
    /**
     * There is no type condition here, so rows of every type with this code are scanned, and the
     * last one read wins.
     */
    public String getFSiteMemberRelLastGetTime(String siteCode) {
        int FUid = UserUtil.getFUID();
        String FSiteMemberRelLastGetTime = "";
        Cursor cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + FUid
                            + "' and FSCode=?", new String[] { siteCode });
            if (cursor != null && cursor.getColumnCount() > 0) {
                while (cursor.moveToNext()) {
                    FSiteMemberRelLastGetTime = cursor.getString(cursor
                            .getColumnIndex("FMemberRelLastGetTime"));
                }
                cursor.close();
            } 
        return FSiteMemberRelLastGetTime;
    }
 
    /**
     * Rows are returned in the order the table yields them, and FOrder is only copied, not sorted
     * on. A failure part-way through returns the items built so far.
     */
    public List<MciCcRecommend> getMciCcRecommendListItem(){
        List<MciCcRecommend> RecommendList = new ArrayList<MciCcRecommend>();
        MciCcRecommend mic;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TbRecommend where FUID = '" + UserUtil.getFUID() + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	mic = new MciCcRecommend();
                	mic.setId(cursor.getString(cursor.getColumnIndex("FRID")));
                	mic.setFSCode(cursor.getString(cursor.getColumnIndex("FScode")));
                	mic.setFLogoUrl(cursor.getString(cursor.getColumnIndex("FLogoUrl")));
                	// Only the stored value 1 maps to true; 0, NULL or any other number gives
                	// false.
                	mic.setFIsDeleted(cursor.getInt(cursor.getColumnIndex("FIsDeleted"))==1?true:false);
                	mic.setFOrder(cursor.getInt(cursor.getColumnIndex("FOrder")));
                	RecommendList.add(mic);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return RecommendList;
    }
    public List<MciCcModuleExt> getMciCcModuleExtListItem(){
        List<MciCcModuleExt> mBusinessList = new ArrayList<MciCcModuleExt>();
        MciCcModuleExt mic;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TbStModuleExt where FUID = '" + UserUtil.getFUID() + "'", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	mic = new MciCcModuleExt();
                	mic.setId(cursor.getString(cursor.getColumnIndex("FCMID")));
                	mic.setFUpCMID(cursor.getString(cursor.getColumnIndex("FUpCMID")));
                	mic.setFName(cursor.getString(cursor.getColumnIndex("FName")));
                	mic.setFSummer(cursor.getString(cursor.getColumnIndex("FSummer")));
                	mic.setFType(cursor.getInt(cursor.getColumnIndex("FType")));
                	mic.setFGroupTag(cursor.getInt(cursor.getColumnIndex("FGroupTag")));
                	mic.setFEnabled(cursor.getInt(cursor.getColumnIndex("FEnabled"))==1?true:false);
                	mic.setFOrder(cursor.getInt(cursor.getColumnIndex("FOrder")));
                	mBusinessList.add(mic);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mBusinessList;
    }
    /**
     * This table is read without an FUID condition, so every user sees the same rows.
     */
    public List<MciCcDataDict> getCcDataDictListItem(){
        List<MciCcDataDict> datadictlist = new ArrayList<MciCcDataDict>();
        MciCcDataDict mic;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from tbDataDict", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                	mic = new MciCcDataDict();
                	mic.setFDDID(cursor.getString(cursor.getColumnIndex("FDDID")));
                	mic.setFName(cursor.getString(cursor.getColumnIndex("FName")));
                	mic.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
                	mic.setFUpDDID(cursor.getString(cursor.getColumnIndex("FUpDDID")));
                	
                	datadictlist.add(mic);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return datadictlist;
    }
    public List<SiteListItem> getSiteListItem(){
        List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
        SiteListItem mChild;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite where FUID = '" + UserUtil.getFUID()
                            + "' and (FUpSCode ='' or FUpSCode is null) order by FStickDate DESC,  FStatusCode,type DESC,  FIsRealAudit DESC,  FIsGroupSite DESC,FSCode", null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mChild = new SiteListItem();
                    mChild.setFCreator(cursor.getString(cursor
                            .getColumnIndex("FCreator")));
                    mChild.setFHasIntro(cursor.getInt(cursor
                            .getColumnIndex("FHasIntro"))==1?true:false);
                    mChild.setFHeadBigURL(cursor.getString(cursor
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cursor.getString(cursor
                            .getColumnIndex("FHeadURL")));
                    // Flags are stored as integers. Only 1 is taken as true here and in the flag
                    // reads below.
                    mChild.setFIsGroupSite(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupSite"))==1?true:false);
                    mChild.setFIsGroupUser(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupUser"))==1?true:false);
                    // The three right codes are copied separately. This method is the only one
                    // here that fills FOldRightCode and FNewRightCode.
                    mChild.setFDataRightCode(cursor.getInt(cursor
                            .getColumnIndex("FDataRightCode")));
                    mChild.setFOldRightCode(cursor.getInt(cursor
                            .getColumnIndex("FOldRightCode")));
                    mChild.setFNewRightCode(cursor.getInt(cursor
                            .getColumnIndex("FNewRightCode")));
                    mChild.setFIsOpenRemark(cursor.getInt(cursor
                            .getColumnIndex("FIsOpenRemark"))==1?true:false);
                    mChild.setFIsRealAudit(cursor.getInt(cursor
                            .getColumnIndex("FIsRealAudit"))==1?true:false);
                    mChild.setFIsVoiceUse(cursor.getInt(cursor
                            .getColumnIndex("FIsVoiceUse"))==1?true:false);
                    mChild.setFMemo(cursor
                            .getString(cursor.getColumnIndex("FMemo")));
                    mChild.setFName(cursor
                            .getString(cursor.getColumnIndex("FName")));
                    mChild.setFRegionName(cursor.getString(cursor
                            .getColumnIndex("FRegionName")));
                    mChild.setFSCode(cursor.getString(cursor
                            .getColumnIndex("FSCode")));
                    mChild.setFSiteType(cursor.getInt(cursor
                            .getColumnIndex("FSiteType")));
                    mChild.setFStatusCode(cursor.getInt(cursor
                            .getColumnIndex("FStatusCode")));
                    mChild.setIType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    mChild.setFJoinNeedField(cursor.getString(cursor
                            .getColumnIndex("FJoinNeedField")));
                    mChild.setFRecommCode(cursor.getInt(cursor
                            .getColumnIndex("FRecommCode")));
                    mChild.setFRecType(cursor.getInt(cursor
                            .getColumnIndex("FRecType")));
                    mChild.setFVerifyCode(cursor.getInt(cursor
                            .getColumnIndex("FVerifyCode")));
                    mChild.setFDirLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FDirLastGetTime")));
                    mChild.setFMemberLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FMemberLastGetTime")));
                    mChild.setFLinkEmail(cursor.getString(cursor
                            .getColumnIndex("FLinkEmail")));
                    mChild.setFLinkPerson(cursor.getString(cursor
                            .getColumnIndex("FLinkPerson")));
                    mChild.setFLinkPhone(cursor.getString(cursor
                            .getColumnIndex("FLinkPhone")));
                    mChild.setFIsNeedRedown(cursor.getInt(cursor
                            .getColumnIndex("FIsNeedRedown"))==1?true:false);
                    mChild.setFMembCount(cursor.getInt(cursor
                            .getColumnIndex("FMembCount")));
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mChildList;
    }
    public List<SiteMemberRelItem> getSiteMemberRelListItem(String FMainSMID,String FSCode){
        List<SiteMemberRelItem> mSiteMemberRelList = new ArrayList<SiteMemberRelItem>();
        SiteMemberRelItem mSiteMemberRel;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TbMemberRelative where FMainSMID = ? and FSCode = ? and FUID='" + UserUtil.getFUID() + "' order by FOrderNo desc", new String[] { FMainSMID, FSCode });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mSiteMemberRel = new SiteMemberRelItem();
                    mSiteMemberRel.setFMainSMID(cursor.getString(cursor
                            .getColumnIndex("FMainSMID")));
                    mSiteMemberRel.setFMemo(cursor
                            .getString(cursor.getColumnIndex("FMemo")));
                    mSiteMemberRel.setFName(cursor.getString(cursor
                            .getColumnIndex("FName")));
                    mSiteMemberRel.setFOrderNo(cursor.getInt(cursor
                            .getColumnIndex("FOrderNo")));
                    mSiteMemberRel.setFSCode(cursor.getString(cursor
                            .getColumnIndex("FSCode")));
                    mSiteMemberRel.setFSlaveHeadURL(cursor.getString(cursor
                            .getColumnIndex("FSlaveHeadURL")));
                    mSiteMemberRel.setFSlaveSMID(cursor.getString(cursor
                            .getColumnIndex("FSlaveSMID")));
                    mSiteMemberRelList.add(mSiteMemberRel);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return mSiteMemberRelList;
    }
    /**
     * This method and the other Cursor-returning methods below hand the open cursor to the caller,
     * who must close it. The query is the same one used by getSiteInfoListByScode.
     */
    public Cursor getSiteInfoBySCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FStatusCode=2 and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }
    public Cursor getSearchSiteInfoBySCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }
    public Cursor getSiteMemberDetailInfo(String siteCode,String fSMID,String fSDID){
        Cursor cursor = dbConnection
                .getCursor("select * from TbMemberDetail where FSCode = ? and FSMID =? and FSDID=? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode, fSMID, fSDID });
        return cursor;
    }
    public Cursor getSiteInfoListBysiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FUpSCode='' and type=0 and FStatusCode=2 and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }    
    public Cursor getFirstSiteInfoListBysiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FUpSCode='' and FUID='" + UserUtil.getFUID() + "' and type!=2", new String[] { siteCode });
        return cursor;
    }    
    public Cursor getSiteInfoListByScode(String siteCode){
        Cursor cursor = dbConnection
                .getCursor("select * from TBSite where FSCode = ? and FStatusCode=2 and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
        return cursor;
    }
    /**
     * 判断是否已经加入了当前网点
     * */
    public boolean isHasJoinSite(String siteCode){
    	
    	// The match needs FUpSCode to be the empty string, so a row whose FUpSCode is NULL does
    	// not count as joined. Unlike most queries here, this condition has no FUID term.
    	return isExsitThisValue("FSCode='"+escapeSqlLiteral(siteCode)+"' and FUpSCode=''", "TBSite");
    }
    /**
     * Single quotes are doubled so the code can sit inside a quoted SQL literal. For example, a'b
     * becomes a''b. String.valueOf turns a null argument into the four letters null, so a null
     * code is searched as that text.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }
    public Cursor getSiteDirInfoListBySiteCodeAndFSDID(String siteCode,String FSDID){
        Cursor cursor = dbConnection
                .getCursor("select * from TbSiteDir where FSCode = ? and FSDID= ? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode, FSDID });
        return cursor;    
    }
    
    
    /**
     * This matches every row for the code, child sites and all statuses included. It maps fewer
     * columns than getSiteListItem: FOldRightCode, FNewRightCode, the link fields and FMembCount
     * are not read, so they keep whatever SiteListItem starts with.
     */
    public List<SiteListItem> getSiteInfoListBySiteCode(String siteCode) {
        List<SiteListItem> mChildList = new ArrayList<SiteListItem>();
        SiteListItem mChild;
        Cursor cursor = null;
        try {
            cursor = dbConnection
                    .getCursor("select * from TBSite where FSCode = ? and FUID='" + UserUtil.getFUID() + "'", new String[] { siteCode });
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    mChild = new SiteListItem();
                    mChild.setFCreator(cursor.getString(cursor
                            .getColumnIndex("FCreator")));
                    mChild.setFHasIntro(cursor.getInt(cursor
                            .getColumnIndex("FHasIntro"))==1?true:false);
                    mChild.setFHeadBigURL(cursor.getString(cursor
                            .getColumnIndex("FHeadBigURL")));
                    mChild.setFHeadURL(cursor.getString(cursor
                            .getColumnIndex("FHeadURL")));
                    mChild.setFIsGroupSite(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupSite"))==1?true:false);
                    mChild.setFIsGroupUser(cursor.getInt(cursor
                            .getColumnIndex("FIsGroupUser"))==1?true:false);
                    mChild.setFDataRightCode(cursor.getInt(cursor
                            .getColumnIndex("FDataRightCode")));
                    mChild.setFIsOpenRemark(cursor.getInt(cursor
                            .getColumnIndex("FIsOpenRemark"))==1?true:false);
                    mChild.setFIsRealAudit(cursor.getInt(cursor
                            .getColumnIndex("FIsRealAudit"))==1?true:false);
                    mChild.setFIsVoiceUse(cursor.getInt(cursor
                            .getColumnIndex("FIsVoiceUse"))==1?true:false);
                    mChild.setFMemo(cursor
                            .getString(cursor.getColumnIndex("FMemo")));
                    mChild.setFName(cursor
                            .getString(cursor.getColumnIndex("FName")));
                    mChild.setFRegionName(cursor.getString(cursor
                            .getColumnIndex("FRegionName")));
                    mChild.setFSCode(cursor.getString(cursor
                            .getColumnIndex("FSCode")));
                    mChild.setFSiteType(cursor.getInt(cursor
                            .getColumnIndex("FSiteType")));
                    mChild.setFStatusCode(cursor.getInt(cursor
                            .getColumnIndex("FStatusCode")));
                    mChild.setIType(cursor.getInt(cursor
                            .getColumnIndex("type")));
                    mChild.setFJoinNeedField(cursor.getString(cursor
                            .getColumnIndex("FJoinNeedField")));
                    mChild.setFRecommCode(cursor.getInt(cursor
                            .getColumnIndex("FRecommCode")));
                    mChild.setFRecType(cursor.getInt(cursor
                            .getColumnIndex("FRecType")));
                    mChild.setFVerifyCode(cursor.getInt(cursor
                            .getColumnIndex("FVerifyCode")));
                    mChild.setFDirLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FDirLastGetTime")));
                    mChild.setFMemberLastGetTime(cursor.getString(cursor
                            .getColumnIndex("FMemberLastGetTime")));
                    mChild.setFIsNeedRedown(cursor.getInt(cursor
                            .getColumnIndex("FIsNeedRedown"))==1?true:false);
                    mChildList.add(mChild);
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }
        return mChildList;
    }
    /**
     * There is no FUID condition, so the ordering rows for a site code are shared by all users.
     * The rows come back ascending by FByIndex.
     */
    public Cursor getSiteMembNameOrderBySiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TbSiteMembNameOrder where FSCode = ? order by FByIndex asc", new String[] { siteCode });
        return cursor;
    }
    
    public Cursor getSiteInforBySiteCode(String siteCode) {
        Cursor cursor = dbConnection
                .getCursor("select * from TBSiteBaseInfo where FSCode = ?", new String[] { siteCode });
        return cursor;
    }

    /**
     * 根据网点mid查询电话号码
     */
    public Cursor getSiteMemberPhoneByFSMIDandFieldCode(String fsmId,String fieldCode) {
        // The user is matched on FBindUID here, not on FUID as in the other tables.
        Cursor localCursor = dbConnection.getCursor(
                "select * from TbMemberPhoneNumbers where FSMID = ? and FFieldCode=? and FBindUID='" + UserUtil.getFUID() + "'", new String[] { fsmId, fieldCode });
        return localCursor;
    }
    
    
}
