package com.android.KnowingLife;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import com.amap.api.location.LocationManagerProxy;
import com.android.KnowingLife.component.ContactGroup.MainFragmentSite;
import com.android.KnowingLife.component.ContactGroup.SiteMemberDirActivity;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBCreateHelper;
import com.android.KnowingLife.data.dbservice.NoticeSQLManager;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.LocationUtil;
import com.android.KnowingLife.util.program.UserUtil;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/**
 * Starts each test as a fresh install in a fresh process, with the replacement backend on loopback
 * and the app pointed at it.
 */
public abstract class AppTestBase {
	protected BackendServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		freshProcess();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG);
		server = new BackendServer();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, server.start());
	}

	/**
	 * Robolectric makes a new Application for each test in the same JVM, while the app keeps the
	 * first one and its database handles, user and screen flags in static fields, as one process
	 * would. They are set as a new process has them.
	 */
	private void freshProcess() {
		ReflectionHelpers.setStaticField(KLApplication.class, "_Instance", (KLApplication) app);
		ReflectionHelpers.setStaticField(UserUtil.class, "currentUser", null);
		ReflectionHelpers.setStaticField(DBConnection.class, "dataBase", null);
		ReflectionHelpers.setStaticField(DBConnection.class, "mDBHelper", null);
		ReflectionHelpers.setStaticField(DBCreateHelper.class, "DBHelper", null);
		ReflectionHelpers.setStaticField(DBCreateHelper.class, "database", null);
		NoticeSQLManager.reset();
		LocationManagerProxy locating = ReflectionHelpers.getStaticField(LocationUtil.class, "aMapLocManager");
		if (locating != null) {
			locating.destroy();
		}
		ReflectionHelpers.setStaticField(LocationUtil.class, "aMapLocManager", null);
		LoginActivity.isUnLoginLook = false;
		MainFragmentSite.isFirstDownSite = false;
		MainFragmentSite.isSiteChanged = false;
		MainFragmentSite.isPullDownRefresh = false;
		SiteMemberDirActivity.isSiteDirChanged = false;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what the main looper has, letting background tasks post their results, for up to 5 s. */
	protected void idle() {
		long end = SystemClock.uptimeMillis();
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
