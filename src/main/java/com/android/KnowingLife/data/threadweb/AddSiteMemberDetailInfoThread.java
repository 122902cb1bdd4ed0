/*
 * Loads one site's member details from the local database twice, once with the flag true and once
 * with false, and merges each result into its own shared singleton list. A list that is already
 * held gets the new rows appended, so running this for several sites accumulates their rows.
 */
package com.android.KnowingLife.data.threadweb;

import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.ArrayList;

public class AddSiteMemberDetailInfoThread extends BaseWebThread implements
		Runnable {

	private String siteCode;

	public AddSiteMemberDetailInfoThread(String siteCode) {
		this.siteCode = siteCode;
	}

	@Override
	public void run() {
		ArrayList<SiteMemberDetail> listSiteMemberDetails = new DBService()
				.getAllSiteMemberDetailsBySiteCode(siteCode, true);
		// A null list means nothing has been loaded yet, so the fetched list itself becomes the
		// shared one.
		if (AllSiteMemberDetail.getInstance().getListSiteMemberDetails() != null) {
			AllSiteMemberDetail.getInstance().getListSiteMemberDetails()
					.addAll(listSiteMemberDetails);
		} else {
			AllSiteMemberDetail.getInstance().setListSiteMemberDetails(
					listSiteMemberDetails);
		}

		ArrayList<SiteMemberDetail> listSiteMemberDetailsForMember = new DBService()
				.getAllSiteMemberDetailsBySiteCode(siteCode, false);
		// The same append-or-install rule applies to the false-flag set.
		if (AllSiteMemberDetailForMember.getInstance()
				.getListSiteMemberDetails() != null) {
			AllSiteMemberDetailForMember.getInstance()
					.getListSiteMemberDetails()
					.addAll(listSiteMemberDetailsForMember);
		} else {
			AllSiteMemberDetailForMember.getInstance()
					.setListSiteMemberDetails(listSiteMemberDetailsForMember);
		}
	}
}
