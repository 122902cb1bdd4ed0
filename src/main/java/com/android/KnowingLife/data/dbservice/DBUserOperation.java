/*
 * Keeps the current user's local records on the inherited dbConnection. Most user-owned queries
 * are scoped by currentFuid(), while the user and voip saves key on the FUID of the object passed
 * in. User and message saves follow one pattern: a keyed update is tried first, and a row is
 * inserted only when the update reports failure. Through these methods, organ rows hold at most
 * one default per user, thanks to the hasDefaultOrgan checks on insert and the clear-then-set
 * order in updateDefaultValue. Cursor rows become beans by building a JsonObject and handing it to
 * Gson, so property names must equal the bean's field names.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;

import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciFaceAdItem;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * 用户相关的数据库操作：用户信息(Tbuser_VoIp)、单位(tbUserOrgan)、用户消息(tbUserMessage)、
 * 欢迎页图片(tbImageUrl)、手势密码(Tbuser_VoIp.lockPassword)和号码前缀过滤(tbNumberFilter)。
 * 
 * 用户的完整信息(含登录密码)以JSON存在 Tbuser_VoIp.detaildata 中，常用字段另存在各列里；
 * 修改资料时只改对应的列，读取时列中的值覆盖JSON中的值。
 */
public class DBUserOperation extends DBOperation {

	private Gson gson = new Gson();

	/**
	 * Read on every call, so each method acts on whoever is the current user at that moment; the
	 * result is used as a string selection argument.
	 */
	private String currentFuid() {
		return String.valueOf(UserUtil.getFUID());
	}

	/**
	 * 欢迎页图片
	 */
	public List<MciFaceAdItem> getWelcomeImageUrl() {
		List<MciFaceAdItem> list = new ArrayList<MciFaceAdItem>();
		Cursor cursor = dbConnection.getCursor("select FImgUrl,FOutUrl from tbImageUrl", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Gson maps these properties onto MciFaceAdItem by field name, and a property that
				// matches no field is dropped without error.
				JsonObject item = new JsonObject();
				item.addProperty("FImgUrl", cursor.getString(0));
				item.addProperty("FOutUrl", cursor.getString(1));
				list.add(gson.fromJson(item, MciFaceAdItem.class));
			}
			cursor.close();
		}
		return list;
	}

	// ---------------- 用户信息 ----------------

	/**
	 * 保存用户信息，password为用户的登录密码(随用户信息一起保存，getUserInfo时取回)
	 */
	public boolean insertOrUpdateUserInfo(MciUser user, String password) {
		// The password is set on the caller's user object before serializing, so it is stored
		// inside detaildata and returned by getUserInfo; the caller's object keeps it afterwards.
		user.setPassword(password);
		ContentValues values = new ContentValues();
		values.put("FUID", user.getFUID());
		values.put("mobilePhone", user.getFMobiPhone());
		values.put("FRID", user.getFRID());
		values.put("sex", user.getFSex());
		values.put("FName", user.getFName());
		values.put("FUserName", user.getFUserName());
		values.put("FNickName", user.getFNickName());
		values.put("FHeadURL", user.getFHeadURL());
		values.put("FHeadBigURL", user.getFHeadURLBig());
		values.put("FUnTaskCount", user.getFUnTaskCount());
		// The account is put only when the nested account exists; otherwise an existing row keeps
		// its previous voIpAccount and a new row gets none.
		if (user.getOUserCloAcc() != null && user.getOUserCloAcc().getOVoipAccount() != null) {
			values.put("voIpAccount", user.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		}
		values.put("IsLogin", 1);
		values.put("detaildata", gson.toJson(user));
		String[] args = new String[] { String.valueOf(user.getFUID()) };
		// The update keyed by FUID runs first; only when it reports failure is a row inserted, and
		// in that case success means savaData did not return -1.
		if (dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", args)) {
			return true;
		}
		return dbConnection.savaData("Tbuser_VoIp", null, values) != -1;
	}

	/**
	 * 保存云通讯用户(聊天对象)的信息，已有该用户时只更新这些列
	 */
	public boolean insertOrUpdateUserVoipInfo(MciCloVoipInfo info) {
		// Neither detaildata nor IsLogin is written here. An existing row therefore keeps its
		// JSON, while a row created here has none, and getUserInfo then builds its user from the
		// columns alone.
		ContentValues values = new ContentValues();
		values.put("FUID", info.getFUID());
		values.put("mobilePhone", info.getFMobiPhone());
		values.put("voIpAccount", info.getFVoipAccount());
		values.put("FName", info.getFName());
		values.put("FUserName", info.getFUserName());
		values.put("FHeadURL", info.getFHeadURL());
		values.put("sex", info.getFSex());
		String[] args = new String[] { String.valueOf(info.getFUID()) };
		if (dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", args)) {
			return true;
		}
		return dbConnection.savaData("Tbuser_VoIp", null, values) != -1;
	}

	/**
	 * 读取用户信息，没有该用户时返回null
	 */
	public MciUser getUserInfo(int fuid) {
		MciUser user = null;
		Cursor cursor = dbConnection.getCursor(
				"select detaildata,mobilePhone,FRID,sex,FName,FUserName,FNickName,FHeadURL,FHeadBigURL from Tbuser_VoIp where FUID=?",
				new String[] { String.valueOf(fuid) });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String detail = cursor.getString(0);
				if (detail != null && detail.length() > 0) {
					user = gson.fromJson(detail, MciUser.class);
				}
				if (user == null) {
					user = new MciUser();
				}
				// Columns overwrite the JSON: after updateUserInfoTrueName("B"), the JSON still
				// holds the old name but FName comes back as B. voIpAccount and FUnTaskCount are
				// not read back from columns, so they come only from the JSON.
				user.setFUID(fuid);
				user.setFMobiPhone(cursor.getString(1));
				user.setFRID(cursor.getString(2));
				user.setFSex(cursor.getString(3));
				user.setFName(cursor.getString(4));
				user.setFUserName(cursor.getString(5));
				user.setFNickName(cursor.getString(6));
				user.setFHeadURL(cursor.getString(7));
				user.setFHeadURLBig(cursor.getString(8));
			}
			cursor.close();
		}
		return user;
	}

	/**
	 * 删除当前用户的信息
	 */
	public boolean deleteTBuserInfo() {
		return dbConnection.deleteData("Tbuser_VoIp", "FUID=?", new String[] { currentFuid() });
	}

	/**
	 * Changes one column and leaves detaildata untouched, so any column passed here must be one
	 * that getUserInfo reads back; otherwise the new value never reaches the returned user.
	 */
	private boolean updateCurrentUserColumn(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		// The cached user is refreshed after this write whether or not the write succeeded.
		boolean result = dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?",
				new String[] { currentFuid() });
		// 缓存的当前用户随之更新
		UserUtil.refreshCurrentUser();
		return result;
	}

	/** 修改用户名 */
	public boolean updateUserInfo(String name) {
		return updateCurrentUserColumn("FUserName", name);
	}

	/** 修改真实姓名 */
	public boolean updateUserInfoTrueName(String trueName) {
		return updateCurrentUserColumn("FName", trueName);
	}

	/** 修改所在区域 */
	public boolean updateUserInfoArea(String areaId) {
		return updateCurrentUserColumn("FRID", areaId);
	}

	/** 修改头像 */
	public boolean updateUserInfoPhoto(String photoUrl) {
		return updateCurrentUserColumn("FHeadURL", photoUrl);
	}

	/** 修改性别 */
	public void updateUserInfoSex(String sex) {
		updateCurrentUserColumn("sex", sex);
	}

	/** 修改绑定的手机号 */
	public void updateUserInfoBind(String phone) {
		updateCurrentUserColumn("mobilePhone", phone);
	}

	// ---------------- 手势密码 ----------------

	/**
	 * 当前用户的手势密码，没有设置时返回null
	 */
	public String getLock() {
		// Null means either there is no row for the current user or lockPassword is NULL, which is
		// what deleteLocking leaves behind.
		String lock = null;
		Cursor cursor = dbConnection.getCursor("select lockPassword from Tbuser_VoIp where FUID=?",
				new String[] { currentFuid() });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				lock = cursor.getString(0);
			}
			cursor.close();
		}
		return lock;
	}

	/** 保存手势密码 */
	public boolean insertOrUpdateLocking(String lockPassword) {
		ContentValues values = new ContentValues();
		values.put("lockPassword", lockPassword);
		// This is an update only, with no insert fallback, so the current user's row must already
		// exist.
		return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[] { currentFuid() });
	}

	/** 清除手势密码 */
	public boolean deleteLocking() {
		ContentValues values = new ContentValues();
		values.putNull("lockPassword");
		return dbConnection.updataDataByRequest("Tbuser_VoIp", values, "FUID=?", new String[] { currentFuid() });
	}

	// ---------------- 单位 ----------------

	/** 清空单位表 */
	public boolean deleteTBuserOrgan() {
		return deleteAllFromTable("tbUserOrgan");
	}

	/** 查询有结果时为true */
	private boolean exists(String sql, String... args) {
		boolean exist = false;
		Cursor cursor = dbConnection.getCursor(sql, args);
		// Any matching row makes this true, and a null cursor counts as no match.
		if (cursor != null) {
			exist = cursor.getCount() > 0;
			cursor.close();
		}
		return exist;
	}

	private boolean isExistOrgan(String fuid, String name) {
		// Organs are identified by user and name together, so the same name under another user is
		// a separate row.
		return exists("select _id from tbUserOrgan where FUID=? and FName=?", fuid, name);
	}

	private boolean hasDefaultOrgan(String fuid) {
		return exists("select _id from tbUserOrgan where FUID=? and FIsDefault=1", fuid);
	}

	private void insertOrgan(String fuid, String fuoid, String name, int isDefault) {
		ContentValues values = new ContentValues();
		values.put("FUID", fuid);
		values.put("FUOID", fuoid);
		values.put("FName", name);
		values.put("FIsDefault", isDefault);
		dbConnection.savaData("tbUserOrgan", null, values);
	}

	/**
	 * 添加单位(已有的不重复添加)
	 */
	public boolean insertOrUpdateCompany(String fuid, List<String> companyName) {
		return addOrgans(fuid, companyName, false);
	}

	/**
	 * Returns true whenever it finishes. Duplicates are skipped, whether already in the table or
	 * repeated in the list, because each name is checked right before its insert.
	 */
	private boolean addOrgans(String fuid, List<String> companyName, boolean firstIsDefault) {
		for (String name : companyName) {
			if (!isExistOrgan(fuid, name)) {
				// When firstIsDefault is set, hasDefaultOrgan is rechecked for each name, so only
				// one new name can become default. With no default and names A, B, A gets 1 and B
				// gets 0; if A already exists without the default, B becomes the default.
				insertOrgan(fuid, null, name, firstIsDefault && !hasDefaultOrgan(fuid) ? 1 : 0);
			}
		}
		return true;
	}

	/**
	 * 添加单位，还没有默认单位时第一个作为默认单位
	 */
	public boolean insertOrUpdateCompanyInfo(String fuid, List<String> companyName) {
		return addOrgans(fuid, companyName, true);
	}

	/**
	 * 保存单位及其编号，已有同名单位时更新编号；还没有默认单位时作为默认单位
	 */
	public boolean insertOrUpdateOrganInfo(String fuid, String fuoid, String name) {
		// For an existing name the result is that of the FUOID update; for a new name it is true
		// whatever the insert did.
		if (isExistOrgan(fuid, name)) {
			ContentValues values = new ContentValues();
			values.put("FUOID", fuoid);
			return dbConnection.updataDataByRequest("tbUserOrgan", values, "FUID=? and FName=?",
					new String[] { fuid, name });
		}
		insertOrgan(fuid, fuoid, name, hasDefaultOrgan(fuid) ? 0 : 1);
		return true;
	}

	/**
	 * 当前用户的单位
	 */
	public List<AuxUserOrgan> getUserOrgan() {
		List<AuxUserOrgan> list = new ArrayList<AuxUserOrgan>();
		Cursor cursor = dbConnection.getCursor("select FUID,FUOID,FName,FIsDefault from tbUserOrgan where FUID=?",
				new String[] { currentFuid() });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				JsonObject item = new JsonObject();
				item.addProperty("FUID", cursor.getInt(0));
				item.addProperty("FUOID", cursor.getString(1));
				item.addProperty("FName", cursor.getString(2));
				// Only a stored 1 reads as default; 0 or any other value becomes false.
				item.addProperty("FIsDefault", cursor.getInt(3) == 1);
				list.add(gson.fromJson(item, AuxUserOrgan.class));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 当前用户的单位名称
	 */
	public List<String> getCompany() {
		List<String> list = new ArrayList<String>();
		Cursor cursor = dbConnection.getCursor("select FName from tbUserOrgan where FUID=?",
				new String[] { currentFuid() });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 当前用户的默认单位名称，没有时返回""
	 */
	public String getDefaultCompanyName() {
		String name = "";
		// If several rows are marked default, the first one returned is used; with none, or a null
		// cursor, the empty string is returned.
		Cursor cursor = dbConnection.getCursor("select FName from tbUserOrgan where FUID=? and FIsDefault=1",
				new String[] { currentFuid() });
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * 删除单位
	 */
	public boolean deleteCompany(String name) {
		return dbConnection.deleteData("tbUserOrgan", "FUID=? and FName=?", new String[] { currentFuid(), name });
	}

	/**
	 * 设置单位的默认标记，设为默认(1)时其他单位取消默认
	 */
	public boolean updateDefaultValue(String name, int value) {
		ContentValues values = new ContentValues();
		// For a value of 1, every organ of the user is cleared before the named one is set, so
		// with A as default, updateDefaultValue("B", 1) leaves only B at 1. Any other value is
		// written to the named row alone, so updateDefaultValue("A", 0) leaves the user with no
		// default.
		if (value == 1) {
			values.put("FIsDefault", 0);
			dbConnection.updataDataByRequest("tbUserOrgan", values, "FUID=?", new String[] { currentFuid() });
		}
		values.put("FIsDefault", value);
		return dbConnection.updataDataByRequest("tbUserOrgan", values, "FUID=? and FName=?",
				new String[] { currentFuid(), name });
	}

	// ---------------- 用户消息 ----------------

	/**
	 * 保存消息，已有同一消息(FID)时更新
	 */
	public boolean insertOrUpdateMessage(List<MciUserMessage> messageList) {
		// All messages are written inside one transaction, and true is returned whatever the
		// individual writes did.
		dbConnection.beginTransaction();
		for (MciUserMessage message : messageList) {
			ContentValues values = new ContentValues();
			values.put("FID", message.getFID());
			values.put("FContent", message.getFContent());
			values.put("FSender", message.getFSender());
			values.put("FSendTime", message.getFSendTime());
			values.put("FTitle", message.getFTitle());
			values.put("FType", message.getFType());
			values.put("FUID", UserUtil.getFUID());
			// Keyed by FID and current user: update first, then insert when the update reports
			// failure, so saving the same list twice does not duplicate rows.
			if (!dbConnection.updataDataByRequest("tbUserMessage", values, "FID=? and FUID=?",
					new String[] { message.getFID(), currentFuid() })) {
				dbConnection.savaData("tbUserMessage", null, values);
			}
		}
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		return true;
	}

	/**
	 * 消息已读。tbUserMessage没有已读列，已读状态由服务器保存(PostSysUpdateMsgRead)，
	 * 这里只返回本地是否有该消息。
	 */
	public boolean updateUserMessageIsReadOrNo(int fid) {
		// This FID lookup is not limited to the current user, so a copy stored under any FUID
		// makes the result true.
		return exists("select _id from tbUserMessage where FID=?", String.valueOf(fid));
	}

	/** 清空用户消息 */
	public boolean deleteTBuserMessage() {
		return deleteAllFromTable("tbUserMessage");
	}

	// ---------------- 号码前缀过滤 ----------------

	private boolean isExistNumber(String number) {
		return exists("select _id from tbNumberFilter where FUID=? and number=?", currentFuid(), number);
	}

	/** 添加一个过滤前缀(已有时不重复添加) */
	public boolean addNumberFilter(String number) {
		// Returns false for a prefix the current user already has, so no duplicate is stored.
		if (isExistNumber(number)) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("FUID", UserUtil.getFUID());
		values.put("number", number);
		return dbConnection.savaData("tbNumberFilter", null, values) != -1;
	}

	/** 添加多个过滤前缀 */
	public void insertOrUpdateNumber(List<String> numbers) {
		for (String number : numbers) {
			addNumberFilter(number);
		}
	}

	/** 删除过滤前缀 */
	public boolean deleteNumber(String number) {
		return dbConnection.deleteData("tbNumberFilter", "FUID=? and number=?", new String[] { currentFuid(), number });
	}

	/** 当前用户的过滤前缀 */
	public List<String> getNumberList() {
		List<String> list = new ArrayList<String>();
		// Rows are ordered by _id, not by the number itself.
		Cursor cursor = dbConnection.getCursor("select number from tbNumberFilter where FUID=? order by _id",
				new String[] { currentFuid() });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			cursor.close();
		}
		return list;
	}
}
