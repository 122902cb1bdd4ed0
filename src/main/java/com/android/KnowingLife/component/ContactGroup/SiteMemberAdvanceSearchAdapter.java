/*
 * Backs a list of site members found by an advanced search and narrows that list by a typed
 * keyword. The adapter holds two lists: the full set given to the constructor and the list
 * actually shown, and both start as the same object. The Filter from getFilter scans the full set
 * on a worker thread and stamps each hit with the keyword through setKeyWord, then publishResults
 * swaps the result in as the shown list. getView reads that keyword back from each member to wrap
 * matching text in red HTML font tags, and draws a loaded avatar, a default avatar or a letter
 * icon built from the name. When the shown list is empty, one placeholder row stands in for the
 * results, and a tap on an uploaded avatar passes the member's large image URL to an
 * OnWidgetImageHeadClickListener.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteMembProp;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.imageview.TextDrawable;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 站点高级搜索成员Adapter
 */
public class SiteMemberAdvanceSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Used to inflate rows, to read strings, colors and resources, and to build the image loader;
     * held for the adapter's whole life.
     */
    private Activity context;

    /**
     * 所有搜索的数据
     */
    private List<SiteMemberDetail> siteMemberDetailList;

    /**
     * 实际显示的数据
     */
    private List<SiteMemberDetail> displaySiteMemberDetailList;

    public OnWidgetImageHeadClickListener getOnWidgetImageHeadClickListener() {
        return onWidgetImageHeadClickListener;
    }

    /**
     * The listener must be set before any uploaded avatar is tapped, because the click handler
     * built in getView calls it directly.
     */
    public void setOnWidgetImageHeadClickListener(OnWidgetImageHeadClickListener onWidgetImageHeadClickListener) {
        this.onWidgetImageHeadClickListener = onWidgetImageHeadClickListener;
    }

    private OnWidgetImageHeadClickListener onWidgetImageHeadClickListener;

    /*
     * 展示未获取到头像的成员图标
     */

    private TextDrawable.IBuilder mDrawableBuilder;

    //展示默认头像
    private DisplayImageOptions options;

    /**
     * The same list object is stored as both the full and the shown list, so every member given is
     * displayed until a filter result is published. Later changes the caller makes to that list
     * are seen here too.
     */
    public SiteMemberAdvanceSearchAdapter(Activity context, List<SiteMemberDetail> siteMemberDetail) {
        this.context = context;
        this.siteMemberDetailList = siteMemberDetail;
        this.displaySiteMemberDetailList = siteMemberDetail;
        // Letter icons for members without an avatar come from this builder, with 180 passed as
        // the rounding argument.
        mDrawableBuilder = TextDrawable.builder().roundRect(180);
        // Universal Image Loader options: the default avatar on failure, memory and disk caching,
        // RGB_565 bitmaps, EXIF orientation honoured and corners rounded by 6.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.bg_group_member_avatar_defult).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).
                        cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(6)).build();
    }

    @Override
    public int getCount() {
        // When nothing is shown, one row is still reported so getView can draw the no-data
        // placeholder; a shown list of 3 gives 3 and an empty one gives 1.
        if (displaySiteMemberDetailList != null && displaySiteMemberDetailList.size() != 0) {
            return displaySiteMemberDetailList.size();
        }
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // Positions index the shown list, not the full one.
        return displaySiteMemberDetailList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup father) {
        // The row kind is chosen from the shown list's size, which matches the single placeholder
        // row that getCount reports for an empty list.
        if (displaySiteMemberDetailList.size() == 0) {
            // Placeholder rows carry no tag while member rows carry a Hold tag, so a recycled view
            // is reused here only if it is untagged; a tagged member row is replaced by a fresh
            // placeholder. Only the advanced-search no-data text is shown, and the quick-search
            // one is hidden.
            if (view == null || view.getTag() != null) {
                view = LayoutInflater.from(context).inflate(R.layout.site_search_empty, null);
                TextView tv_no_data = (TextView) view.findViewById(R.id.tv_site_search_advance_no_data);
                tv_no_data.setVisibility(View.VISIBLE);
                TextView tv_no_site = (TextView) view.findViewById(R.id.tv_site_search_quick_no_data);
                tv_no_site.setVisibility(View.GONE);
            }
        } else {

            Hold hold;
            // The reverse check: a null or untagged view, such as a recycled placeholder, is
            // inflated anew, and its child views are looked up once into a Hold that is stored as
            // its tag.
            if (view == null || view.getTag() == null) {

                view = LayoutInflater.from(context).inflate(R.layout.site_advance_search_expandable_child, null);

                hold = new Hold();
                hold.tvMemberName = (TextView) view.findViewById(R.id.site_advance_search_list_name_tv);

                hold.tvSiteName = (TextView) view.findViewById(R.id.site_advance_search_list_sitename_tv);

                hold.tvJob = (TextView) view.findViewById(R.id.site_advance_search_list_fjob_tv);

                hold.ivIcon = (CircleImageView) view
                        .findViewById(R.id.site_advance_search_list_item_image_iv);

                hold.ivHeadIcon = (ImageView) view.findViewById(R.id.site_advance_search_list_item_image_iv_tv);

                hold.tvTelPhone = (TextView) view.findViewById(R.id.site_advance_search_list_telphone_tv);

                hold.flImageHead = (FrameLayout) view.findViewById(R.id.site_advance_search_list_item_head_fl);

                view.setTag(hold);

            } else {
                hold = (Hold) view.getTag();
            }
            // Marked final so the avatar click handler below can read this member's large avatar
            // URL.
            final SiteMemberDetail siteMemberDetail = displaySiteMemberDetailList.get(i);
            // The member is attached to the icon and to its frame so that these views carry the
            // row's data.
            hold.ivIcon.setTag(siteMemberDetail);
            hold.flImageHead.setTag(siteMemberDetail);
            // Visibility is reset because a recycled row may still have these lines hidden by the
            // numeric branch below. The job line is not reset here, but every branch sets its
            // visibility.
            hold.tvMemberName.setVisibility(View.VISIBLE);
            hold.tvSiteName.setVisibility(View.VISIBLE);
            hold.tvTelPhone.setVisibility(View.VISIBLE);
            // The keyword is the one set by performFiltering when this member matched, and its
            // kind picks which fields get highlighted. Each highlight replaces every occurrence of
            // the keyword with the same text inside a red font tag and parses the result with
            // Html.fromHtml. For example, name 张三丰 with keyword 三 becomes 张<font
            // color='#FF0000'>三</font>丰, so 三 is drawn in red.
            if (siteMemberDetail.getKeyWord() != null && siteMemberDetail.getKeyWord().length() > 0) {
                // Numeric keyword: the name, site name and phone number are highlighted, and each
                // is hidden when null. The site name gets no prefix here and the job stays plain.
                // If isNumeric accepts a single digit, such a keyword also lands here even though
                // the filter matched it by name or property rather than by phone.
                if (StringUtil.isNumeric(siteMemberDetail.getKeyWord())) {
//                    如果是数字,匹配电话
                    if (siteMemberDetail.getFName() != null) {
                        hold.tvMemberName.setVisibility(View.VISIBLE);
                    hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    } else {
                        hold.tvMemberName.setVisibility(View.GONE);
                    }
                    if (siteMemberDetail.getFJob() != null) {
                        hold.tvJob.setVisibility(View.VISIBLE);
                        hold.tvJob.setText(siteMemberDetail.getFJob());
                    } else {
                        hold.tvJob.setVisibility(View.GONE);
                    }
                    if (siteMemberDetail.getFSiteName() != null) {
                        hold.tvSiteName.setVisibility(View.VISIBLE);
                    hold.tvSiteName.setText(Html.fromHtml(siteMemberDetail.getFSiteName()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    } else {
                        hold.tvSiteName.setVisibility(View.GONE);
                    }
                    if (siteMemberDetail.getFShowPhoneNumber() != null) {
                        hold.tvTelPhone.setVisibility(View.VISIBLE);

                    hold.tvTelPhone.setText(Html.fromHtml(siteMemberDetail.getFShowPhoneNumber()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    } else {
                        hold.tvTelPhone.setVisibility(View.GONE);
                    }
                } else if (StringUtil.isChinese(siteMemberDetail.getKeyWord().charAt(0))) {
//                    如果是中文,匹配姓名
                    hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    // Chinese keyword: the name, job and site name are highlighted and the phone
                    // is shown plain. The site_search_from string goes in front of the site name
                    // through TextUtils.concat, which keeps the red styling of the parsed HTML.
                    if (siteMemberDetail.getFJob() != null) {
                        hold.tvJob.setVisibility(View.VISIBLE);
                        hold.tvJob.setText(Html.fromHtml(siteMemberDetail.getFJob()
                                .replace(siteMemberDetail.getKeyWord(),
                                        "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    } else {
                        hold.tvJob.setVisibility(View.GONE);
                    }
                    hold.tvSiteName.setText(TextUtils.concat(context.getString(R.string.site_search_from), Html.fromHtml(siteMemberDetail.getFSiteName()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>"))));
                    hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
                } else {
//                    如果为字母,匹配姓名
                    hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    // Any other keyword, such as letters, is treated exactly as in the Chinese
                    // branch above.
                    if (siteMemberDetail.getFJob() != null) {
                        hold.tvJob.setVisibility(View.VISIBLE);
                        hold.tvJob.setText(Html.fromHtml(siteMemberDetail.getFJob()
                                .replace(siteMemberDetail.getKeyWord(),
                                        "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
                    } else {
                        hold.tvJob.setVisibility(View.GONE);
                    }
                    hold.tvSiteName.setText(TextUtils.concat(context.getString(R.string.site_search_from), Html.fromHtml(siteMemberDetail.getFSiteName()
                            .replace(siteMemberDetail.getKeyWord(),
                                    "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>"))));
                    hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
                }
            } else {
                // No keyword: every field is plain, and the site name is prefixed with
                // site_search_from by ordinary string concatenation.
                hold.tvMemberName.setText(siteMemberDetail.getFName());
                if (siteMemberDetail.getFJob() != null) {
                    hold.tvJob.setVisibility(View.VISIBLE);
                    hold.tvJob.setText(siteMemberDetail.getFJob());
                } else {
                    hold.tvJob.setVisibility(View.GONE);
                }
                hold.tvSiteName.setText(context.getString(R.string.site_search_from) + siteMemberDetail.getFSiteName());
                hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
            }
//                    如果没有上传头像,显示姓名的最后一个字

            if (siteMemberDetail.getFName().equals("") || !siteMemberDetail.getFHeadURL().equals("")) {
                // An uploaded avatar is loaded at 60 by 60 in place of the letter icon; a member
                // with an empty name and no avatar URL is shown the default avatar instead.
                if (!siteMemberDetail.getFHeadURL().equals("")) {
                    hold.ivHeadIcon.setVisibility(View.GONE);
                    hold.ivIcon.setVisibility(View.VISIBLE);
                    new AsyncImageLoader(context).LoadImage(hold.ivIcon, siteMemberDetail.getFHeadURL(), R.drawable.bg_group_member_avatar_defult,
                            60, 60, 0F);
                    // A tap sends the large avatar URL, not the 60 by 60 image's URL, to the
                    // listener.
                    hold.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onWidgetImageHeadClickListener.onImageHeadClick(siteMemberDetail.getFHeadBigURL());
                        }
                    });
                } else {
                    hold.ivHeadIcon.setVisibility(View.GONE);
                    hold.ivIcon.setVisibility(View.VISIBLE);
                    hold.ivIcon.setImageResource(R.drawable.bg_group_member_avatar_defult);
                    // The listener is cleared so that a recycled row does not keep a previous
                    // member's avatar tap.
                    hold.ivIcon.setOnClickListener(null);
                }
            } else {
                // Name present but no avatar URL: the name goes through StringFilterAll, and its
                // last character is drawn in the site blue on a TextDrawable. For example, a
                // filtered name 张三丰 gives 丰, and an empty filtered name gives an empty label.
                String siteMemberDetailFName = StringUtil.StringFilterAll(siteMemberDetail.getFName());
                TextDrawable drawable = mDrawableBuilder.build(siteMemberDetailFName.length() > 0 ? siteMemberDetailFName.substring
                        (siteMemberDetailFName.length() - 1, siteMemberDetailFName.length()) : "", context.getResources().getColor(R.color.site_member_blue));
                hold.ivHeadIcon.setVisibility(View.VISIBLE);
                hold.ivIcon.setVisibility(View.GONE);
                hold.ivHeadIcon.setImageDrawable(drawable);

                // Taps on the letter-icon frame reach a handler that does nothing, so no avatar is
                // opened for members without one.
                hold.flImageHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {

        // A new Filter is made on each call. Android runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The constraint must not be null, because toString is called on it directly.
                String filterString = constraint.toString();
                FilterResults results = new FilterResults();
                // This local list shadows the field of the same name, so the shown list stays
                // unchanged until publishResults assigns the result.
                List<SiteMemberDetail> displaySiteMemberDetailList = new ArrayList<SiteMemberDetail>();

                if (!TextUtils.isEmpty(filterString)) {

                    // A new list is filled here and handed to publishResults through
                    // results.values.
                    displaySiteMemberDetailList.clear();

                    // Every member of the full list is tested. A hit has the keyword set on the
                    // shared member object, which getView later reads.
                    for (SiteMemberDetail siteMemberDetailItem : siteMemberDetailList) {
                        // A numeric keyword of two or more characters matches only as a substring
                        // of the shown phone number; for example, 13 matches any number containing
                        // 13, and members with a null phone never match. A single digit or any
                        // other text falls through to the name and property search.
                        if (StringUtil.isNumeric(filterString) && filterString.length() >= 2) {
                            if (siteMemberDetailItem.getFShowPhoneNumber() != null) {
                                if (siteMemberDetailItem.getFShowPhoneNumber().indexOf(filterString) > -1) {
                                    siteMemberDetailItem.setKeyWord(filterString);
                                    displaySiteMemberDetailList.add(siteMemberDetailItem);
                                }
                            }
                        } else {
                            // A substring match on the name adds the member at once and skips the
                            // database lookup.
                            if (siteMemberDetailItem.getFName().contains(filterString)) {
                                siteMemberDetailItem.setKeyWord(filterString);
                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                            } else {
                                // Otherwise the site's property list is read from the local
                                // database by the member's site code, so there is one query for
                                // each member not matched by name. Each property's field code
                                // picks which member field is searched.
                                List<MciSiteMembProp> mciSiteMembProps = new DBService().getSiteMembNameOrderForSiteCode(siteMemberDetailItem.getFSCode());
                                for (MciSiteMembProp mciSiteMembProp : mciSiteMembProps) {
                                    // Once an earlier property has added this member, it is the
                                    // last entry in the list, so the loop stops. Because each
                                    // property tests a single field code, this keeps each member
                                    // in the results at most once.
                                    if (!displaySiteMemberDetailList.isEmpty()
                                            && displaySiteMemberDetailList.get(displaySiteMemberDetailList.size() - 1) == siteMemberDetailItem) {
                                        break;
                                    }
                                    // Field codes 3, 4, 5, 6, 7, 17, 18, 19, 20, 23 and 24 each
                                    // test one member field for a substring and skip nulls; any
                                    // other code searches nothing.
                                    if (mciSiteMembProp.getFFieldCode() == 3) {
                                        if (siteMemberDetailItem.getFCName() != null)
                                            if (siteMemberDetailItem.getFCName().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 4) {
                                        if (siteMemberDetailItem.getFJob() != null)
                                            if (siteMemberDetailItem.getFJob().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 5) {
                                        if (siteMemberDetailItem.getFSex() != null)
                                            if (siteMemberDetailItem.getFSex().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 6) {
                                        if (siteMemberDetailItem.getFBlookType() != null)
                                            if (siteMemberDetailItem.getFBlookType().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 7) {
                                        if (siteMemberDetailItem.getFAddress() != null)
                                            if (siteMemberDetailItem.getFAddress().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 17) {
                                        if (siteMemberDetailItem.getFEmail() != null)
                                            if (siteMemberDetailItem.getFEmail().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 18) {
                                        if (siteMemberDetailItem.getFQQ() != null)
                                            if (siteMemberDetailItem.getFQQ().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 19) {
                                        if (siteMemberDetailItem.getFCarNumber() != null)
                                            if (siteMemberDetailItem.getFCarNumber().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 20) {
                                        if (siteMemberDetailItem.getFMemo() != null)
                                            if (siteMemberDetailItem.getFMemo().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 23) {
                                        if (siteMemberDetailItem.getFMSN() != null)
                                            if (siteMemberDetailItem.getFMSN().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                    if (mciSiteMembProp.getFFieldCode() == 24) {
                                        if (siteMemberDetailItem.getFFavorite() != null)
                                            if (siteMemberDetailItem.getFFavorite().contains(filterString)) {
                                                siteMemberDetailItem.setKeyWord(filterString);
                                                displaySiteMemberDetailList.add(siteMemberDetailItem);
                                            }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // An empty keyword gives an empty result, which getView shows as the no-data
                    // row.
                    displaySiteMemberDetailList.clear();
                }
                results.values = displaySiteMemberDetailList;
                results.count = displaySiteMemberDetailList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List of SiteMemberDetail
                // in values.
                displaySiteMemberDetailList = (List<SiteMemberDetail>) results.values;
                // A non-empty result redraws the rows. An empty one invalidates the data set, and
                // getCount then still reports the single placeholder row.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };


        return filter;
    }

    /**
     * Caches a member row's child views so that findViewById runs once per inflated row; the
     * holder is stored as the view's tag, and that tag also tells member rows from placeholder
     * rows.
     */
    public class Hold {

        TextView tvMemberName;
        TextView tvSiteName;
        TextView tvTelPhone;
        TextView tvJob;
        CircleImageView ivIcon;
        ImageView ivHeadIcon;
        FrameLayout flImageHead;

    }

    /**
     * Receives the large avatar URL of the member whose uploaded avatar was tapped.
     */
    public interface OnWidgetImageHeadClickListener {
        void onImageHeadClick(String imageHead);
    }

}
