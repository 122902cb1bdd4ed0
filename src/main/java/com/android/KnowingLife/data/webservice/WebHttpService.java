/*
 * Sends one signed request through WebHttpPost and turns the JSON reply into an MciResult whose
 * content is decoded as the caller asked. getResult builds the parameter JSON, stores its MD5 in
 * the signature, Base64-encodes the signature and mobile JSON, and posts them with the version and
 * action. The two Types given to the constructor decide how successful content is parsed: zipType
 * for compressed content, unZipType otherwise. A null Type keeps the content as a JSON string. A
 * failed reply whose content is PE shows a re-login dialog on the main thread for any action other
 * than PostSysUserLogin.
 */
package com.android.KnowingLife.data.webservice;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciMobileParam;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSignature;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.JsonUtil;
import com.android.KnowingLife.util.entity.Uncompress;
import com.android.KnowingLife.util.program.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class WebHttpService
{
	/**
	 * Sent as the param value when both the name and value arrays are null; no parameter signature
	 * is set in that case.
	 */
	private static final String EMPTY_PARAM = "EMPTY";
	
	public static final String INTERFACE_VERSION_V10 = "v10";
	
	/**
	 * Null keeps decompressed content as a string instead of parsing it.
	 */
	private Type zipType = null;
	
	private Type unZipType = null;
	
	/**
	 * Static, so it holds the most recently shown re-login dialog across all instances; the
	 * dialog's buttons dismiss through this field.
	 */
	private static NormalTextDialog mNormalDialog;
	
	public WebHttpService(Type zip,Type unzip){
		zipType = zip;
		unZipType = unzip;
	}

	/**
	 * 获取接口返回的WebResult对象
	 * 
	 * @param actionVersion
	 *            接口版本号
	 * @param action
	 *            接口名称
	 * @param sign
	 *            签名
	 * @param mobile
	 *            手机信息
	 * @param arrParaName
	 *            接口参数名称
	 * @param arrParaValues
	 *            接口对应参数值
	 * @return 返回webResult
	 */
	@SuppressWarnings("unchecked")
	public MciResult getResult(String actionVersion, String action,
			MciSignature sign, MciMobileParam mobile, String[] arrParaName,
			Object[] arrParaValues)
	{
		MciResult mResult = new MciResult();
		String actionParam = "";
		String md5Value = "";

		//若参数(action参数)为空
		if (arrParaName == null && arrParaValues == null)
		{
			actionParam = EMPTY_PARAM;
	
		} else
		{
			// Only both arrays null counts as empty, so null names with non-null values fail in
			// getJsonParamByObject. The MD5 must be stored in sign before sign is serialized
			// below, and it is taken over the exact string that is sent.
			actionParam = getJsonParamByObject(arrParaName, arrParaValues);
			md5Value = md5(actionParam);
			sign.setFParamSign(md5Value);
		}
		String mobileJson = null;
		if (mobile != null)
		{
			// A null mobile stays null and is passed to WebHttpPost as is.
			mobileJson = Base64.encodeToString(JsonUtil.toJson(mobile)
					.getBytes(), Base64.NO_WRAP);

		}
       	//get,post请求方法的输入参数(version, action, sign, mobile, param)
		String WebResult = WebHttpPost.getInstance().getWebResultByHttpClient(
				actionVersion, action,
				Base64.encodeToString(JsonUtil.toJson(sign).getBytes(),
						Base64.NO_WRAP),mobileJson, actionParam);
       	//接口返回数据
		Type type = new TypeToken<MciResult>()
		{
		}.getType();
		mResult = (MciResult) JsonUtil.json2Any(WebResult, type);
		
		// A null parse result is returned as null, so callers must check before use.
		if(mResult==null){
			mResult = null;
		}else if (mResult.getSuccess())
		{
			// A success reply with no content skips decoding.
			if (mResult.getContent() == null)
			{
				return mResult;
			}
			if (mResult.getZip())
			{
				// Compressed content arrives as a string; after Uncompress it is JSON text, which
				// is parsed into zipType when one is given.
				String content = Uncompress.getUncompress(mResult.getContent()
						.toString());
				if(zipType==null){ 
					mResult.setContent(content);
				}
				else{
					mResult.setContent(JsonUtil.json2Any(content, zipType));
				}
			} else
			{
				// Uncompressed content was parsed along with the rest of the reply, so it is
				// serialized back to JSON text to be parsed again into unZipType, or kept as that
				// text.
				String strContent = JsonUtil.toJson(mResult.getContent());
				if(unZipType==null){
					mResult.setContent(strContent);
				}
				else{
					mResult.setContent(JsonUtil.json2Any(strContent, unZipType));
				}
				
			}
			
		}else if(mResult.getContent()!=null&&mResult.getContent().equals("PE")){
			
				// The login call itself never opens the dialog, so a failed login cannot prompt
				// another login.
				if(!action.equals("PostSysUserLogin")){		
				
						// getResult runs on a worker thread, so the dialog is built and shown on the main thread.
						final String msg = mResult.getMsg();
						// Posting returns at once; getResult does not wait for the user's choice.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								mNormalDialog = new NormalTextDialog(KLApplication.getInstance()
										.getContext(), "提示", R.style.MyDialog, msg
											+ "是否重新登陆", "确定", null,
											 new DialogListener()
								{
									@Override
									public void onPositive()
									{
										KLApplication.getInstance()
										.getContext()
										.startActivity(
												new Intent(KLApplication.getInstance().getContext(),
														LoginActivity.class));
									KLApplication.exitNoLogin();
										mNormalDialog.dismiss();					
									}
									@Override
									public void onNegative()
									{
										mNormalDialog.dismiss();
										KLApplication.DialogDismiss();
									}
								});
								mNormalDialog.show();
								// Touches outside do not close the dialog, so the user must pick a
								// button.
								mNormalDialog.setCanceledOnTouchOutside(false);
							}
						});
				}	
						
			
		}
		return mResult;

	}

	/**
	 * Replaces null entries in the caller's values array with empty strings, so the caller's array
	 * is changed. Duplicate names keep the last value, and a values array shorter than the names
	 * throws.
	 */
	private String getJsonParamByObject(String[] arrParaName,
			Object[] arrParaValues)
	{
		HashMap<String, Object> mMap = new HashMap<String, Object>();
		for (int i = 0; i < arrParaName.length; i++)
		{
			if (arrParaValues[i] == null)
			{
				arrParaValues[i] = "";
			}
			mMap.put(arrParaName[i], arrParaValues[i]);
		}
		// HashMap order is not fixed, so key order in the JSON may differ from the array order;
		// the MD5 in getResult is computed on this same string.
		String mjson = JsonUtil.toJson(mMap);
		return mjson;
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes.
	 */
	private static String md5(final String string)
	{
		byte[] hash;
		try
		{
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e)
		{
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e)
		{
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash)
		{
			// Pads bytes below 0x10: for byte 0x0A, toHexString gives "a", so a 0 is prepended to
			// make "0a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			// Masking with 0xFF makes negative bytes positive: byte -1 becomes 255, written "ff".
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}
}
