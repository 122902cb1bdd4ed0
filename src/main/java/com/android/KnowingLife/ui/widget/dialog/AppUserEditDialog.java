/*
 * Shows a non-cancelable edit dialog with a title, a hint label and a prefilled text field, and
 * reports the result to an EditDialogListener. The constructor stores the texts and the listener,
 * and onCreate copies them into the views and adds a length filter. A click on either button hides
 * the soft keyboard, then either sends the current text to onEditSure or calls onEditCancel. The
 * filter caps the field at 8 characters when Chinese appears in either the existing or the
 * inserted text, and at 16 otherwise. It logs each call at warning level.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.StringUtil;

/**
 * @Title: AppUserEditDialog.java
 * @Package com.android.KnowingLife.ui.widget.dialog
 * @Description: 中英名修改弹出对话框
 */
public class AppUserEditDialog extends Dialog implements View.OnClickListener {
    private EditText etContent;
    private Button btnSure;
    private Button btnCancel;
    TextView ed_title;
    private String title;
    private String content;
    private String updateValue;
    private int maxlength = 0;
    private Context context;
    private EditDialogListener listener;
    private TextView tvUpdateValue;

    /**
     * The filter picks between these two caps on each edit; no constructor here changes them.
     */
    int LENGTH_ZNAME_max = 8;
    int LENGTH_ENAME_max = 16;

    public AppUserEditDialog(Context context) {
        super(context);
    }

    /**
     * This is the only constructor that fills the fields onCreate reads; with the one-argument
     * constructor, title, hint, content and listener stay null.
     */
    public AppUserEditDialog(Context context, int theme, String title, String updateValue,
                               String content, EditDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.updateValue = updateValue;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_edit_dialog);
        etContent = (EditText) findViewById(R.id.app_user_et_text);
        btnSure = (Button) findViewById(R.id.app_user_btn_sure);
        btnCancel = (Button) findViewById(R.id.app_user_btn_cancel);
        ed_title = (TextView) findViewById(R.id.app_user_ed_title);
        tvUpdateValue = (TextView) findViewById(R.id.app_user_please_ed_update_value);
        ed_title.setText(title);
        tvUpdateValue.setText(updateValue);
        InputFilter[] filters = {new AdnNameLengthFilter()};
        // Content is set before setFilters, so an initial value longer than the cap shows in full;
        // only later edits are limited.
        etContent.setText(content);
        etContent.setFilters(filters);
        // Back presses and outside taps do not close the dialog, and onClick does not dismiss it,
        // so the listener has to close it.
        this.setCancelable(false);

        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    /**
     * Hides the keyboard for the window of each non-null view in the array.
     */
    public static void hideIMM(Context context, View[] view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        for (int i = 0; i < view.length; i++) {
            if (view[i] != null) {
                imm.hideSoftInputFromWindow(view[i].getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        //隐藏软键盘
        hideIMM(context, new View[]{etContent});
        switch (v.getId()) {
            case R.id.app_user_btn_cancel:
                listener.onEditCancel();
                break;
            case R.id.app_user_btn_sure:
                content = etContent.getText().toString();
                listener.onEditSure(content);
                break;
            default:
                break;
        }
    }

    //自定义的InputFilter，按是否含中文限制最大长度
    class AdnNameLengthFilter implements InputFilter {
        private int nMax;
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Runs on every keystroke, paste and setText that reaches the filter, writing the
            // source and destination ranges to the log.
            Log.w("Android_12", "source("+start+","+end+")="+source
                    +",dest("+dstart+","+dend+")="+dest);
            int keep;

            // One Chinese character anywhere in the current text or the inserted text lowers the
            // cap to 8 for this edit.
            if (StringUtil.isChineseByStr(dest.toString())||StringUtil.isChineseByStr(source.toString())) {
                nMax = LENGTH_ZNAME_max;
            } else {
                nMax = LENGTH_ENAME_max;
            }
            // Example: dest "张三" (2), inserting 7 Chinese characters at the end: the cap is 8, so
            // keep = 8 - 2 = 6, which is less than 7, and only the first 6 are inserted.
            keep = nMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
