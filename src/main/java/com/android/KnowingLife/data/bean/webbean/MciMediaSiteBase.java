/*
 * Serializable holder for a media site's shared fields: name, code, head image address, type,
 * memo, order type, region name and an update count; each setter stores its value unchanged, and
 * unset fields stay null or zero.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;

/**
 * Extended by MciMediaSite, whose toString reads these fields only through the getters below.
 */
public class MciMediaSiteBase implements Serializable{

	private static final long serialVersionUID = -2316913859077044910L;
	
	/**
	 * Named without the F prefix the other fields use, and its accessors sit ahead of those
	 * fields.
	 */
	private int MediaHaveUpdateNum;
	
	//获取发布更新数量
		public int getMediaHaveUpdateNum() {
			return MediaHaveUpdateNum;
		}

		public void setMediaHaveUpdateNum(int mediaHaveUpdateNum) {
			MediaHaveUpdateNum = mediaHaveUpdateNum;
		}

	
	private String FHeadURL ;
	
	
	private String FName ;
	
	
	private String FSCode ;
	
	
	private int FSiteType ;


	private String FMemo ;

	
	private int FOrderType ;
	
	
	private String FRegionName ;
	
	
	public String getFHeadURL() {
		return FHeadURL;
	}
	
	
	public void setFHeadURL(String fHeadURL) {
		FHeadURL = fHeadURL;
	}
	
	
	public String getFName() {
		return FName;
	}
	
	
	public void setFName(String fName) {
		FName = fName;
	}
	
	
	public String getFSCode() {
		return FSCode;
	}
	
	
	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}
	
	
	public int getFSiteType() {
		return FSiteType;
	}
	
	
	public void setFSiteType(int fSiteType) {
		FSiteType = fSiteType;
	}
	
	
	public String getFMemo() {
		return FMemo;
	}
	
	
	public void setFMemo(String fMemo) {
		FMemo = fMemo;
	}
	
	
	public int getFOrderType() {
		return FOrderType;
	}
	
	
	public void setFOrderType(int fOrderType) {
		FOrderType = fOrderType;
	}
	
	
	public String getFRegionName() {
		return FRegionName;
	}
	
	
	public void setFRegionName(String fRegionName) {
		FRegionName = fRegionName;
	}

}
