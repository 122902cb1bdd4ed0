/*
 * Shows a non-cancelable edit dialog with a title, a hint label and a prefilled text field, and
 * reports the result to an EditDialogListener. The constructors only store values. onCreate
 * inflates the layout, copies the stored title, hint and content into the views, and installs a
 * length filter on the field. A click on either button first hides the soft keyboard, then passes
 * the typed text to onEditSure or calls onEditCancel. The inner filter caps the field at 4
 * characters when Chinese is present and at 8 otherwise, or at maxlength when that is positive.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.StringUtil;

/**
 * @Title: AppCenterEditDialog.java
 * @Package com.android.KnowingLife.ui.widget.dialog
 * @Description: 中英名修改弹出对话框
 */
public class AppCenterEditDialog extends Dialog implements View.OnClickListener {
    private EditText etContent;
    private Button btnSure;
    private Button btnCancel;
    private String title;
    private String content;
    private String updateValue;
    /**
     * Zero means no fixed cap. Only the constructor that takes an int sets it, and any positive
     * value overrides both Chinese and non-Chinese caps in the filter.
     */
    private int maxlength = 0;
    private Context context;
    private EditDialogListener listener;
    private TextView tvUpdateValue;

    /**
     * Default length caps used by the filter when no maximum length is given: 4 characters once
     * the current or typed text contains Chinese, otherwise 8.
     */
    int LENGTH_ZNAME_max = 4;
    int LENGTH_ENAME_max = 8;
    public AppCenterEditDialog(Context context) {
        super(context);
    }

    public AppCenterEditDialog(Context context, int theme, String title,
                               String content, EditDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    public AppCenterEditDialog(Context context, int theme, String title,
                               String content, EditDialogListener listener,int maxlength) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.maxlength = maxlength;
    }

    /**
     * The updateValue text goes into the hint label above the field; maxlength stays 0 here.
     */
    public AppCenterEditDialog(Context context, int theme, String title,String updateValue,
                               String content, EditDialogListener listener) {
        super(context, theme);
        this.context = context;
        this.title = title;
        this.updateValue = updateValue;
        this.content = content;
        this.listener = listener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_center_edit_dialog);
        etContent = (EditText) findViewById(R.id.et_text);
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        TextView ed_title = (TextView) findViewById(R.id.ed_title);
        tvUpdateValue = (TextView) findViewById(R.id.please_ed_update_value);
        ed_title.setText(title);
        tvUpdateValue.setText(updateValue);
        // The text is set before the filter is installed, so prefilled content longer than the cap
        // is not cut.
        etContent.setText(content);
        // Back presses and outside taps do not close the dialog, and onClick never calls dismiss,
        // so closing it is left to the listener's callbacks.
        this.setCancelable(false);
        btnCancel.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        InputFilter[] filters = { new AdnNameLengthFilter() };
        etContent.setFilters(filters);
    }

    /**
     * Skips null entries and asks the input method service to hide the keyboard for each remaining
     * view's window.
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
        hideIMM(context, new View[] { etContent });
        // The keyboard is already hidden at this point, even for a click on a view that neither
        // case matches.
        switch (v.getId()) {
            case R.id.btn_cancel:
                listener.onEditCancel();
                break;
            case R.id.btn_sure:
                // The field is stored back into content so that it matches the string handed to
                // the listener.
                content = etContent.getText().toString();
                listener.onEditSure(content);
                break;
            default:
                break;
        }
    }
    //自定义的InputFilter，按是否含中文限制最大长度
    class AdnNameLengthFilter implements InputFilter {
        /**
         * Recomputed on every filter call, because the presence of Chinese can change with each
         * edit.
         */
        private int nMax;

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            int keep;
            // Both the whole existing text and the whole inserted text are checked, so one Chinese
            // character anywhere lowers the cap to 4, unless a maximum length was given.
            if (StringUtil.isChineseByStr(dest.toString())||StringUtil.isChineseByStr(source.toString())) {
                nMax = LENGTH_ZNAME_max;
            } else {
                nMax = LENGTH_ENAME_max;
            }
            if (maxlength > 0) {
                nMax = maxlength;
            }
            // Room left equals the cap minus the text that survives the edit; the replaced range
            // does not count. Example: dest "abcdef" (6), inserting "xyz" at the end, no Chinese,
            // so the cap is 8: keep = 8 - 6 = 2, which is less than 3, so only "xy" is inserted.
            keep = nMax - (dest.length() - (dend - dstart));
            // No room left, so the whole insertion is dropped by replacing it with an empty
            // string.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                // Under the InputFilter contract, null accepts the source as typed.
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
