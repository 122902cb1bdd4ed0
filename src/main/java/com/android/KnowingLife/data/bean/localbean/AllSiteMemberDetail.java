/*
 * Holds one lazily created, process-wide list of site members. Callers reach it through
 * getInstance and replace the whole list with the setter. Reads get the same list reference back,
 * so every holder sees later changes to that list or its entries.
 */
package com.android.KnowingLife.data.bean.localbean;

import java.util.List;

/**
 * 全部站点成员的内存缓存，进程内唯一
 */
public class AllSiteMemberDetail
{
	/**
	 * Null until the setter runs, so callers must handle a null list before the first load.
	 */
	private List<SiteMemberDetail> listSiteMemberDetails;

	/**
	 * volatile, so a thread that skips the lock at the first null check still sees a fully built
	 * instance.
	 */
	private static volatile AllSiteMemberDetail allSiteMemberDetail;

	/**
	 * Private constructor, so getInstance is the only way to get an instance.
	 */
	private AllSiteMemberDetail(){}

	public static AllSiteMemberDetail getInstance()
	{
		if (allSiteMemberDetail == null)
		{
			synchronized (AllSiteMemberDetail.class)
			{
				// The second check inside the lock stops two threads that both passed the first
				// check from each creating an instance.
				if (allSiteMemberDetail == null)
				{
					allSiteMemberDetail = new AllSiteMemberDetail();
				}
			}
		}
		return allSiteMemberDetail;
	}

	public List<SiteMemberDetail> getListSiteMemberDetails() {
		return listSiteMemberDetails;
	}

	public void setListSiteMemberDetails(
			List<SiteMemberDetail> listSiteMemberDetails) {
		this.listSiteMemberDetails = listSiteMemberDetails;
	}
}
