/*
 * Single-column industry picker over MciDataDict entries. addItem puts a 全部行业 entry with an empty
 * FDDID ahead of the caller's items. Each constructor, and getData, rebuilds allTypeItems; init
 * then inflates the layout, fills a TextAdapter with the names and wires clicks to the
 * OnSelectListener, which receives the name and FDDID.
 */
package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.adapter.TextAdapter;
import com.android.KnowingLife.util.entity.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: popwindow菜单
 * @ClassName: ViewMiddle
 */
public class ViewMiddle extends RelativeLayout implements ViewBaseAction {

    private OnSelectListener mOnSelectListener;
    private List<MciDataDict> allTypeItems = new ArrayList<MciDataDict>();
    private ListView mListView;
    private TextAdapter adapter;
    private ImageView mNoDataIma;
    private String showText = "全部行业";

    /**
     * items must be non-null in every constructor, since it is passed to addAll.
     */
    public ViewMiddle(Context context, AttributeSet attrs, int defStyle, List<MciDataDict> items) {
        super(context, attrs, defStyle);
        allTypeItems = addItem();
        allTypeItems.addAll(items);
        init(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs, List<MciDataDict> items) {
        super(context, attrs);
        allTypeItems = addItem();
        allTypeItems.addAll(items);
        init(context);
    }

    public ViewMiddle(Context context, List<MciDataDict> items) {
        super(context);
        allTypeItems = addItem();
        allTypeItems.addAll(items);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    /**
     * Replaces the items and runs init again, which inflates view_distance afresh in place of the
     * old copy.
     */
    public void getData(Context context, List<MciDataDict> items) {
        allTypeItems = addItem();
        allTypeItems.addAll(items);
        // Removing the old views first matters: otherwise findViewById would return the old copy's
        // no_data and listView, and the new adapter would be set on the old list.
        removeAllViews();
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        setBackgroundColor(getResources().getColor(R.color.White));

        mNoDataIma  = (ImageView) findViewById(R.id.no_data);
        mListView = (ListView) findViewById(R.id.listView);
        List<String> nameList = new ArrayList<String>();
        // Names are copied in list order, so a clicked row position indexes straight back into
        // allTypeItems, with position 0 always the added entry.
        for (int i = 0; i < allTypeItems.size(); i++) {
            nameList.add(allTypeItems.get(i).getFName());
        }

        adapter = new TextAdapter(context, nameList, 0);
        adapter.setTextSize(17);
        mListView.setAdapter(adapter);
        if (allTypeItems.size() > 0) {
            mNoDataIma.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mNoDataIma.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        // 超过5项时列表高度固定为5项的高度
        int height = ListUtils.getListHeight(adapter, mListView) * 5;
        if (allTypeItems.size()>5) {
            mListView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, height));
        } else {
            mListView.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // showText is updated only when a listener is set, so without one getShowText
                // keeps its previous value. Row 0 reports 全部行业 with an empty id.
                if (mOnSelectListener != null) {
                   showText =  allTypeItems.get(position).getFName();
                    mOnSelectListener.getValue(allTypeItems.get(position).getFName(), 
                            allTypeItems.get(position).getFDDID());
                }
            }

        });
    }

    public void setOnSelectListener(OnSelectListener l) {
        mOnSelectListener = l;
    }

    public interface OnSelectListener {
        public void getValue(String text, String id);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }


    /**
     * Builds a new list on each call, so every rebuild starts with only the 全部行业 entry.
     */
    private List<MciDataDict> addItem() {
        List<MciDataDict> addInfo = new ArrayList<MciDataDict>();
        MciDataDict typeInfo = new MciDataDict();
        typeInfo.setFName("全部行业");
        typeInfo.setFDDID("");
        addInfo.add(typeInfo);
        return addInfo;
    }

}
