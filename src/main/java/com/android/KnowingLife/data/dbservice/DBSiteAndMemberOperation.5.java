package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import net.sqlcipher.Cursor;

/**
 * Reads site members from the local encrypted database by joining sites, their members and the
 * members' phone numbers. Every query is limited to the current user's FUID and to rows whose
 * FRightCode is at most the stored "iCodeSpecialNo" value, which defaults to 0.
 */
public class DBSiteAndMemberOperation extends DBOperation {

	/**
	 * Quick search over member name, first-letter pinyin and phone number across all sites. Each
	 * result carries the search word. A single digit or non-numeric word returns one row per
	 * member, and a longer numeric word returns one row per matching phone.
	 */
	public ArrayList<SiteMemberDetail> getSiteMemberDetailsByKeyForQuick(String searchWord) {

		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();

		StringBuffer buffers = new StringBuffer();
		String strEnd = "";
		
		// numeric search words of two or more digits keep one row per phone number
		if(StringUtil.isNumeric(searchWord) && searchWord.length()>=2) {
			
			// strEnd starts with a single quote because it closes the FUID string literal opened
			// in the SQL text. Any new value of strEnd must keep that leading quote.
			strEnd ="' order by siteMember.FOrderNo, siteMember.FName ";
			
		} else {
			
			// The phone LEFT JOIN yields one row per phone number, and this grouping folds those
			// rows back to one per member. The phoneCode kept for a grouped member comes from one
			// of its phone rows, with no order defined.
			strEnd ="' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
			
		}

		// Each '%' || ? || '%' does a substring match, so the search word is bound as a parameter
		// and never spliced into the SQL. Any % or _ it contains still acts as a LIKE wildcard.
		buffers.append("(siteMember.FName like '%' || ? || '%'");
		buffers.append(" or siteMember.FFirstPY like '%' || ? || '%'");
		buffers.append(" or phoneCode like '%' || ? || '%')");

		dbConnection.beginTransaction();
		// A site without members still produces a left-joined row, but its null FUID fails the
		// FUID test, so only real members come back. The site name is renamed FSName so that
		// member.FName stays readable under FName.
		String sql = 
			"select siteMember.*, phone.FPhoneCode AS phoneCode from "
				+ "(select site.FName AS FSName,member.* from (select * from TBSiteBaseInfo) AS site LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
				+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID and siteMember.FUID=phone.FBindUID where "
				+ buffers.toString() + " and siteMember.FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
				+ "' and siteMember.FUID='" + UserUtil.getFUID() + strEnd;
		Cursor cursor = null;
		try {
			// The three bindings fill the three placeholders in the order of the name, pinyin and
			// phone clauses, so the array and the clauses must stay the same length.
			cursor = dbConnection.getCursor(sql, new String[] { searchWord, searchWord, searchWord });
			// An empty or null result leaves the list empty, so callers never get null.
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					// Only the stored value 1 reads as true. Any other value, and a null column,
					// reads as false.
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1
							? true : false);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1
							? true : false);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1 ? true : false);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1 ? true
							: false);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail
							.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail
							.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor
							.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					// Phone numbers are read through the phoneCode alias. This is null for a
					// member with no phone row.
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
					mSiteMemberDetail.setKeyWord(searchWord);
					mSiteMemberDetailList.add(mSiteMemberDetail);
						
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// This is reached even after a caught exception, so the read transaction is always marked
		// successful and ended.
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return mSiteMemberDetailList;
	}

	/**
	 * Lists the members of one site, with siteCode bound as the only parameter. When isPhoneNumber
	 * is true, a member appears once per phone number. Otherwise each member appears once.
	 */
	public ArrayList<SiteMemberDetail> getAllSiteMemberDetailsBySiteCode(String siteCode,
			boolean isPhoneNumber) {

		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		String strEnd = "";

		// The true branch skips grouping, so the phone join's one-row-per-number output is kept.
		if(isPhoneNumber) {
				
			strEnd ="' order by siteMember.FOrderNo, siteMember.FName ";
			
		} else {
			
			strEnd ="' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
			
		}

		dbConnection.beginTransaction();
		String sql = 
			"select siteMember.*, phone.FPhoneCode AS phoneCode from "
				+ "(select site.FName AS FSName,member.* from (select * from TBSiteBaseInfo) AS site LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
				+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID and siteMember.FUID=phone.FBindUID where siteMember.FSCode=? and siteMember.FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
				+ "' and siteMember.FUID='" + UserUtil.getFUID() + strEnd;
		Cursor cursor = null;
		try {
			cursor = dbConnection.getCursor(sql, new String[] { siteCode });
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1
							? true : false);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1
							? true : false);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1 ? true : false);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1 ? true
							: false);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail
							.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail
							.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor
							.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
					mSiteMemberDetailList.add(mSiteMemberDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return mSiteMemberDetailList;
	}

	/**
	 * Counts TbMemberDetail rows for the current user within the right-code limit, without joining
	 * sites or phones. The result can therefore differ from the length of the lists built here.
	 */
	public int getAllSiteMemberDetailsCount() {

		int siteMemberCount = 0;

		dbConnection.beginTransaction();
		String sql = "select count(*) from TbMemberDetail where FRightCode <='"
				+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
				+ "' and FUID='" + UserUtil.getFUID() + "'";
		Cursor cursor = null;
		try {
			// No parameters are bound, because the limit and FUID are already written into the SQL
			// text.
			cursor = dbConnection.getCursor(sql, null);
			// If getCursor returns null, the exception is caught here and the count stays 0. An
			// empty table also gives 0.
			if (cursor.moveToNext()) {
				siteMemberCount = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return siteMemberCount;
	}

	/**
	 * Lists members of every site for the current user, ordered by FOrderNo and then FName.
	 * isPhoneNumber picks one row per phone number (true) or one row per member (false).
	 */
	public ArrayList<SiteMemberDetail> getAllSiteMemberDetails(boolean isPhoneNumber) {
		ArrayList<SiteMemberDetail> mSiteMemberDetailList = new ArrayList<SiteMemberDetail>();
		String strEnd = "";

		if(isPhoneNumber) {
				
			strEnd ="' order by siteMember.FOrderNo, siteMember.FName ";
			
		} else {
			
			strEnd ="' group by siteMember.FSMID, siteMember.FUID,siteMember.FSCode,siteMember.FSDID order by siteMember.FOrderNo, siteMember.FName ";
			
		}
		
		dbConnection.beginTransaction();
		
		
		String sql = 
			"select siteMember.*, phone.FPhoneCode AS phoneCode from "
			+ "(select site.FName AS FSName,member.* from (select * from TBSiteBaseInfo) AS site LEFT JOIN TbMemberDetail AS member ON site.FSCode = member.FSCode ) AS siteMember "
			+ "LEFT JOIN TbMemberPhoneNumbers AS phone ON siteMember.FSMID = phone.FSMID and siteMember.FUID=phone.FBindUID where siteMember.FRightCode <='"
			+ SharedPreferencesUtil.getIntValueByKey("iCodeSpecialNo", 0)
			+ "' and siteMember.FUID='" + UserUtil.getFUID() + strEnd;
		Cursor cursor = null;
		try {
			// No placeholders appear in this SQL, so the argument array is null.
			cursor = dbConnection.getCursor(sql, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {

					SiteMemberDetail mSiteMemberDetail = new SiteMemberDetail();
					mSiteMemberDetail.setFHeadBigURL(cursor.getString(cursor
							.getColumnIndex("FHeadBigURL")));
					mSiteMemberDetail.setFHeadURL(cursor.getString(cursor
							.getColumnIndex("FHeadURL")));
					mSiteMemberDetail.setFHeadBackURL(cursor.getString(cursor
							.getColumnIndex("FHeadBackURL")));
					mSiteMemberDetail.setFIsOpenRemark(cursor.getInt(cursor
							.getColumnIndex("FIsOpenRemark")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsRemark(cursor.getInt(cursor.getColumnIndex("FIsRemark")) == 1
							? true : false);
					mSiteMemberDetail.setFIsCollect(cursor.getInt(cursor.getColumnIndex("FIsCollect")) == 1
							? true : false);
					mSiteMemberDetail.setFIsShowIntro(cursor.getInt(cursor
							.getColumnIndex("FIsShowIntro")) == 1 ? true
							: false);
					mSiteMemberDetail.setFIsShowUrl(cursor.getInt(cursor
							.getColumnIndex("FIsShowUrl")) == 1 ? true : false);
					mSiteMemberDetail.setFJob(cursor.getString(cursor.getColumnIndex("FJob")));
					mSiteMemberDetail.setFMicroUrl(cursor.getString(cursor
							.getColumnIndex("FMicroUrl")));
					mSiteMemberDetail.setFName(cursor.getString(cursor.getColumnIndex("FName")));
					mSiteMemberDetail.setFNID(cursor.getInt(cursor.getColumnIndex("FNID")) == 1 ? true
							: false);
					mSiteMemberDetail.setFSCode(cursor.getString(cursor.getColumnIndex("FSCode")));
					mSiteMemberDetail.setFSMID(cursor.getString(cursor.getColumnIndex("FSMID")));
					mSiteMemberDetail.setFSDID(cursor.getString(cursor.getColumnIndex("FSDID")));
					mSiteMemberDetail
							.setFAddress(cursor.getString(cursor.getColumnIndex("FAddress")));
					mSiteMemberDetail.setFAverCons(cursor.getInt(cursor.getColumnIndex("FAverCons")));
					mSiteMemberDetail
							.setFAverScore(cursor.getInt(cursor.getColumnIndex("FAverScore")));
					mSiteMemberDetail.setFBlookType(cursor.getString(cursor
							.getColumnIndex("FBlookType")));
					mSiteMemberDetail.setFCarNumber(cursor
							.getString(cursor.getColumnIndex("FCarNumber")));
					mSiteMemberDetail.setFCName(cursor.getString(cursor.getColumnIndex("FCName")));
					mSiteMemberDetail.setFEmail(cursor.getString(cursor.getColumnIndex("FEmail")));
					mSiteMemberDetail.setFFavorite(cursor.getString(cursor
							.getColumnIndex("FFavorite")));
					mSiteMemberDetail.setFMemo(cursor.getString(cursor.getColumnIndex("FMemo")));
					mSiteMemberDetail.setFMSN(cursor.getString(cursor.getColumnIndex("FMSN")));
					mSiteMemberDetail.setFOrderNo(cursor.getInt(cursor.getColumnIndex("FOrderNo")));
					mSiteMemberDetail.setFPhoneRightCode(cursor.getInt(cursor
							.getColumnIndex("FPhoneRightCode")));
					mSiteMemberDetail.setFPosXY(cursor.getString(cursor.getColumnIndex("FPosXY")));
					mSiteMemberDetail.setFQQ(cursor.getString(cursor.getColumnIndex("FQQ")));
					mSiteMemberDetail.setFRightCode(cursor.getInt(cursor
							.getColumnIndex("FRightCode")));
					mSiteMemberDetail.setFSex(cursor.getString(cursor.getColumnIndex("FSex")));
					mSiteMemberDetail.setFPinYin(cursor.getString(cursor.getColumnIndex("FPinYin")));
					mSiteMemberDetail.setFFirstPY(cursor.getString(cursor
							.getColumnIndex("FFirstPY")));
					mSiteMemberDetail.setFJobFirstPY(cursor.getString(cursor
							.getColumnIndex("FJobFirstPY")));
					mSiteMemberDetail.setFShowPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneCode")));
					mSiteMemberDetail.setFSiteName(cursor.getString(cursor.getColumnIndex("FSName")));
					mSiteMemberDetailList.add(mSiteMemberDetail);
			
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

		return mSiteMemberDetailList;
	}

}
