/*
 * Loads the phone's contacts that have at least one number on a worker thread, publishes them in
 * the static listContact, and broadcasts ACTION_CONTACT_INITIALIZED. Phone rows come sorted by
 * display name and are merged per contact id, keeping the order in which each contact first
 * appears. Each number is stripped of spaces and dashes and filed as either cell or ordinary. A
 * failed load keeps the previous list, but the broadcast is still sent.
 */
package com.android.KnowingLife.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.KnowingLife.data.bean.localbean.ContactBean;
import com.android.KnowingLife.util.entity.PinYinUtil;
import com.android.KnowingLife.util.entity.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 中文九键(T9)搜索服务：在后台读出手机通讯录中有号码的联系人(SortKey为姓名拼音)，放到
 * listContact 中，然后发广播 contact_initialized
 */
public class T9Service extends Service {

	public static final String ACTION_CONTACT_INITIALIZED = "contact_initialized";

	/** 手机联系人，每人一项，PhoneNum为第一个号码 */
	public static List<ContactBean> listContact;

	private static final String[] PROJECTION = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
			Phone.PHOTO_ID };

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// The contacts query can be slow, so it runs off the main thread that calls
		// onStartCommand.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<ContactBean> contacts = loadContacts();
				if (contacts != null) {
					listContact = contacts;
				}
				sendBroadcast(new Intent(ACTION_CONTACT_INITIALIZED));
				// stopSelf with this startId stops the service only if no newer start has arrived,
				// so an overlapping start's thread still gets to finish.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	/**
	 * 读出有号码的联系人，读取失败时返回null
	 */
	private List<ContactBean> loadContacts() {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Phone.CONTENT_URI, PROJECTION, null, null,
					Phone.DISPLAY_NAME + " ASC");
			if (cursor == null) {
				return null;
			}
			// Keyed by contact id, so the several phone rows of one contact merge into one bean,
			// in the name-sorted order of first appearance.
			Map<Long, ContactBean> map = new LinkedHashMap<Long, ContactBean>();
			while (cursor.moveToNext()) {
				long contactId = cursor.getLong(0);
				String name = cursor.getString(1);
				String number = cursor.getString(2);
				if (number == null) {
					continue;
				}
				// For example "010-1234 5678" becomes "01012345678".
				number = number.replace(" ", "").replace("-", "");
				ContactBean contact = map.get(contactId);
				if (contact == null) {
					contact = new ContactBean();
					contact.setContactId(contactId);
					// A contact with no name is shown by its first number and gets an empty sort
					// key.
					contact.setDisplayName(name == null ? number : name);
					contact.setSortKey(name == null ? "" : PinYinUtil.getPinYin(name));
					contact.setPhotoId(cursor.getLong(3));
					// PhoneNum keeps the first number seen; later numbers only go into the two
					// lists and the count.
					contact.setPhoneNum(number);
					contact.setCellPhoneNumberList(new ArrayList<String>());
					contact.setOrdinaryPhoneNumberList(new ArrayList<String>());
					map.put(contactId, contact);
				}
				if (StringUtil.isCellPhoneNumber(number)) {
					contact.getCellPhoneNumberList().add(number);
				} else {
					contact.getOrdinaryPhoneNumberList().add(number);
				}
				// A contact with one mobile row and one landline row ends with a count of 2 and
				// one entry in each list.
				contact.setPhoneCount(contact.getPhoneCount() + 1);
			}
			// An empty phone book yields an empty list, not null, so listContact is replaced with
			// it.
			return new ArrayList<ContactBean>(map.values());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
