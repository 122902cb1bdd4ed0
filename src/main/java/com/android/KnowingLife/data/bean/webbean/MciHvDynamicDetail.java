/*
 * Holds four String values of one detail item: title, FUName, time and content. It has only the
 * default constructor and plain accessors.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 点击动态之后返回的详细信息
 */
public class MciHvDynamicDetail
{

    private String FTitle;
    private String FUName;
    /**
     * The time is kept as a String; nothing here parses or formats it.
     */
    private String FTime;
    private String FContent;

    public String getFTitle()
    {
        return FTitle;
    }

    public void setFTitle(String fTitle)
    {
        FTitle = fTitle;
    }

    public String getFUName()
    {
        return FUName;
    }

    public void setFUName(String fUName)
    {
        FUName = fUName;
    }

    public String getFTime()
    {
        return FTime;
    }

    public void setFTime(String fTime)
    {
        FTime = fTime;
    }

    public String getFContent()
    {
        return FContent;
    }

    public void setFContent(String fContent)
    {
        FContent = fContent;
    }

}
