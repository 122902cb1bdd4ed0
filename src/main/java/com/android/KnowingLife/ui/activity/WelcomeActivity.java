/*
 * Splash screen that picks the next screen from the IsShowVersionUpdate105 preference, which
 * defaults to true. When the preference is true, the feature-introduction activity opens at once.
 * Otherwise, after 3 seconds, LoginActivity or AppMainActivity opens depending on whether a user
 * is logged in. onCreate also resets noticeId to 0 and copies area_update_time from the properties
 * into getRegionlastTime. It shows the welcome image stored for the current user, and tapping that
 * image opens the link stored for the same user. mHandler carries every routing step as a message.
 */
package com.android.KnowingLife.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.component.UserCenter.ShowFunctionViewFlipperActivity;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.PropertiesUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int JUMP_FIRST = 0;
	private static final int JUMP_APPMAIN = 1;
	private static final int JUMP_NOTICE = 2;
	private boolean bShowVersionUpdate;
	private ImageView ivWelcome;
	/**
	 * Only assigned here, so the go == JUMP_FIRST check in the delayed jump always passes.
	 */
	private int go = JUMP_FIRST;
	
	/**
	 * Checked by the delayed jump, which does nothing, not even finish, when this is true.
	 */
	private boolean isJumped = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout); //设置此activiy的UI
		
		// The default of true means a first run with no stored value shows the feature
		// introduction. The preference is never written in this class.
		bShowVersionUpdate = SharedPreferencesUtil.getBooleanValueByKey("IsShowVersionUpdate105",true);	
		if(bShowVersionUpdate) {
			mHandler.sendEmptyMessage(JUMP_FIRST);

		}else {
			mHandler.sendEmptyMessage(JUMP_APPMAIN);
		}
		
		SharedPreferencesUtil.setIntValueByKey("noticeId", 0);
		
		
		//获取区域库timestamp
		PropertiesUtil properties = new PropertiesUtil();
		try {
			// A failed properties read is only logged, and getRegionlastTime keeps its previous
			// value.
			String areaTime=properties.getValueByKey("area_update_time");
			SharedPreferencesUtil.setStringValueByKey("getRegionlastTime", areaTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		ivWelcome=(ImageView) findViewById(R.id.iv_welcome_layout);
        // The key joins a constant prefix with the user's FUID, so each user has a separate image
        // URL. An empty URL hides the image.
        String strImageUrl = SharedPreferencesUtil.getStringValueByKey(Constant.S_WELCOME_IMAGE+UserUtil.getFUID(), "");
        if(TextUtils.isEmpty(strImageUrl)){
        	 ivWelcome.setVisibility(View.GONE);
        }else{
        	// The image is cached in memory and on disk, and EXIF orientation is applied. RGB_565
        	// uses 2 bytes per pixel instead of ARGB_8888's 4.
        	ImageLoader.getInstance().displayImage(strImageUrl,ivWelcome, new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build());
        	 ivWelcome.setVisibility(View.VISIBLE);
        }
        ivWelcome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHandler.sendEmptyMessage(JUMP_NOTICE);
				
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is not passed to super.onKeyDown, so the default handling that would close the
		// splash during the delay does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static TextView tvClickId = null;



	

	/**
	 * Created without a Looper, so it binds to the thread that constructs the activity, normally
	 * the main thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
				switch (msg.what) {
				case JUMP_FIRST://当版本更新时显示新功能
					// Goes straight to the feature introduction with no delay.
					startActivity(new Intent(WelcomeActivity.this, ShowFunctionViewFlipperActivity.class));
					finish();
					break;
				case JUMP_APPMAIN:
					// After 3000 ms, a user who is not logged in goes to LoginActivity. A
					// logged-in user goes to AppMainActivity, with isBackToWelCome cleared first.
					// The splash then finishes.
					mHandler.postDelayed(new Runnable() {
						public void run() {
							
							if(!isJumped){
								if (go == JUMP_FIRST) {
										

									
										if (!UserUtil.isUserLogin()) {
											Intent intent = new Intent();
											intent.setClass(WelcomeActivity.this, LoginActivity.class);
											startActivity(intent);
						
										} else {
											Intent intent = new Intent();
											intent.setClass(WelcomeActivity.this, AppMainActivity.class);
											AppMainActivity.isBackToWelCome = false;
									
											
											startActivity(intent);
										}
			
								}								
								
								finish();
							}

						}
					}, 3000);
					break;
				case JUMP_NOTICE:							
					// The stored value, keyed per user like the image, is parsed as a URI and
					// opened through a chooser of ACTION_VIEW handlers. An empty value does
					// nothing.
					String nid = SharedPreferencesUtil.getStringValueByKey(Constant.S_WELCOME_NID+UserUtil.getFUID(), "");
					if(!nid.isEmpty()){
						 Intent it = new Intent(Intent.ACTION_VIEW);  
		                 it.setData(Uri.parse(nid));  
		                 it = Intent.createChooser(it, null);  
		                 startActivity(it);
					}
					break;
				default:
					break;
				}
			
			super.handleMessage(msg);
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}
}
