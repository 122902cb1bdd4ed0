/*
 * Activity that loads one system notice by the "id" extra and shows its title, author, time and
 * content. onCreate first blanks the views, then submits a GetHvDynamicDetailThread to the shared
 * ThreadPool. The thread's callbacks pass their results as messages to mHandler, which was created
 * on the main thread, and the handler fills in the views or shows a toast.
 */
package com.android.KnowingLife.component.Status;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciHvDynamicDetail;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetHvDynamicDetailThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

public class SystemNoticeDetailActivity extends BaseActivity{
	TextView titleTextView,anthorTextView,timeTextView,contentTextView;
	ImageView mBack;//返回按钮
	
	/**
	 * Read from the "id" intent extra; it is null when the extra is missing and is passed on
	 * unchecked.
	 */
	private String messageID; //传递过来的动态ID
	/**获取服务器请求失败**/
	public final int FAILED=0;
	public final int SUCCESS=1;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case FAILED://失败
					// A null or empty message shows no toast. This is what happens when onSuccecss
					// gets a null result.
					String message=(String)msg.obj;
					if(message!=null && !message.isEmpty()){
						ToastUtil.showToast(message);
					}
					break;
				case SUCCESS://成功
					// obj is the result's content, cast to the detail bean. Null content puts a
					// not-found text in the title and clears the other fields.
					MciHvDynamicDetail mmdetail = (MciHvDynamicDetail)msg.obj;
					if(mmdetail!=null){
						titleTextView.setText(mmdetail.getFTitle());
						anthorTextView.setText(mmdetail.getFUName());
						contentTextView.setText(mmdetail.getFContent());
						String timeString;
						try {
						// Example: the time is formatted as "yyyy-MM-dd HH:mm". Any exception
						// falls back to the raw time string, or to an empty string when it is
						// null.
						timeString=StringUtil.formatDateString(mmdetail.getFTime(),"yyyy-MM-dd HH:mm");
						} catch (Exception e) {
							timeString=mmdetail.getFTime()==null?"":mmdetail.getFTime();
						}
						timeTextView.setText(timeString);
					}else{
						titleTextView.setText("该信息不存在或已删除.");
						anthorTextView.setText("");
						contentTextView.setText("");
						timeTextView.setText("");
					}
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dynamic_system_detail_layout);
		// The views are found and blanked before the request starts, so a reply always has views
		// to write into.
		loadDataView();
		messageID=getIntent().getStringExtra("id");
		doRequest(messageID);
		
	}
	
	@SuppressLint("InflateParams") 
	private void loadDataView(){
		titleTextView = (TextView)findViewById(R.id.noticeTitle);
		anthorTextView = (TextView)findViewById(R.id.noticeAuthor);
		timeTextView = (TextView)findViewById(R.id.noticeTime);
		contentTextView = (TextView)findViewById(R.id.noticeContent);
		
		mBack =  (ImageView) findViewById(R.id.system_detail_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTextView.setText("");
		anthorTextView.setText("");
		contentTextView.setText("");
		timeTextView.setText("");
		View line=findViewById(R.id.line_speretor);
		line.setVisibility(View.VISIBLE);
	}
	/***
	 * 请求服务器
	 */
	private void doRequest(String msgId) {
		// The request runs on a pool thread, and Handler.sendMessage carries its outcome back to
		// the main thread.
		ThreadPool.getThreadPoolService().execute(
				new GetHvDynamicDetailThread(new WebThreadCallBackInterface() {

					@Override
					public void onSuccecss(MciResult mResult) {
						// A null result posts FAILED with no text, so the fields stay blank and no
						// toast appears.
						if (mResult == null) {
							mHandler.sendEmptyMessage(FAILED);
						} else {
							Message message = mHandler.obtainMessage();
							message.what = SUCCESS;
							message.obj = mResult.getContent();
							mHandler.sendMessage(message);
						}
					}

					@Override
					public void onFailed(MciResult mResult) {
						// 请求失败
						Message message = mHandler.obtainMessage();
						message.what = FAILED;
						// The server's message text becomes the toast text on the main thread.
						message.obj = mResult.getMsg();
						mHandler.sendMessage(message);
					}
				}, msgId));
	}
	
}
