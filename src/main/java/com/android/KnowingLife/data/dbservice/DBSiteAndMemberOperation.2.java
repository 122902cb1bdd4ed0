package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteDir;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMember;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberPhone;
import com.android.KnowingLife.util.entity.PinYinUtil;
import com.android.KnowingLife.util.entity.UnicodeGBK2Alpha;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import net.sqlcipher.Cursor;

public class DBSiteAndMemberOperation extends DBOperation {

	/**
	 * 网站目录
	 */
	public void updateSiteDirData(MciSiteDirData mciSiteDirData,
			String downloadId, String siteCode, int downWhoCon) {

		// All directory changes in this call commit together when the transaction ends below.
		dbConnection.beginTransaction();

		if (mciSiteDirData != null) {
			if (mciSiteDirData.getLChanges() != null) {
				// LChanges is applied before LDirs, so when both lists carry the same FSDID, the
				// LDirs entry is the one that remains.
				for (MciSiteDir mciSiteDir : mciSiteDirData.getLChanges()) {

					if (!mciSiteDir.isFIsDeleted()) {

						// Values pair with these nine columns by position; booleans are stored as
						// 1 or 0.
						String[] columnArrays = { "FSCode", "FIsLeaf",
								"FName", "FRightCode", "FSDID", "FUpSDID",
								"FOrderNo", "FIsOpenRemark", "FUID" };
						Object[] objArrays = {
								mciSiteDir.getFSCode(),
								mciSiteDir.isFIsLeaf() ? 1 : 0,
								mciSiteDir.getFName(), mciSiteDir.getFRightCode(),
								mciSiteDir.getFSDID(), mciSiteDir.getFUpSDID(),
								mciSiteDir.getFOrderNo(),
								mciSiteDir.isFIsOpenRemark() ? 1 : 0, UserUtil.getFUID() };
						// The upsert key is the directory id plus the current user's FUID, so each
						// user keeps a separate copy of the directory.
						insertOrUpdate("TbSiteDir", columnArrays, objArrays, "FSDID='" + sqlLiteral(mciSiteDir.getFSDID()) + "' and FUID='" + sqlLiteral(UserUtil.getFUID()) + "'");
					}

					else {
						// 删除对应网站目录信息
						delSiteDirByFSDID(mciSiteDir.getFSDID());
					}
				}
			}

			if (mciSiteDirData.getLDirs() != null) {
				for (MciSiteDir mciSiteDir : mciSiteDirData.getLDirs()) {

					if (!mciSiteDir.isFIsDeleted()) {

						String[] columnArrays = { "FSCode", "FIsLeaf",
								"FName", "FRightCode", "FSDID", "FUpSDID",
								"FOrderNo", "FIsOpenRemark", "FUID" };
						Object[] objArrays = {
								mciSiteDir.getFSCode(),
								mciSiteDir.isFIsLeaf() ? 1 : 0,
								mciSiteDir.getFName(), mciSiteDir.getFRightCode(),
								mciSiteDir.getFSDID(), mciSiteDir.getFUpSDID(),
								mciSiteDir.getFOrderNo(),
								mciSiteDir.isFIsOpenRemark() ? 1 : 0, UserUtil.getFUID() };
						insertOrUpdate("TbSiteDir", columnArrays, objArrays, "FSDID='" + sqlLiteral(mciSiteDir.getFSDID()) + "' and FUID='" + sqlLiteral(UserUtil.getFUID()) + "'");
					} else {

						// 删除对应网站目录信息
						delSiteDirByFSDID(mciSiteDir.getFSDID());
					}
				}
			}

		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();

	}

	/**
	 * 网站成员信息
	 */
	public void updateSiteMemberData(MciSiteMemberData mciSiteMemberData,
			String downloadId, String siteCode, int downWhoCon) {

		// All member and phone changes in this call commit together when the transaction ends
		// below.
		dbConnection.beginTransaction();

		if (mciSiteMemberData != null) {

			if (mciSiteMemberData.getLChanges() != null) {

				for (MciSiteMember mciSiteMember : mciSiteMemberData
						.getLChanges()) {

					// 获取权限
					int bz = 0;
					Cursor cur = null;

					// Any query failure is swallowed and leaves bz at 0, so the member is treated
					// as new and the rights check passes for any non-negative server code.
					try {

						// FUID is concatenated with "" because selection arguments must be
						// strings.
						cur = dbConnection.getCursor("select * from TbMemberDetail where FSMID = ? and FUID = ?",
								new String[] { mciSiteMember.getFSMID(), UserUtil.getFUID() + "" });
						
						if (cur != null && cur.getCount() > 0) {

							// If several rows match, the FRightCode of the last row read wins.
							while (cur.moveToNext()) {
								bz = cur.getInt(cur
										.getColumnIndex("FRightCode"));
							}

						}

					} catch (Exception ex) {
					} finally {
						if (cur != null && !cur.isClosed()) {
							cur.close();
						}
					}

					// 未删除才进行更新，并且数据库权限不能大于最新服务器权限
					if (!mciSiteMember.isFIsDeleted() && mciSiteMember.getFRightCode() >= bz) {

						String name = mciSiteMember.getFName();
						String job = mciSiteMember.getFJob();
						// Empty strings are kept when name or job is null or the pinyin conversion
						// throws, so the columns are never null.
						String pinyin = "";
						String firstpy = "";
						String firstjbpy = "";

						if (name != null) {
							try {
								// Locale.ENGLISH keeps lowercasing independent of the device
								// locale, e.g. the Turkish dotless i.
								pinyin = PinYinUtil.getPinYin(name).toLowerCase(
										Locale.ENGLISH);
							} catch (BadHanyuPinyinOutputFormatCombination e) {

								e.printStackTrace();
							}
							firstpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(name);
						}

						if (job != null) {
							firstjbpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(job);
						}

						String[] columnArrays1 = { "FAddress", "FAverCons",
								"FAverScore", "FBlookType", "FCarNumber",
								"FCName", "FEmail", "FFavorite",
								"FHeadBackURL", "FHeadBigURL", "FHeadURL",
								"FJob", "FMemo", "FMicroUrl", "FMSN", "FName",
								"FOrderNo", "FPhoneRightCode", "FPosXY",
								"FQQ", "FRightCode", "FSCode", "FUID",
								"FSDID", "FSex", "FSMID", "FIsOpenRemark",
								"FIsRemark", "FIsCollect", "FIsShowIntro",
								"FIsShowUrl", "FPinYin", "FNID", "FFirstPY",
								"FJobFirstPY" };
						// Values pair with columnArrays1 by index; both arrays hold 35 entries and
						// must change together. A null or empty FSDID is stored as the fixed
						// placeholder id. The delete branch and the cache entry substitute the
						// same value, so all three must stay identical.
						Object[] objArrays1 = {
								mciSiteMember.getFAddress(),
								mciSiteMember.getFAverCons(),
								mciSiteMember.getFAverScore(),
								mciSiteMember.getFBlookType(),
								mciSiteMember.getFCarNumber(),
								mciSiteMember.getFCName(),
								mciSiteMember.getFEmail(),
								mciSiteMember.getFFavorite(),
								mciSiteMember.getFHeadBackURL(),
								mciSiteMember.getFHeadBigURL(),
								mciSiteMember.getFHeadURL(),
								mciSiteMember.getFJob(),
								mciSiteMember.getFMemo(),
								mciSiteMember.getFMicroUrl(),
								mciSiteMember.getFMSN(),
								mciSiteMember.getFName(),
								mciSiteMember.getFOrderNo(),
								mciSiteMember.getFPhoneRightCode(),
								mciSiteMember.getFPosXY(), mciSiteMember.getFQQ(),
								mciSiteMember.getFRightCode(),
								mciSiteMember.getFSCode(), UserUtil.getFUID(),
								mciSiteMember.getFSDID() != null && !mciSiteMember.getFSDID().equals("") ? mciSiteMember.getFSDID()
										: "00000000-0000-0000-0000-000000000000",
								mciSiteMember.getFSex(), mciSiteMember.getFSMID(),
								mciSiteMember.isFIsOpenRemark() ? 1 : 0,
								mciSiteMember.isFIsRemark() ? 1 : 0,
								mciSiteMember.isFIsCollect() ? 1 : 0,
								mciSiteMember.isFIsShowIntro() ? 1 : 0,
								mciSiteMember.isFIsShowUrl() ? 1 : 0, pinyin,
								mciSiteMember.isFNID() ? 1 : 0, firstpy,
								firstjbpy };
						// Upsert key is the member id plus the current user's FUID.
						insertOrUpdate("TbMemberDetail", columnArrays1,
								objArrays1, "FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
										+ "' and FUID='" + sqlLiteral(UserUtil.getFUID())
										+ "'");

						// Only phones sent by the server are upserted; stored phone rows missing
						// from the list are kept.
						if (mciSiteMember.getLSiteMemberPhones() != null && !mciSiteMember.getLSiteMemberPhones().isEmpty()) {

							for (MciSiteMemberPhone mciSiteMemberPhone : mciSiteMember
									.getLSiteMemberPhones()) {

								String[] columnArrays2 = { "FSMID", "FFieldCode",
										"FPhoneCode", "FRegionName", "FBindUID" };
								Object[] objArrays2 = {
										mciSiteMember.getFSMID(),
										mciSiteMemberPhone.getFFieldCode(),
										mciSiteMemberPhone.getFPhoneCode(),
										mciSiteMemberPhone.getFRegionName(),
										UserUtil.getFUID() };
								// One phone row per member, user and field code; a second phone
								// with the same field code overwrites the first.
								insertOrUpdate("TbMemberPhoneNumbers",
										columnArrays2, objArrays2,
										"FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
												+ "' and FBindUID='"
												+ sqlLiteral(UserUtil.getFUID())
												+ "' and FFieldCode='" + sqlLiteral(mciSiteMemberPhone.getFFieldCode()) + "'");

								// The cache holds one entry per member and shown phone number, so
								// it is refreshed once per phone. A member with no phones gets a
								// database row but no new cache entry.
								updateCache(mciSiteMember, mciSiteMemberPhone,
										pinyin, firstpy, firstjbpy);
								updateCacheForMember(mciSiteMember,
										mciSiteMemberPhone, pinyin, firstpy,
										firstjbpy);
							}
						}

					} else {

						// Unlike the upsert, which keys only on FSMID and FUID, this delete also
						// requires FSCode and FSDID to match. A stored row with a different site
						// or directory stays. Phone rows for the member are not removed here.
						dbConnection.deleteData("TbMemberDetail",
								"FSMID=? and FUID=? and FSCode=? and FSDID=?",
								new String[] {
										mciSiteMember.getFSMID(),
										UserUtil.getFUID() + "",
										mciSiteMember.getFSCode(),
										mciSiteMember.getFSDID() != null
												&& !mciSiteMember.getFSDID()
														.equals("") ? mciSiteMember
												.getFSDID()
												: "00000000-0000-0000-0000-000000000000" });

						deleteCache(mciSiteMember);
						deleteCacheForMember(mciSiteMember);
					}
				}
			}

			// LMembers gets the same handling as LChanges and runs after it, so it decides the
			// final state of a member present in both.
			if (mciSiteMemberData.getLMembers() != null) {

				for (MciSiteMember mciSiteMember : mciSiteMemberData
						.getLMembers()) {

					// 获取权限
					int bz = 0;
					Cursor cur = null;

					try {

						cur = dbConnection.getCursor("select * from TbMemberDetail where FSMID = ? and FUID = ?",
								new String[] { mciSiteMember.getFSMID(), UserUtil.getFUID() + "" });
						
						if (cur != null && cur.getCount() > 0) {

							while (cur.moveToNext()) {
								bz = cur.getInt(cur
										.getColumnIndex("FRightCode"));
							}
						}

					} catch (Exception ex) {
					} finally {
						if (cur != null && !cur.isClosed()) {
							cur.close();
						}
					}

					// 未删除才进行更新，且数据库权限不能大于最新服务器权限
					if (!mciSiteMember.isFIsDeleted() && mciSiteMember.getFRightCode() >= bz) {

						String name = mciSiteMember.getFName();
						String job = mciSiteMember.getFJob();
						String pinyin = "";
						String firstpy = "";
						String firstjbpy = "";

						if (name != null) {
							try {
								pinyin = PinYinUtil.getPinYin(name).toLowerCase(
										Locale.ENGLISH);
							} catch (BadHanyuPinyinOutputFormatCombination e) {

								e.printStackTrace();
							}
							firstpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(name);
						}

						if (job != null) {
							firstjbpy = UnicodeGBK2Alpha
									.getSimpleCharsOfString(job);
						}

						String[] columnArrays1 = { "FAddress", "FAverCons",
								"FAverScore", "FBlookType", "FCarNumber",
								"FCName", "FEmail", "FFavorite",
								"FHeadBackURL", "FHeadBigURL", "FHeadURL",
								"FJob", "FMemo", "FMicroUrl", "FMSN", "FName",
								"FOrderNo", "FPhoneRightCode", "FPosXY",
								"FQQ", "FRightCode", "FSCode", "FUID",
								"FSDID", "FSex", "FSMID", "FIsOpenRemark",
								"FIsRemark", "FIsCollect", "FIsShowIntro",
								"FIsShowUrl", "FPinYin", "FNID", "FFirstPY",
								"FJobFirstPY" };
						Object[] objArrays1 = {
								mciSiteMember.getFAddress(),
								mciSiteMember.getFAverCons(),
								mciSiteMember.getFAverScore(),
								mciSiteMember.getFBlookType(),
								mciSiteMember.getFCarNumber(),
								mciSiteMember.getFCName(),
								mciSiteMember.getFEmail(),
								mciSiteMember.getFFavorite(),
								mciSiteMember.getFHeadBackURL(),
								mciSiteMember.getFHeadBigURL(),
								mciSiteMember.getFHeadURL(),
								mciSiteMember.getFJob(),
								mciSiteMember.getFMemo(),
								mciSiteMember.getFMicroUrl(),
								mciSiteMember.getFMSN(),
								mciSiteMember.getFName(),
								mciSiteMember.getFOrderNo(),
								mciSiteMember.getFPhoneRightCode(),
								mciSiteMember.getFPosXY(), mciSiteMember.getFQQ(),
								mciSiteMember.getFRightCode(),
								mciSiteMember.getFSCode(), UserUtil.getFUID(),
								mciSiteMember.getFSDID() != null && !mciSiteMember.getFSDID().equals("") ? mciSiteMember.getFSDID()
										: "00000000-0000-0000-0000-000000000000",
								mciSiteMember.getFSex(), mciSiteMember.getFSMID(),
								mciSiteMember.isFIsOpenRemark() ? 1 : 0,
								mciSiteMember.isFIsRemark() ? 1 : 0,
								mciSiteMember.isFIsCollect() ? 1 : 0,
								mciSiteMember.isFIsShowIntro() ? 1 : 0,
								mciSiteMember.isFIsShowUrl() ? 1 : 0, pinyin,
								mciSiteMember.isFNID() ? 1 : 0, firstpy,
								firstjbpy };

						insertOrUpdate("TbMemberDetail", columnArrays1,
								objArrays1, "FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
										+ "' and FUID='" + sqlLiteral(UserUtil.getFUID())
										+ "'");

						if (mciSiteMember.getLSiteMemberPhones() != null && !mciSiteMember.getLSiteMemberPhones().isEmpty()) {
						
							for (MciSiteMemberPhone mciSiteMemberPhone : mciSiteMember
									.getLSiteMemberPhones()) {
								
								String[] columnArrays2 = { "FSMID", "FFieldCode","FPhoneCode", "FRegionName", "FBindUID" };
								Object[] objArrays2 = {
										mciSiteMember.getFSMID(),
										mciSiteMemberPhone.getFFieldCode(),
										mciSiteMemberPhone.getFPhoneCode(),
										mciSiteMemberPhone.getFRegionName(),
										UserUtil.getFUID() };
								
								insertOrUpdate("TbMemberPhoneNumbers",
										columnArrays2, objArrays2,
										"FSMID='" + sqlLiteral(mciSiteMember.getFSMID())
												+ "' and FBindUID='"
												+ sqlLiteral(UserUtil.getFUID())
												+ "' and FFieldCode='" + sqlLiteral(mciSiteMemberPhone.getFFieldCode()) + "'");

								updateCache(mciSiteMember, mciSiteMemberPhone,
										pinyin, firstpy, firstjbpy);
								updateCacheForMember(mciSiteMember,
										mciSiteMemberPhone, pinyin, firstpy,
										firstjbpy);
							}
						}

					} else {

						dbConnection.deleteData("TbMemberDetail",
								"FSMID=? and FUID=? and FSCode=? and FSDID=?",
								new String[] {
										mciSiteMember.getFSMID(),
										UserUtil.getFUID() + "",
										mciSiteMember.getFSCode(),
										mciSiteMember.getFSDID() != null
												&& !mciSiteMember.getFSDID()
														.equals("") ? mciSiteMember
												.getFSDID()
												: "00000000-0000-0000-0000-000000000000" });

						deleteCache(mciSiteMember);
						deleteCacheForMember(mciSiteMember);
					}
				}
			}
		}

		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
	}

	/*
	 * 保存最新成员信息到内存
	 */
	private void updateCache(MciSiteMember mciSiteMember,
			MciSiteMemberPhone mciSiteMemberPhone, String pinyin,
			String firstpy, String firstjbpy) {

		List<SiteMemberDetail> smDetails = AllSiteMemberDetail.getInstance()
				.getListSiteMemberDetails();

		// The in-memory list is changed only if it is already loaded, non-empty and holds fewer
		// than 10000 entries; otherwise the cache is left as it is.
		if (smDetails != null && smDetails.size() > 0
				&& smDetails.size() < 10000) {

			// 删除旧的成员信息
			List<SiteMemberDetail> listSmDetail = new ArrayList<SiteMemberDetail>();
			for (SiteMemberDetail smDetail : AllSiteMemberDetail.getInstance()
					.getListSiteMemberDetails()) {

				// Old entries are matched by member id and shown phone number, so entries for the
				// member's other numbers stay. Cache entries must carry non-null FSMID and
				// FShowPhoneNumber.
				if (smDetail.getFSMID().equals(mciSiteMember.getFSMID())
						&& smDetail.getFShowPhoneNumber().equals(
								mciSiteMemberPhone.getFPhoneCode())) {
					listSmDetail.add(smDetail);
				}
			}
			// Matches are collected first and removed afterwards, because removing from the list
			// while iterating it with for-each throws ConcurrentModificationException.
			if (listSmDetail != null && listSmDetail.size() > 0)
				AllSiteMemberDetail.getInstance().getListSiteMemberDetails()
						.removeAll(listSmDetail);

			// 添加新的成员信息
			SiteMemberDetail siteMember = new SiteMemberDetail();
			siteMember.setFHeadBackURL(mciSiteMember.getFHeadBackURL());
			siteMember.setFHeadURL(mciSiteMember.getFHeadURL());
			siteMember.setFHeadBigURL(mciSiteMember.getFHeadBigURL());
			siteMember.setFIsOpenRemark(mciSiteMember.isFIsOpenRemark());
			siteMember.setFIsRemark(mciSiteMember.isFIsRemark());
			siteMember.setFIsCollect(mciSiteMember.isFIsCollect());
			siteMember.setFIsShowIntro(mciSiteMember.isFIsShowIntro());
			siteMember.setFIsShowUrl(mciSiteMember.isFIsShowUrl());
			siteMember.setFJob(mciSiteMember.getFJob());
			siteMember.setFMicroUrl(mciSiteMember.getFMicroUrl());
			siteMember.setFName(mciSiteMember.getFName());
			siteMember.setFNID(mciSiteMember.isFNID());
			siteMember.setFSMID(mciSiteMember.getFSMID());
			siteMember
					.setFSDID(mciSiteMember.getFSDID() != null
							&& !mciSiteMember.getFSDID().equals("") ? mciSiteMember
							.getFSDID() : "00000000-0000-0000-0000-000000000000");
			siteMember.setFAddress(mciSiteMember.getFAddress());
			siteMember.setFAverCons(mciSiteMember.getFAverCons());
			siteMember.setFAverScore(mciSiteMember.getFAverScore());
			siteMember.setFBlookType(mciSiteMember.getFBlookType());
			siteMember.setFCarNumber(mciSiteMember.getFCarNumber());
			siteMember.setFCName(mciSiteMember.getFCName());
			siteMember.setFEmail(mciSiteMember.getFEmail());
			siteMember.setFFavorite(mciSiteMember.getFFavorite());
			siteMember.setFMemo(mciSiteMember.getFMemo());
			siteMember.setFMSN(mciSiteMember.getFMSN());
			siteMember.setFOrderNo(mciSiteMember.getFOrderNo());
			siteMember.setFPhoneRightCode(mciSiteMember.getFPhoneRightCode());
			siteMember.setFPosXY(mciSiteMember.getFPosXY());
			siteMember.setFQQ(mciSiteMember.getFQQ());
			siteMember.setFRightCode(mciSiteMember.getFRightCode());
			siteMember.setFSex(mciSiteMember.getFSex());
			siteMember.setFPinYin(pinyin);
			siteMember.setFFirstPY(firstpy);
			siteMember.setFJobFirstPY(firstjbpy);
			siteMember.setFShowPhoneNumber(mciSiteMemberPhone.getFPhoneCode());

			// If the site query returns several rows, the last FName wins; with no rows the site
			// name stays unset.
			Cursor curSite = getSiteInforBySiteCode(mciSiteMember.getFSCode());
			if (curSite != null) {
				while (curSite.moveToNext()) {
					String fsiteName = curSite.getString(curSite
							.getColumnIndex("FName"));
					siteMember.setFSiteName(fsiteName);
				}
				curSite.close();
			}
			// The refreshed entry is appended at the end, not put back at the old entry's
			// position.
			AllSiteMemberDetail.getInstance().getListSiteMemberDetails()
					.add(siteMember);
		}
	}

	/*
	 * 转义字符串字面量中的单引号
	 */
	private static String sqlLiteral(Object value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Brien
		// becomes O''Brien. String.valueOf turns null into the text "null", so a null id matches
		// the literal string null.
		return String.valueOf(value).replace("'", "''");
	}
}
