/*
 * Carries a vote notice: the inherited text-notice fields plus start and end times, an item mode,
 * a selection cap and the vote items; only the two time setters change their input before storing
 * it.
 */
package com.android.KnowingLife.data.bean.webbean;

import java.io.Serializable;
import java.util.List;

public class MciMediaNoticeVote extends MciMediaNoticeText implements Serializable {

	private static final long serialVersionUID = 4100986162883027392L;

	
	private String FEndTime ;

	
	private int FItemMode ;

	
	private int FMaxSelect ;

	
	private String FStartTime ;


	private List<MciMediaNoticeVoteItem> LItems ;

	//set和get方法
	public String getFEndTime() {
		return FEndTime;
	}


	public void setFEndTime(String fEndTime) {
		// Every capital T becomes a space, so 1T2 is stored as 1 2; a null argument throws
		// NullPointerException because replace is called on it.
		fEndTime = fEndTime.replace("T", " ");
		FEndTime = fEndTime;
	}
	
	public int getFItemMode() {
		return FItemMode;
	}

	public void setFItemMode(int fItemMode) {
		FItemMode = fItemMode;
	}


	public int getFMaxSelect() {
		return FMaxSelect;
	}


	public void setFMaxSelect(int fMaxSelect) {
		FMaxSelect = fMaxSelect;
	}


	public String getFStartTime() {
		return FStartTime;
	}


	public void setFStartTime(String fStartTime) {
		// Same T-to-space replacement as the end-time setter, with the same NullPointerException
		// on null.
		fStartTime = fStartTime.replace("T", " ");
		FStartTime = fStartTime;
	}


	public List<MciMediaNoticeVoteItem> getLItems() {
		return LItems;
	}


	public void setLItems(List<MciMediaNoticeVoteItem> lItems) {
		LItems = lItems;
	}
}
