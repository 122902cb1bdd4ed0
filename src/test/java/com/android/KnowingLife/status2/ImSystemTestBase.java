package com.android.KnowingLife.status2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.android.KnowingLife.AppTestBase;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.util.entity.PropertiesUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared setup of the IM and system-event tests: a fresh process (the app's static database handles
 * and the Hisun client of an earlier test are let go), a mounted SD card, and users registered and
 * logged in through the app's own screens.
 */
public abstract class ImSystemTestBase extends AppTestBase {
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 5000));

	/** A mobile number no other test of this run uses (the Hisun stand-in keeps accounts per process). */
	protected static String newMobile() {
		return String.format("1370024%04d", SEQ.incrementAndGet() % 10000);
	}

	/** The phone: a mounted SD card, an empty phone book, and no Hisun client of an earlier test. */
	@Before
	public void phone() {
		shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the notice and IM database opens before anyone logs in, and logging out opens the app's
		// database, which the phone-state receiver reads
		NoticeSQLManager.getInstance();
		UserUtil.logout();
		endHisun();
		Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
		Robolectric.setupContentProvider(PhoneBook.class, "icc");
	}

	/**
	 * The app freshly installed on another phone within a test (the other party's): a new process,
	 * its Hisun client of before logged out, no settings or database, nobody logged in.
	 */
	protected void freshInstall() throws Exception {
		freshProcess();
		NoticeSQLManager.getInstance();
		// the server address AppTestBase set stays
		String serverAddress = SharedPreferencesUtil.getStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, "");
		KLApplication.getInstance().getSharedPreferences(Constant.CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.clear().commit();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, serverAddress);
		KLApplication.getInstance().deleteDatabase(PropertiesUtil.getValueByKey("database_name"));
		UserUtil.logout();
		endHisun();
	}

	/** The phone's contacts and SIM card: no entries. */
	public static class PhoneBook extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return new MatrixCursor(projection != null ? projection : new String[] { "_id", "name", "number" });
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void endHisun() {
		// The process ends: its Hisun client logs out of the (in-process) service.
		CCPHelper helper = CCPHelper.getInstance();
		if (helper.getDevice() != null) {
			helper.release();
		}
	}

	/** Registers a user through the register screens with the SMS code; the app then logs in. */
	protected MciUser registerAndLogin(String mobile) {
		UserUtil.logout();
		registerAndLoginOnScreens(mobile, PASSWORD);
		return UserUtil.getUserInfo();
	}

	/** Logs an existing user in on the login screen. */
	protected MciUser login(String mobile) {
		UserUtil.logout();
		loginOnScreen(mobile, PASSWORD);
		return UserUtil.getUserInfo();
	}

	/** The peer as the chat screen gets it (CCPHelper's notification builds it the same way). */
	protected static MciCloVoipInfo peerOf(MciUser user) {
		MciCloVoipInfo info = new MciCloVoipInfo();
		info.setFUID(user.getFUID());
		info.setFVoipAccount(user.getOUserCloAcc().getOVoipAccount().getVoipAccount());
		info.setFMobiPhone(user.getFMobiPhone());
		info.setFName(user.getFName());
		info.setFHeadURL("");
		return info;
	}

	/** Views of a class under a view, in layout order. */
	@SuppressWarnings("unchecked")
	protected static <T extends View> List<T> viewsOf(View root, Class<T> type) {
		List<T> list = new ArrayList<T>();
		if (type.isInstance(root)) {
			list.add((T) root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				list.addAll(viewsOf(g.getChildAt(i), type));
			}
		}
		return list;
	}
}
