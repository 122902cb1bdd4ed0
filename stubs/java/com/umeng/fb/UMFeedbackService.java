/*
 * Stand-in for the Umeng feedback SDK's com.umeng.fb.UMFeedbackService. openUmengFeedbackSDK opens
 * the feedback form (FeedbackActivity); the registered FeedBackListener fills the form's name and
 * phone fields from the saved contact and remark maps, and saves them back on sending. The maps
 * are kept on the device as the SDK keeps the user's contact; the feedback itself goes to no
 * server.
 */
package com.umeng.fb;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.fb.util.FeedBackListener;

public class UMFeedbackService {
	private static final String PREFS = "umeng_feedback";
	private static final String KEY_CONTACT = "contact";
	private static final String KEY_REMARK = "remark";

	private static Context appContext;
	private static FeedBackListener feedBackListener;

	public static void setFeedBackListener(FeedBackListener listener) {
		feedBackListener = listener;
	}

	static FeedBackListener getFeedBackListener() {
		return feedBackListener;
	}

	public static void openUmengFeedbackSDK(Context context) {
		appContext = context.getApplicationContext();
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}

	public static void setContactMap(Map<String, String> contactMap) {
		saveMap(KEY_CONTACT, contactMap);
	}

	public static void setRemarkMap(Map<String, String> remarkMap) {
		saveMap(KEY_REMARK, remarkMap);
	}

	static Map<String, String> getContactMap(Context context) {
		return loadMap(context, KEY_CONTACT);
	}

	static Map<String, String> getRemarkMap(Context context) {
		return loadMap(context, KEY_REMARK);
	}

	private static void saveMap(String key, Map<String, String> map) {
		appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(key, new JSONObject(map).toString()).commit();
	}

	/** Null until the app has saved this map once. */
	private static Map<String, String> loadMap(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String json = prefs.getString(key, null);
		if (json == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				map.put(name, object.getString(name));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
