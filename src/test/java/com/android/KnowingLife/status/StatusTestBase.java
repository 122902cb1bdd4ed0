package com.android.KnowingLife.status;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.FragmentTabHost;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.component.Status.MainFragmentStatus;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.AppMainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup of the status-tab tests: the phone's call log and contacts, and the main screen.
 */
public abstract class StatusTestBase extends AppTestBase {

	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 5000));

	/** A mobile number no other test of this run uses (the IM stand-in keeps its accounts per process). */
	protected static String newMobile() {
		return String.format("1380013%04d", SEQ.incrementAndGet() % 10000);
	}

	@Before
	public void phone() {
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
				Manifest.permission.WRITE_CALL_LOG);
		// the notice and IM database opens before anyone logs in; the IM screens write through its handle
		NoticeSQLManager.getInstance();
		PhoneData.db = SQLiteDatabase.create(null);
		PhoneData.db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, duration INTEGER,"
				+ " type INTEGER, name TEXT)");
		PhoneData.db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
				+ " data1 TEXT, photo_id INTEGER)");
		Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(PhoneData.class, "com.android.contacts");
	}

	/** The phone's own call log and contacts, as the system providers hold them. */
	public static class PhoneData extends ContentProvider {
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			String path = uri.getPath();
			if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
				return db.query("calls", projection, selection, args, null, null, sortOrder);
			} else if (path.startsWith("/data/phones/filter/")) {
				return db.query("phones", projection, "data1=?", new String[] { uri.getLastPathSegment() }, null, null, null);
			} else if (path.equals("/data/phones")) {
				return db.query("phones", projection, selection, args, null, null, sortOrder);
			}
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return Uri.withAppendedPath(uri, String.valueOf(db.insert(
					CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "phones", null, values)));
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("calls", selection, args);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A call the phone made or took. */
	protected void phoneCall(String number, int type, long date, String cachedName) {
		ContentValues v = new ContentValues();
		v.put(CallLog.Calls.NUMBER, number);
		v.put(CallLog.Calls.DATE, date);
		v.put(CallLog.Calls.DURATION, 30);
		v.put(CallLog.Calls.TYPE, type);
		v.put(CallLog.Calls.CACHED_NAME, cachedName);
		app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
	}

	/** A contact in the phone book. */
	protected void contact(long id, String name, String number) {
		ContentValues v = new ContentValues();
		v.put("contact_id", id);
		v.put("display_name", name);
		v.put("data1", number);
		v.put("photo_id", 0);
		app.getContentResolver().insert(Uri.parse("content://com.android.contacts/data/phones"), v);
	}

	private final List<ActivityController<AppMainActivity>> mains = new ArrayList<ActivityController<AppMainActivity>>();

	protected AppMainActivity openMain() {
		ActivityController<AppMainActivity> controller = Robolectric.buildActivity(AppMainActivity.class).setup();
		mains.add(controller);
		idle();
		return controller.get();
	}

	/** The main screen closes at the end, as when the user leaves the app (its tab fragments are static). */
	@After
	public void closeMain() {
		for (ActivityController<AppMainActivity> controller : mains) {
			controller.pause().stop().destroy();
		}
	}

	/** Selects the status tab of the main screen. */
	protected MainFragmentStatus statusTab(AppMainActivity main) {
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(0);
		idle();
		MainFragmentStatus status = (MainFragmentStatus) main.getSupportFragmentManager()
				.findFragmentByTag(tabs.getCurrentTabTag());
		assertTrue(status.isVisible());
		return status;
	}
}
