/*
 * Receives broadcasts from the push SDK and acts on two action codes. For a payload delivery it
 * parses the bytes as JSON and opens a detail screen chosen by the payload's type field. For a
 * client ID delivery it stores the ID in cid and posts it to the server through GetWebResult. The
 * registration runs asynchronously, and its outcome only reaches getuiTaskCallBack, which logs
 * success or failure.
 */
package com.android.KnowingLife.thirdpart.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.KnowingLife.component.Media.MediaNoticeDetailActivity;
import com.android.KnowingLife.component.UserCenter.MyMessageInfoActivity;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.program.KLApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推广播接收器
 */
public class GetuiSdkPushReceiver extends BroadcastReceiver {
	// ClientId
	private String cid;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A bundle without an action key reads as 0 and falls to the default branch, so the
		// broadcast is ignored.
		switch (bundle.getInt("action")) {
		case 10001: { // 接收消息透传：payload
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				// The bytes are decoded with the platform default charset before JSON parsing.
				String data = new String(payload);
				try {
					JSONObject jsonObject = new JSONObject(data);
					// getInt and getString throw JSONException when a key is absent or has the
					// wrong type, so a malformed payload lands in the catch below and no activity
					// is started.
					int type = jsonObject.getInt("type");
					Intent intent2 = new Intent();
					// Types 0 and 1 both open the notice detail screen with the payload id, type 2
					// opens the message detail with index 1, and any other type is ignored.
					// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
					// activity.
					switch (type) {
					case 0:
					    intent2.setClass(context, MediaNoticeDetailActivity.class);
			            intent2.putExtra("noticeID", jsonObject.getString("id"));
			            intent2.putExtra("siteName",  "推送智媒体");
			            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            context.startActivity(intent2);
						break;
                    case 1:
                        intent2.setClass(context, MediaNoticeDetailActivity.class);
                        intent2.putExtra("noticeID", jsonObject.getString("id"));
                        intent2.putExtra("siteName",  "推送智媒体");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                        break;
					case 2:
					    intent2.setClass(context, MyMessageInfoActivity.class);
					    String id = jsonObject.getString("id");
					    intent2.putExtra("messageId", id);
					    intent2.putExtra("index", 1);
					    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					    context.startActivity(intent2);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}

		case 10002: { // 获取ClientID(CID)
			// 将CID上传到服务器
			cid = bundle.getString("clientid");
			Log.e("PushManager", "GetuiSdkPushReceiver个推:"
					+ cid);
			if (cid != null) {
				getDataFromService(context);
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Callback for the registration request: only success and failure are logged, and all other
	 * events do nothing.
	 */
	private TaskCallBack getuiTaskCallBack = new TaskCallBack() {
		public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
		}

		public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
			Log.e("PushManager", "成功");
		}

		public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		}

		public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		}

		public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
			Log.e("PushManager", "失败：" + errMsg);
		}

		public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
		}
	};

	@SuppressWarnings("unchecked")
	private void getDataFromService(Context context) {
		// Positional arguments for the push-user registration call: a constant 1, the device
		// serial number from the mobile params, the client ID and an empty string, in that order.
		List<Object> list = new ArrayList<Object>();
		list.add(Integer.valueOf(1));
		list.add(KLApplication.getInstance().getMobileParamInstence()
				.getFSerialNo());
		list.add(cid);
		list.add("");

		GetWebResult.getWebResultByCallBack(context,
				GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_PUSH_USER_REG, list,
				getuiTaskCallBack);
	}

}
