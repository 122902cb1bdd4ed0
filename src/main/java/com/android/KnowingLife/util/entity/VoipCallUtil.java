package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.thirdpart.ccp.CCPHelper;
import com.android.KnowingLife.util.program.UserUtil;

/**
 * 云通讯(VoIP/IM)登录
 */
public class VoipCallUtil {

	/**
	 * 已登录的用户用其云通讯子帐号登录：初始化SDK，初始化完成后CCPHelper创建设备并连接，
	 * 结果通过CCPHelper的回调或广播通知
	 */
	public static void login() {
		if (UserUtil.isUserLogin()) {
			CCPHelper.getInstance().registerCCP(null);
		}
	}
}
