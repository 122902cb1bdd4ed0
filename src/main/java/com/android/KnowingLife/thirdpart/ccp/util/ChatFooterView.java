/*
 * Builds the chat input bar in code. A row holds a voice toggle, a text field or hold-to-talk
 * button, emoji and attach buttons, and a send button; below it sits a shared panel taken from the
 * application. setMode is the one place that switches the row and the panel between the text,
 * collapsed, emoji and voice states, and it also shows or hides the keyboard. Touches on the talk
 * button drive the record callbacks and the cancel flag. showVoiceDialog, displayAmplitude,
 * tooShortPopuWindow and removePopuWindow let the host update a floating recording hint, and all
 * user actions reach the host through OnChattingLinstener.
 */
package com.android.KnowingLife.thirdpart.ccp.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.thirdpart.IMChat.ChatFooterPanel;
import com.android.KnowingLife.thirdpart.ccp.AppPanel;
import com.android.KnowingLife.thirdpart.ccp.CCPEditText;
import com.android.KnowingLife.thirdpart.ccp.EmojiGrid;
import com.android.KnowingLife.util.program.KLApplication;

/**
 * 聊天底部输入栏：文字(含表情)输入与发送、按住说话录音、选择文件。
 * 模式：1 文字输入，2 收起（默认），3 表情面板，4 语音。
 */
public class ChatFooterView extends LinearLayout {

	public interface OnChattingLinstener {
		void onRecordInit();

		void onRecordStart();

		void onRecordCancle();

		void onRecordOver();

		void onSendTextMesage(String text);

		void onSelectFile();
	}

	private static final int MODE_INPUT = 1;
	private static final int MODE_DEFAULT = 2;
	private static final int MODE_EMOJI = 3;
	private static final int MODE_VOICE = 4;

	private OnChattingLinstener mListener;
	private int mMode = MODE_DEFAULT;
	/**
	 * Set when the finger moves above the talk button or the gesture is cancelled, and cleared on
	 * each new press; the host can read it or overwrite it.
	 */
	private boolean mVoiceRecordCancle = false;

	private ImageButton mVoiceModeBtn;
	private TextView mVoiceModeText;
	private CCPEditText mEditText;
	private Button mRecordBtn;
	private ImageButton mEmojiBtn;
	private ImageButton mAttachBtn;
	private Button mSendBtn;
	private ChatFooterPanel mPanel;

	/**
	 * Built on the first showVoiceDialog and then reused; the amplitude image and the tips stay
	 * null until then, which is why the other methods check them.
	 */
	private PopupWindow mVoicePopup;
	private ImageView mVoiceAmplitude;
	private TextView mVoiceTips;

	public ChatFooterView(Context context) {
		this(context, null);
	}

	public ChatFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		// Icon buttons are 40 dp square, for example 120 px at density 3.0.
		int btnSize = (int) (40 * density);

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mVoiceModeBtn = new ImageButton(context);
		mVoiceModeBtn.setImageResource(R.drawable.icon_chat_micphone_n);
		// The caption is kept so that setMode can switch its text between voice and keyboard.
		mVoiceModeText = addIconButton(bar, mVoiceModeBtn, "语音", btnSize);

		mEditText = new CCPEditText(context);
		mEditText.setMaxLines(4);
		// Zero width with weight 1 makes the field take the rest of the row; the record button
		// uses the same slot, and setMode shows one of the two at a time.
		bar.addView(mEditText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		mRecordBtn = new Button(context);
		mRecordBtn.setText("按住 说话");
		mRecordBtn.setVisibility(GONE);
		bar.addView(mRecordBtn, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		mEmojiBtn = new ImageButton(context);
		mEmojiBtn.setImageResource(R.drawable.icon_chat_face_n);
		addIconButton(bar, mEmojiBtn, "表情", btnSize);

		mAttachBtn = new ImageButton(context);
		mAttachBtn.setImageResource(R.drawable.icon_chat_more_n);
		addIconButton(bar, mAttachBtn, "图片", btnSize);

		mSendBtn = new Button(context);
		mSendBtn.setText("发送");
		mSendBtn.setVisibility(GONE);
		bar.addView(mSendBtn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The panel comes from the application and may still sit in an earlier footer, so it is
		// detached first; adding a view that already has a parent throws IllegalStateException.
		mPanel = KLApplication.getChatFooterPanel(context);
		if (mPanel.getParent() != null) {
			((ViewGroup) mPanel.getParent()).removeView(mPanel);
		}
		// Starts hidden to match the initial collapsed mode.
		mPanel.setPanelGone();
		addView(mPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPanel.setOnEmojiItemClickListener(new EmojiGrid.OnEmojiItemClickListener() {
			@Override
			public void onEmojiItemClick(int emojiid, String emojiName) {
				mEditText.setEmojiText(emojiName);
			}

			@Override
			public void onEmojiDelClick() {
				// Sends a DEL key down and up through the input connection, so the field deletes
				// as if the backspace key had been pressed.
				mEditText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				mEditText.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
			}
		});

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// While the field has text, the send button replaces the attach button's frame,
				// which is its parent FrameLayout. They swap back when the field empties, for
				// example after sending.
				boolean empty = TextUtils.isEmpty(s);
				mSendBtn.setVisibility(empty ? GONE : VISIBLE);
				((View) mAttachBtn.getParent()).setVisibility(empty ? VISIBLE : GONE);
			}
		});
		mEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the edit text, so it still places the cursor
				// and takes focus while the mode switches to text input.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setMode(MODE_INPUT, true);
				}
				return false;
			}
		});
		mSendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The send button is visible only while the field is non-empty, so the text has at
				// least one character; text made only of spaces is passed on unchanged.
				String text = mEditText.getText().toString();
				if (mListener != null) {
					mListener.onSendTextMesage(text);
				}
				// Clearing the field triggers afterTextChanged, which hides send and brings back
				// the attach frame.
				mEditText.setText("");
			}
		});
		mAttachBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the panel and the keyboard before handing over to file selection.
				setMode(MODE_DEFAULT, false);
				if (mListener != null) {
					mListener.onSelectFile();
				}
			}
		});
		mEmojiBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second press on the emoji button returns to text input with the keyboard
				// shown.
				if (mMode == MODE_EMOJI) {
					setMode(MODE_INPUT, true);
				} else {
					setMode(MODE_EMOJI, false);
				}
			}
		});
		mVoiceModeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMode == MODE_VOICE) {
					setMode(MODE_INPUT, true);
				} else {
					setMode(MODE_VOICE, false);
				}
			}
		});
		mRecordBtn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleRecordTouch(v, event);
				// Consuming every event keeps MOVE and UP coming to this button after the finger
				// slides off it, and the cancel check depends on those events.
				return true;
			}
		});
	}

	/** 图标按钮上写字（字不接点击，点击落在按钮上），返回这行字 */
	private static TextView addIconButton(LinearLayout bar, ImageButton button, String text, int size) {
		FrameLayout frame = new FrameLayout(bar.getContext());
		frame.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView caption = new TextView(bar.getContext());
		caption.setGravity(Gravity.CENTER);
		caption.setText(text);
		frame.addView(caption, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bar.addView(frame, new LayoutParams(size, size));
		return caption;
	}

	/** 按下开始录音，上滑出按钮取消，松开结束 */
	private void handleRecordTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new press starts as not cancelled.
			mVoiceRecordCancle = false;
			mRecordBtn.setText("松开 结束");
			if (mListener != null) {
				mListener.onRecordInit();
				mListener.onRecordStart();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Y is relative to the button's top edge. For example, y = -20 marks the recording
			// cancelled, and sliding back to y = 10 clears the mark.
			boolean cancle = event.getY() < 0;
			// The tips change only when the cancel state flips, not on every move.
			if (cancle != mVoiceRecordCancle) {
				mVoiceRecordCancle = cancle;
				if (mVoiceTips != null) {
					mVoiceTips.setText(cancle ? "松开手指，取消发送" : "手指上滑，取消发送");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mRecordBtn.setText("按住 说话");
			if (mListener != null) {
				// A system ACTION_CANCEL counts as a cancel even if the finger never left the
				// button. The flag is set so that isVoiceRecordCancle reports it afterwards.
				if (mVoiceRecordCancle || event.getAction() == MotionEvent.ACTION_CANCEL) {
					mVoiceRecordCancle = true;
					mListener.onRecordCancle();
				} else {
					mListener.onRecordOver();
				}
			}
			break;
		default:
			break;
		}
	}

	public void setOnChattingLinstener(OnChattingLinstener listener) {
		mListener = listener;
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Every call either shows the keyboard for the field (input true) or hides it (input false),
	 * whatever the mode.
	 */
	public void setMode(int mode, boolean input) {
		mMode = mode;
		boolean voice = mode == MODE_VOICE;
		mEditText.setVisibility(voice ? GONE : VISIBLE);
		mRecordBtn.setVisibility(voice ? VISIBLE : GONE);
		mVoiceModeBtn.setImageResource(voice ? R.drawable.icon_chat_keyboard_n : R.drawable.icon_chat_micphone_n);
		mVoiceModeText.setText(voice ? "键盘" : "语音");
		mEmojiBtn.setImageResource(mode == MODE_EMOJI ? R.drawable.icon_chat_face_p : R.drawable.icon_chat_face_n);
		if (mode == MODE_EMOJI) {
			// Emoji mode opens the panel on its default page; every other mode hides the panel.
			mPanel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
		} else {
			mPanel.setPanelGone();
		}
		if (mode == MODE_INPUT) {
			// The field takes focus before the keyboard request, so the keyboard attaches to it.
			mEditText.requestFocus();
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (input) {
			imm.showSoftInput(mEditText, 0);
		} else {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	public boolean isVoiceRecordCancle() {
		return mVoiceRecordCancle;
	}

	public void setCancle(boolean cancle) {
		mVoiceRecordCancle = cancle;
	}

	/** 录音提示框，height 为聊天区域高度，提示框显示在其中部 */
	public void showVoiceDialog(int height) {
		if (mVoicePopup == null) {
			LinearLayout content = new LinearLayout(getContext());
			content.setOrientation(VERTICAL);
			content.setGravity(Gravity.CENTER);
			content.setBackgroundColor(0xAA000000);
			int padding = (int) (16 * getResources().getDisplayMetrics().density);
			content.setPadding(padding, padding, padding, padding);
			mVoiceAmplitude = new ImageView(getContext());
			mVoiceAmplitude.setImageResource(R.drawable.voice_rcd_hint);
			content.addView(mVoiceAmplitude);
			mVoiceTips = new TextView(getContext());
			mVoiceTips.setTextColor(Color.WHITE);
			content.addView(mVoiceTips);
			mVoicePopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mVoicePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Resets the image and the tips on every call, because tooShortPopuWindow may have
		// replaced them.
		mVoiceAmplitude.setImageResource(R.drawable.voice_rcd_hint);
		mVoiceTips.setText("手指上滑，取消发送");
		// getWindowToken is null until the view is attached, and the popup is not shown then; a
		// popup that is already showing stays where it is.
		if (!mVoicePopup.isShowing() && getWindowToken() != null) {
			// The y offset is a third of the height, with a minimum of 0. For example, a height of
			// 900 places the popup 300 px from the top, and a negative height places it at 0.
			mVoicePopup.showAtLocation(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, Math.max(0, height / 3));
		}
	}

	/** 录音音量，0~100 */
	public void displayAmplitude(double amplitude) {
		if (mVoiceAmplitude != null) {
			// Truncated to an int level, for example 57.8 becomes 57.
			mVoiceAmplitude.setImageLevel((int) amplitude);
		}
	}

	/** 录音时间太短：提示后自动关闭 */
	public void tooShortPopuWindow() {
		// Does nothing when no hint is showing, so no delayed close is scheduled.
		if (mVoicePopup == null || !mVoicePopup.isShowing()) {
			return;
		}
		mVoiceAmplitude.setImageResource(R.drawable.icon_chat_warning);
		mVoiceTips.setText("录音时间太短");
		// Closes the hint 500 ms later; removePopuWindow checks again, so a popup closed in the
		// meantime is left alone.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				removePopuWindow();
			}
		}, 500);
	}

	public void removePopuWindow() {
		if (mVoicePopup != null && mVoicePopup.isShowing()) {
			mVoicePopup.dismiss();
		}
	}

	/**
	 * Closes the hint and drops the listener, so later touches and record events reach no host.
	 */
	public void onDistory() {
		removePopuWindow();
		mListener = null;
	}
}
