/*
 * Reacts to phone-call broadcasts by working out whether a call is ringing, answered or ended. It
 * turns the caller's number into contact details and a region name and hands them to a service of
 * this package through an explicit intent. On API 20 and below, doReceiver reads the call state
 * itself from one or two SIM telephony binders found by reflection. Above that, doLollipopReceiver
 * registers a PhoneStateListener that does the same work as the call changes. Static fields carry
 * the last numbers and the incoming/outgoing flag across receiver instances. When a call rings and
 * auto-reply is on, AutoSendSmsSetting may text the caller back, record the time in the
 * SmsCallBack table and copy the message into the SMS provider.
 */
package com.android.KnowingLife.boardcast;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.KnowingLife.data.bean.localbean.AreaCode;
import com.android.KnowingLife.data.dbservice.DBConnection;
import com.android.KnowingLife.data.dbservice.DBOperation;
import com.android.KnowingLife.data.dbservice.RegionDbAdater;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class PhoneStateReceiver extends BroadcastReceiver
{

	/**
	 * Kept static because the system creates a new receiver for each broadcast, and a number
	 * stored by one broadcast is read by a later idle or ringing event.
	 */
	private static String incoming_number;
	private static String outgoing_number;
	/**
	 * True means the tracked call is incoming; doReceiver sets it false on an outgoing-call
	 * broadcast and back to true on ringing, and showActivity uses it to pick which stored number
	 * to look up.
	 */
	private static boolean phoneState = true;
	/**
	 * Set by an outgoing call on API 21 and up, so the following idle callback only clears it
	 * instead of showing the panel again for the ended call.
	 */
	private static boolean isOutcalling = false;
	/**
	 * The listener registered most recently, held statically so a later receiver instance can
	 * unregister it.
	 */
	private static PhoneStateListener sListener;
	
	
	/**
	 * Broadcasts a refresh request with actionType 1; the context field must already be set by
	 * onReceive.
	 */
	private void setAction(){
		Intent intentAction = new Intent();
		intentAction.setAction("ChatListFragmentRefresh");
		intentAction.putExtra("actionType", 1);
		context.sendBroadcast(intentAction);
	}
	public static final String strCompany = "company";
	public static final String strJob = "job";
	public static final String strName = "name";
	public static final String strContactId = "id";
	public static final String strImageUrl = "img";
	
	private TelephonyManager tm;
	private Context context;
	private ISms isms2;//phone2 发送短信
	private ITelephony iTelephonySim1;//phone1 发短信/电话
	private ITelephony iTelephonySim2;//phone2 发短信/电话

	/**
	 * Which SIM rang, 1 or 2, decided in doReceiver on dual-SIM devices; sendMsg uses it to choose
	 * SmsManager or the second SIM's isms2 binder.
	 */
	private int currentPhone = 1;//当前电话，默认1 

	@Override
	public void onReceive(Context context, Intent passedIntent)
	{
		// Stored before dispatch because the listener, setAction, showActivity and sendMsg all
		// read this field rather than a parameter.
		this.context = context;	
		if (Build.VERSION.SDK_INT <=20)
			doReceiver(passedIntent);
		else
			doLollipopReceiver(passedIntent);
	}
	
	/**
	 * On idle it shows the panel for the last call unless that call was outgoing; on ringing with
	 * a non-empty number and incoming display enabled it stores the number, shows the panel, asks
	 * the chat list to refresh and checks auto-reply.
	 */
	PhoneStateListener listener = new PhoneStateListener()
	{
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE:	
				if (isOutcalling){
					isOutcalling = false;
					} else {
						if(incomingNumber!=null && !incomingNumber.equals("")){	
							showActivity(context, phoneState, false);
						}else{
							showActivity(context, phoneState, false);
						}
					}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				if (incomingNumber!=null && !incomingNumber.equals("")){
				if (SharedPreferencesUtil.getBooleanValueByKey("IsOpenIncomingShowV2",true)) {
					isOutcalling = false;		
					incoming_number = incomingNumber;	
					showActivity(context, true, true);
					setAction();
					AutoSendSmsSetting(incoming_number);
				}							
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * An outgoing-call broadcast shows the panel at once with the show flag true; for every
	 * broadcast the listener is then registered again so later call-state changes reach it.
	 */
	private void doLollipopReceiver(Intent passedIntent) {
		
		if (passedIntent.getAction()=="android.intent.action.NEW_OUTGOING_CALL") {
			outgoing_number = passedIntent.getStringExtra("android.intent.extra.PHONE_NUMBER");
			if (!StringUtil.isEmpty(outgoing_number)) {
				if (SharedPreferencesUtil.getBooleanValueByKey("IsOpenOutgoingShowV2",true)) {
					isOutcalling = true;
					showActivity(context,false,true);
					setAction();
				}				
			}
		}
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Each broadcast brings a new receiver, so its listener replaces the previous one and
		// only one is ever registered.
		if (sListener != null) {
			tm.listen(sListener, PhoneStateListener.LISTEN_NONE);
		}
		sListener = listener;
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	
	}
	
	/**
	 * Reads the numbers from the intent extras, then asks the telephony binders for the current
	 * state, so the broadcast itself serves only as a trigger.
	 */
	private void doReceiver(Intent passedIntent) {
		String action = passedIntent.getAction();
		if (action.equals("android.intent.action.NEW_OUTGOING_CALL")) 
		{
			// 得到用户在打电话时输入的电话号码
			outgoing_number = passedIntent
					.getStringExtra("android.intent.extra.PHONE_NUMBER");
			// 标记为呼出
			phoneState = false;
		}

		// 读取来电号码
		incoming_number = passedIntent.getStringExtra("incoming_number");

		// Gets the "phone", "phone2" and "isms2" binders from the hidden ServiceManager by
		// reflection; the last two may be null, which the check below uses to take the single-SIM
		// branch. Failures are only printed.
		try {
			Method method = Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class);

			IBinder binder = (IBinder) method.invoke(null, new Object[] { "phone" });
			iTelephonySim1 = ITelephony.Stub.asInterface(binder);
			
			IBinder binder2 = (IBinder) method.invoke(null, new Object[] { "phone2" });
			iTelephonySim2 = ITelephony.Stub.asInterface(binder2);

			IBinder binderSms2 = (IBinder) method.invoke(null,new Object[] { "isms2" });
			isms2 = ISms.Stub.asInterface(binderSms2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts at 0, the value of CALL_STATE_IDLE, so if neither radio is on or a remote call
		// fails the switch below handles it as idle.
		int state = 0;

		if (isms2 == null || iTelephonySim2 == null) {
			try {
				state = iTelephonySim1.getCallState();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {//双卡手机: 两sim卡 获取 通话状态
			try {
				// With both radios on, ringing on either SIM wins over off-hook, and SIM 1 wins if
				// both ring; e.g. SIM 1 idle and SIM 2 ringing gives RINGING with currentPhone 2.
				if (iTelephonySim1.isRadioOn(context.getPackageName()) && iTelephonySim2.isRadioOn(context.getPackageName())) {// 两卡都打开
					if (iTelephonySim1.getCallState() == TelephonyManager.CALL_STATE_RINGING || iTelephonySim2.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
						state = TelephonyManager.CALL_STATE_RINGING;
						if (iTelephonySim1.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
							currentPhone = 1;
						} else {
							currentPhone = 2;
						}
					} else if (iTelephonySim1.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK || iTelephonySim2.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
						state = TelephonyManager.CALL_STATE_OFFHOOK;
					} else {
						state = TelephonyManager.CALL_STATE_IDLE;
					}
				} else if (iTelephonySim1.isRadioOn(context.getPackageName()) && iTelephonySim2.isRadioOn(context.getPackageName()) == false) {// 只有卡1开
					state = iTelephonySim1.getCallState();
					currentPhone = 1;
				} else if (iTelephonySim1.isRadioOn(context.getPackageName()) == false && iTelephonySim2.isRadioOn(context.getPackageName())) {// 只有卡2开
					state = iTelephonySim2.getCallState();
					currentPhone = 2;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		try {
			switch (state)
			{
			case TelephonyManager.CALL_STATE_IDLE://无电话活动状态
				showActivity(context, phoneState, false);
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				// Ringing always marks the call incoming, so the test just after depends only on
				// incoming_number.
				phoneState = true;
				if (incoming_number != null && phoneState) {
					if (SharedPreferencesUtil.getBooleanValueByKey("IsOpenIncomingShowV2",true)) {
						showActivity(context, phoneState, true);
						setAction();						
						AutoSendSmsSetting(incoming_number);
					}
				}
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Off-hook shows the panel only for a call that began with an outgoing broadcast,
				// has a number and has outgoing display enabled; an answered incoming call shows
				// nothing new.
				boolean phState = phoneState;
				boolean isOpenOutgoing = SharedPreferencesUtil.getBooleanValueByKey("IsOpenOutgoingShowV2",true);
				if (outgoing_number != null && !phState && isOpenOutgoing) {
					showActivity(context, phoneState, true);
					setAction();
				}
				break;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Ends the current call by calling TelephonyManager's hidden getITelephony through reflection
	 * and then endCall on the object it returns; each reflection failure reaches the caller as one
	 * of the declared exceptions.
	 */
	public void endCall(Context ctx)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException

	{
		TelephonyManager mManager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		Method fGetITelephony = mManager.getClass().getDeclaredMethod(
				"getITelephony");

		fGetITelephony.setAccessible(true);

		Object mTelephony = fGetITelephony.invoke(mManager);

		Class<? extends Object> cTelephony = mTelephony.getClass();

		Method fEndCall = cTelephony.getMethod("endCall");

		fEndCall.setAccessible(true);

		fEndCall.invoke(mTelephony);

	}
	

	/**
	 * Picks the incoming or outgoing number by phoneState, normalizes it with CallUtil.getNumber,
	 * finds its area code, merges contact data from CallUtil.getBaseInfo and looks up the region
	 * name before handing all of it to createView.
	 */
	private void showActivity(Context context,boolean phoneState,boolean operation)
	{
		String sNum = "";
		if (phoneState) 
			{sNum = CallUtil.getNumber(incoming_number);}
		else 
			{sNum = CallUtil.getNumber(outgoing_number);}

		AreaCode areaCode = CallUtil.GetSection(sNum);
		
		HashMap<String, Object>resultIm = new HashMap<String, Object>();		
		resultIm.putAll(CallUtil.getBaseInfo(areaCode,phoneState ? incoming_number : outgoing_number));
		
		DBConnection dbConnection = new DBConnection();
		dbConnection.beginTransaction();
		RegionDbAdater dbRegion = new RegionDbAdater(context);
		dbRegion.open();
		String sLocalName =  dbRegion.GetSite(areaCode.getHead(), sNum);
		dbConnection.endTransaction();
		// A missing region becomes an empty string, so the location extra is never null.
		if (sLocalName == null || sLocalName.equals("")){
			sLocalName = "";
		}						
		
		this.createView(context,phoneState?incoming_number :outgoing_number,resultIm,sLocalName,operation);

	}
	
	
	/**
	 * 启动服务
	 */
	@SuppressWarnings("deprecation")
	private void startService(Context context, String name,String company, String phoneNumber,String job, String loaction, String imgUrl,int contactId,boolean operation){
		
		Intent intent = new Intent();
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("locationMsg", loaction);	
		intent.putExtra("name", name);
		intent.putExtra("company", company);
		intent.putExtra("job", job);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("showFlag", operation);
		intent.putExtra("contactId", contactId);
		// The action is the package name; getExplicitIntent finds the service by it, and nothing
		// starts unless exactly one service matches.
		intent.setAction(context.getPackageName());
		Intent getIntent = PhoneStateReceiver.getExplicitIntent(context, intent);
		if (getIntent != null)
		{
			Intent eintent = new Intent(getIntent);
			context.startService(eintent);
		}
		
	}

	/**
	 * 在5.0以上系统隐式启动服务简单封装一个方法。
	 * @param context
	 * @param implicitIntent
	 * @return
	 */
	public static Intent getExplicitIntent(Context context, Intent implicitIntent)
	{
		// Turns an implicit service intent into an explicit one, since from API 21 startService
		// refuses implicit intents. It returns null when zero or several services match, so
		// callers must check; with one match the copy keeps every extra and gains the component.
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
		Intent explicitIntent = null;
		if (resolveInfo == null || resolveInfo.size() != 1)
		{
			return explicitIntent;
		}

		ResolveInfo serviceInfo = resolveInfo.get(0);
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);
		explicitIntent = new Intent(implicitIntent);
		explicitIntent.setComponent(component);
		return explicitIntent;
	}


	@SuppressLint({ "ResourceAsColor", "InlinedApi" })
	private void createView(Context context, String sNumber,
			HashMap<String, Object> numInfo,String sLocalName,boolean operation) {
		// 获取对象
		String name ="";
		String company = "";
		String job = "";
		String imgUrl= "";
		int id = 0;
		// Each missing entry becomes an empty string, or 0 for the id; the id is parsed from its
		// string form, so a non-numeric value throws NumberFormatException.
		if (numInfo.get(strName)==null){
			name= "";
		}else{
			name = numInfo.get(strName).toString();
		}
		if (numInfo.get(strCompany)==null){
			company = "";
		}else{
			company = numInfo.get(strCompany).toString();
		}
		if (numInfo.get(strJob)==null){
			job = "";
		}else{
			job = numInfo.get(strJob).toString();
		}
		if (numInfo.get(strImageUrl)==null){
			imgUrl = "";
		}else{
			imgUrl = numInfo.get(strImageUrl).toString();
		}
		if (numInfo.get(strContactId)==null){
			id = 0;
		}else{
			String idStr = numInfo.get(strContactId).toString();
			id = Integer.valueOf(idStr);
		}
		
		startService(context, name, company, sNumber, job, sLocalName==null||sLocalName.equals("")?"":sLocalName, imgUrl, id,operation);
	}
	int width;
	int height;
	/**
	 * 自动回访设置
	 * @param incoming_number2
	 */
	private void AutoSendSmsSetting(String incoming_number2) {
		// Read once, so the same instant is compared against and stored.
		long currentTime = System.currentTimeMillis();
		boolean isSmsBack = SharedPreferencesUtil.getBooleanValueByKey("IsOpenSmsBack", false);
		
		// A number not yet in SmsCallBack gets a text at once plus a row with the current time. A
		// known number gets a text only when more than the configured interval has passed, and its
		// time is refreshed either way, so each call restarts the interval; with the default, a
		// call ten days after the stored one sends nothing but moves the time to now.
		if (isSmsBack){
			

			String getAllNumber = "select * from SmsCallBack where FPhoneNumber = ?";
			Cursor curosr = new DBConnection().getCursor(getAllNumber, new String[]{incoming_number2});
			
			if (curosr != null){
				if (curosr.getCount() == 0) {	
					curosr.close();
					// Send failures are only printed, so the number is still recorded below.
					try {
						sendMsg(incoming_number2);
					} catch (Exception e) {
						e.printStackTrace();
					}
						
					String[] key = {"FPhoneNumber","FNewTime"};
					Object[] value = {incoming_number2,currentTime};
					new DBOperation().insertOrUpdate("SmsCallBack", key, value, null);
				} else {
					long time = 0;
					// If the row cannot be read, time stays 0, so the difference exceeds any
					// normal interval and a text is sent.
					if (curosr.moveToFirst()){
						time = curosr.getLong(curosr.getColumnIndex("FNewTime"));
					}
					curosr.close();
					// The setting is in milliseconds (as SettingAtivity stores it); the default is
					// 15 days.
					long settingTime =  SharedPreferencesUtil.getLongValueByKey("SmsCallBackDays", 15 * 86400 * 1000L);
					if ((currentTime - time) > settingTime){//如果超过设置时间号码,则自动发短信
						sendMsg(incoming_number2);
					}
						ContentValues values = new ContentValues();
						values.put("FNewTime", currentTime);
						values.put("FPhoneNumber", incoming_number2);
						new DBConnection().updataDataByRequest("SmsCallBack", values, " FPhoneNumber = ? ", new String[]{incoming_number2});
				}
			}
		}
		
	}
	/**
	 * 发短信
	 * @param incomeNumber
	 */
	private void sendMsg(String incomeNumber) {
		SmsManager sms = SmsManager.getDefault();
		// The body comes from preferences with a string resource as the default; both pending
		// intents use request code 0 and the fixed actions SENT_SMS_ACTION and
		// DELIVERED_SMS_ACTION.
		String body = SharedPreferencesUtil.getStringValueByKey("SmsCallBackContent", context.getString(R.string.busy_wait));
		
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,sentIntent, 0);        
		//创建一个意图对象，用来对应SmsService(注意是SENT)
		Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
		PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0,deliverIntent, 0);
		//创建一个意图对象，用来对应SmsService(注意是DELIVERED)
		if (currentPhone == 1) {	
			sms.sendTextMessage(incomeNumber, null, body, sentPI, deliverPI);
		} else {	
			try {		
				isms2.sendTextForSubscriber(SmsManager.getDefaultSmsSubscriptionId(), context.getPackageName(), null, incomeNumber, null, body, sentPI, deliverPI, false, 0L);	
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
		}
		// Runs right after the send call returns, whether or not the message is later delivered.
		insertSms(incoming_number,body);
		
	}
	
	///////最后插入 短信
		private void insertSms(String phoneNumber,String text){
			// Inserts into the SMS provider with type 2, the sent box, read 0 for unread, and the
			// current time as the date.
			ContentValues values = new ContentValues();
			values.put("date", System.currentTimeMillis());
			values.put("read", 0);
			values.put("type", 2);
			values.put("address", phoneNumber);
			values.put("body", text);
			context.getContentResolver().insert(Uri.parse("content://sms"), values);
		}
	
}
