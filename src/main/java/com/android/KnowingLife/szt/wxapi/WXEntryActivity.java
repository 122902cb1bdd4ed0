/*
 * Handles replies coming back from the WeChat SDK. onCreate creates the API object and passes the
 * launching intent to it, with this activity as the handler for onReq and onResp. When the reply's
 * error code is 0, a user-score update is posted to the web service, using a type chosen from a
 * stored preference. The activity then finishes, whatever the code was.
 */
package com.android.KnowingLife.szt.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	String appID = "YOUR_WECHAT_APP_ID";//微信APPID
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The API is created before handleIntent because that call needs it; passing this activity
		// as the handler sends the SDK's callbacks to onReq and onResp below.
		api = WXAPIFactory.createWXAPI(this, appID, false);
        api.handleIntent(getIntent(), this);                                           

        super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	
	}

	@Override
	public void onResp(BaseResp resp) {	        
	        // Error code 0 is the only case handled. Any other code skips the score update and
	        // goes straight to finish().
	        switch (resp.errCode) {
	        case 0:
	        	// A stored "isComeNotice" of 1 selects type 6. Any other value, or a missing key
	        	// (default 0), selects type 3.
	        	if (SharedPreferencesUtil.getIntValueByKey("isComeNotice", 0) == 1) {
	        		initTask(6);
				}else {
					initTask(3);
				}		        	
				
				break;
			}	        
	        finish();
	       
	}
	private void initTask(int type) {
		// These are positional arguments for the update-score call: the type comes first, then the
		// constant 1.
		List<Object> param = new ArrayList<Object>();
		param.add(type);
		param.add(1);
		GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_UPDATE_USER_SCORE, param, new TaskCallBack() {
			
			@Override
			public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
				
			}
			
			@Override
			public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
				
			}
			
			@Override
			public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
				// Only success gives the user feedback. The start, end, password-error, no-network
				// and failure callbacks do nothing.
				ToastUtil.showToast("分享成功");
				
			}
			
			@Override
			public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String msg) {
				
			}
			
			@Override
			public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
				
			}
			
			@Override
			public void onFail(GetWebResult.TASK_ID_LIST task_id, String msg) {
				
			}
		});
	}
    
}
