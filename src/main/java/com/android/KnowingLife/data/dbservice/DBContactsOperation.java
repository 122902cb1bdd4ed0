/*
 * Copies the device's system call log into the local tbCallLog table and reads it back, either
 * grouped by number or for a single number. Each copied call is enriched with a region from the
 * region database and with member details from TbMemberPhoneNumbers/TbMemberDetail. sysCallLog
 * reads system calls newer than the stored sync date, oldest first, and builds CallEntry objects.
 * It passes them to insertOrUpdateSysNumber, which writes them in one transaction and moves the
 * sync date forward, so repeated runs continue where the last one stopped. Static helpers copy a
 * bundled database asset into the app's database directory, open the system SMS and contact
 * screens, and delete system call-log rows.
 */
package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.android.KnowingLife.data.bean.localbean.AreaCode;
import com.android.KnowingLife.data.bean.localbean.CallEntry;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteStatement;

public class DBContactsOperation extends DBOperation {

	private static final int MAX_READ = 500;
	/**
	 * Keys of the map that getInfoFromSite builds and sysCallLog reads; S_ID holds the FSMID
	 * column, and S_SITE_CODE and S_IS_COLLECT carry the FSCode and FIsCollect columns.
	 */
	public static final String S_ID = "id";
	public static final String S_CNAME = "cName";
	public static final String S_SITE_CODE = "FSCode";
	public static final String S_IS_COLLECT = "FIsCollect";
	public static final String S_IMAGE = "image";
	public static final String S_JOB = "job";
	public static final String S_NAME = "name";
	/**
	 * Application context captured once when the class loads, which lets the static helpers run
	 * without an instance.
	 */
	static final Context mContext = KLApplication.getInstance();
	public static final String[] PHONES_PROJECTION = new String[] { "data1", "display_name" };
	/**
	 * getCallEntries looks up tbCallLog columns by position in this array (0 name, 1 number, 2
	 * duration, and so on), so reordering it changes which setter gets which column.
	 */
	private static final String[] CALL_LOG = new String[] {
		"name",
		"number",
		"duration",
		"date",
		"callType",
		"region",
		"imageURL",
		"siteMemberId",
		"contectId",
		"numberType",
		"job",
		"cName"
	};

	/**
	 * sysCallLog reads system call-log columns by position: 0 number, 1 date, 2 duration, 3 type,
	 * 4 cached contact name.
	 */
	final String[] PROJECTION_STRINGS = new String[] { "number", "date",
			"duration", "type", CallLog.Calls.CACHED_NAME };

	/**
	 * 初始化Sqlite数据库，把文件拷贝到应用的数据库目录下面
	 * @throws IOException
	 */
	public static void initDataBase(String dataBaseName) throws IOException {
		// Directory that Android would use for this database name, with a trailing slash added so
		// the file name can be appended.
		String DB_PATH = mContext.getDatabasePath(dataBaseName).getParent() + "/";

		File dir = new File(DB_PATH + dataBaseName);
		// Removing an existing copy first lets the exists check below pass, so the asset is copied
		// again and replaces the old database whenever the delete succeeds.
		if (dir.exists()) {
			dir.delete();
		}
		try {
			AssetManager am = mContext.getAssets();
			String outFileName = DB_PATH + dataBaseName;
			File dirFile = new File(DB_PATH);
			if (!dirFile.exists()) {
				// mkdir creates only the last directory level, not missing parents.
				dirFile.mkdir();
			}
			File file = new File(outFileName);
			if (!file.exists()) {
				InputStream myInput = am.open(dataBaseName);
				FileOutputStream myOutput = new FileOutputStream(outFileName);
				byte[] buffer = new byte[1024];
				int length;
				// read returns -1 at end of stream, so the loop copies in chunks of up to 1024
				// bytes until the asset is exhausted.
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
				myOutput.flush();
				myOutput.close();
				myInput.close();
			}
		} catch (FileNotFoundException e1) {
			// Failures inside the try are printed and not rethrown, so the method returns normally
			// even when the copy did not finish.
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取所有的还是某个特定电话的通话记录
	 * @return
	 */
	public static ArrayList<CallEntry> getCallEntries(String string) {
		long begin = System.currentTimeMillis();
		ArrayList<CallEntry> CallEntries = new ArrayList<CallEntry>();
		String sql;
		// A null argument selects summary mode: one row per number, with the number of calls. With
		// max(date), SQLite takes the other plain columns from the newest call of each group. For
		// example, three calls from one number give a single entry with count 3 and the fields of
		// the latest call.
		if(string==null){
			sql="select count(number) as count,_id,name,number,duration,date,callType,region,imageURL,siteMemberId,contectId,numberType,job,cName, isCallCollect,siteCode,isCollect,isAdd ,max(date) from tbCallLog group by number order by date desc";
		}else{
			// Per-number mode doubles single quotes so a number such as 12'3 becomes 12''3 inside
			// the SQL literal; count is not selected here.
			sql="select _id,name,number,duration,date,callType,region,imageURL,siteMemberId,contectId,numberType,job,cName ,isCallCollect,siteCode,isCollect,isAdd from tbCallLog where number='"+string.replace("'", "''")+"' order by date DESC";
		}
		Cursor cursor = new DBConnection().getCursor(sql,
				null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CallEntry callEntry = new CallEntry();
				if(string==null){
					// Only the grouped query has a count column, so per-number entries keep the
					// default count.
					callEntry.setCount(cursor.getInt(cursor.getColumnIndex("count")));
				}
				callEntry.setsName(cursor.getString(cursor.getColumnIndex(CALL_LOG[0])));
				callEntry.setsPhoneNum(cursor.getString(cursor.getColumnIndex(CALL_LOG[1])));
				callEntry.setiDuration(cursor.getInt(cursor.getColumnIndex(CALL_LOG[2])));
				long lDate = cursor.getLong(cursor.getColumnIndex(CALL_LOG[3]));
				callEntry.setlDate(lDate);
				callEntry.setiCallType(cursor.getInt(cursor.getColumnIndex(CALL_LOG[4])));
				callEntry.setsRegion(cursor.getString(cursor
						.getColumnIndex(CALL_LOG[5])));
				callEntry.setsImageURL(cursor.getString(cursor
						.getColumnIndex(CALL_LOG[6])));
				callEntry.setSiteMemberId(cursor.getString(cursor
						.getColumnIndex(CALL_LOG[7])));
				callEntry.setContectId(cursor.getString(cursor
						.getColumnIndex(CALL_LOG[8])));
				callEntry.setJob(cursor.getString(cursor
						.getColumnIndex(CALL_LOG[10])));
				callEntry.setsCName(cursor.getString(cursor
						.getColumnIndex(CALL_LOG[11])));
				callEntry.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				callEntry.setIsCanCollect(cursor.getInt(cursor.getColumnIndex("isCallCollect")));
				callEntry.setSiteCode(cursor.getString(cursor.getColumnIndex("siteCode")));
				int isCollect=cursor.getInt(cursor.getColumnIndex("isCollect"));
				callEntry.setIsCollect(isCollect);
				callEntry.setIsAdd(cursor.getInt(cursor.getColumnIndex("isAdd")));
				CallEntries.add(callEntry);
			}
		}
		cursor.close();
		long end = System.currentTimeMillis();
		long during = end - begin;
		return CallEntries;
	}

	/**
	 * Reads up to MAX_READ new system calls, resolves the name, region and member fields for each,
	 * and stores the batch through insertOrUpdateSysNumber.
	 */
	public void sysCallLog() {
		ArrayList<CallEntry> LCallEntry = new ArrayList<CallEntry>();

		// 记录上次同步的时间，包括时分秒毫秒
		long datelong = SharedPreferencesUtil.getLongValueByKey(
				Constant.S_SYN_CALL_LOG_DATE, 0); // 初次为0，此时获取所有的通话记录
		// 移除不必要的字段，只获取通话号码、通话的起始时间和通话时长、取得自定义的联系人姓名
		Cursor c;
		try {
			// The stored date is one past the newest call already saved, so date>=? skips calls
			// already copied. On the first run the value is 0, and the query returns the whole
			// log.
			c = mContext.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					PROJECTION_STRINGS, "date>=?", new String[] { datelong + "" },
					"date ASC");
			if (c == null) {
				return;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Opened once for the whole batch and closed after the rows are written, so the region
		// lookups inside the loop reuse one connection.
		RegionDbAdater dba = new RegionDbAdater(mContext);
		// 为了快速求得地区的归属地，需要打开数据库
		dba.open();
		// 每次读取MAX_READ条通话记录
		int maxRead = MAX_READ;
		// The counter is checked before moveToNext, so at most MAX_READ (500) rows are read per
		// call and the cursor is not advanced past the 500th. Rows come oldest first, so any newer
		// rows past that limit are read by a later sync.
		while (--maxRead >= 0 && c.moveToNext()) {
			long begin = System.currentTimeMillis();
			CallEntry callEntry = new CallEntry();
			callEntry.setsPhoneNum(c.getString(0));
			callEntry.setiDuration(c.getInt(2));
			long ldate = c.getLong(1);
			callEntry.setlDate(ldate);
			callEntry.setiCallType(c.getInt(3));

			callEntry.setsName(c.getString(4));

			// 通话类型
			callEntry.setMsgOrCallType(0);

			// 当前用户
			callEntry.setFuid((UserUtil.getUserInfo() == null) ? 0 : UserUtil
					.getUserInfo().getFUID());

			// 提取号码
			String sNumber = CallUtil.getNumber(c.getString(0));
			// The region lookup uses the extracted number and its section head. The member lookup
			// below uses the raw call-log number.
			AreaCode section = CallUtil.GetSection(CallUtil
					.getNumber(sNumber));

			try {
				HashMap<String, String> map = getInfoFromSite(c.getString(0));
				String sRegion = dba.GetSite(section.getHead(),
						sNumber);
				// isAdd is 1 when the call log has no cached name or the number has at most 3
				// characters (for example "110"), and 0 otherwise.
				if(c.getString(4) == null || c.getString(0).length() <= 3){
					callEntry.setIsAdd(1);
				} else {
					callEntry.setIsAdd(0);
				}
					//获取本地优先开关
				boolean islocalPriority=SharedPreferencesUtil.getBooleanValueByKey("IsLocalPriorityV2", true);
				// Server priority: whenever a member name is found, member data replaces the
				// cached contact name, even for saved contacts.
				if(!islocalPriority){  //服务器优先
					// No member match: keep the system name, blank the member fields and show the
					// region instead.
					if ((map.get(S_NAME) == null || map.get(S_NAME)
							.equals(""))) {
						callEntry.setsName(c.getString(4));
						callEntry.setsCName("");
						callEntry.setJob("");
						callEntry.setIsCanCollect(0);
						callEntry.setSiteCode("");
						callEntry.setSiteMemberId("");
						callEntry.setsRegion(sRegion);
					} else {
						callEntry.setsName(map.get(S_NAME));
						if (map.get(S_IMAGE) != null
								&& !map.get(S_IMAGE).equals("")) {
							callEntry.setsImageURL(map.get(S_IMAGE));
						}
						callEntry.setJob(map.get(S_JOB));
						// The company name and the region are alternatives: the region is stored
						// only when the member has no company name.
						if (map.get(S_CNAME) == null
								|| TextUtils.isEmpty(map.get(S_CNAME))) {
							callEntry.setsRegion(sRegion);
						} else {
							callEntry.setsCName(map.get(S_CNAME));
						}
						callEntry.setIsCanCollect(1);
						callEntry.setSiteCode(map.get(S_SITE_CODE));
						callEntry.setSiteMemberId(map.get(S_ID));
						// If FIsCollect is null or not numeric, Integer.valueOf throws. The catch
						// below then keeps the entry with the fields set so far.
						int  isCollect = Integer.valueOf(map.get(S_IS_COLLECT));
						callEntry.setIsCollect(isCollect);
					}
				}else{   //本地优先开关
					boolean isAllNumber=false;
					// Under local priority, member data is used only for numbers longer than 3
					// characters with no saved contact name. A saved contact keeps its cached name
					// and gets only the region (see the else branch).
					if((c.getString(0).length() > 3) && (TextUtils.isEmpty(c.getString(4)))){   //号码长度大于3且本地通讯录未保存时才去匹配服务器数据
						isAllNumber=true;
					}
					if(isAllNumber){
						if ((map.get(S_NAME) == null || map.get(S_NAME)
								.equals(""))) {
							callEntry.setsName(c.getString(4));
							callEntry.setsCName("");
							callEntry.setJob("");
							callEntry.setIsCanCollect(0);
							callEntry.setSiteCode("");
							callEntry.setSiteMemberId("");
							callEntry.setsRegion(sRegion);
						} else {
							callEntry.setsName(map.get(S_NAME));
							if (map.get(S_IMAGE) != null
									&& !map.get(S_IMAGE).equals("")) {
								callEntry.setsImageURL(map.get(S_IMAGE));
							}
							callEntry.setJob(map.get(S_JOB));
							if (map.get(S_CNAME) == null
									|| TextUtils.isEmpty(map.get(S_CNAME))) {
								callEntry.setsRegion(sRegion);
							} else {
								callEntry.setsCName(map.get(S_CNAME));
							}
							callEntry.setIsCanCollect(1);
							callEntry.setSiteCode(map.get(S_SITE_CODE));
							callEntry.setSiteMemberId(map.get(S_ID));
							int  isCollect = Integer.valueOf(map.get(S_IS_COLLECT));
							callEntry.setIsCollect(isCollect);
						}
					}else{
						callEntry.setsRegion(sRegion);
					}
				}

			} catch (Exception e) {
				// Any failure during lookup leaves the entry partly filled, but it is still added
				// and stored.
				e.printStackTrace();
			}
			LCallEntry.add(callEntry);
		}
		// The whole batch is written at once, and that call also advances the sync date, so the
		// cursor is only closed afterwards.
		insertOrUpdateSysNumber(LCallEntry);

		c.close();
		dba.CloseDb();

	}


	/**
	 * Writes each entry with REPLACE INTO inside one transaction. Rows that hit a unique
	 * constraint of tbCallLog are replaced rather than duplicated. Null text fields are stored as
	 * empty strings.
	 */
	public boolean insertOrUpdateSysNumber(List<CallEntry> list) {
		long begin = System.currentTimeMillis();
		dbConnection.beginTransaction();
		String sql = "REPLACE INTO tbCallLog (name,number,job,cName,duration,date,callType,region,imageURL,siteMemberId,contectId,numberType,isCallCollect,siteCode,isCollect,isAdd,FUID) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement statement = dbConnection.compileStatement(sql);
		// With a null or empty list nothing is written and the sync date stays the same, so the
		// next sync queries from the same date again.
		if (list != null && list.size() > 0) {
			long lastDate = 0;
			for (CallEntry p : list) {
				// Tracks the newest call date in the batch. For example, dates 1000 and 1500 store
				// 1501 as the next starting point.
				lastDate = Math.max(lastDate, p.getlDate());
				statement.bindString(1, p.getsName() == null ? "" : p.getsName());
				statement.bindString(2, p.getsPhoneNum() == null ? "" : p
						.getsPhoneNum());
				statement.bindString(3, p.getJob() == null ? "" :p.getJob());
				statement.bindString(4, p.getsCName() == null ? "" :p.getsCName());
				statement.bindLong(5, p.getiDuration());
				statement.bindLong(6, p.getlDate());
				statement.bindLong(7, p.getiCallType());
				statement.bindString(8, p.getsRegion() == null ? "" :p.getsRegion());
				statement.bindString(9, p.getsImageURL() == null ? "" : p.getsImageURL());
				statement.bindString(10, p.getSiteMemberId() == null ? "" : p.getSiteMemberId());
				statement.bindString(11, p.getContectId() == null ? "" : p.getContectId());
				// numberType is always written as 0 here.
				statement.bindLong(12, 0);
				statement.bindLong(13, p.getIsCanCollect());
				statement.bindString(14, p.getSiteCode() == null ? "" : p.getSiteCode());
				statement.bindLong(15, p.getIsCollect());
				statement.bindLong(16, p.getIsAdd());
				statement.bindLong(17, UserUtil.getFUID());
				statement.execute();
			}
			// The next sync reads calls after the latest call date stored here.
			SharedPreferencesUtil.setLongValueByKey(
					Constant.S_SYN_CALL_LOG_DATE,
					lastDate + 1);
		}
		// The commit happens even when no rows were bound. The method returns true on every path
		// that completes.
		dbConnection.setTransactionSuccessful();
		dbConnection.endTransaction();
		statement.close();
		long end = System.currentTimeMillis();
		long during = end - begin;
		return true;
	}
	/**
	 * 查询伴行网，如果没有找到则返回为空字符串
	 */
	public HashMap<String, String> getInfoFromSite(String phoneNum) {
		HashMap<String, String> map = new HashMap<String, String>();

		// Finds phone rows whose FPhoneCode exactly equals the given string and left-joins each
		// one to its member details. Single quotes are doubled to keep the literal intact. Only
		// the first matching row is read.
		String sql =
				"select siteMember.* from " +
						"(select phone.FSMID as FSMID,member.*,phone.FPhoneCode as PhoneCode" +
						" from " +
						"(select * from TbMemberPhoneNumbers where FPhoneCode ='"+String.valueOf(phoneNum).replace("'", "''")+"') as phone" +
						" left join" +
						" TbMemberDetail as member on phone.FSMID == MEMBER.FSMID) as siteMember";

		Cursor cursor = dbConnection.getCursor(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			map.put(S_NAME, cursor.getString(cursor.getColumnIndex("FName")));
			map.put(S_JOB, cursor.getString(cursor.getColumnIndex("FJob")));
			map.put(S_CNAME, cursor.getString(cursor.getColumnIndex("FCName")));
			map.put(S_IMAGE,
					cursor.getString(cursor.getColumnIndex("FHeadURL")));
			map.put(S_ID, cursor.getString(cursor.getColumnIndex("FSMID")));
			map.put(S_SITE_CODE, cursor.getString(cursor.getColumnIndex("FSCode")));
			String  isCollect=cursor.getString(cursor.getColumnIndex("FIsCollect"));
			map.put(S_IS_COLLECT, isCollect);
		}
		if (cursor != null) {
			cursor.close();
		}
		// With no member name, job, company name and site code are set to empty strings so callers
		// never see null for them. The name, image, id and collect keys stay absent. For an
		// unknown number, get(S_NAME) returns null.
		if (map.get(S_NAME) == null || map.get(S_NAME).equals("")){
			map.put(S_JOB, "");
			map.put(S_CNAME, "");
			map.put(S_SITE_CODE, "");

		}
		return map;

	}
	/**
	 * 通讯录点击收藏图片更新伴行网收藏字段
	 * @param siteCode
	 * @param FSMID
	 * @param isCollect
	 * @return
	 */
	public boolean updateSiteMemberInfoIsCollect(String siteCode,String FSMID,boolean isCollect){
		// Sets the collect flag on the tbCallLog rows that match site code, member id and the
		// current user's FUID; the result comes from dbConnection.
		ContentValues memberValues = new ContentValues();
		memberValues.put("isCollect", isCollect);
		return dbConnection.updataDataByRequest("tbCallLog", memberValues,"siteCode =? and siteMemberId=? and FUID=?", new String[]{siteCode,FSMID,
				UserUtil.getUserInfo().getFUID()+""});
	}
	/**
	 * 通讯录修改伴行网收藏和取消收藏时更新TbMemberDetail
	 * @param siteCode
	 * @param FSMID
	 * @param isCollect
	 * @return
	 */
	public boolean updateSiteMemberInfo(String siteCode,String FSMID,boolean isCollect){
		// Same flag change as above, but on the member record in TbMemberDetail, matched by
		// FScode, FSMID and the current FUID.
		ContentValues memberValues = new ContentValues();
		memberValues.put("FIsCollect", isCollect);
		return dbConnection.updataDataByRequest("TbMemberDetail", memberValues,"FScode =? and FSMID=? and FUID=?", new String[]{siteCode,FSMID,
				UserUtil.getFUID()+""});
	}
	/*
	 * 设置系统短信
	 * param sPhoneNumber
	 * param context
	 * returntype void
	 */
	public static void sendSms(Context context, String sPhoneNumber) {
		// The smsto: URI with ACTION_SENDTO opens an SMS composer addressed to the number.
		Uri uri = Uri.parse("smsto:" + sPhoneNumber);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		context.startActivity(it);
	}

	/*
	 * 设置系统通讯录
	 * param sPhoneNumber
	 * param context
	 * returntype void
	 */
	public static void insertNumber(Context context, String sPhoneNumber) {
		// ACTION_INSERT_OR_EDIT lets the user pick a new or an existing contact, with the number
		// prefilled as a mobile phone.
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/contact");
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, sPhoneNumber);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, Phone.TYPE_MOBILE);
		context.startActivity(intent);

	}

	/*
	 * 删除系统通话记录（删除单条记录）
	 * param number
	 * returntype void
	 */
	public static void deleteNumber(String number) {
		// Deletes every system call-log row whose number exactly equals the argument, not just one
		// call.
		mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI,
				"number= ?", new String[] { String.valueOf(number) });
	}

	/*
	 * 删除系统通话记录（删除全部记录）
	 * returntype void
	 */
	public static void deleteAllNumber() {
		// A null selection deletes all rows of the system call log.
		mContext.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null,
				null);
	}

}
