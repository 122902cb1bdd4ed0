/*
 * Shows a floating contact card that the user can drag around the screen and close. The caller
 * fills the card through setValues, which shortens long text by byte length and picks the avatar
 * from a URL, a contact photo or a default image. onTouchEvent records where inside the card the
 * finger landed, and updateViewPosition then moves the window so that spot stays under the finger.
 * Each new position is saved in shared preferences. The close button only forwards to the listener
 * given through setFloatViewListener.
 */
package com.android.KnowingLife.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.program.Constant;
import com.android.KnowingLife.util.program.KLApplication;

import java.io.IOException;
import java.io.InputStream;

public class FloatView extends LinearLayout {

	/**
	 * Both come from the application context. updateViewPosition changes wmParams and passes it
	 * back through wm.updateViewLayout to move this view.
	 */
	private WindowManager wm = (WindowManager) getContext().getApplicationContext().getSystemService("window");
	private WindowManager.LayoutParams wmParams = ((KLApplication) getContext().getApplicationContext()).getMywmParams();
	
	/**
	 * Where inside the view the finger went down, taken on ACTION_DOWN; subtracting it from the
	 * raw screen point keeps the grabbed spot under the finger.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	
	/**
	 * Latest raw screen position of the touch; onTouchEvent takes 25 pixels off y.
	 */
	private float x;
	private float y;
	public interface FloatViewListener {
		void onClose();
	};
	
	private ImageButton ibClose;
	private Context context;
	private FloatViewListener floatViewListener;
	private TextView tvNumber, tvName, tvCompany, tvLocaltion, tvJob;
	private RoundImageView iv_icon;
	@SuppressLint("ResourceAsColor")
	public FloatView(Context context) {
		super(context);
		// Inflated with no parent and added as this layout's only child at the end, so every
		// lookup below goes through view.
		View view = LayoutInflater.from(context).inflate(R.layout.float_view, null);
		this.context = context;
		
		tvNumber = (TextView) view.findViewById(R.id.tv_num);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvCompany = (TextView) view.findViewById(R.id.tv_company);
		tvLocaltion = (TextView) view.findViewById(R.id.tv_area);
		tvJob = (TextView) view.findViewById(R.id.tv_job);
		iv_icon = (RoundImageView) view.findViewById(R.id.iv_img);
		
		ibClose = (ImageButton)view.findViewById(R.id.ib_close);
		ibClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setFloatViewListener must be called before the close button can be tapped,
				// because the listener is used without a null check.
				floatViewListener.onClose();
				
			}
		});
		
		setClickable(true);
		setFocusable(true);
		setOrientation(LinearLayout.VERTICAL);
		this.addView(view);
	
	}

	
	/**
	 * name and imgUrl must be non-null, because equals is called on them directly; length limits
	 * count bytes in the platform default charset, not characters.
	 */
	public void setValues(String name, String company, String number, String job, String loaction, String imgUrl, int contactId) {
		// With no name, the number takes the name slot and the separate number row is hidden.
		if(name.equals("")){
			tvName.setText(number);
			tvNumber.setVisibility(View.GONE);
		}else{
			// Over 18 bytes keeps the first 5 chars plus "..."; for example "Christopher Robinson"
			// (20 bytes) becomes "Chris...".
			if(name.getBytes().length>18){
				String start = name.substring(0, 5);
				String n = start + "...";
				tvName.setText(n);
			}else{
				tvName.setText(name);
			}
			tvNumber.setVisibility(View.VISIBLE);
			tvNumber.setText(number);
		}
		if(job==null||job.equals("")){
			tvJob.setVisibility(View.GONE);
		}else{
			tvJob.setVisibility( View.VISIBLE);
			// Over 18 bytes keeps the first 6 and last 4 chars; for example "abcdefghijklmnopqrst"
			// becomes "abcdef...qrst".
			if(job.getBytes().length>18){
				String start = job.substring(0, 6);
				String end = job.substring(job.length()-4, job.length());
				String n = start + "..." + end;
				tvJob.setText(n);
			}else{
				tvJob.setText(job);
			}

		}
		// null hides the company row; an empty string clears the text and leaves visibility
		// unchanged; over 33 bytes keeps 11 chars plus "...".
		if(company==null){
			tvCompany.setVisibility(View.GONE);
		}else if(company.equals("")){
			tvCompany.setText("");
		}else{
			if(company.getBytes().length>33){
				String start = company.substring(0, 11);
				String n = start + "...";
				tvCompany.setText(n);
			}else{
				tvCompany.setText(company);
			}
		}
		if(loaction==null||loaction.equals("")){
			tvLocaltion.setText("");
		}else{
			tvLocaltion.setText(loaction);
		}
		// Avatar priority: a non-empty URL, then the contact's photo when contactId is not 0, then
		// the default drawable.
		if(!imgUrl.equals("")){
			new ShowImageView(context);
			ShowImageView.setPicture(iv_icon, imgUrl, R.drawable.bg_group_member_avatar_defult);
		}else if(contactId!=0){
			Uri uri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contactId);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
					context.getContentResolver(), uri);
			// The stream is decoded before it is closed; an IOException on close is ignored.
			Bitmap contactPhoto = BitmapFactory.decodeStream(input);
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
			iv_icon.setImageBitmap(contactPhoto);
		}else{
			iv_icon.setImageResource(R.drawable.bg_group_member_avatar_defult);
		}
		
		
	}
	
	/**
	 * Returns null for null input and "" for a non-positive length, and returns the input
	 * unchanged if its GBK bytes fit; otherwise it copies characters while a budget of length+4
	 * lasts, charging 1 for ASCII and 2 otherwise, then appends "...".
	 */
	public static String toLength(String input, int length) {
		if (input == null) {
			return null;
		}
		if (length <= 0) {
			return "";
		}
		try {
			// If GBK encoding throws, the code goes on to the truncation loop.
			if (input.getBytes("GBK").length <= length) {
				return input;
			}
		} catch (Exception e) {
			
		}
		StringBuffer buff = new StringBuffer();

		int index = 0;
		char c;
		// Example: "abcdefghijkl" with length 4 gives a budget of 8, so the result is
		// "abcdefgh...".
		length += 4;
		// non-ASCII characters count as two units
		while (length > 0 && index < input.length()) {
			c = input.charAt(index);
			if (c < 128) {
				length--;
			} else {
				length--;
				length--;
			}
			buff.append(c);
			index++;
		}
		buff.append("...");
		return buff.toString();
	}
	
	public void setFloatViewListener(FloatViewListener floatViewListener) {
				this.floatViewListener = floatViewListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			x = event.getRawX();
			y = event.getRawY() - 25; // 状态栏大小，可自定义

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// getX/getY are relative to this view, unlike the raw screen values above.
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
	                updateViewPosition();
					break;
				case MotionEvent.ACTION_UP:
	                updateViewPosition();
					// Offsets are cleared after release so the next gesture starts from its own
					// ACTION_DOWN.
					mTouchStartY = 0;
					mTouchStartX = 0;
					break;
			}
		} catch (Exception e) {

		}
		return true;
	}
	
	/**
	 * The window position is the raw point minus the touch offset. It is saved under the Constant
	 * keys on every move, so the stored value ends at the release position.
	 */
	private void updateViewPosition() {
        // 更新浮动窗口位置参数
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        SharedPreferencesUtil.getInstance().setIntValueByKey(Constant.S_FV_X, wmParams.x);
        SharedPreferencesUtil.getInstance().setIntValueByKey(Constant.S_FV_Y, wmParams.y);
        wm.updateViewLayout(FloatView.this, wmParams);
    }
	

}
