/*
 * Acts as the single entry point for the app's local database work. Nearly every public method
 * builds a fresh DBUserOperation, DBSiteAndMemberOperation, DBMediaOperation or DBAreaOperation
 * and returns that helper's result unchanged, so callers need not know which helper owns a table.
 * Chat, system notice, conversation and generic insert calls instead go through one DBOperation
 * held for the life of the instance. A few methods add logic of their own: the two media sync
 * methods split a server response into headline, topline, ad and notice writes and delete the
 * local headline or topline when the response lacks it, and saveNoticeMessage turns a group
 * instance message into an IMSystemMessage before storing it. Methods that return a Cursor hand it
 * back open.
 */
package com.android.KnowingLife.data.dbservice;

import com.android.KnowingLife.component.Media.MainMediaSiteColumn;
import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.bean.localbean.IMChatMessageDetail;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.data.bean.webbean.MciCcDataDict;
import com.android.KnowingLife.data.bean.webbean.MciCcModuleExt;
import com.android.KnowingLife.data.bean.webbean.MciCcRecommend;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.bean.webbean.MciFaceAdItem;
import com.android.KnowingLife.data.bean.webbean.MciJoinedSiteParam;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAd;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialList;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeAndSpecialRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeList;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.bean.webbean.MciMediaSite;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteColumn;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteCount;
import com.android.KnowingLife.data.bean.webbean.MciMediaSiteData;
import com.android.KnowingLife.data.bean.webbean.MciRegionInfo;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoJoin;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoUser;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberPhone;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.bean.webbean.MciUser;
import com.android.KnowingLife.data.bean.webbean.MciUserMemberCollect;
import com.android.KnowingLife.data.bean.webbean.MciUserMessage;
import com.android.KnowingLife.thirdpart.ccp.CCPUtil;
import com.android.KnowingLife.thirdpart.ccp.IMConversation;
import com.android.KnowingLife.thirdpart.ccp.IMSystemMessage;
import com.hisun.phone.core.voice.model.im.IMDismissGroupMsg;
import com.hisun.phone.core.voice.model.im.IMInviterMsg;
import com.hisun.phone.core.voice.model.im.IMProposerMsg;
import com.hisun.phone.core.voice.model.im.IMQuitGroupMsg;
import com.hisun.phone.core.voice.model.im.IMRemoveMemeberMsg;
import com.hisun.phone.core.voice.model.im.IMReplyJoinGroupMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

public class DBService {

    /**
     * The only helper kept across calls: the IM message, notice, conversation and insertTable
     * methods all share it, while every other method creates a new helper on each call and drops
     * it when the call returns.
     */
    private DBOperation operation=new DBOperation();

    /**
     * Welcome image entries come from the user-side helper, not the media helper, even though they
     * are images for display.
     */
    public List<MciFaceAdItem> getWelcomeImageUrl(){
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.getWelcomeImageUrl();
    }

    /**
     * Business type dictionaries are written through the site-and-member helper, and
     * getBusinessType further down reads them back through the same helper.
     */
    public boolean insertOrUpdateBusiness(List<MciDataDict> dataDictList) {
        DBSiteAndMemberOperation dbOperation = new DBSiteAndMemberOperation();
        return dbOperation.insertOrUpdateBusiness(dataDictList);
    }

    /**
     * Deletes the stored user info through the user helper; deleteDBuserOrgan below removes the
     * organ rows separately, so a full user reset needs both calls.
     */
    public boolean deleteTBuserInfo() {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.deleteTBuserInfo();
    }

    public boolean deleteDBuserOrgan() {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.deleteTBuserOrgan();
    }

    public boolean insertOrUpdateDataDicts(List<MciCcDataDict> dataDictList) {
        DBSiteAndMemberOperation dbOperation = new DBSiteAndMemberOperation();
        return dbOperation.insertOrUpdateDataDicts(dataDictList);
    }

    public List<MciCcDataDict> getCcDataDictListItem() {
        DBSiteAndMemberOperation dbOperation = new DBSiteAndMemberOperation();
        return dbOperation.getCcDataDictListItem();
    }

    public List<MciDataDict> getBusinessType() {
        DBSiteAndMemberOperation dbOperation = new DBSiteAndMemberOperation();
        return dbOperation.getBusinessType();
    }

    /**
     * The local variable named operation shadows the shared field, so this call uses a new
     * DBMediaOperation and never touches the DBOperation held by the service.
     */
    public List<MainMediaSiteColumn> getColumn(String FSCode) {
        DBMediaOperation operation = new DBMediaOperation();
        List<MainMediaSiteColumn> columns = operation.getColumn(FSCode);
        return columns;
    }

    /**
     * Inserts or updates the whole message list in one helper call; updateUserMessageIsReadOrNo
     * below then changes a single message by its fid.
     */
    public boolean updateOrInsertMessage(List<MciUserMessage> messageList) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.insertOrUpdateMessage(messageList);
    }

    public boolean updateUserMessageIsReadOrNo(int fid) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.updateUserMessageIsReadOrNo(fid);
    }

    public boolean deleteTBuserMessage() {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.deleteTBuserMessage();
    }

    /**
     * The helper's result is discarded here, so callers get no sign of whether the bind phone was
     * stored; updateUserInfoSex further down behaves the same way.
     */
    public void updateUserInfoBindPhone(String bindPhone) {
        DBUserOperation dbOperation = new DBUserOperation();
        dbOperation.updateUserInfoBind(bindPhone);
    }

    /**
     * Two company methods with the same parameters call different helper methods
     * (insertOrUpdateCompany and insertOrUpdateCompanyInfo), so pick the one whose helper
     * behaviour is wanted.
     */
    public boolean insertOrUpdateCompany(String fuid, List<String> companyName) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.insertOrUpdateCompany(fuid, companyName);
    }

    public List<AuxUserOrgan> getUserOrgan() {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.getUserOrgan();
    }

    public boolean insertOrUpdateOrganInfo(String fuid, String fuoid, String name) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.insertOrUpdateOrganInfo(fuid, fuoid, name);
    }

    public boolean insertOrUpdateCompanyInfo(String fuid, List<String> companyName) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.insertOrUpdateCompanyInfo(fuid, companyName);
    }

    public List<String> getCompany() {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.getCompany();
    }

    public boolean deleteCompany(String name) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.deleteCompany(name);
    }

    /**
     * The default marker is stored per company name as an int value; getDefaultCompanyName below
     * reads back the name that carries it.
     */
    public boolean updateDefaultValue(String companyName, int value) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.updateDefaultValue(companyName, value);
    }

    public String getDefaultCompanyName() {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.getDefaultCompanyName();
    }

    public void updateUserInfoSex(String sex) {
        DBUserOperation dbOperation = new DBUserOperation();
        dbOperation.updateUserInfoSex(sex);
    }

    /**
     * Area names are looked up through the area helper by the region id given.
     */
    public String getAreaInfoName(String fRid) {
        DBAreaOperation areaOperation = new DBAreaOperation();
        return areaOperation.getAreaInfoName(fRid);

    }

    /**
     * The second argument is fixed to true, so callers of this wrapper always get that mode of
     * DBAreaOperation.insertOrUpdateRegionInfo and cannot ask for the other one.
     */
    public void insertOrUpdateRegionInfo(List<MciRegionInfo> LRegionInfo) {
        DBAreaOperation dbAreaOperation = new DBAreaOperation();
        dbAreaOperation.insertOrUpdateRegionInfo(LRegionInfo,true);
    }

    /**
     * 用于获取省份和城
     *
     * @param isProvince 省为true 城市为false
     * @param sUpId      上层级id
     * @return
     */
    public List<MciRegionInfo> getAreaInfo(Boolean isProvince, String sUpId) {
        DBAreaOperation dbAreaOperation = new DBAreaOperation();
        List<MciRegionInfo> areas = dbAreaOperation.getAreaInfo(isProvince, sUpId);
        return areas;
    }

    /**
     * Stores one media sync response, columns first and then sites with their article counts. It
     * always returns true because both writes it calls return nothing, so the result carries no
     * success information.
     */
    public boolean insertOrUpdateMediaSiteData(MciMediaSiteData siteData) {
        List<MciMediaSiteColumn> LColumn = siteData.getLSiteColumns();
        List<MciMediaSite> LSite = siteData.getLUpdateSites();
        // A null or empty column list skips the column write entirely, so existing local columns
        // are not touched by this call.
        if (LColumn != null && LColumn.size() > 0) {
            this.insertOrUpdateMediaSiteColumn(LColumn);
        }
        if (LSite != null && LSite.size() > 0) {
            // The counts list is passed even when it is null or empty; only the site list is
            // checked before this call is made.
            this.insertOrUpdateMeidaSite(LSite, siteData.getLMediaCounts());
        }
        return true;
    }

    public void insertOrUpdateMediaSiteColumn(List<MciMediaSiteColumn> mediaColumn) {
        DBMediaOperation operation = new DBMediaOperation();
        operation.insertOrUpdateMediaSiteColumn(mediaColumn);
    }

    //更新Site的同时更新其文章的数量
    public void insertOrUpdateMeidaSite(List<MciMediaSite> lSite, List<MciMediaSiteCount> LMediaCounts) {
        DBMediaOperation operation = new DBMediaOperation();
        operation.insertOrUpdateMeidaSite(lSite, LMediaCounts);
    }

    public ArrayList<MciMediaSite> getMediaSite(String FSCode) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.getMediaSite(FSCode);
    }

    /**
     * 用于获取本地存储的上一次最新一次的公告更新时间
     *
     * @param FSCode Site的代码
     * @return
     */
    public String getMidiaNoticeLastUpDateTime(String FSCode) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.getMidiaNoticeLastUpDateTime(FSCode);
    }

    /**
     * Takes the same FSCode key that getMidiaNoticeLastUpDateTime reads with, and returns the
     * helper's success flag.
     */
    public boolean setMidiaNoticeLastUpDateTime(String FSCode, String time) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.setMidiaNoticeLastUpDateTime(FSCode, time);
    }

    /**
     * 去更新头条，广告，广告置顶文章
     *
     * @param FSID
     * @param FSCID
     * @param mediaNoticeList
     * @return
     */
    public boolean insertOrUpdateMediaNoticeAndHeadLine(String FSID, String FSCID, MciMediaNoticeList mediaNoticeList) {
        // Only the ad list write and the notice list write decide the result; the single headline
        // and topline writes and the deletes run for their side effects and their return values
        // are dropped. Example: headline write fails, ads and notices succeed, so the result is
        // true.
        boolean result = true;
        boolean insertOrUpdateMediaHeadLineResult = true;
        boolean insertOrUpdateMediaNoticesResult = true;

        // Headline and topline are single optional items; each is wrapped in its own one-element
        // list so the list-based write methods can be reused for them.
        MciMediaNoticeAd headLine = mediaNoticeList.getOHeadline();
        MciMediaNoticeRow topLine = mediaNoticeList.getOTopline();
        List<MciMediaNoticeAd> headList = new ArrayList<>();
        List<MciMediaNoticeRow> noticeList = new ArrayList<>();

        if (headLine != null) {
            headList.add(headLine);
            // The true flag marks the single headline; the ad list further down goes through the
            // same method with false, letting DBMediaOperation treat the two kinds differently.
            insertOrUpdateMediaHeadLine(FSID, FSCID, headList, true);
        } else {
            //当头条不存在说明已经被删除了，需要将本地存在的进行删除
            deleteMediaNoticeHeadLine(FSID, FSCID, true);
        }
        // A missing topline also deletes the local one, through the same delete method as the
        // headline but with false, which selects the topline.
        if (topLine != null) {
            noticeList.add(topLine);
            insertOrUpdateMediaNotices(FSID, FSCID, noticeList, true);
        } else {
            deleteMediaNoticeHeadLine(FSID, FSCID, false);
        }

        // headList is reassigned to the response's ad list, so the one-element headline list is no
        // longer used; a null or empty ad list writes nothing and leaves its result flag at true.
        headList = mediaNoticeList.getLAds();
        if (headList != null && headList.size() > 0) {
            insertOrUpdateMediaHeadLineResult = insertOrUpdateMediaHeadLine(FSID, FSCID, headList, false);
        }
        noticeList = mediaNoticeList.getLNotices();
        // Same guard as for the ads: no notice rows means no notice write and a result flag that
        // stays true.
        if (noticeList != null && noticeList.size() > 0) {
            insertOrUpdateMediaNoticesResult = insertOrUpdateMediaNotices(FSID, FSCID, noticeList, false);
        }

        if (!insertOrUpdateMediaHeadLineResult || !insertOrUpdateMediaNoticesResult)
            result = false;
        return result;
    }

    /**
     * 去更新头条，广告，广告置顶文章
     *
     * @param FSID
     * @param FSCID
     * @param specialAndNotice
     * @return
     */
    public boolean insertOrUpdateMediaNoticeAndSpecialHeadLine(String FSID, String FSCID, MciMediaNoticeAndSpecialList specialAndNotice) {
        // Same flow as insertOrUpdateMediaNoticeAndHeadLine, but for rows that may be notices or
        // specials, and with the topline written last instead of right after the headline.
        boolean result = true;
        boolean insertOrUpdateMediaHeadLineResult = true;
        boolean insertOrUpdateMediaNoticesResult = true;

        MciMediaNoticeAd headLine = specialAndNotice.getOHeadline();
        MciMediaNoticeAndSpecialRow topLine = specialAndNotice.getOTopline();
        List<MciMediaNoticeAd> headList = new ArrayList<>();
        List<MciMediaNoticeAndSpecialRow> noticeList = new ArrayList<>();

        if (headLine != null) {
            headList.add(headLine);
            insertOrUpdateMediaHeadLine(FSID, FSCID, headList, true);
        } else {
            //当头条不存在说明已经被删除了，需要将本地存在的进行删除
            deleteMediaNoticeHeadLine(FSID, FSCID, true);
        }

        headList = specialAndNotice.getLAds();
        if (headList != null && headList.size() > 0) {
            insertOrUpdateMediaHeadLineResult = insertOrUpdateMediaHeadLine(FSID, FSCID, headList, false);
        }

        // The notice rows must be written before the topline block below, because that block
        // clears and refills this same list object to carry the topline.
        noticeList = specialAndNotice.getLNotices();
        if (noticeList != null && noticeList.size() > 0) {
            insertOrUpdateMediaNoticesResult = insertOrUpdateMediaNoticesAndSpecil(FSID, FSCID, noticeList, false);
        }

        if (topLine != null) {
            // A null notice list from the response gets a fresh list here so the topline can still
            // be written.
            if (noticeList == null)
                noticeList = new ArrayList<>();
            noticeList.clear();
            noticeList.add(topLine);
            // Written with isTopLine true; as with the headline, its result does not affect the
            // value returned.
            insertOrUpdateMediaNoticesAndSpecil(FSID, FSCID, noticeList, true);
        } else {
            // With no topline in the response, the locally stored topline is deleted; false
            // selects the topline, true would select the headline.
            deleteMediaNoticeHeadLine(FSID, FSCID, false);
        }
        if (!insertOrUpdateMediaHeadLineResult || !insertOrUpdateMediaNoticesResult)
            result = false;
        return result;
    }

    /**
     * Updates the stored notice state for the given site code through the media helper in one
     * call.
     */
    public void updateMediaNoticeUpdateState(String FSCode) {
        DBMediaOperation operation = new DBMediaOperation();
        operation.updateMediaNoticeUpdateState(FSCode);
    }

    /**
     * The sync methods pass isLastLine true for the single headline item and false for the ad
     * list.
     */
    public boolean insertOrUpdateMediaHeadLine(String FSCode, String FSCID, List<MciMediaNoticeAd> headList, boolean isLastLine) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.insertOrUpdateMediaHeadLine(FSCode, FSCID, headList, isLastLine);
    }


    /**
     * isHeadLine chooses which single item is removed: the sync methods call it with true for the
     * headline and false for the topline.
     */
    public boolean deleteMediaNoticeHeadLine(String FSCode, String FSCID, boolean isHeadLine){
        DBMediaOperation operation = new DBMediaOperation();
        return operation.deleteMediaNoticesHeadLine(FSCode, FSCID, isHeadLine);
    }

    /**
     * Takes no flag, unlike deleteMediaNoticeHeadLine, and forwards to the helper's
     * deleteMediaNotices for the given site and column ids.
     */
    public boolean deleteMediaNotice(String FSCode, String FSCID){
        DBMediaOperation operation = new DBMediaOperation();
        return operation.deleteMediaNotices(FSCode, FSCID);
    }
    /**
     * Used by the plain sync method for both the one-element topline list (isTopLine true) and the
     * full notice list (false).
     */
    public boolean insertOrUpdateMediaNotices(String FSCode, String FSCID, List<MciMediaNoticeRow> noticeList, boolean isTopLine) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.insertOrUpdateMediaNotices(FSCode, FSCID, noticeList, isTopLine);
    }
    /**
     * Variant for MciMediaNoticeAndSpecialRow lists; the special sync method above uses this one
     * for both its notice list and its topline.
     */
    public boolean insertOrUpdateMediaNoticesAndSpecil(String FSCode, String FSCID, List<MciMediaNoticeAndSpecialRow> noticeList, boolean isTopLine) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.insertOrUpdateMediaNoticesAndSpecial(FSCode, FSCID, noticeList, isTopLine);
    }

    /**
     * Despite its name, this takes MciMediaNoticeRow lists and calls the same helper method as
     * insertOrUpdateMediaNotices, so the two behave the same way.
     */
    public boolean insertOrUpdateMediaNoticesAndSpecial(String FSCode, String FSCID, List<MciMediaNoticeRow> noticeList, boolean isTopLine) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.insertOrUpdateMediaNotices(FSCode, FSCID, noticeList, isTopLine);
    }
    /**
     * pageNum, pageSize and FOrderType go to the media helper unchanged; this wrapper checks none
     * of them, so paging and ordering rules are those of DBMediaOperation.getMediaNoticeRow.
     */
    public ArrayList<MciMediaNoticeRow> getMediaNoticeRow(String FSCode, String FSID, int FOrderType, int pageNum, int pageSize) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.getMediaNoticeRow(FSCode, FSID, FOrderType, pageNum, pageSize);
    }

    /**
     * Paging counterpart for rows that include specials; same parameters, same pass-through
     * behaviour as getMediaNoticeRow.
     */
    public ArrayList<MciMediaNoticeAndSpecialRow> getMediaNoticeRowAndSpecial(String FSCode, String FSID, int FOrderType, int pageNum, int pageSize) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.getMediaNoticeRowAndSpecial(FSCode, FSID, FOrderType, pageNum, pageSize);
    }


    /**
     * Reads the stored ad rows for one site and column, the ones the sync methods write with
     * isLastLine false.
     */
    public ArrayList<MciMediaNoticeAd> getMediaNoticeAd(String FSCode, String FSID) {
        DBMediaOperation operation = new DBMediaOperation();
        return operation.getMediaNoticeAd(FSCode, FSID);
    }

    /**
     * The local variable is a site-and-member helper despite its name; the site list, module
     * extensions and recommendations all come from DBSiteAndMemberOperation.
     */
    public List<SiteListItem> getSiteListItem() {
        DBSiteAndMemberOperation dbAreaOperation = new DBSiteAndMemberOperation();
        return dbAreaOperation.getSiteListItem();
    }

    public List<MciCcModuleExt> getMciCcModuleExtListItem() {
        DBSiteAndMemberOperation dbAreaOperation = new DBSiteAndMemberOperation();
        return dbAreaOperation.getMciCcModuleExtListItem();
    }

    public List<MciCcRecommend> getMciCcRecommendListItem() {
        DBSiteAndMemberOperation dbAreaOperation = new DBSiteAndMemberOperation();
        return dbAreaOperation.getMciCcRecommendListItem();
    }

    /**
     * Both flags pass through unchanged; delSiteAllInfoBySiteCodeForExitSite below is the variant
     * without the re-download flag and calls a separate helper method.
     */
    public void delSiteAllInfoBySiteCode(String siteCode, boolean isFirst, boolean isFIsNeedRedown) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.delSiteAllInfoBySiteCode(siteCode, isFirst, isFIsNeedRedown);
    }

    public void delSiteAllInfoBySiteCodeForExitSite(String siteCode, boolean isFirst) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.delSiteAllInfoBySiteCodeForExitSite(siteCode, isFirst);
    }

    /**
     * Takes the user id as an int, while the member lookups below take their ids as strings.
     */
    public boolean isExsitThisUser(int fuid) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.isExsitThisUser(fuid);
    }

    public List<SiteMemberRelItem> getSiteMemberRelListItem(String FMainSMID, String FSCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberRelListItem(FMainSMID, FSCode);
    }

    /**
     * 文章点击量和点赞量的更新
     *
     * @param uid
     * @param FSCode
     * @return
     */
    public boolean updateMediaSiteNum(String uid, String FSCode) {
        // Forwards to the helper's UpdateMediaArticleNum with uid first and FSCode second,
        // matching this method's parameter order.
        DBMediaOperation operation = new DBMediaOperation();
        return operation.UpdateMediaArticleNum(uid, FSCode);
    }

    /**
     * Each Cursor-returning method in this class passes the helper's cursor back open; nothing
     * here closes it, so the caller must.
     */
    public Cursor getSiteInfoListBysiteCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteInfoListBysiteCode(siteCode);
        return cursor;
    }

    public Cursor getSiteInfoBySCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteInfoBySCode(siteCode);
        return cursor;
    }

    public Cursor getSearchSiteInfoBySCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSearchSiteInfoBySCode(siteCode);
        return cursor;
    }

    public Cursor getParentSiteInfoBysiteCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getParentSiteInfoBysiteCode(siteCode);
        return cursor;
    }

    /**
     * All three keys are required and are passed to the helper in the same order: site code, then
     * fSMID, then fSDID.
     */
    public Cursor getSiteMemberDetailInfo(String siteCode, String fSMID, String fSDID) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteMemberDetailInfo(siteCode, fSMID, fSDID);
        return cursor;
    }

    /**
     * Returns the helper's boolean directly for the given site code and type id; no Cursor is
     * involved here.
     */
    public boolean getFIsOpenRemarkBySCodeAndFSDID(String siteCode, String typeID) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFIsOpenRemarkBySCodeAndFSDID(siteCode, typeID);
    }

    public Cursor getFirstSiteInfoListBysiteCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getFirstSiteInfoListBysiteCode(siteCode);
        return cursor;
    }

    public Cursor getSiteInfoListByScode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteInfoListByScode(siteCode);
        return cursor;
    }

    public boolean isHasJoinSite(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.isHasJoinSite(siteCode);
    }

    public Cursor getSiteDirInfoListBySiteCodeAndFSDID(String siteCode, String FSDID) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteDirInfoListBySiteCodeAndFSDID(siteCode, FSDID);
        return cursor;
    }

    public List<MciSiteMembProp> getSiteMembNameOrderForSCode(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMembNameOrderForSCode(siteCode);
    }

    /**
     * List form of a site lookup by code; getSiteInfoListBysiteCode above returns the same kind of
     * query as an open Cursor instead.
     */
    public List<SiteListItem> getSiteInfoListBySiteCode(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteInfoListBySiteCode(siteCode);
    }

    /**
     * The time string is stored against the site code for sorting; the result is the helper's
     * success flag.
     */
    public boolean updateSortSiteList(String siteCode, String time) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.updateSortSiteList(siteCode, time);
    }

    public boolean updateSiteMemberInfo(String siteCode, String FSMID, boolean isCollect) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.updateSiteMemberInfo(siteCode, FSMID, isCollect);
    }

    public Cursor getSiteMembNameOrderBySiteCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteMembNameOrderBySiteCode(siteCode);
        return cursor;
    }

    /**
     * Narrows phone data to one field code and returns a Cursor; the two FSMID-only methods below
     * return lists instead.
     */
    public Cursor getSiteMemberPhoneByFSMIDandFieldCode(String fsmId, String fieldCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteMemberPhoneByFSMIDandFieldCode(fsmId, fieldCode);
        return cursor;
    }

    /**
     * Returns full MciSiteMemberPhone objects, while getSiteMemberPhoneByFSMID below returns plain
     * strings for the same FSMID.
     */
    public List<MciSiteMemberPhone> getSiteMemberPhoneListByFSMID(String fsmId) {

        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberPhoneListByFSMID(fsmId);

    }

    public Cursor getSiteInforBySiteCode(String siteCode) {
        Cursor cursor = null;
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        cursor = operation.getSiteInforBySiteCode(siteCode);
        return cursor;
    }

    public List<String> getSiteMemberPhoneByFSMID(String fsmId) {

        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberPhoneByFSMID(fsmId);

    }

    public List<SiteListItem> getChildSiteInfoBysiteCode(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getChildSiteInfoBysiteCode(siteCode);
    }

    /**
     * Two overloads share this name; the second adds a search key sKey ahead of fMainSMID, and
     * each forwards to the matching helper overload.
     */
    public List<SiteMemberDetail> getSiteMemberNotRelListData(String fMainSMID) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberNotRelListData(fMainSMID);
    }

    public List<SiteMemberDetail> getSiteMemberNotRelListData(String sKey, String fMainSMID) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberNotRelListData(sKey, fMainSMID);
    }

    public int getAllSiteMemberDetailsCount() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getAllSiteMemberDetailsCount();
    }
    /**
     * isPhoneNumber passes straight through; the site-code variant below takes the same flag plus
     * a site code.
     */
    public ArrayList<SiteMemberDetail> getAllSiteMemberDetails(boolean isPhoneNumber){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getAllSiteMemberDetails(isPhoneNumber);
    }
    /**
     * Quick and full key searches are separate helper methods; this wrapper adds nothing to either
     * and passes searchWord unchanged.
     */
    public ArrayList<SiteMemberDetail> getSiteMemberDetailsByKeyForQuick(String searchWord)
    {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberDetailsByKeyForQuick(searchWord);
    }
    public ArrayList<SiteMemberDetail> getAllSiteMemberDetailsBySiteCode(String siteCode, boolean isPhoneNumber){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getAllSiteMemberDetailsBySiteCode(siteCode, isPhoneNumber);
    }
    public ArrayList<SiteMemberDetail> getSiteMemberDetailsByKey(String searchWord) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberDetailsByKey(searchWord);

    }

    /**
     * Argument order is typeID before siteCode here and in the next two lookups, unlike most
     * methods in this class; FDataRight is forwarded unchanged.
     */
    public List<SiteDirListItem> getSiteDirInfoBysiteCodeAndTypeID(String typeID, String siteCode, int FDataRight) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteDirInfoBysiteCodeAndTypeID(typeID, siteCode, FDataRight);
    }

    /**
     * Returns an open Cursor like the other lookups, so the caller closes it after reading.
     */
    public Cursor getVoipUserInfoByPhoneNum(String phoneNum){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getVoipUserInfoByPhoneNum(phoneNum);
    }

    public Cursor getSiteDirBysiteCodeAndTypeID(String typeID, String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteDirBysiteCodeAndTypeID(typeID, siteCode);
    }

    /**
     * fRightCode is forwarded as given; the site-only variant below takes the same code without a
     * type id.
     */
    public List<SiteMemberDetail> getSiteMemberDataInfoBysiteCodeAndTypeID(String typeID, String siteCode, int fRightCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberDataInfoBysiteCodeAndTypeID(typeID, siteCode, fRightCode);
    }

    public List<SiteMemberDetail> getSiteMemberDataInfoBySiteCode(String siteCode, int fRightCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMemberDataInfoBySiteCode(siteCode, fRightCode);

    }

    public List<MciSiteMembProp> getSiteMembNameOrderForSiteCode(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteMembNameOrderForSiteCode(siteCode);
    }

    public List<SiteMemberDetail> getSiteUserMemberCollectList() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteUserMemberCollectList();
    }

    public void deleteSiteDir(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.deleteSiteDir(siteCode);
    }

    public void deleteSiteMember(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.deleteSiteMember(siteCode);
    }

    /**
     * Named save, but the helper call it makes is updateSiteInfo.
     */
    public void saveSiteInfo(MciSiteInfoUser siteInfo) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateSiteInfo(siteInfo);
    }

    public void insertorUpdateSiteInfoJoin(MciSiteInfoJoin siteInfoJoin) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.insertorUpdateSiteInfoJoin(siteInfoJoin);
    }

    /**
     * Returns the helper's success flag; deleteRecSiteInfoBySiteCode below removes the record
     * instead of updating it.
     */
    public boolean updateSiteFRectype(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.updateSiteFRectype(siteCode);
    }

    /**
     * 删除siteCode的记录
     *
     * @param siteCode
     */
    public void deleteRecSiteInfoBySiteCode(String siteCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.deleteRecSiteInfoBySiteCode(siteCode);
    }

    /**
     * siteCode and type here form the same key pair that getFSiteDirLastGetTime takes, and
     * downloadTime is stored alongside the data.
     */
    public void saveSiteDirData(MciSiteDirData mciSiteDirData, String downloadTime, String siteCode, int type) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateSiteDirData(mciSiteDirData, downloadTime, siteCode, type);
    }

    /**
     * 更新并存储模块推荐等其他扩展信息
     *
     * @param mciCcModuleExt 更新的数据
     * @param downloadTime     云处理器时间
     */
    public void saveTbStModuleExtData(List<MciCcModuleExt> mciCcModuleExt, String downloadTime) {
        // The helper method called is updateTbStModuleExtData, with the list and time passed
        // unchanged.
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateTbStModuleExtData(mciCcModuleExt, downloadTime);
    }

    /**
     * 新本地存储数据
     *
     * @param mciCcRecommend 新数据
     * @param downloadTime     云处理器时间
     */
    public void saveTbRecommendData(List<MciCcRecommend> mciCcRecommend, String downloadTime) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateTbRecommendData(mciCcRecommend, downloadTime);
    }

    /**
     * 本地保存同事收藏数据
     *
     * @param mciSiteMemberCollect
     * @param downloadTime
     */
    public void saveUserMemberCollect(MciUserMemberCollect mciSiteMemberCollect, String downloadTime) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateUserMemberCollectData(mciSiteMemberCollect, downloadTime);
    }

    /**
     * Member data uses the same siteCode and type pair that getFSiteMemberLastGetTime takes; the
     * helper call is updateSiteMemberData.
     */
    public void saveSiteData(MciSiteMemberData mciSiteMemberData, String downloadTime, String siteCode, int type) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateSiteMemberData(mciSiteMemberData, downloadTime, siteCode, type);
    }

    /**
     * The new right code replaces the stored one for the site; the result is the helper's success
     * flag.
     */
    public boolean updateOldRighteCodeBySiteCode(String siteCode, int newRightCode) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.updateOldRighteCodeBySiteCode(siteCode, newRightCode);
    }
    /**
     * Bulk save of server relation records together with the download time;
     * insertOrUpdateSiteMemberRel below takes local SiteMemberRelItem objects instead.
     */
    public void saveSiteMemberRel(List<MciSiteMemberRel> mciSiteMemberRelList, String downloadTime){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.updateSiteMemberRel(mciSiteMemberRelList, downloadTime);
    }

    public void insertOrUpdateSiteMemberRel(List<SiteMemberRelItem> siteMemberRelItems){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.insertOrUpdateSiteMemberRel(siteMemberRelItems);
    }

    public void deleteSiteMemberRel(SiteMemberRelItem siteMemberRelItem){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        operation.deleteSiteMemberRel(siteMemberRelItem);
    }

    /**
     * Updates one relation item and reports the helper's result, where deleteSiteMemberRel above
     * returns nothing.
     */
    public boolean updateSiteMemberRel(SiteMemberRelItem siteMemberRelItem){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.updateSiteMemberRel(siteMemberRelItem);
    }
    public boolean updateSiteMemberRemark(String FSMID){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();

        return operation.updateSiteMemberRemark(FSMID);
    }
    /**
     * 获取用户加入的圈最后一次更新时间
     *
     * @return
     */
    public String getFSiteListLastGetTime() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFSiteListLastGetTime();
    }

    /**
     * 获取指定siteCode的目录表中最后一次更新时间
     *
     * @param siteCode
     * @return
     */
    public String getFSiteDirLastGetTime(String siteCode, int type) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFSiteDirLastGetTime(siteCode, type);
    }

    public String getFSiteMemberLastGetTime(String siteCode, int type) {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFSiteMemberLastGetTime(siteCode, type);
    }

    /**
     * Unlike the dir and member versions above, the relation last-get time is keyed by site code
     * alone, with no type.
     */
    public String getFSiteMemberRelLastGetTime(String siteCode){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFSiteMemberRelLastGetTime(siteCode);

    }

    /**
     * The dir, member and member-relation code lists each come in a plain and a First variant, and
     * each variant is its own helper query.
     */
    public List<String> getSiteCodesForDir() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteCodesForDir();
    }

    public List<String> getFirstSiteCodesForDir() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFirstSiteCodesForDir();
    }

    public List<String> getSiteCodesForMember() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteCodesForMember();
    }

    public List<String> getSiteDirList(String siteCode){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteDirList(siteCode);
    }

    /**
     * Site codes for member collections come from a separate helper query, not from the member
     * list above.
     */
    public List<String> getSiteCodesForUserMemberCollect() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteCodesForUserMemberCollect();
    }

    public List<String> getFirstSiteCodesForMember() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFirstSiteCodesForMember();
    }
    public List<String> getSiteCodesForMemberRel(){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getSiteCodesForMemberRel();
    }
    public List<String> getFirstSiteCodesForMemberRel(){
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getFirstSiteCodesForMemberRel();
    }

    /**
     * 获取本地用户加入的圈信息更新时间参数及其位置信息
     *
     * @return
     */
    public List<MciJoinedSiteParam> getJoinedSiteParams() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getJoinedSiteParams();
    }

    public List<String> getOldJoinSiteCodes() {
        DBSiteAndMemberOperation operation = new DBSiteAndMemberOperation();
        return operation.getOldJoinSiteCodes();
    }

    /**
     * The password is handed to the helper along with the user bean; this class neither changes
     * nor keeps it.
     */
    public boolean insertOrUpdateUserInfo(MciUser userInfo, String password) {
        DBUserOperation dbUserOperation = new DBUserOperation();
        return dbUserOperation.insertOrUpdateUserInfo(userInfo, password);
    }

    /**
     * VoIP account details are written through the user helper, separate from
     * insertOrUpdateUserInfo.
     */
    public boolean insertOrUpdateUserVoipInfo(MciCloVoipInfo userInfo) {
        DBUserOperation dbUserOperation = new DBUserOperation();
        return dbUserOperation.insertOrUpdateUserVoipInfo(userInfo);
    }

    public boolean updateUserInfo(String name) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.updateUserInfo(name);
    }

    public boolean updateUserInfoTrueName(String trueName) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.updateUserInfoTrueName(trueName);
    }

    public boolean updateUserInfoArea(String areaId) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.updateUserInfoArea(areaId);
    }

    public boolean updateUserInfoPhoto(String photoUrl) {
        DBUserOperation dbOperation = new DBUserOperation();
        return dbOperation.updateUserInfoPhoto(photoUrl);
    }

    /**
     * The only synchronized method in this class: concurrent calls on the same DBService instance
     * run one at a time, though each still builds its own helper.
     */
    public synchronized MciUser getUserInfo(int userID) {
        DBUserOperation operation = new DBUserOperation();
        return operation.getUserInfo(userID);
    }

    /**
     * Forwards the caller's conversation list to the shared DBOperation and returns whatever that
     * call returns.
     */
    public ArrayList<IMConversation> getUsersInfo(ArrayList<IMConversation> result) {
        return operation.getUsersInfo(result);
    }

    public boolean saveIMMessage(IMChatMessageDetail imChatMessageDetail) {
        return operation.saveIMMessage(imChatMessageDetail);
    }

    /**
     * Maps a group instance message to an IMSystemMessage according to its type code, then stores
     * it through the shared DBOperation with isRead 0 and a creation date from CCPUtil.
     */
    public boolean saveNoticeMessage(InstanceMsg instanceMsg, int type) {
        IMSystemMessage imSystemMessage;
        String dateCreated = CCPUtil.getDateCreate();
        // These defaults cover any type code not matched below: empty text, group and sender, and
        // state 2; such a message is still saved.
        String verifyMsg = "";
        String groupId = "";
        String proposer = "";
        int state = 2;
        // The type code decides the cast, so instanceMsg must be of the class paired with its code
        // or a ClassCastException is thrown. Example: 401 and 407 both read an IMProposerMsg; 401
        // keeps the declared text and sets state 1, while 407 replaces the text with the proposer
        // followed by a fixed joined text and keeps state 2.
        if (type == 401 || type == 407) {
            IMProposerMsg imProposerMsg = (IMProposerMsg) instanceMsg;
            verifyMsg = imProposerMsg.getDeclared();
            groupId = imProposerMsg.getGroupId();
            proposer = imProposerMsg.getProposer();
            if (type == 407) {
                verifyMsg = proposer + " 加入了群组";
            } else {
                state = 1;
            }
        } else if (type == 403) {
            // Type 403 reads an IMInviterMsg: the admin becomes the sender, the declared text is
            // kept, and state is set to 1 as for 401.
            IMInviterMsg imInviterMsg = (IMInviterMsg) instanceMsg;
            groupId = imInviterMsg.getGroupId();
            verifyMsg = imInviterMsg.getDeclared();
            proposer = imInviterMsg.getAdmin();
            state = 1;
        } else if (type == 402) {
            // A confirm value of "0" picks the approved text and any other value the rejected
            // text; equals is called on getConfirm(), so that value must not be null. The admin
            // becomes the sender.
            IMReplyJoinGroupMsg imAcceptRejectMsg = (IMReplyJoinGroupMsg) instanceMsg;
            groupId = imAcceptRejectMsg.getGroupId();
            if (imAcceptRejectMsg.getConfirm().equals("0"))
                verifyMsg = "管理员通过了您的加群请求";
            else
                verifyMsg = "管理员拒绝了您的加群请求";
            proposer = imAcceptRejectMsg.getAdmin();
        } else if (type == 404) {
            // Types 404 and 406 set only the group id and a fixed text, so the sender stays empty.
            IMRemoveMemeberMsg imrMemeberMsg = (IMRemoveMemeberMsg) instanceMsg;
            groupId = imrMemeberMsg.getGroupId();
            verifyMsg = "您被群管理员移除出群组";
        } else if (type == 406) {
            IMDismissGroupMsg imDismissGroupMsg = (IMDismissGroupMsg) instanceMsg;
            groupId = imDismissGroupMsg.getGroupId();
            verifyMsg = "群管理员解散了群组";
        } else if (type == 405) {
            // For 405 the quitting member is stored as the sender and also placed inside the text
            // after a fixed prefix.
            IMQuitGroupMsg imQuitGroupMsg = (IMQuitGroupMsg) instanceMsg;
            groupId = imQuitGroupMsg.getGroupId();
            proposer = imQuitGroupMsg.getMember();
            verifyMsg = "群成员" + proposer + "退出了群组";
        }

        // The type code is stored as the message type, so readers can tell these kinds apart after
        // saving.
        imSystemMessage = new IMSystemMessage();
        imSystemMessage.setCurDate(dateCreated);
        imSystemMessage.setVerifyMsg(verifyMsg);
        imSystemMessage.setGroupId(groupId);
        imSystemMessage.setWho(proposer);
        imSystemMessage.setState(state);
        imSystemMessage.setIsRead(0);
        imSystemMessage.setMessageType(type);
        return operation.saveNoticeMessage(imSystemMessage);
    }

    /**
     * The IM deletes and updates from here on forward straight to the shared DBOperation and
     * return its result.
     */
    public boolean deleteIMMessageByMessageId(String id) {
        return operation.deleteIMMessageByMessageId(id);
    }

    public boolean deleteIMMessageBySessionId(String id) {
        return operation.deleteIMMessageBySessionId(id);
    }

    public boolean updateIMMessageSendStatusByMessageId(String id, int state) {
        return operation.updateIMMessageSendStatusByMessageId(id, state);
    }

    public boolean updateIMMessageDateById(String id, String date) {
        return operation.updateIMMessageDateById(id, date);
    }

    public boolean deleteAllIMMessage() {
        return operation.deleteAllIMMessage();
    }

    public boolean deleteAllNoticeMessage() {
        return operation.deleteAllNoticeMessage();
    }

    // 通用数据插入接口
    public boolean insertTable(String sTableName, String[] arrColName, Object[] arrField) {
        // The table name and both arrays pass unchanged to the shared DBOperation; this wrapper
        // checks neither their contents nor their lengths.
        return operation.insertTable(sTableName, arrColName, arrField);
    }

    public ArrayList<IMConversation> queryIMConversation() {
        ArrayList<IMConversation> list = null;
        // Any exception from the query is caught and printed, and the method then returns null, so
        // callers must handle a null list as well as an empty one.
        try {
            list = operation.queryIMConversation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public ArrayList<IMChatMessageDetail> queryIMMessagesBySessionId(String sessionId) {
        return operation.queryIMMessagesBySessionId(sessionId);
    }

    /**
     * A separate helper query from queryIMMessagesBySessionId above; both take only the session
     * id.
     */
    public ArrayList<IMChatMessageDetail> queryNewIMMessagesBySessionId(String sessionId) {
        return operation.queryNewIMMessagesBySessionId(sessionId);
    }

    /**
     * The type argument passes through unchanged; the session-id variant below takes the same type
     * instead of a message list.
     */
    public void updateIMMessageUnreadStatusToRead(ArrayList<IMChatMessageDetail> imChatMessages, int type) {
        operation.updateIMMessageUnreadStatusToRead(imChatMessages, type);
    }

    public void updateIMMessageUnreadStatusToReadBySessionId(String sessionId, int type) {
        operation.updateIMMessageUnreadStatusToReadBySessionId(sessionId, type);
    }
}
