/*
 * Reads and writes the device contacts through the ContentResolver. Reading runs two queries:
 * contacts for id and display name, then phone rows matched back by contact id. The results are
 * joined in query order. Writing can delete raw contacts by contact id or all at once. It inserts
 * each book as one batch: a raw contact, its name row and its phone rows. insertContactList
 * deletes nothing itself, so without a prior delete the inserted contacts sit next to the existing
 * ones.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.android.KnowingLife.data.bean.webbean.MciLocalBook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录的读写：备份时读出联系人（姓名和号码），恢复时删除原联系人再写入
 */
public class ContactPhoneInfo {

	private ContentResolver resolver;

	public ContactPhoneInfo(Context context) {
		resolver = context.getContentResolver();
	}

	/**
	 * 读出通讯录联系人
	 * @param onlyWithPhone true时只要有电话号码的联系人
	 */
	public ArrayList<MciLocalBook> GetContactList(boolean onlyWithPhone) {
		// 联系人id -> 姓名、号码
		Map<String, MciLocalBook> books = new LinkedHashMap<String, MciLocalBook>();
		// Column 0 is the id and column 1 the display name, matching the projection order.
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MciLocalBook book = new MciLocalBook();
				book.setFName(cursor.getString(1));
				// Each book starts with an empty phone list, so the second pass can append to it
				// directly.
				book.setLPhones(new ArrayList<String>());
				// The LinkedHashMap keeps the contact query's order in the result. A repeated id
				// would replace the earlier book.
				books.put(cursor.getString(0), book);
			}
			cursor.close();
		}
		Cursor phones = resolver.query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER }, null, null,
				null);
		if (phones != null) {
			while (phones.moveToNext()) {
				MciLocalBook book = books.get(phones.getString(0));
				// Phone rows whose contact id was not in the first query are skipped.
				if (book != null) {
					// A contact with several numbers collects all of them in row order.
					book.getLPhones().add(phones.getString(1));
				}
			}
			phones.close();
		}
		ArrayList<MciLocalBook> list = new ArrayList<MciLocalBook>();
		for (MciLocalBook book : books.values()) {
			// With onlyWithPhone false, every contact is returned, including ones with no number.
			if (!onlyWithPhone || !book.getLPhones().isEmpty()) {
				list.add(book);
			}
		}
		return list;
	}

	/**
	 * 删除给定id的联系人
	 */
	public void deleteContactList(List<String> contactIds) {
		for (String contactId : contactIds) {
			// Removes every raw contact that belongs to the given contact id. An empty list
			// deletes nothing.
			resolver.delete(RawContacts.CONTENT_URI, RawContacts.CONTACT_ID + "=?", new String[] { contactId });
		}
	}

	/**
	 * 删除通讯录中的全部联系人（从云端恢复之前）
	 */
	public void deleteAllIMContactField() {
		// A null selection matches all raw contacts.
		resolver.delete(RawContacts.CONTENT_URI, null, null);
	}

	/**
	 * 把联系人（姓名和号码）写入通讯录
	 * 
	 * @return false when a contact could not be written
	 */
	public boolean insertContactList(List<MciLocalBook> books) {
		boolean allWritten = true;
		// A null list counts as success, with nothing written.
		if (books == null) {
			return allWritten;
		}
		for (MciLocalBook book : books) {
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// A null account type and name create a raw contact that belongs to no sync account.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
			// Back reference 0 fills the raw contact id with the id produced by the first
			// operation in this batch. The data rows therefore have to stay after that insert.
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, book.getFName()).build());
			if (book.getLPhones() != null) {
				for (String number : book.getLPhones()) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValueBackReference(Data.RAW_CONTACT_ID, 0)
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
							.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
				}
			}
			// One batch per book. A book that fails is logged and turns the result false, but
			// later books are still written.
			try {
				resolver.applyBatch(ContactsContract.AUTHORITY, ops);
			} catch (Exception e) {
				e.printStackTrace();
				allWritten = false;
			}
		}
		return allWritten;
	}
}
