/*
 * Reloads every member detail from the local database, both the true-flag and false-flag sets, and
 * replaces the lists held by the AllSiteMemberDetail and AllSiteMemberDetailForMember singletons.
 * run brackets the load with two Handler messages so the Handler's owner learns when loading
 * starts and ends. With no Handler, the load still runs without notice.
 */
package com.android.KnowingLife.data.threadweb;

import android.os.Handler;
import android.os.Message;

import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.AllSiteMemberDetailForMember;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.dbservice.DBService;

import java.util.ArrayList;
import java.util.List;

public class GetAllSiteMemberDetailInfoThread extends BaseWebThread implements
		Runnable {

	private Handler mHandler = null;
	private List<SiteMemberDetail> listSiteMemberDetails;
	private List<SiteMemberDetail> listSiteMemberDetailsForMember;
	public static final String GET_SITEMEMBERDETIL_FINISH = "finish";
	
	/**
	 * These are the Message.what codes posted before and after loading, so a receiving Handler
	 * must switch on 7 and 17.
	 */
	public static final int DOWNLOADING_START_MESSAGE = 7;
	public static final int DOWNLOAD_END_MESSAGE = 17;

	public GetAllSiteMemberDetailInfoThread(Handler handler) {
		mHandler = handler;
		listSiteMemberDetails = new ArrayList<SiteMemberDetail>();
	}

	@Override
	public void run() {
		this.sendStartMessage(DOWNLOADING_START_MESSAGE);
		listSiteMemberDetails = new DBService()
				.getAllSiteMemberDetails(true);
		listSiteMemberDetailsForMember = new DBService()
				.getAllSiteMemberDetails(false);
		// Setting the lists rather than appending to them discards any rows accumulated earlier,
		// such as those from per-site loads.
		AllSiteMemberDetail.getInstance().setListSiteMemberDetails(
				listSiteMemberDetails);
		AllSiteMemberDetailForMember
				.getInstance()
				.setListSiteMemberDetails(listSiteMemberDetailsForMember);
		this.sendEndMessage(DOWNLOAD_END_MESSAGE);
	}

	private void sendStartMessage(int messageWhat) {
		Message message = new Message();
		message.what = messageWhat;
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}
	
	private void sendEndMessage(int messageWhat) {
		Message message = new Message();
		message.what = messageWhat;
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}
}
