/*
 * Collects a name, a phone number and the chosen items for an activity passed in the intent, then
 * posts the sign-up on a thread pool. submit validates the input and pairs each adapter row with
 * the activity's item at the same index. It then builds title and count maps, and disables the
 * button while a progress dialog is shown. Worker-thread callbacks go through mHandler. On success
 * the page closes with RESULT_OK; on failure the handler dismisses the dialog, re-enables the
 * button and shows the server message or a network error.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActive;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActiveItem;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.PostNoticeActiveSignThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活动报名页面：填写姓名、手机号，选择报名项后提交
 * 参数 "activity" 为活动文章（MciMediaNoticeActive）
 */
public class EnterForActiivityActivity extends BaseActivity implements View.OnClickListener,
		WebThreadCallBackInterface {

	/**
	 * Read in onCreate and used both to build the item list and to send the request; initView
	 * needs it to be present.
	 */
	private MciMediaNoticeActive activity;
	private EditText etName;
	private EditText etPhone;
	private EnterForActivityAdapter adapter;
	private Button btnSubmit;

	private final int SIGN_SUCCESS = 0;
	private final int SIGN_FAIL = 1;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SIGN_SUCCESS:
				dimissDialog();
				ToastUtil.showToast("报名成功");
				// RESULT_OK is returned to the starting activity before this page finishes.
				setResult(RESULT_OK);
				finish();
				break;
			case SIGN_FAIL:
				dimissDialog();
				// Re-enabled only on failure, so a successful submit cannot be sent a second time.
				btnSubmit.setEnabled(true);
				MciResult mResult = (MciResult) msg.obj;
				// A failure with no result or an empty message is shown as a network error.
				if (mResult == null || TextUtils.isEmpty(mResult.getMsg())) {
					ToastUtil.showToast(getString(R.string.string_net_err));
				} else {
					ToastUtil.showToast(mResult.getMsg());
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail_enter_for);
		activity = (MciMediaNoticeActive) getIntent().getSerializableExtra("activity");
		initView();
	}

	private void initView() {
		findViewById(R.id.notice_detail_enter_for_back).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.notice_detail_enter_for_title);
		tvTitle.setText(activity.getFTitle());
		etName = (EditText) findViewById(R.id.notice_detail_enter_for_name);
		etPhone = (EditText) findViewById(R.id.notice_detail_enter_for_phone);
		// 默认填写当前用户的姓名和手机号
		etName.setText(UserUtil.getFName());
		etPhone.setText(UserUtil.getFMobiPhone());
		ListView lvItems = (ListView) findViewById(R.id.notice_detail_enter_for_list);
		// submit pairs this adapter's rows with getLAddItems by index, so both lists must keep the
		// same order.
		adapter = new EnterForActivityAdapter(this, activity);
		lvItems.setAdapter(adapter);
		btnSubmit = (Button) findViewById(R.id.notice_detail_enter_for_submit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_detail_enter_for_back:
			finish();
			break;
		case R.id.notice_detail_enter_for_submit:
			submit();
			break;
		}
	}

	/**
	 * 提交报名
	 */
	private void submit() {
		// Both fields are trimmed, so input that is only whitespace counts as empty.
		String name = etName.getText().toString().trim();
		String phone = etPhone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast("请输入姓名");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast("请输入手机号");
			return;
		}
		// 报名项没有id，按位置对应活动的报名项
		List<EnterForActivityAdapter.SelectedItemBean> selectList = adapter.getListData();
		List<MciMediaNoticeActiveItem> addItems = activity.getLAddItems();
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < selectList.size(); i++) {
			EnterForActivityAdapter.SelectedItemBean bean = selectList.get(i);
			if (bean.isSelected()) {
				// 使用库存时填写的数量必须大于0，不使用库存时每项报1份
				int count = activity.isFIsUseStock() ? bean.getItemCount() : 1;
				if (count <= 0) {
					ToastUtil.showToast("请填写" + addItems.get(i).getFTitle() + "的数量");
					return;
				}
				HashMap<String, Object> item = new HashMap<String, Object>();
				// Each item becomes a map with FTitle and FCount, which is the shape handed to the
				// request thread.
				item.put("FTitle", addItems.get(i).getFTitle());
				item.put("FCount", count);
				items.add(item);
			}
		}
		// An activity with no items may be submitted with an empty list; an activity with items
		// needs at least one selected.
		if (addItems != null && addItems.size() > 0 && items.size() == 0) {
			ToastUtil.showToast("请选择报名项");
			return;
		}
		// Disabled before the request starts so repeated taps cannot send duplicate sign-ups.
		btnSubmit.setEnabled(false);
		showDialogByStr("正在提交，请稍后...");
		ThreadPool.getThreadPoolService().execute(
				new PostNoticeActiveSignThread(this, activity.getFNID(), name, phone, items));
	}

	@Override
	public void onSuccecss(MciResult mResult) {
		// The result content is not used; success needs only the signal.
		mHandler.sendEmptyMessage(SIGN_SUCCESS);
	}

	@Override
	public void onFailed(MciResult mResult) {
		Message msg = mHandler.obtainMessage(SIGN_FAIL);
		msg.obj = mResult;
		mHandler.sendMessage(msg);
	}
}
