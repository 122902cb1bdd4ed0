/*
 * Stand-in for the WeChat SDK's IWXAPI implementation. WeChat itself is not reached: sendReq
 * refuses a request with no message to share (as the SDK's check does), accepts any other and answers the way WeChat does after a share, by starting the app's
 * <package>.wxapi.WXEntryActivity with the response in the Intent (errCode 0). handleIntent
 * reads that response back and hands it to the app's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApiStandIn implements IWXAPI {
	private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";
	/** 成功 */
	private static final int ERR_OK = 0;

	private final Context context;

	WXApiStandIn(Context context) {
		this.context = context;
	}

	@Override
	public boolean registerApp(String appId) {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		if (!(req instanceof SendMessageToWX.Req) || ((SendMessageToWX.Req) req).message == null
				|| ((SendMessageToWX.Req) req).message.mediaObject == null) {
			return false;
		}
		String packageName = context.getPackageName();
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
		intent.putExtra(EXTRA_ERR_CODE, ERR_OK);
		// WeChat starts the entry activity from its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (!intent.hasExtra(EXTRA_ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_OK);
		handler.onResp(resp);
		return true;
	}
}
