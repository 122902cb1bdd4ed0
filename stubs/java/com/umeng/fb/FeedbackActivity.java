/*
 * Stand-in for the Umeng feedback SDK's feedback form. It carries the feedback text and the app's
 * own name and phone fields (ids feedback_name and feedback_phone of the app's resources, found by
 * name as the SDK finds the app's resources). On opening, the registered FeedBackListener fills
 * them; on sending it saves them, and the form closes. The feedback goes to no server.
 */
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.fb.util.FeedBackListener;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		form.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText("意见反馈");
		title.setTextSize(20);
		form.addView(title);

		EditText content = new EditText(this);
		content.setHint("请输入您的意见或建议");
		content.setMinLines(4);
		form.addView(content);

		EditText name = new EditText(this);
		name.setId(getResources().getIdentifier("feedback_name", "id", getPackageName()));
		name.setHint("姓名");
		name.setSingleLine(true);
		form.addView(name);

		EditText phone = new EditText(this);
		phone.setId(getResources().getIdentifier("feedback_phone", "id", getPackageName()));
		phone.setHint("电话");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		form.addView(phone);

		Button submit = new Button(this);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedBackListener listener = UMFeedbackService.getFeedBackListener();
				if (listener != null) {
					listener.onSubmitFB(FeedbackActivity.this);
				}
				Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		form.addView(submit);
		setContentView(form);

		FeedBackListener listener = UMFeedbackService.getFeedBackListener();
		if (listener != null) {
			listener.onResetFB(this, UMFeedbackService.getContactMap(this),
					UMFeedbackService.getRemarkMap(this));
		}
	}
}
