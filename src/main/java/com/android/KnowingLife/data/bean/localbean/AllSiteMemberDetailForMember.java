/*
 * Holds one shared list of SiteMemberDetail objects behind a lazily created singleton. Every
 * caller of getInstance gets the same object, so a list stored through the setter is the one all
 * callers read back.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.util.List;

public class AllSiteMemberDetailForMember
{
	public List<SiteMemberDetail> getListSiteMemberDetails() {
		return listSiteMemberDetails;
	}

	public void setListSiteMemberDetails(
			List<SiteMemberDetail> listSiteMemberDetails) {
		this.listSiteMemberDetails = listSiteMemberDetails;
	}

	/**
	 * Null until setListSiteMemberDetails is first called; the setter keeps the caller's list
	 * reference, so later changes to that list show up here.
	 */
	private List<SiteMemberDetail> listSiteMemberDetails;
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * object to other threads.
	 */
	private static volatile AllSiteMemberDetailForMember allSiteMemberDetailForMember;
	private AllSiteMemberDetailForMember(){}
	public static AllSiteMemberDetailForMember getInstance()
	{
		// The unlocked check skips the class lock once the instance exists; the second check
		// inside the lock stops two threads that both saw null from each creating an instance.
		if (allSiteMemberDetailForMember == null)
		{
			synchronized (AllSiteMemberDetailForMember.class)
			{
				if (allSiteMemberDetailForMember == null)
				{
					allSiteMemberDetailForMember = new AllSiteMemberDetailForMember();
				}
			}
		}
		return allSiteMemberDetailForMember;
	}
}
