package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoRec;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;

/**
 * 工作圈与工作圈成员相关的SQL语句封装
 */
public class DBSiteAndMemberOperation extends DBOperation{

	/**
	 * 插入或更新工作圈成员关系列表
	 * @param list
	 */
	public void insertOrUpdateSiteMemberRel(List<SiteMemberRelItem> list) {
		// The whole list is written in one transaction, so all items commit together. A null or
		// empty list still opens and commits an empty transaction.
		dbConnection.beginTransaction();
		if(list!=null&&!list.isEmpty()){
			for(SiteMemberRelItem item: list) {
				// Each row is keyed on main member, slave member and current user. FIsDeleted is
				// reset to 0 on every write.
				insertOrUpdate(
						"TbMemberRelative", 
						new String[]{"FIsDeleted","FMainSMID","FMemo","FName","FOrderNo","FSCode","FUID","FSlaveHeadURL","FSlaveSMID"}, 
						new Object[]{
								0,
								item.getFMainSMID(),
								item.getFMemo(),
								item.getFName(),
								item.getFOrderNo(),
								item.getFSCode(),
								UserUtil.getFUID(),
								item.getFSlaveHeadURL(),
								item.getFSlaveSMID()
						}, 
						"FMainSMID='"+escapeSql(item.getFMainSMID())+"'and FSlaveSMID='"+
								escapeSql(item.getFSlaveSMID())+"' and FUID='"+UserUtil.getFUID()+"'");
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}
	/**
	 * 删除关系缓存
	 * @param item
	 */
	public void deleteSiteMemberRel(SiteMemberRelItem item) {
		dbConnection.beginTransaction();
		// Only the row matching site, both members and the current user is removed.
		dbConnection.deleteData("TbMemberRelative",
				"FSCode=? and FMainSMID=? and FSlaveSMID=? and FUID=? ", 
				new String[]{
						item.getFSCode(),
						item.getFMainSMID(),
						item.getFSlaveSMID(), 
						UserUtil.getFUID()+""});
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}
	

    /**
     * 更新关系备注
     * @param item
     * @return 是否更新成功
     */
	public boolean updateSiteMemberRel(SiteMemberRelItem item){
		
		ContentValues values = new ContentValues();
        values.put("FMemo", item.getFMemo());
        
        // Only FMemo changes. The row is matched on site, both members and the current user.
        return dbConnection.updataDataByRequest("TbMemberRelative", values, "FSCode=? and FMainSMID=? and FSlaveSMID=? and FUID=?", new String[]{item.getFSCode(), item.getFMainSMID(), item.getFSlaveSMID(), UserUtil.getFUID()+""});
		
	}
	
	/**
	 * 更新通讯录成员中的备注修改状态
	 * 
	 * @param FSMID
	 * @return 是否更新成功
	 */
	public boolean updateSiteMemberRemark(String FSMID) {
		ContentValues values = new ContentValues();
		// Sets the remark flag for this member under the current user only.
		values.put("FIsRemark", 1);
		return dbConnection.updataDataByRequest("TbMemberDetail", values, "FSMID=? and FUID=?", new String[]{FSMID, UserUtil.getFUID()+""});
	}
	
   /**
    * 加入工作圈之后插入site基本信息表及Tbuser_Site权限表
    */
	public void  insertorUpdateSiteInfoJoin(MciSiteInfoJoin item){
		    // Booleans are stored as 1 or 0. The site row is keyed on FSCode alone, so it is
		    // shared by all users.
		    insertOrUpdate("TBSiteBaseInfo",
				new String[] { "FIsOpenRemark", "FIsVoiceUse", "FCreator",
						"FHasIntro", "FHeadBigURL", "FLinkEmail",
						"FLinkPerson", "FLinkPhone", "FHeadURL",
						"FIsGroupSite", "FIsRealAudit", "FMemo", "FName",
						"FRegionName", "FSCode", "FSiteType", "FMembCount" },
				new Object[] { item.getFIsOpenRemark() ? 1 : 0,
						item.getFIsVoiceUse() ? 1 : 0, item.getFCreator(),
						item.getFHasIntro() ? 1 : 0, item.getFHeadBigURL(),
						item.getFLinkEmail(), item.getFLinkPerson(),
						item.getFLinkPhone(), item.getFHeadURL(),
						item.getFIsGroupSite() ? 1 : 0,
						item.getFIsRealAudit() ? 1 : 0, item.getFMemo(),
						item.getFName(), item.getFRegionName(),
						item.getFSCode(), item.getFSiteType(),
						item.getFMembCount(), },
				" FSCode='" + escapeSql(item.getFSCode()) + "'");

		//插入权限表，将工作圈权限插入Tbuser_Site表中
		int userFUID = 0;
		// When no user is logged in, the permission row is written under FUID 0.
		if (UserUtil.isUserLogin()) {
			userFUID = UserUtil.getFUID();
		}
		// 类型：编号7777的工作圈为5，有上级工作圈的群组用户为1，其余为0
		int type = 0;
		if (item.getFSCode().equals("7777")) {
			type = 5;
		} else if (item.getFIsGroupUser() && item.getFUpSCode() != null
				&& !item.getFUpSCode().equals("")) {
			type = 1;
		}
		int newRightCode;
		String[] keys;
		Object[] values;
		// 尚未获取过工作圈列表时同时写入旧权限码
		if (SharedPreferencesUtil.getStringValueByKey("FSiteListLastGetTime", "").equals("")) {
			int oldRightCode;
			// Both right codes equal FDataRightCode whether or not FUpSCode is null.
			if (item.getFUpSCode() == null) {
				oldRightCode = item.getFDataRightCode();
				newRightCode = item.getFDataRightCode();
			} else {
				oldRightCode = item.getFDataRightCode();
				newRightCode = item.getFDataRightCode();
			}
			keys = new String[]{"FScode", "FUpSCode", "FUID", "FIsNeedRedown", "FDataRightCode", "FGroupRightCode",
					"FOldRightCode", "FNewRightCode", "FIsGroupUser", "FStatusCode", "type"};
			values = new Object[]{
					item.getFSCode(),
					item.getFUpSCode() == null ? "" : item.getFUpSCode(),
					userFUID,
					item.isFIsNeedRedown() ? 1 : 0,
					item.getFDataRightCode(),
					item.getFGroupRightCode(),
					oldRightCode,
					newRightCode,
					item.getFIsGroupUser() ? 1 : 0,
					item.getFStatusCode(),
					type};
		} else {
			if (item.getFUpSCode() == null) {
				newRightCode = item.getFDataRightCode();
			} else {
				newRightCode = item.getFDataRightCode();
			}
			keys = new String[]{"FScode", "FUpSCode", "FUID", "FIsNeedRedown", "FDataRightCode", "FGroupRightCode",
					"FNewRightCode", "FIsGroupUser", "FStatusCode", "type"};
			values = new Object[]{
					item.getFSCode(),
					item.getFUpSCode() == null ? "" : item.getFUpSCode(),
					userFUID,
					item.isFIsNeedRedown() ? 1 : 0,
					item.getFDataRightCode(),
					item.getFGroupRightCode(),
					newRightCode,
					item.getFIsGroupUser() ? 1 : 0,
					item.getFStatusCode(),
					type};
		}
		// A null FUpSCode is stored as "" and matched as '' here, so a repeat join finds and
		// updates the same row instead of inserting a second one.
		insertOrUpdate("Tbuser_Site", keys, values,
				"FScode='" + escapeSql(item.getFSCode()) + "' and FUID='" + userFUID + "' and FUpSCode='"
						+ (item.getFUpSCode() == null ? "" : escapeSql(item.getFUpSCode())) + "'");

	}
	
	/**
	 *  申请加入通讯录之后插入site基本信息表
	 * @param item
	 */
	public void insertorUpdateSiteInfoRec(MciSiteInfoRec item){
		// Unlike the join path, the flag values are passed through without converting them to 1 or
		// 0.
		insertOrUpdate("TBSiteBaseInfo", new String[]{
            	"FJoinNeedField","FRecommCode","FVerifyCode","FCreator","FHasIntro","FHeadBigURL",
            	"FLinkEmail","FLinkPerson","FLinkPhone","FHeadURL","FIsGroupSite","FIsRealAudit",
            	"FMemo","FName","FRegionName","FSCode","FSiteType",
            }, 
            new Object[]{ 
            	item.getFJoinNeedField(),item.getFRecommCode(),item.getFVerifyCode(),item.getFCreator(),
            	item.getFHasIntro(),item.getFHeadBigURL(),item.getFLinkEmail(),item.getFLinkPerson(),
            	item.getFLinkPhone(),item.getFHeadURL(),item.getFIsGroupSite(),item.getFIsRealAudit(),
            	item.getFMemo(),item.getFName(),item.getFRegionName(),item.getFSCode(),item.getFSiteType()
            	}, 
            " FSCode='"+escapeSql(item.getFSCode())+"'");
		
  //插入权限表，将工作圈权限插入Tbuser_Site表中
		int userFUID=0;	
		 if(UserUtil.isUserLogin()){
       		  userFUID = UserUtil.getFUID();
       	    }
		 
		// Type 2 marks rows written after an application. The where clause includes type=2, so a
		// joined row for the same code and user is not overwritten.
		insertOrUpdate("Tbuser_Site", 
					new String[]{"FScode","FUpSCode","FUID","FRecType","type"}, 
					new Object[]{item.getFSCode(),"",userFUID,item.getFRecType(),2},
					" FScode='"+escapeSql(item.getFSCode())+"' and FUID='"+userFUID+"' and type="+2);
	}

	/**
	 * 转义单引号，用于拼接到SQL字符串常量中
	 */
	private static String escapeSql(Object value) {
		// A null value becomes the text "null". Doubling quotes turns O'Neil into O''Neil, which
		// keeps the literal closed.
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * 根据关键字查询会员
	 * @param keyWord 关键字
	 * @return List<SiteMemberDetail>
	 */
	public ArrayList<SiteMemberDetail> getSiteMemberDetailsByKey(String keyWord) {
		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		String strEnd;
		// A numeric keyword of two or more characters skips the grouping, so a member with several
		// matching phone numbers can appear once per phone row. Other keywords collapse such rows
		// per member, user, site and FSDID.
		if (StringUtil.isNumeric(keyWord) && keyWord.length() >= 2) {
			strEnd = "' order by siteMember.FOrderNo, siteMember.FName ";
		} else {
			strEnd = "' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
		}

		// 转义单引号，防止关键字破坏SQL语句
		String safeKeyWord = keyWord == null ? null : keyWord.replace("'", "''");
		StringBuffer where = new StringBuffer();
		where.append("(siteMember.FName like '%").append(safeKeyWord).append("%' or ").append("siteMember.FCName like '%")
			.append(safeKeyWord).append("%' or ").append("siteMember.FJob like '%")
			.append(safeKeyWord).append("%' or phoneCode like '%")
			.append(safeKeyWord).append("%')");
		dbConnection.beginTransaction();
		// Only members whose FRightCode is at most the stored iCodeSpecialNo (0 when unset) and
		// who belong to the current user are returned.
		String sql = "select siteMember.*, phone.FPhoneCode AS phoneCode from (select site.FName AS FSName,member.* from "
				+ "(select * from TBSiteBaseInfo) AS site "
				+ "LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
				+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID "
				+ "and siteMember.FUID=phone.FBindUID where "+ where.toString()+" and siteMember.FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0) + "' and siteMember.FUID='"
				+ UserUtil.getFUID() + strEnd;

		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, null);
			if (null != cursor && cursor.getCount() > 0) {
				// Columns come from the site-member join. FSName is the site's name, and phoneCode
				// is one joined phone number or null.
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor.getColumnIndex("FIsOpenRemark")) == 1);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor.getColumnIndex("FIsShowIntro")) == 1);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor.getColumnIndex("FIsShowUrl")) == 1);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor.getColumnIndex("FJobFirstPY")));
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
                    mSiteMemberDetail.setKeyWord(keyWord);
					mSiteMemberDetailList.add(mSiteMemberDetail);
				}
			}
		} catch (Exception e) {
			// A failure mid-read is only logged. The rows read so far are still returned, and the
			// transaction is still committed.
			e.printStackTrace();
		} finally {
			// The cursor is closed before the transaction ends.
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		return mSiteMemberDetailList;

	}
}
