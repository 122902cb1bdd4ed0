/*
 * Shows a screen where the user writes a comment on a site member, picks a star rating and may
 * enter an average spend, then submits all of it through a web task. onCreate reads the member
 * from the intent and wires the widgets. The post button checks the comment length and the average
 * before postSiteMemberComment shows a progress dialog and starts the task, with this activity as
 * its callback. The callbacks dismiss the dialog, and on failure or no network they cancel and
 * clear the task so a later tap can post again. On success the member is marked remarked, flags on
 * two other screens are set, and the screen closes.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostSiteMemberRemarkTask;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.entity.ClearEditText;
import com.android.KnowingLife.util.entity.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SiteMemberPostCommentActivity extends BaseActivity implements TaskCallBack {
	/**
	 * Intent extra key. The caller must put a serializable SiteMemberDetail under it; its FSMID is
	 * read only when posting.
	 */
	public static final String SHOW_SITE_MEMBER_POST_COMMENT = "site_member_post_comment_activity_show";

	private SiteMemberDetail mbDetailItem;
	
	private EditText etComment;
	private ClearEditText etAverage;
	private RatingBar rbScore;
	private TextView txtRemain, txtScore;
	private ImageView imgClear;
	private Button btnPostComment;
	
	private ImageButton mBtnBack;
	/**
	 * The post button rejects comments shorter than I_MIN_TEXT, and a length filter stops input at
	 * I_MAX_TEXT.
	 */
	private int I_MIN_TEXT = 10, I_MAX_TEXT = 200;
	/**
	 * Created in postSiteMemberComment. Every callback calls isShowing on it, so they rely on a
	 * post having been started first.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Non-null while a post is pending. postSiteMemberComment starts nothing while it is set;
	 * onFail, onNoWeb and onSuccess clear it only if the task has not finished.
	 */
	private PostSiteMemberRemarkTask mPostSiteMemberRemarkTask;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_member_postcomment_layout);
		// Null if the caller put no extra; it is first dereferenced only when posting.
		mbDetailItem = (SiteMemberDetail) getIntent().getSerializableExtra(SHOW_SITE_MEMBER_POST_COMMENT);
		initView();
	}

	private void initView() {
		mBtnBack = (ImageButton) findViewById(R.id.site_member_postcomment_back);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideIMM();
				SiteMemberPostCommentActivity.this.finish();
			}
		});
		
		etComment = (EditText) findViewById(R.id.site_member_postcomment_et_comment_msg);
		// The filter cuts typed or pasted text at I_MAX_TEXT, so the counter below never goes past
		// 200.
		InputFilter.LengthFilter[] filters = {new InputFilter.LengthFilter(I_MAX_TEXT)};
		etComment.setFilters(filters);
		txtRemain = (TextView) findViewById(R.id.site_member_postcomment_tv_remain);
		etComment.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows length against the cap, e.g. 37 characters gives "37/200". The colour is
				// red at exactly 200 and gray from 1 to 199; at 0 it keeps the last colour set.
				txtRemain.setText(new StringBuilder().append(s.length()).append("/").append(I_MAX_TEXT).toString());
				if (s.length() == I_MAX_TEXT) {
					txtRemain.setTextColor(Color.RED);
				} else if (s.length() < I_MAX_TEXT && s.length() > 0) {
					txtRemain.setTextColor(getResources().getColor(R.color.text_color_gray));
				}
			}
		});
		
		etAverage = (ClearEditText) findViewById(R.id.site_member_postcomment_et_average);
		rbScore = (RatingBar) findViewById(R.id.site_member_postcomment_rb_rating);
		txtScore = (TextView) findViewById(R.id.site_member_postcomment_tv_score);
		rbScore.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast truncates, so a rating of 3.5 shows as 3 followed by the unit
				// character.
				txtScore.setText(new StringBuilder().append((int) rating).append("分").toString());
			}
		});
		
		imgClear = (ImageView) findViewById(R.id.site_member_postcomment_clear);
		imgClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires the watcher above, which resets the counter to 0/200.
				etComment.setText("");
			}
		});
		
		btnPostComment = (Button) findViewById(R.id.site_member_postcomment_btn);
		btnPostComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideIMM();
				// The length check comes first; an empty average field then posts with an average
				// of 0.
				if (etComment.getText().toString().length() < I_MIN_TEXT) {
					etComment.setError(getString(R.string.string_input_err));
				} else {
					if (etAverage.getText().toString().equals("")) {
						postSiteMemberComment();
					} else {
						// The average must pass StringUtil.isNumeric and parse to an int of 0 or
						// more. parseAverage gives -1 for text Integer cannot parse, such as a
						// value too large for int, so that is rejected too.
						if (StringUtil.isNumeric(etAverage.getText().toString().trim())
								&& (parseAverage() >= 0)) {
							postSiteMemberComment();
						} else {
							etAverage.requestFocus();
							Toast.makeText(SiteMemberPostCommentActivity.this, R.string.string_err_input_var_average, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}
	
	private void postSiteMemberComment() {
		// The dialog is shown even when a task is already set and nothing new starts; then only
		// that task's callbacks dismiss it.
		progressDialog = ProgressDialog.show(this, null,"正在提交...");
		if (mPostSiteMemberRemarkTask == null) {
			int average = 0;
			if (!etAverage.getText().toString().trim().equals("")) {
				// The button handler has already checked that this text parses, so valueOf is
				// expected not to throw here.
				average = Integer.valueOf(etAverage.getText().toString().trim());
			}
			WebHttpPost.initWebData(this);
			// The list order is the order the post task receives its values: member id, comment
			// text, star rating as int, average spend.
			List<Object> objList = new ArrayList<Object>();
			objList.add(mbDetailItem.getFSMID());  //FSMID
			objList.add(etComment.getText().toString());  //评论内容
			objList.add((int)rbScore.getRating());  //星级
			objList.add(average);  //人均消费
			// The returned task is kept so the callbacks can cancel it and so a second tap does
			// not start another.
			mPostSiteMemberRemarkTask = (PostSiteMemberRemarkTask) GetWebResult.getWebResultByCallBack(
					this, TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK, objList, this);
		}
	}
	
	/**
	 * Returns the trimmed average as an int, or -1 when it cannot be parsed, e.g. "12a" or
	 * "99999999999".
	 */
	private int parseAverage() {
		try {
			return Integer.valueOf(etAverage.getText().toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Hides the keyboard from both fields, since either may have focus.
	 */
	private void hideIMM() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(etAverage.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see com.android.KnowingLife.data.webservice.TaskCallBack#onTaskStart(com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST)
	 */
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	/* (non-Javadoc)
	 * @see com.android.KnowingLife.data.webservice.TaskCallBack#onFail(com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST, java.lang.String)
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Shows the server's message, then does the same cleanup as onNoWeb.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if ((mPostSiteMemberRemarkTask != null) && (mPostSiteMemberRemarkTask.getStatus() != AsyncTask.Status.FINISHED)) {
			mPostSiteMemberRemarkTask.cancel(true);
			mPostSiteMemberRemarkTask = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.android.KnowingLife.data.webservice.TaskCallBack#onNoWeb(com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST)
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Same cleanup as onFail with a fixed no-network message. The task is cancelled and
		// cleared only if it has not finished; a finished task stays referenced.
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if ((mPostSiteMemberRemarkTask != null) && (mPostSiteMemberRemarkTask.getStatus() != AsyncTask.Status.FINISHED)) {
			mPostSiteMemberRemarkTask.cancel(true);
			mPostSiteMemberRemarkTask = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.android.KnowingLife.data.webservice.TaskCallBack#onPasswordError(com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST, java.lang.String)
	 */
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}

	/* (non-Javadoc)
	 * @see com.android.KnowingLife.data.webservice.TaskCallBack#onTaskEnd(com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST)
	 */
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		// Only closes the dialog; the task reference is left as it is.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/* (non-Javadoc)
	 * @see com.android.KnowingLife.data.webservice.TaskCallBack#onSuccess(com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST, java.lang.Object)
	 */
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// Only the post task's result is handled. Before closing, the member is saved as remarked
		// and the static flags on the detail and comment screens are set to true.
		if (task_id == TASK_ID_LIST.METHOD_POST_SITE_MEMBERREMARK_TASK) {
			// A task that is still running is cancelled and the reference cleared before the
			// screen closes.
			if ((mPostSiteMemberRemarkTask != null) && (mPostSiteMemberRemarkTask.getStatus() != AsyncTask.Status.FINISHED)) {
				mPostSiteMemberRemarkTask.cancel(true);
				mPostSiteMemberRemarkTask = null;
			}
			Toast.makeText(this, getString(R.string.string_post_comment_suc), Toast.LENGTH_LONG).show();
			new DBService().updateSiteMemberRemark(mbDetailItem.getFSMID());
			SiteMemberDetailInfoActivity.isFIsRemark = true;
			SiteMemberCommentActivity.isFIsRemark = true;
			SiteMemberCommentActivity.isFirstGet = true;
			finish();
		}
	}
}
