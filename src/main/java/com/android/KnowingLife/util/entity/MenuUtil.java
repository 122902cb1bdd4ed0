/*
 * Turns an array of menu ids into popup menu entries. Each entry pairs a string resource, a
 * drawable resource and the id itself. The public int constants are the accepted ids, and
 * getPopWindowItems maps each one through a single switch, storing the constant again as the third
 * ContentIcon argument.
 */
package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;

public class MenuUtil {
	
	/**
	 * Callers put these values in the array given to getPopWindowItems; a value produces an entry
	 * only if it matches a case in the switch.
	 */
	public static final int siteAddSiteID=0;
	public static final int siteSortID=1;
	public static final int siteQRCodeID=2;
	public static final int siteLocalContactID=3;
	public static final int contactHistoryID=4;
	public static final int contactCallInID=5;
	public static final int contactCallOutID=6;
	public static final int contactCallUnhandID=7;
	/**
	 * No constant is declared for 8, so an array holding 8 gets no entry for it.
	 */
	public static final int myNoticeID=9;
	public static final int pubArticle=10;
	public static final int siteAddRelationID=11;
	public static final int siteCorrectID=12;
	public static final int siteCommentID=13;
	/**
	 * The value 14 is skipped as well and likewise yields no entry.
	 */
	public static final int siteCommentListID=15;
	public static final int unfollowID=16;
	public static final int followID=17;
	public static final int shareID=18;
	public static final int myProjectID=19;
	public static final int pauseProjectID=20;
	public static final int modifyProjectID=21;
	public static final int againProjectID=22;
	public static final int deleteProjectID=23;
	public static final int issueProjectID=24;
	/**
	 * The three filter ids below all use the radio_buttons_n drawable and differ only in their
	 * label.
	 */
	public static final int AllSDMID=25;
	public static final int SUPPLYSDMID=26;
	public static final int DEMANDSDMID=27;
	/**
	 * This id reuses icon_moremenu_administrate, the same icon as myProjectID.
	 */
	public static final int SDMANAGER=28;
	public static final int deleteSDMID=29;
	/**
	 * The business help ids use the bus_moremenu drawables instead of the icon_moremenu set.
	 */
	public static final int businessShareID=30;
	public static final int businessMyHelpID=31;
	public static final int businessAddHelpID=32;
	public static final int businessDeteleHelpID=33;
	public static final int modifySDMID=34;
	public static final int pauseSDMID=35;
	public static final int issueSDMID=36;
	/**
	 * This is the highest id. Its case sits among the site cases in the switch, but that does not
	 * change the output order, which follows the input array.
	 */
	public static final int Pending_articles=37;
	/***
	 *@description: 主站点菜单功能选项
	 */
	public static List<ContentIcon> getPopWindowItems(int[] ItemIds ){
		 // A new list is built on each call, and entries appear in the same order as the ids in
		 // the input array.
		 List<ContentIcon> PopWindowItems=new ArrayList<ContentIcon>();
		 // A null array throws NullPointerException here. An empty array skips the loop and
		 // returns an empty list.
		 int length= ItemIds.length;
		 for(int i=0;i<length;i++){
			  // Each id is looked up on its own, so a repeated id adds the same entry twice. An
			  // unknown id is passed over silently because there is no default case. For example,
			  // {siteSortID, 8, shareID} gives two entries: sort, then share.
			  switch(ItemIds[i]){
			  case siteAddSiteID:
				   // Each ContentIcon receives the label string id, the icon drawable id and the
				   // menu id, in that order.
				   PopWindowItems.add(new ContentIcon(R.string.site_main_menu_add_site,R.drawable.icon_moremenu_add,siteAddSiteID));
				   break; 
			  case siteSortID:
				   PopWindowItems.add(new ContentIcon(R.string.site_main_menu_sort,R.drawable.icon_moremenu_sort,siteSortID));
				   break; 
			  case siteQRCodeID:
				   PopWindowItems.add(new ContentIcon(R.string.site_main_menu_qr_code,R.drawable.icon_moremenu_cord,siteQRCodeID));
				   break; 
			  case siteLocalContactID:
				   PopWindowItems.add(new ContentIcon(R.string.site_main_local_site,R.drawable.icon_moremenu_localcontact,siteLocalContactID));
				   break; 
			  case contactHistoryID:
				   PopWindowItems.add(new ContentIcon(R.string.main_activity_tab_popupwindow_all_history,R.drawable.icon_dial_all,contactHistoryID));
				   break; 
			  case contactCallInID:
				   PopWindowItems.add(new ContentIcon(R.string.main_activity_tab_popupwindow_call_in,R.drawable.icon_dial_in,contactCallInID));
				   break; 
			  case contactCallOutID:
				   PopWindowItems.add(new ContentIcon(R.string.main_activity_tab_popupwindow_call_out,R.drawable.icon_dial_out,contactCallOutID));
				   break; 
			  case contactCallUnhandID:
				   PopWindowItems.add(new ContentIcon(R.string.main_activity_tab_popupwindow_call_unhand,R.drawable.icon_dial_ignore,contactCallUnhandID));
				   break; 
			  case myNoticeID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_my_notice,R.drawable.icon_moremenu_user,myNoticeID));
				   break; 
			  case pubArticle:
				   // pubArticle and siteCommentID share icon_moremenu_saysomething but have
				   // different labels.
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_article,R.drawable.icon_moremenu_saysomething,pubArticle));
				   break; 
			  case siteAddRelationID:
				   PopWindowItems.add(new ContentIcon(R.string.site_member_detail_info_add_relation,R.drawable.icon_moremenu_addcontacts,siteAddRelationID));
				   break; 
			  case siteCorrectID:
				   PopWindowItems.add(new ContentIcon(R.string.site_member_detail_info_Correct,R.drawable.icon_moremenu_error,siteCorrectID));
				   break; 
			  case siteCommentID:
				   PopWindowItems.add(new ContentIcon(R.string.site_member_detail_info_Comment,R.drawable.icon_moremenu_saysomething,siteCommentID));
				   break; 
			  case Pending_articles:
				   PopWindowItems.add(new ContentIcon(R.string.media_pending_article,R.drawable.icon_moremenu_review,Pending_articles));
				   break; 
			  case siteCommentListID:
				   PopWindowItems.add(new ContentIcon(R.string.site_member_detail_info_CommentList,R.drawable.icon_moremenu_dianpinlist,siteCommentListID));
				   break; 
			  case unfollowID:
				   // unfollowID and followID use different drawables, icon_moremenu_attention and
				   // icon_moremenu_attention_p.
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_unfollow,R.drawable.icon_moremenu_attention,unfollowID));
				   break; 
			  case followID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_follow,R.drawable.icon_moremenu_attention_p,followID));
				   break; 
			  case shareID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_share,R.drawable.icon_moremenu_share2,shareID));
				   break; 
			  case myProjectID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_myProject,R.drawable.icon_moremenu_administrate,myProjectID));
				   break; 
			  case pauseProjectID:
				   // The pause and modify icons here are reused by pauseSDMID and modifySDMID
				   // further down.
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_pauseProject,R.drawable.icon_moremenu_suspend,pauseProjectID));
				   break; 
			  case modifyProjectID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_modifyProject,R.drawable.icon_moremenu_revise,modifyProjectID));
				   break; 
			  case againProjectID:
				   // againProjectID, issueProjectID and issueSDMID all reuse
				   // icon_moremenu_saysomething2.
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_againProject,R.drawable.icon_moremenu_saysomething2,againProjectID));
				   break; 
			  case deleteProjectID:
				   // The project and SDM delete entries share icon_moremenu_del2.
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_deleteProject,R.drawable.icon_moremenu_del2,deleteProjectID));
				   break; 
			  case issueProjectID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_issueProject,R.drawable.icon_moremenu_saysomething2,issueProjectID));
				   break; 
			  case AllSDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_allinfo,R.drawable.radio_buttons_n,AllSDMID));
				   break; 
			  case SUPPLYSDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_supplyinfo,R.drawable.radio_buttons_n,SUPPLYSDMID));
				   break; 
			  case DEMANDSDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_demandinfo,R.drawable.radio_buttons_n,DEMANDSDMID));
				   break; 
			  case SDMANAGER:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_sdmanager,R.drawable.icon_moremenu_administrate,SDMANAGER));
				   break; 
			  case deleteSDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_deleteSdm,R.drawable.icon_moremenu_del2,deleteSDMID));
				   break; 
			  case businessShareID:
				   PopWindowItems.add(new ContentIcon(R.string.businesshelp_menu1,R.drawable.bus_moremenu_share,businessShareID));
				   break; 
			  case businessMyHelpID:
				   PopWindowItems.add(new ContentIcon(R.string.businesshelp_menu2,R.drawable.bus_moremenu_administrate,businessMyHelpID));
				   break; 
			  case businessAddHelpID:
				   PopWindowItems.add(new ContentIcon(R.string.businesshelp_menu3,R.drawable.bus_moremenu_saysomething,businessAddHelpID));
				   break;
			  case businessDeteleHelpID:
				   PopWindowItems.add(new ContentIcon(R.string.businesshelp_menu4,R.drawable.bus_moremenu_del,businessDeteleHelpID));
				   break;
			  case modifySDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_modifySdm,R.drawable.icon_moremenu_revise,modifySDMID));
				   break;
			  case pauseSDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_pauseSdm,R.drawable.icon_moremenu_suspend,pauseSDMID));
				   break;
			  case issueSDMID:
				   PopWindowItems.add(new ContentIcon(R.string.media_contact_popupwindow_public_issueSdm,R.drawable.icon_moremenu_saysomething2,issueSDMID));
				   break;
			 }
		 }

		// The list size equals the number of recognised ids in the input, counting duplicates.
		return PopWindowItems;
		
	}
}
