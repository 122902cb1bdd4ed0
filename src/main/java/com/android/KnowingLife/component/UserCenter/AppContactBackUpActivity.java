/*
 * Counts the device's contacts, shows that count next to a stored cloud count, and lets the user
 * back contacts up to a web service or restore them. Clicks on the two panels pick a prompt from
 * network state and the counts. A confirmed backup shows a progress dialog, reads the contacts in
 * GetCallListTask off the main thread, then posts them through GetWebResult. A confirmed restore
 * sends a stored user value instead. Results return through onSuccess and onFail, and through
 * onFailed and onSuccecss, which post to mHandler; all of these paths share progressDialog and
 * sdialog.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciLocalBook;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.ContactPhoneInfo;
import com.android.KnowingLife.ui.widget.entity.RoundImageView;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ShowImageView;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.List;

/** 通讯录备份 */
public class AppContactBackUpActivity extends BaseActivity implements
		TaskCallBack, View.OnClickListener, WebThreadCallBackInterface {
	/** 返回按钮 */
	private ImageView ivBack;
	/** 准备数据本地 */
	private LinearLayout readyLocalData;
	/** 恢复数据 到本地 */
	private LinearLayout resumeLocalData;
	/** 获取通讯录 */
	private ContactPhoneInfo phoneInfo;
	/** 对话框 */
	private NormalTextDialog sdialog;
	/**
	 * Created in initView, then replaced by ProgressDialog.show when a backup is confirmed;
	 * dismissed by dismissDialog, showDialogByStrPoinit and mHandler.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Holds the latest contact-reading task so that a new backup can cancel one still running.
	 */
	private GetCallListTask callListTask;
	/** 显示联系人 */
	private TextView tvPersonCount;
	/** 云端人数 */
	private TextView tvCouldPersonCount;
	/** 个人头像 */
	private RoundImageView ivPhoto;
	/** 本地联系人 */
	private int localCount;
	/** 云端联系人 */
	private int couldCount;

	/** 本地userid */
	private int userLocalValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_contact_back_up_activity);
		// init must run before initView, because setTextData inside initView prints localCount.
		init();
		initView();
	}

	/**
	 * Queries the contacts provider only to take the row count; a null cursor leaves localCount at
	 * its previous value.
	 */
	private void init() {
		ContentResolver cr = getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.HAS_PHONE_NUMBER,
						"sort_key" }, null, null, null);
		if (cursor != null) {
			localCount = cursor.getCount();
			cursor.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recounts so the backup thresholds in onClick see contacts changed while the screen was
		// away; the count text itself is only set in initView.
		init();
	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.main_fragment_app_center_join_back_up_btn_back);
		readyLocalData = (LinearLayout) findViewById(R.id.llIphone);
		tvPersonCount = (TextView) findViewById(R.id.iphone_person_count);
		tvCouldPersonCount = (TextView) findViewById(R.id.could_person_cout);
		ivPhoto = (RoundImageView) findViewById(R.id.main_fragement_app_center__back_up_roundimage_user_image);
		ivBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AppContactBackUpActivity.this.finish();
			}
		});

		resumeLocalData = (LinearLayout) findViewById(R.id.llcloud);
		resumeLocalData.setOnClickListener(this);
		// Needs the views found above and localCount from init.
		setTextData();
		progressDialog = new ProgressDialog(AppContactBackUpActivity.this);
		phoneInfo = new ContactPhoneInfo(this);
		// Attached after phoneInfo is built, since the backup path reads contacts through it.
		readyLocalData.setOnClickListener(this);
	}

	/** 恢复数据到 通迅录 */
	private void showDilogResum(String showStr) {
		// Two-button restore prompt: the positive button restores only for a logged-in user,
		// otherwise it shows a toast; the dialog closes in every case.
		sdialog = new NormalTextDialog(AppContactBackUpActivity.this, getResources().getString(R.string.string_prompt), R.style.MyDialog, showStr,
				getResources().getString(R.string.dialog_btn), getResources().getString(R.string.cell_btn), new DialogListener() {

					@Override
					public void onPositive() {
						if (UserUtil.isUserLogin()) {
							resumeLocalData();
						} else {
							ToastUtil.showToast("请登陆");
						}
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}

	/** 显示对话框 */
	public void showDialog() {
		// Configures the dialog built in initView as a cancelable spinner before showing it.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在备份数据，请稍后。。。");
		progressDialog.show();
	}

	/** 消除对话框 */
	public void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/** 准备数据到web */
	private void showDilogReady(String showStr) {
		// Two-button backup prompt: for a logged-in user, the positive button opens a new progress
		// dialog, which stays up until a result or failure dismisses it, and starts reading
		// contacts.
		sdialog = new NormalTextDialog(AppContactBackUpActivity.this, getResources().getString(R.string.string_prompt), R.style.MyDialog, showStr,
				getResources().getString(R.string.dialog_btn), getResources().getString(R.string.cell_btn), new DialogListener() {

					@Override
					public void onPositive() {
						if (UserUtil.isUserLogin()) {
							progressDialog = ProgressDialog.show(AppContactBackUpActivity.this, null, "正在备份数据，请稍后...");
							readyLocalDataToTask();
						} else {
							ToastUtil.showToast("请登陆");
						}
						sdialog.dismiss();
					}

					@Override
					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
	}

	@Override
	public void onClick(View v) {
		// Backup panel: an empty phone book, then no network, are answered with a one-button
		// notice before any count threshold is checked.
		switch (v.getId()) {
		case R.id.llIphone:
			if (localCount > 0) {
				if (UserUtil.isNetworkConnected(AppContactBackUpActivity.this)) {
					if (UserUtil.isWIFIConnection(AppContactBackUpActivity.this)) {
						// Over 3000 contacts on WiFi the backup is refused; over 2000 the prompt
						// carries a warning text but still offers it. Up to 2000, the prompt appears
						// only for a logged-in user.
						if (localCount > 3000) {
							showDialogByStrPoinit(getResources().getString(R.string.app_contact_back_up_data_too_much));
						} else if(localCount > 2000){
							showDilogReady(getResources().getString(R.string.app_contact_back_up_data_too_much_is_wifi));
						}else{
							if (UserUtil.isUserLogin()) {
								showDilogReady(getResources().getString(R.string.app_contact_back_up_ready));
							}
						}
					} else {
						// Connected but not on WiFi, backup is always offered, and only the
						// wording depends on the count; for example, 2500 contacts gets the
						// many-contacts text.
						if (localCount > 2000) {
							showDilogReady(getResources().getString(R.string.app_contact_back_up_is_ready_data_local_much));
						} else {
							showDilogReady(getResources().getString(R.string.app_contact_back_up_is_ready_data_local_not_wifi));
						}
					}
				} else {
					// No network at all: only a notice, no backup.
					showDialogByStrPoinit(getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_web));
				}
			} else {
				showDialogByStrPoinit(getResources().getString(R.string.app_contact_back_up_no_data_local));
			}

			break;
		case R.id.llcloud:
			// Restore panel: on WiFi, couldCount above 2000 gets a warning prompt, 0 gets a notice
			// that nothing is stored, and anything else gets the plain prompt. Off WiFi but
			// connected, the prompt appears without looking at couldCount, so even a count of 0
			// offers a restore.
			if (UserUtil.isWIFIConnection(AppContactBackUpActivity.this)) {
				if (couldCount > 2000) {
					showDilogResum(getResources().getString(R.string.app_contact_back_up_is_resume_data_local_too_much));
				} else {
					if (couldCount == 0) {
						showDialogByStrPoinit(getResources().getString(R.string.app_contact_back_up_no_data));
					} else {
						showDilogResum(getResources().getString(R.string.app_contact_back_up_is_resume_data_local));
					}
				}
			} else {
				if (UserUtil.isNetworkConnected(AppContactBackUpActivity.this)) {
					showDilogResum(getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_wifi));
				} else {
					showDialogByStrPoinit(getResources().getString(R.string.app_contact_back_up_is_resume_data_local_not_web));
				}
			}
			break;
		default:
			break;
		}
	}

	private void setTextData() {
		// 设置头像
		ShowImageView show = new ShowImageView(this);
		// Loads the user's large avatar URL into the round image, with a default drawable.
		show.setPicture(ivPhoto, UserUtil.getUserInfo().getFHeadURLBig(), R.drawable.bg_group_member_avatar_defult);

		if (localCount > 0) {
			tvPersonCount.setText(getResources().getString(R.string.user_center_iphone_person_count) + localCount + getResources().getString(R.string.user_center_person));
		} else {
			// Any count not above zero is printed as a literal 0.
			tvPersonCount.setText(getResources().getString(R.string.user_center_iphone_person_count) + 0 + getResources().getString(R.string.user_center_person));
		}
		// Cloud count comes from SharedPreferences key "couldCount", default 0; onSuccess writes
		// it after each successful backup.
		couldCount =SharedPreferencesUtil.getIntValueByKey("couldCount", 0);
		tvCouldPersonCount.setText(getResources().getString(R.string.user_center_could_person_count) + couldCount + getResources().getString(R.string.user_center_person));
	}

	/** 恢复本地数据 */
	private void resumeLocalData() {
		List<Object> listObject = new ArrayList<Object>();
		// The int stored under key "0", default 0, is the only request parameter.
		userLocalValue=SharedPreferencesUtil.getIntValueByKey("0", 0);
		listObject.add(userLocalValue);
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_GET_SYS_USER_LOCAL, listObject, this);
	}

	/** 准备本地通讯录 到web */
	private void readyLocalDataToServer(List<MciLocalBook> localBook) {
		List<Object> listObject = new ArrayList<Object>();
		// The whole contact list goes as the single request parameter.
		listObject.add(localBook);
		GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_POST_SYS_USER_LOCAL, listObject, this);
	}

	/** 启用线程获取通讯录 */
	private void readyLocalDataToTask() {
		if (callListTask != null) {
			// A cancelled AsyncTask does not reach onPostExecute, so only the newest task can
			// start an upload.
			callListTask.cancel(true);
		}
		callListTask = new GetCallListTask();
		callListTask.execute();
	}

	@Override
	public void onTaskStart(TASK_ID_LIST taskId) {
	}

	@Override
	public void onFail(TASK_ID_LIST taskId, String failInfo) {
		// Shows the server's message; showDialogByStrPoinit also clears any progress spinner.
		showDialogByStrPoinit(failInfo);
	}

	@Override
	public void onNoWeb(TASK_ID_LIST taskId) {
	}

	@Override
	public void onPasswordError(TASK_ID_LIST taskId, String failInfo) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST taskId) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST taskId, Object retObject) {
		// After an upload, the cloud is taken to hold localCount contacts; that number is shown
		// and saved, so 150 backed-up contacts stores "couldCount" = 150 for the next setTextData.
		// A successful restore instead sets the "isFinish" flag.
		switch (taskId) {
		case METHOD_POST_SYS_USER_LOCAL:
			ToastUtil.showToast(getResources().getString(R.string.app_contact_back_up_ready_finish));
			dismissDialog();
			tvCouldPersonCount.setText(getResources().getString(R.string.user_center_could_person_count) + localCount + getResources().getString(R.string.user_center_person));
			SharedPreferencesUtil.setIntValueByKey("couldCount", localCount);
			break;
		case METHOD_GET_SYS_USER_LOCAL:
			ToastUtil.showToast("恢复成功");
			SharedPreferencesUtil.setBooleanValueByKey("isFinish",true);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示提示对话框
	 */
	private void showDialogByStrPoinit(String text) {
		// Single-button notice; it also dismisses a visible progress dialog, so refusals and
		// failures never leave the spinner up.
		sdialog = new NormalTextDialog(AppContactBackUpActivity.this, getResources().getString(R.string.string_prompt), R.style.MyDialog, text,
				getResources().getString(R.string.dialog_btn), new DialogListener() {
					public void onPositive() {
						sdialog.dismiss();
					}

					public void onNegative() {
						sdialog.dismiss();
					}
				});
		sdialog.show();
		if(progressDialog!=null&&progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// what 0 carries an MciResult from onFailed and shows its message; what 1 comes from
			// onSuccecss, only dismisses, and falls through to default's break.
			switch (msg.what) {
			case 0:
				if (progressDialog != null && progressDialog.isShowing()) {

					progressDialog.dismiss();
				}
				MciResult result = (MciResult) msg.obj;
				ToastUtil.showToast(result.getMsg());
				break;
			case 1:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			default:
				break;
			}

		}
	};

	class GetCallListTask extends
			AsyncTask<Void, Integer, ArrayList<MciLocalBook>> {
		public GetCallListTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<MciLocalBook> doInBackground(Void... params) {
			// Runs on the background thread, so reading the contacts does not block the UI.
			ArrayList<MciLocalBook> arrayList = phoneInfo.GetContactList(false);
			return arrayList;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(ArrayList<MciLocalBook> result) {
			super.onPostExecute(result);
			// The upload starts only with a list in hand and a user still logged in at completion
			// time.
			if ((result != null) && UserUtil.isUserLogin()) {
				readyLocalDataToServer(result);
			}
		}
	}

	@Override
	public void onFailed(MciResult mResult) {
		// Wraps the failure result as message 0 so mHandler dismisses the spinner and shows the
		// toast on its own thread.
		android.os.Message msg = new android.os.Message();
		msg.what = 0;
		msg.obj = mResult;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		// Success needs no payload; message 1 only dismisses the spinner.
		mHandler.sendEmptyMessage(1);

	}
}
