/*
 * Builds a wrap-content popup window whose inflated layout holds a list of icon entries. The
 * constructor first stores the context, icons and click listener, because initView reads them when
 * it fills the list and attaches the caller's listener. It then makes the window focusable and
 * lets a touch outside it dismiss it.
 */
package com.android.KnowingLife.ui.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;

import java.util.List;

/**
 * 弹出菜单（功能栏）
 */
public class PopupMenu extends PopupWindow {

    private List<ContentIcon> iconList;
    private AdapterView.OnItemClickListener mListener;
    private Context context;

    public PopupMenu(Context context, int layoutResID,
                     List<ContentIcon> iconList, AdapterView.OnItemClickListener Listener) {
        super(context);
        this.context = context;
        this.iconList = iconList;
        this.mListener = Listener;
        // The context must be an Activity, since the cast to Activity is what supplies the layout
        // inflater.
        View view = ((Activity) context).getLayoutInflater().inflate(layoutResID, null);
        initView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        // Outside-touch dismissal depends on a background drawable on many platform versions;
        // color 0 keeps that background fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // The layout passed to the constructor must contain a ListView with id lv_menu, or
        // setAdapter below fails.
        ListView lv = (ListView) view.findViewById(R.id.lv_menu);
        MenuAdapter adapter = new MenuAdapter(context,iconList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(mListener);
    }

}
