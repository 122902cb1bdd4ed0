/*
 * Serializable record of one call entry: duration, call time, call type, phone number, names,
 * region, job, two contact ids, image URL, a friend flag and a count. It only stores values and
 * returns them through getters and setters, with no checks or conversions.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.io.Serializable;

public class CallEntity implements Serializable
{
	/**
	 * Explicit serialization version; changing it makes instances serialized under this value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int iDuration;// 时长
	/**
	 * A long, written by setlCallTime (whose parameter is named lDate) and kept exactly as given,
	 * with no unit conversion.
	 */
	private long lCallTime;// 通话时间
	private int iCallType;// 通话类型
	private String sPhoneNum;// 电话号码
	private String localName;
	private String sName;
	private String sRegion;
	private String job;
	private String sFCName;
	/**
	 * siteMemberId and contectId share the same description but are independent fields; setting
	 * one never changes the other.
	 */
	private String siteMemberId;// 联系人
	private String contectId; // 联系人
	private String sImageURL;
	/**
	 * An int rather than a boolean, so callers compare it against numbers; the setter enforces no
	 * range, and it starts at 0.
	 */
	private int IsAdd;// 是否已是好友
	private int Count; // 数量

	public int getiDuration()
	{
		return iDuration;
	}

	public void setiDuration(int iDuration)
	{
		this.iDuration = iDuration;
	}

	public long getlCallTime()
	{
		return lCallTime;
	}

	public void setlCallTime(long lDate)
	{
		this.lCallTime = lDate;
	}

	public int getiCallType()
	{
		return iCallType;
	}

	public void setiCallType(int iCallType)
	{
		this.iCallType = iCallType;
	}

	public String getsPhoneNum()
	{
		return sPhoneNum;
	}

	public void setsPhoneNum(String sPhoneNum)
	{
		this.sPhoneNum = sPhoneNum;
	}

	public String getsName()
	{
		return sName;
	}

	public void setsName(String sName)
	{
		this.sName = sName;
	}

	public String getLocalName()
	{
		return localName;
	}

	public void setLocalName(String localName)
	{
		this.localName = localName;
	}

	public String getsRegion()
	{
		return sRegion;
	}

	public void setsRegion(String sRegion)
	{
		this.sRegion = sRegion;
	}

	public String getJob()
	{
		return job;
	}

	public void setJob(String job)
	{
		this.job = job;
	}

	public String getsFCName()
	{
		return sFCName;
	}

	public void setsFCName(String sFCName)
	{
		this.sFCName = sFCName;
	}

	public String getSiteMemberId()
	{
		return siteMemberId;
	}

	public void setSiteMemberId(String siteMemberId)
	{
		this.siteMemberId = siteMemberId;
	}

	public String getContectId()
	{
		return contectId;
	}

	public void setContectId(String contectId)
	{
		this.contectId = contectId;
	}

	public String getsImageURL()
	{
		return sImageURL;
	}

	public void setsImageURL(String sImageURL)
	{
		this.sImageURL = sImageURL;
	}

	public int getIsAdd()
	{
		return IsAdd;
	}

	/**
	 * The field is spelled IsAdd with a capital letter, so it does not clash with the parameter
	 * isAdd and needs no this qualifier.
	 */
	public void setIsAdd(int isAdd)
	{
		IsAdd = isAdd;
	}

	public int getCount()
	{
		return Count;
	}

	public void setCount(int count)
	{
		Count = count;
	}
}
