/*
 * Fills the about screen from string resources: description, version code, partner, contacts and
 * download link. Rows whose resource string is empty are hidden, and the privacy row opens
 * ServerTipsActivity. A hidden toggle switches the web service address between two hard-coded URLs
 * when the version code is tapped three times quickly. The new address goes to both WebData and
 * the "WEBSERVICE_ADDRESS" preference. The tap state lives in the exit, exit2 and count fields,
 * which persist across touch events.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.WebData;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.KLApplication;

import com.android.KnowingLife.szt.R;

/***
 * @category 关于Activity
 */
public class AboutActivity extends BaseActivity {

	private TextView txtAbout;
	private TextView txtVersion;
	private TextView txtVersionCode;
	private TextView txtPartner;
	private TextView txtDownload;
	private TextView txtConnect1;
	private TextView txtConnect2;
	private Button btnBack;
	private String app_teamwork;
	private String app_business_contact;
	private String app_technology_contact;
	private String app_download_page;
	/**
	 * exit is the time of the first tap in the current burst, exit2 is a copy of it, and count is
	 * the number of taps in that burst.
	 */
	long exit = 0;
	long exit2 = 0;
	int count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// initData must run first, because initView reads the four strings it loads.
		initData();
		initView();
		
	}
	
	private void initData() {
		app_teamwork = getString(com.android.KnowingLife.szt.R.string.app_teamwork);
		app_business_contact = getString(com.android.KnowingLife.szt.R.string.app_business_contact);
		app_technology_contact = getString(com.android.KnowingLife.szt.R.string.app_technology_contact);
		app_download_page = getString(com.android.KnowingLife.szt.R.string.app_download_page);
	}

	private void initView() {

		btnBack = (Button) this
				.findViewById(com.android.KnowingLife.szt.R.id.main_fragement_app_center_about_us_back);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});

		txtAbout = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtAbout);
		txtVersion = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtVersion);
		txtConnect1 = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtConnect1);
		txtConnect2 = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtConnect2);
		txtVersionCode = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtVersionCode);
		txtPartner = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtPartner);
		txtDownload = (TextView) this.findViewById(com.android.KnowingLife.szt.R.id.txtDownload);

		LinearLayout ln_partner = (LinearLayout) this
				.findViewById(com.android.KnowingLife.szt.R.id.ln_partner);
		

		String appname = this.getString(com.android.KnowingLife.szt.R.string.app_name);
		// The partner row is hidden when the app name equals the sihaihaomatong string.
		if (appname.equals(this.getString(com.android.KnowingLife.szt.R.string.sihaihaomatong))){
			ln_partner.setVisibility(View.GONE);
		}
		RelativeLayout rl = (RelativeLayout) this.findViewById(com.android.KnowingLife.szt.R.id.rl_private_list);
		// 隐私声明
		rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(AboutActivity.this,
						ServerTipsActivity.class);
				AboutActivity.this.startActivity(it);
			}
		});

		// The leading spaces indent the first line of the paragraph.
		String s = "        " + this.getString(com.android.KnowingLife.szt.R.string.app_name)
				+ this.getString(com.android.KnowingLife.szt.R.string.normal_about);
		txtAbout.setText(s + "");
		String curVersionCode = KLApplication.getCurrentAppVersion(this);
		txtVersionCode.setText(curVersionCode+"");
		
		// 快速连点三次版本号，在内网与外网服务地址之间切换
		txtVersionCode.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View view, MotionEvent event) {
				String wai = "http://203.0.113.130/WebService/SHTService.asmx";
				String nei = "http://203.0.113.124:888/WebService/SHTService.asmx";
				String current = WebData.getInstance().getServiceURL();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The window is measured from the first tap of a burst, because exit is
					// updated only when a burst starts. Taps at 0, 200 and 400 ms reach count 3.
					// Taps at 0, 300 and 600 ms do not: the third is more than 500 ms after 0, so
					// it starts a new burst with count 1.
					long temp = event.getEventTime();
					if(temp-exit > 500){
						exit = temp;
						count = 1;
						exit2 = exit;
					}else{
						System.out.println("exit2"+exit);
						// exit2 is only ever assigned together with exit, so this test passes for
						// every tap inside a burst.
						if(exit == exit2){
							count++;
							// The address switches only when the current URL exactly equals one of
							// the two. Otherwise taps keep raising count without any switch. After
							// a switch count returns to 0.
							if (current.equals(wai) && count == 3) {
								WebData.getInstance().setServiceURL(nei);
								SharedPreferencesUtil.setStringValueByKey("WEBSERVICE_ADDRESS", nei);
								Toast.makeText(AboutActivity.this, "已经切换到内网", Toast.LENGTH_SHORT).show();
								count = 0;
							}else if(current.equals(nei) && count==3){
								WebData.getInstance().setServiceURL(wai);
								SharedPreferencesUtil.setStringValueByKey("WEBSERVICE_ADDRESS", wai);
								Toast.makeText(AboutActivity.this, "已经切换到外网", Toast.LENGTH_SHORT).show();
								count = 0;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's other touch handling
				// still runs.
				return false;
			}
		});
		
		// The version field shows the app_teamwork string, the same text the partner field gets.
		String string = this.getString(com.android.KnowingLife.szt.R.string.app_teamwork);
		txtVersion.setText(string+"");

		txtPartner.setText(app_teamwork);
		txtConnect1.setText(app_business_contact);
		// The technology contact line is hidden when its resource string is empty.
		if (!app_technology_contact.equals("")){
			txtConnect2.setText(app_technology_contact);
		} else {
			txtConnect2.setVisibility(View.GONE);
		}
		txtDownload.setText(app_download_page);
		
		RelativeLayout rl_download = (RelativeLayout) this
				.findViewById(com.android.KnowingLife.szt.R.id.rl_download);
		// The download row is hidden when no download page is configured.
		if(app_download_page.equals("")){
			rl_download.setVisibility(View.GONE);
		}

	}

}
