package com.android.KnowingLife.data.dbservice;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.KnowingLife.data.bean.webbean.MciHvDynamicItem;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * Data access for the TABLES_DYNAMIC notice table. Rows are keyed by id, and FCount holds the read
 * flag: 0 for unread, 1 for read.
 */
public class NoticeSQLManager extends AbstractSQLManager{

	private static NoticeSQLManager sInstance;	
	
	/**
	 * Creates the shared instance on first use; all methods below route their database calls
	 * through it.
	 */
	public static NoticeSQLManager getInstance() {
		if (sInstance == null) {
			sInstance = new NoticeSQLManager();
		}
		return sInstance;
	}
	
	/**
	 * Releases the current instance, so the next getInstance call builds a fresh one.
	 */
	public static void reset() {
		getInstance().release();
		sInstance = null;
	}	
	
	/**
	 * 向数据库中插入或更新通知数据
	 */
	public void insertOrUpdateNotice(final ArrayList<MciHvDynamicItem> list,SQLiteCallBack cb){		
		if (list != null) {
			if (list != null) {
				// The whole batch runs in one transaction, and the callback fires only after it
				// ends. A null list skips both the writes and the callback.
				getInstance().beginTransaction();
				for (MciHvDynamicItem noticeItem : list) {
					// FState 0 marks a notice to delete locally; any other state inserts or
					// refreshes it.
					if(noticeItem.getFState()==0){
						String id = noticeItem.getId();
						String whereClause = "id=?";
						String[] args = new String[] { id };
						getInstance().delete(TABLES_DYNAMIC, whereClause, args);						
					}else{
						// Existence is checked by id and FType together, so an id stored under
						// another type counts as absent.
						if(getInstance().checkMessageExistById(noticeItem.getId(), noticeItem.getFType())){
							getInstance().updateMessage(noticeItem);
						}else{
							getInstance().insertMessage(noticeItem);
						}
					}
				}						
				getInstance().setTransactionSuccessful();
				getInstance().endTransaction();
			}
			if(cb!=null){
				cb.onComplete(SQLCallBackType.NET);
			}
		}
	}	
	
	/**
	 * 更新内容
	 */
	private int updateMessage(MciHvDynamicItem noticeItem) {
		int result = 0;     
		// FCount is left out so that an update keeps the row's read flag.
		ContentValues cv = new ContentValues();		
		cv.put("FId", noticeItem.getFIID());
		// A null FOrgId is stored as an empty string, which the FOrgId='' branches of the queries
		// below match.
		cv.put("FOrgId", noticeItem.getFOrgID()==null?"":noticeItem.getFOrgID());
		cv.put("FOrgName", noticeItem.getFOrgName());
		cv.put("FTitle", noticeItem.getFTitle());
		cv.put("FType", noticeItem.getFType());
		cv.put("FUName", noticeItem.getFUName());
		cv.put("FTime", noticeItem.getFTime());
		String whereClause = "id=?";
		String[] whereArgs = new String[] { noticeItem.getId() };
		result = getInstance().update(TABLES_DYNAMIC,cv,whereClause,whereArgs);
		return result;
	}
	/**
	 * 更新消息阅读状态
	 */	
	public int updateReadStatus(String messageId){
		int result = 0;
		ContentValues cv = new ContentValues();
		// Marks the row read, which drops it from the FCount=0 unread counts.
		cv.put("FCount", 1);
		String whereClause = "id=?";
		String[] whereArgs = new String[] {messageId };
		result = getInstance().update(TABLES_DYNAMIC,cv,whereClause,whereArgs);
		return result;
	}
	
	/**
	 * 向数据库插入内容
	 */
	private long insertMessage(MciHvDynamicItem noticeItem){
		ContentValues cv = new ContentValues();
		cv.put("id", noticeItem.getId());
		cv.put("FId", noticeItem.getFIID());
		cv.put("FOrgId", noticeItem.getFOrgID()==null?"":noticeItem.getFOrgID());
		cv.put("FOrgName", noticeItem.getFOrgName());
		cv.put("FTitle", noticeItem.getFTitle());	
		cv.put("FType", noticeItem.getFType());
		cv.put("FUName", noticeItem.getFUName());
		cv.put("FTime", noticeItem.getFTime());
		String tag = noticeItem.getId();
		// The initial read flag comes from a preference keyed by the notice id. A missing key
		// defaults to unread.
		Boolean isHaveRead = SharedPreferencesUtil.getBooleanValueByKey(tag, false);
		cv.put("FCount", isHaveRead?1:0);		
		long noticeID = getInstance().insert(TABLES_DYNAMIC , null, cv);
		return noticeID;
	}
	
	/**
	 * 检查消息是否已经保存
	 */
	private boolean checkMessageExistById(String messageId,int type){
		String sql = "SELECT * FROM " + TABLES_DYNAMIC + " WHERE id=? AND FType =?";
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = getInstance().rawQuery(sql, new String[]{messageId,String.valueOf(type)});
			if (cursor.getCount() > 0) {
				result = true;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 根据id删除通知数据
	 */
	public int deleteMessageById(String id){
		int result = 0;
		result = getInstance().delete(TABLES_DYNAMIC,"id=?",new String[]{id});
		return result;
	}
	/**
	 * 根据orgID删除数据
	 */
	public int deleteMessage(String id){
		int result = 0;
		// Deletes every row of one organisation, matched on FOrgId rather than on id.
		result = getInstance().delete(TABLES_DYNAMIC,"FOrgId=?",new String[]{id});
		return result;
	}	
	/**
	 * 查询全部新闻公告，将查询的结果分组，并根据时间倒序排序
	 */
	public ArrayList<MciHvDynamicItem> queryListByGroup(){
		// Yields one row per FOrgId and FType pair, with the groups ordered newest FTime first.
		String sql ="SELECT * FROM (SELECT * FROM " + TABLES_DYNAMIC + " ORDER BY FTime ) GROUP BY "+
				"FOrgId,FType ORDER BY FTime DESC ";		
		
		// Null arguments make queryNoticeList fill each item's unread field with its group's
		// unread count.
		return getInstance().queryNoticeList(sql, null);		
	}
	
	/**
	 * 根据orgid和类型查询相关通知数据
	 */
	public ArrayList<MciHvDynamicItem> queryListByOrgId(String FOrgId,String Type){		
		String sql ;
		String[] selectionArgs;
		// An empty FOrgId matches rows stored with NULL or with an empty string.
		if(FOrgId.equals("")){
			sql = "SELECT * FROM " + TABLES_DYNAMIC + "  WHERE (FOrgId is NULL OR FOrgId = '' ) AND FType=? ORDER BY FTime DESC ";
			selectionArgs = new String[]{Type};
		}else{
			sql = "SELECT * FROM " + TABLES_DYNAMIC + "  WHERE FOrgId=? AND FType=? ORDER BY FTime DESC ";
			selectionArgs = new String[]{FOrgId ,Type};
		}					
			
		// The arguments are non-null here, so each item's unread field is that row's own FCount.
		return getInstance().queryNoticeList(sql, selectionArgs);		
	}	
	
	/**
	 * 执行查询并转换为通知列表；分组查询（无参数）时统计各组未读数量
	 */
	private ArrayList<MciHvDynamicItem> queryNoticeList(String sql,String[] selectionArgs){
		ArrayList<MciHvDynamicItem> list = new ArrayList<MciHvDynamicItem>();
		Cursor cursor = null;		
		try {	
			cursor = getInstance().rawQuery(sql, selectionArgs);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					String ID = cursor.getString(cursor.getColumnIndex("id"));	
					String FID = cursor.getString(cursor.getColumnIndex("FId"));
					String FOrgId = cursor.getString(cursor.getColumnIndex("FOrgId"));
					String FOrgName = cursor.getString(cursor.getColumnIndex("FOrgName"));
					String FTitle = cursor.getString(cursor.getColumnIndex("FTitle"));	
					int FType = cursor.getInt(cursor.getColumnIndex("FType"));	
					String FTime = cursor.getString(cursor.getColumnIndex("FTime"));	
					String FUName = cursor.getString(cursor.getColumnIndex("FUName"));	
					int unRead;
					// A null argument array marks the grouped query from queryListByGroup.
					if(selectionArgs==null){
						unRead = getInstance().getUnReadCount(FOrgId,FType);
					}else{
						unRead = cursor.getInt(cursor.getColumnIndex("FCount"));
					}     
					MciHvDynamicItem noticeItem = new MciHvDynamicItem();
					noticeItem.setId(ID);
					noticeItem.setFIID(FID);
					noticeItem.setFOrgID(FOrgId);
					noticeItem.setFOrgName(FOrgName);
					noticeItem.setFTitle(FTitle);
					noticeItem.setFType(FType);
					noticeItem.setFTime(FTime);
					noticeItem.setFUName(FUName);
					noticeItem.setUnRead(unRead);
					list.add(noticeItem);	
                }
			}
		}catch (Exception e) {
			// 出错时返回已读取的部分
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
		return list;		
	}
	
	/**
	 * 根据orgid和类型来查询该单位下未阅读的通知公告数量
	 */
	private int getUnReadCount(String FOrgId ,int FType){
		Cursor cursorCount = null;
		try{
			String sqlCount;
			String[] selectionArgs;		
			int count = 0;
			// Null and empty organisation ids both count rows whose FOrgId is NULL or empty.
			if(FOrgId == null||FOrgId.equals("")){
				sqlCount = "SELECT count(*) as count FROM " +TABLES_DYNAMIC+" WHERE (FOrgId is NULL OR FOrgId='') AND FCount=0 AND FType=?";
				selectionArgs = new String[]{ FType+""}; 
			}else{
				sqlCount = "SELECT count(*) as count FROM " +TABLES_DYNAMIC+" WHERE FOrgId=? AND FCount=0 AND FType=?";
				selectionArgs = new String[]{ FOrgId ,FType+""};
			}				
			cursorCount = getInstance().rawQuery(sqlCount, selectionArgs);	
			if(cursorCount != null && cursorCount.moveToFirst()){
				count = cursorCount.getInt(cursorCount.getColumnIndex("count"));
			}
			return count;
		}finally{
			if (cursorCount != null) {
				cursorCount.close();
			}
		}
	}	
	
	public int getUnReadCount(){
		Cursor cursorCount = null;
		try{
			String sqlCount;
			int count = 0;				
			// Counts unread rows across all organisations and types.
			sqlCount = "SELECT count(*) as count FROM " +TABLES_DYNAMIC+" WHERE FCount=0";			
			cursorCount = getInstance().rawQuery(sqlCount, null);	
			if(cursorCount != null && cursorCount.moveToFirst()){
				count = cursorCount.getInt(cursorCount.getColumnIndex("count"));
			}
			return count;
		}finally{
			if (cursorCount != null) {
				cursorCount.close();
			}
		}
	}
}
