/*
 * A horizontal tab strip above a page pager, with one tab and one MediaNoticeFragment per media
 * column. The constructor inflates the layout, styles the selected and unselected tab colours and
 * wraps the strip and pager in one IndicatorViewPager. Nothing is shown until
 * initIndicatorViewPager supplies a FragmentManager and the column list. That call copies the list
 * and installs a ColumnsAdapter that reads from the copy. release empties and drops the list and
 * every widget reference.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import com.KnowingLife.Core.Widget.indicator.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.KnowingLife.Core.Widget.indicator.IndicatorViewPager;
import com.KnowingLife.Core.Widget.indicator.OnTransitionTextListener;
import com.KnowingLife.Core.Widget.indicator.ScrollIndicatorView;
import com.KnowingLife.Core.Widget.indicator.Slidebar.ColorBar;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部导航栏的通用控件
 */
public class MediaIndicatorView extends LinearLayout {

    private Context mContext;
    // 顶部滑动标签栏目
    private List<MainMediaSiteColumn> mediaSiteColumnList = new ArrayList<MainMediaSiteColumn>();
    private ScrollIndicatorView indicator;
    private ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private ColumnsAdapter columnsAdapter;
    // 选择、未选中标签颜色
    private static final int selectColorId = R.color.top_tab_select_color_blue;
    private static final int unSelectColorId = R.color.top_tab_unselect_color_gray;

    private FragmentManager fragmentManager;

    public MediaIndicatorView(Context context) {
        this(context, null);
    }

    public MediaIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public MediaIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.indicatorview_scrollviewpager, this);
        indicator = (ScrollIndicatorView) view.findViewById(R.id.tab_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.tab_viewPager);
        // Resolves the colour id to a colour value for the scroll bar. The transition listener
        // takes the ids themselves.
        int selectColor = context.getResources().getColor(selectColorId);
        // 滚动标签设置
        indicator.setScrollBar(new ColorBar(context, selectColor, 5));
        // 设置标签选中未选中颜色
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(context, selectColorId, unSelectColorId));
        // 设置可以预加载连续页面
        viewPager.setOffscreenPageLimit(10);
        // 可滚动
        viewPager.setCanScroll(true);
        // 设置第一页
        viewPager.setCurrentItem(0);
        // 封装ViewPager
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
    }

    // 初始化滑动标签控件
    public void initIndicatorViewPager(FragmentManager fragmentManager, List<MainMediaSiteColumn> list) {
        this.fragmentManager = fragmentManager;
        // Clears the list first so repeated calls replace the columns rather than appending. The
        // list is copied, so later changes to the caller's list do not reach the tabs.
        if (mediaSiteColumnList != null) {
            mediaSiteColumnList.clear();
        }
        mediaSiteColumnList.addAll(list);
        // A fresh adapter is built for each call so the pager picks up the new columns.
        columnsAdapter = new ColumnsAdapter(fragmentManager);
        indicatorViewPager.setAdapter(columnsAdapter);
    }

    /**
     * 释放内存
     * @throws Exception
     */
    public synchronized void release() throws Exception {
        if (mediaSiteColumnList != null) {
            mediaSiteColumnList.clear();
        }
        // After this, getCount would fail on the null list, so the view cannot be used again
        // without rebuilding.
        mediaSiteColumnList = null;
        indicator = null;
        viewPager = null;
        indicatorViewPager = null;
        columnsAdapter = null;
    }

    // 栏目滑动适配器
    private final class ColumnsAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public ColumnsAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The tab and page count equals the number of columns copied in.
            return mediaSiteColumnList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses a recycled tab view when one is given. The cast requires tab_top's root to be
            // a TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tab_top, container, false);
            }
            // 绑定栏目名称
            TextView textView = (TextView) convertView;
            textView.setText(getItem(position).getFName());
            textView.setPadding(15,0,15,0);
            textView.setBackgroundResource(R.drawable.bg_smartinfo_title);
            return convertView;
        }

        // 读出指定位置的栏目信息，越界时返回null
        private MainMediaSiteColumn getItem(int position) {
            MainMediaSiteColumn mediaSiteColumn = null;
            try {
                // Any exception, such as an out-of-range position, leaves the result null.
                mediaSiteColumn = mediaSiteColumnList.get(position);
            } catch (Exception e) {
            }
            return mediaSiteColumn;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment. The column's fields are copied one by one into a
            // ColumnParcelable and passed under the argument key "Column".
            MediaNoticeFragment mediaNoticeFragment = new MediaNoticeFragment();
            Bundle bundle = new Bundle();
            ColumnParcelable parcelable = new ColumnParcelable();
            parcelable.setSiteName(getItem(position).getSiteName());
            parcelable.setFName(getItem(position).getFName());
            parcelable.setFOrderNo(getItem(position).getFOrderNo());
            parcelable.setFOrderType(getItem(position).getFOrderType());
            parcelable.setFSCID(getItem(position).getFSCID());
            parcelable.setFSCode(getItem(position).getFSCode());
            parcelable.setFType(getItem(position).getFType());
            bundle.putParcelable("Column", parcelable);
            mediaNoticeFragment.setArguments(bundle);
            return mediaNoticeFragment;
        }
    }

}
