/*
 * Keeps the logged-in user's state in two places: a preferences key "userId", where any nonzero
 * value means logged in, and a static MciUser cache loaded from the local database for that id.
 * insertOrUpdateUserInfo writes the user to the database and mirrors selected fields and
 * voice-call account settings into preferences. It then reloads the cache; logout zeroes the id
 * and clears the cache. initVoipAccount copies the last saved voice-call settings into static
 * fields of KLVoipAccountConfig. Two helpers report whether the active network is Wi-Fi or
 * available.
 */
package com.android.KnowingLife.util.program;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.thirdpart.ccp.KLVoipAccountConfig;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;

/**
 * 当前用户信息的实体
 * 
 */
public class UserUtil {

	/**
	 * Null until first loaded by getUserInfo, refreshCurrentUser or insertOrUpdateUserInfo, and
	 * reset to null by logout.
	 */
	private static MciUser currentUser;

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public static boolean isUserLogin() {
		// Zero is both the default for a missing key and the value logout writes.
		return SharedPreferencesUtil.getIntValueByKey("userId", 0) != 0;
	}

	public static String getFUserName() {
		MciUser user = UserUtil.getUserInfo();
		if (user == null) {
			return "";
		}
		// Falls back in order: user name, then real name, then mobile phone. For example, a blank
		// user name with real name "Li" yields "Li". The phone is returned even when it is blank.
		return !StringUtil.isBlank(user.getFUserName()) ? user.getFUserName() :
				(!StringUtil.isBlank(user.getFName()) ? user.getFName() :
						user.getFMobiPhone());
	}

	/**
	 * Reads preferences rather than the cached user, so it gives the last saved value, or an empty
	 * string if none was ever saved.
	 */
	public static String getFName() {
		return SharedPreferencesUtil.getStringValueByKey("userTrueName", "");
	}

	public static String getFMobiPhone() {
		return SharedPreferencesUtil.getStringValueByKey("userMobileNum", "");
	}

	public static int getFUID() {
		return SharedPreferencesUtil.getIntValueByKey("userId", 0);
	}

	/**
	 * 获取用户基本信息
	 * 
	 * @return
	 */
	public static MciUser getUserInfo() {
		// Checking the id first means nothing is returned once the id has been zeroed, even if the
		// cache still holds a user.
		if (!isUserLogin()) {
			return null;
		}
		if (currentUser == null) {
			// Loads only once; later calls reuse the cache until it is refreshed or replaced.
			refreshCurrentUser();
		}
		return currentUser;
	}

	public static void refreshCurrentUser() {
		if (isUserLogin()) {
			// When logged out, this does nothing and the cache keeps its previous value.
			currentUser = new DBService().getUserInfo(SharedPreferencesUtil.getIntValueByKey("userId", 0));
		}
	}

	public static void logout() {
		new DBUserOperation().deleteLocking();
		// Setting the id to zero is what makes isUserLogin return false from now on.
		SharedPreferencesUtil.setIntValueByKey("userId", 0);
		currentUser = null;
	}

	/**
	 * 判断是否连接上wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWIFIConnection(Context context) {
		boolean conn = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			// True only when there is an active network whose type is Wi-Fi; no active network
			// gives false.
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				conn = true;
			}
		}
		return conn;
	}

	/**
	 * 判断网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean flag = false;
		// A null context yields false instead of failing.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			flag = mNetworkInfo == null ? false : mNetworkInfo.isAvailable();
		}
		return flag;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param user
	 */
	public static void insertOrUpdateUserInfo(MciUser user, String key) {
		new DBService().insertOrUpdateUserInfo(user, key);
		// Must run before the reload below, because it stores the new user's id under "userId".
		// With a null user, preferences are left unchanged and the cache is reloaded for the
		// previous id.
		SaveUserInfoInSharepreference(user, key);
		currentUser = new DBService().getUserInfo(SharedPreferencesUtil.getIntValueByKey("userId", 0));// 更新currentUser
	}

	public static void SaveUserInfoInSharepreference(MciUser userInfo, String password) {
		// A null user writes nothing.
		if (userInfo != null) {
			SharedPreferencesUtil.setIntValueByKey("userId", userInfo.getFUID());
			SharedPreferencesUtil.setStringValueByKey("UserPasswordV2", userInfo.getPassword());
			SharedPreferencesUtil.setStringValueByKey("UserNameV2", userInfo.getFUserName());
			SharedPreferencesUtil.setStringValueByKey("userTrueName", userInfo.getFName());
			SharedPreferencesUtil.setStringValueByKey("userMobileNum", userInfo.getFMobiPhone());
			// Voice-call keys are written only when the cloud account object exists. Where its
			// voip account is null, those keys are stored as null.
			if (userInfo.getOUserCloAcc() != null) {
				SharedPreferencesUtil.setStringValueByKey(Constant.S_Main_Account,
						userInfo.getOUserCloAcc().getFMainAccount());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_voip_Port,
						userInfo.getOUserCloAcc().getFPort());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_voip_Domain,
						userInfo.getOUserCloAcc().getFDomain());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_voip_Account,
						userInfo.getOUserCloAcc().getOVoipAccount() == null ? null : 
							userInfo.getOUserCloAcc().getOVoipAccount().getVoipAccount());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_voip_Domain,
						userInfo.getOUserCloAcc().getFDomain());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_SUB_Token,
						userInfo.getOUserCloAcc().getOVoipAccount() == null ? null : 
							userInfo.getOUserCloAcc().getOVoipAccount().getSubToken());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_SUB_AccountSid,
						userInfo.getOUserCloAcc().getOVoipAccount() == null ? null :
							userInfo.getOUserCloAcc().getOVoipAccount().getSubAccountSid());
				SharedPreferencesUtil.setStringValueByKey(Constant.S_voip_Pwd,
						userInfo.getOUserCloAcc().getOVoipAccount() == null ? null :
							userInfo.getOUserCloAcc().getOVoipAccount().getVoipPwd());
			}
		}
	}

	public static void initVoipAccount() {
		// Missing keys fall back to empty strings, with the port defaulting to "8883".
		KLVoipAccountConfig.Sub_Account = SharedPreferencesUtil.getStringValueByKey(Constant.S_voip_Account, "");
		KLVoipAccountConfig.Sub_Token = SharedPreferencesUtil.getStringValueByKey(Constant.S_SUB_Token, "");
		KLVoipAccountConfig.VoIP_ID = SharedPreferencesUtil.getStringValueByKey(Constant.S_voip_Account, "");
		KLVoipAccountConfig.VoIP_PWD = SharedPreferencesUtil.getStringValueByKey(Constant.S_voip_Pwd, "");
		KLVoipAccountConfig.Main_Account = SharedPreferencesUtil.getStringValueByKey(Constant.S_Main_Account,
				"YOUR_MAIN_ACCOUNT_SID");
		KLVoipAccountConfig.REST_SERVER_PORT = SharedPreferencesUtil.getStringValueByKey(Constant.S_voip_Port,
				"8883");
		KLVoipAccountConfig.REST_SERVER_ADDRESS = SharedPreferencesUtil.getStringValueByKey(Constant.S_voip_Domain,
				"");
		// This assignment runs after the one at the top, so Sub_Account ends up holding the stored
		// sub account SID.
		KLVoipAccountConfig.Sub_Account = SharedPreferencesUtil.getStringValueByKey(Constant.S_SUB_AccountSid, "");
	}
}
