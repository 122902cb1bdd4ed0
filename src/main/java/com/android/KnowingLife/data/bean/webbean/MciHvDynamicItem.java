/*
 * Record of one list entry with fifteen fields: id, FIID, type, organisation id and name, title,
 * FUName, time, unRead, four tags, content and state. Only FContent and FState are public; the
 * other fields go through their getters and setters.
 */
package com.android.KnowingLife.data.bean.webbean;

/**
 * 动态信息条目
 */
public class MciHvDynamicItem
{

    private String Id;
    private String FIID;
    private int FType;
    private String FOrgID;
    private String FOrgName;
    private String FTitle;
    private String FUName;
    private String FTime;
    /**
     * An int that starts at 0; setUnRead accepts any value, including negatives.
     */
    private int unRead;
    /**
     * tag1 to tag3 are Strings and tag4 is an int; all are stored exactly as passed, and nothing
     * here gives them meaning.
     */
    private String tag1;
    private String tag2;
    private String tag3;
    private int tag4;
    /**
     * Public, so it can be written directly, bypassing setFContent; both routes change the same
     * field.
     */
    public String FContent;
    /**
     * Public like FContent; it defaults to 0 until assigned.
     */
    public int FState;

    public int getFState()
    {
        return FState;
    }

    public void setFState(int fState)
    {
        FState = fState;
    }

    public String getFContent()
    {
        return FContent;
    }

    public void setFContent(String fContent)
    {
        FContent = fContent;
    }

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getFIID()
    {
        return FIID;
    }

    public void setFIID(String fIID)
    {
        FIID = fIID;
    }

    /**
     * The value is returned as stored, with no mapping to named constants.
     */
    public int getFType()
    {
        return FType;
    }

    public void setFType(int fType)
    {
        FType = fType;
    }

    public String getFOrgID()
    {
        return FOrgID;
    }

    public void setFOrgID(String fOrgID)
    {
        FOrgID = fOrgID;
    }

    public String getFOrgName()
    {
        return FOrgName;
    }

    public void setFOrgName(String fOrgName)
    {
        FOrgName = fOrgName;
    }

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

    public int getUnRead()
    {
        return unRead;
    }

    public void setUnRead(int unRead)
    {
        this.unRead = unRead;
    }

    public String getTag1()
    {
        return tag1;
    }

    public void setTag1(String tag1)
    {
        this.tag1 = tag1;
    }

    public String getTag2()
    {
        return tag2;
    }

    public void setTag2(String tag2)
    {
        this.tag2 = tag2;
    }

    public String getTag3()
    {
        return tag3;
    }

    public void setTag3(String tag3)
    {
        this.tag3 = tag3;
    }

    public int getTag4()
    {
        return tag4;
    }

    public void setTag4(int tag4)
    {
        this.tag4 = tag4;
    }


}
