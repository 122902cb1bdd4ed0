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

import backend.BackendServer;

/** Starts the replacement backend on loopback and points the app at it. */
public abstract class AppTestBase {
	protected BackendServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG);
		server = new BackendServer();
		SharedPreferencesUtil.setStringValueByKey(Constant.S_WEBSERVICE_ADDRESS, server.start());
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
