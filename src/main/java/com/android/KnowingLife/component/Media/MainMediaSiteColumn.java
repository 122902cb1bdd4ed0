/*
 * Extends a site column record with the owning site's display name and order type, so each column
 * carries them; changeSite fills both fields when it builds the pager list.
 */
package com.android.KnowingLife.component.Media;

import com.android.KnowingLife.data.bean.webbean.MciMediaSiteColumn;

/**
 * @Description: 添加了站点名称的实体类
 */
public class MainMediaSiteColumn extends MciMediaSiteColumn {

    private static final long serialVersionUID = -8652319092088662280L;

    /**
     * 子站点名称
     */
    private String siteName = "";
    /**
     * 子站点排序类型
     */
    private int FOrderType = 1;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public int getFOrderType() {
        return FOrderType;
    }

    public void setFOrderType(int fOrderType) {
        FOrderType = fOrderType;
    }
}
