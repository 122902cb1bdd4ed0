/*
 * Fills a list with site member search results: name, site name, phone number and avatar, with the
 * search keyword shown in red. getCount reports one row for an empty list so getView can show a
 * no-data layout, and the view tag tells the two layouts apart when rows are recycled. A row with
 * a head URL loads its image asynchronously and passes taps to an optional listener with the large
 * image URL; a row without one gets a letter avatar. The pinyin branch of getView writes match
 * index, length and type back into the SiteMemberDetail items, so showing a row changes the list's
 * objects.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.entity.CircleImageView;
import com.android.KnowingLife.ui.widget.imageview.TextDrawable;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SiteMemberQuickSearchAdapter extends BaseAdapter {
	/**
	 * Caches a result row's child views. It is stored as the row's tag; the empty-result row has
	 * no tag, and getView relies on that difference.
	 */
	public class Hold {
		TextView tvMemberName;
		TextView tvSiteName;
		CircleImageView ivIcon;
		TextView tvTelPhone;
		ImageView ivHeadIcon;
		FrameLayout flImageHead;
	}
	/**
	 * Kept by reference, so the caller's later changes to this list show after the adapter is
	 * notified.
	 */
	private List<SiteMemberDetail> displaySiteMemberDetailList;
	/**
	 * Image options built once in the constructor: fallback drawable, memory and disk caching,
	 * RGB_565 bitmaps and corners rounded by 6.
	 */
	private DisplayImageOptions options;
	/**
	 * Builds round-rect letter avatars with a radius of 180.
	 */
	private TextDrawable.IBuilder mDrawableBuilder;
	private Activity context;
	/**
	 * Must be set before a row with a head URL is tapped, since the click handler calls it with no
	 * null check.
	 */
	private OnQKWidgetImageHeadClickListener onQKWidgetImageHeadClickListener;
	public OnQKWidgetImageHeadClickListener getOnQKWidgetImageHeadClickListener() {
		return onQKWidgetImageHeadClickListener;
	}
	public void setOnQKWidgetImageHeadClickListener(
			OnQKWidgetImageHeadClickListener onQKWidgetImageHeadClickListener) {
		this.onQKWidgetImageHeadClickListener = onQKWidgetImageHeadClickListener;
	}

	public SiteMemberQuickSearchAdapter(Activity context,
			List<SiteMemberDetail> siteMemberDetailList) {
		this.context = context;
		this.displaySiteMemberDetailList = siteMemberDetailList;
		mDrawableBuilder = TextDrawable.builder().roundRect(180);
		options = new DisplayImageOptions.Builder()
		.showImageOnFail(R.drawable.bg_group_member_avatar_defult)
		.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(6))
		.build();
	}

	@Override
	public int getCount() {
		Log.i("displaySiteMemberDetailListSize","getCount:"+displaySiteMemberDetailList.size());
		// an empty list still shows one row holding the "no data" view
		return displaySiteMemberDetailList.size() == 0 ? 1 : displaySiteMemberDetailList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws on an empty list, even though getCount still reports one row then.
		return displaySiteMemberDetailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mLayoutInflater = LayoutInflater.from(context);
		if(displaySiteMemberDetailList.size() == 0){
			// A recycled view is reused here only if it is the tagless empty layout; a tagged
			// result row is replaced.
			if (convertView == null || convertView.getTag() != null) {
				convertView = mLayoutInflater.inflate(R.layout.site_search_empty, null);
				((TextView)convertView.findViewById(R.id.tv_site_search_quick_no_data)).setVisibility(View.VISIBLE);
				((TextView)convertView.findViewById(R.id.tv_site_search_advance_no_data)).setVisibility(View.GONE);
			}
		}else{
			Hold hold;
			// A tagless recycled view is the empty layout and cannot be reused, so a result row is
			// inflated and its Hold attached.
			if ((convertView == null) || (convertView.getTag() == null)) {
				convertView = mLayoutInflater.inflate(R.layout.site_search_expandable_child, null);
				hold = new Hold();
				hold.tvMemberName = (TextView) convertView.findViewById(R.id.site_search_list_name_tv);
				hold.tvSiteName = (TextView) convertView.findViewById(R.id.site_search_list_sitename_tv);
				hold.ivIcon = (CircleImageView) convertView.findViewById(R.id.site_search_list_item_image_iv);
				hold.ivHeadIcon = (ImageView) convertView.findViewById(R.id.site_search_list_item_image_iv_tv);
				hold.tvTelPhone = (TextView) convertView.findViewById(R.id.site_search_list_telphone_tv);
				hold.flImageHead = (FrameLayout) convertView.findViewById(R.id.site_search_list_item_head_fl);
				convertView.setTag(hold);
			} else {
				hold = (Hold) convertView.getTag();
			}
			
			final SiteMemberDetail siteMemberDetail = displaySiteMemberDetailList.get(position);
			
			// Both avatar containers carry the current item as their tag.
			hold.ivIcon.setTag(siteMemberDetail);
			hold.flImageHead.setTag(siteMemberDetail);
			
			// Highlighting depends on the keyword. A numeric keyword wraps every literal match in
			// red in the name, site name and phone. A keyword starting with a Chinese character is
			// highlighted literally only when FSearchPYType is 0, else shown plain. Any other
			// keyword is matched against the pinyin initials.
			if(siteMemberDetail.getKeyWord()!=null&&siteMemberDetail.getKeyWord().length()>0){
				if(StringUtil.isNumeric(siteMemberDetail.getKeyWord())){
					if(siteMemberDetail.getFName()!=null){
						hold.tvMemberName.setVisibility(View.VISIBLE);
						// String.replace wraps each literal occurrence, e.g. keyword "138" in
						// phone "13800138000" gives two red spans.
						hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
					}else{
						hold.tvMemberName.setVisibility(View.GONE);
					}
					
					if(siteMemberDetail.getFSiteName()!=null){
						hold.tvSiteName.setVisibility(View.VISIBLE);
						hold.tvSiteName.setText(Html.fromHtml(siteMemberDetail.getFSiteName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
					}else{
						hold.tvSiteName.setVisibility(View.GONE);
					}
					
					
					if(siteMemberDetail.getFShowPhoneNumber()!=null){
						hold.tvTelPhone.setVisibility(View.VISIBLE);
						hold.tvTelPhone.setText(Html.fromHtml(siteMemberDetail.getFShowPhoneNumber().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
					}else{
						hold.tvTelPhone.setVisibility(View.GONE);
					}
					
				}else if(StringUtil.isChinese(siteMemberDetail.getKeyWord().charAt(0))){
					// Unlike the numeric branch, FName, FSiteName and the phone are used with no
					// null check here, and visibility is not reset.
					if(siteMemberDetail.getFSearchPYType()==0){
						hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
						hold.tvSiteName.setText(TextUtils.concat(context.getString(R.string.site_search_from), Html.fromHtml(siteMemberDetail.getFSiteName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>"))));
						hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
					}else{
						hold.tvMemberName.setText(siteMemberDetail.getFName());
						hold.tvSiteName.setText(context.getString(R.string.site_search_from)+siteMemberDetail.getFSiteName());
						hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
					}
				}else {
					// Matches the keyword against FFirstPY ignoring case. For example FFirstPY
					// "ZSF" and keyword "s" give index 1 and length 1, and FName's character at
					// index 1 is then wrapped in red. FName must be at least index plus length
					// long.
					String ffirstpy = siteMemberDetail.getFFirstPY().toLowerCase();
					if(ffirstpy.indexOf(siteMemberDetail.getKeyWord().toLowerCase())>-1){
						siteMemberDetail.setMatchIndex(ffirstpy.indexOf(siteMemberDetail.getKeyWord().toLowerCase()));
						siteMemberDetail.setMatchLength(siteMemberDetail.getKeyWord().length());
						siteMemberDetail.setFSearchPYType(1);
						siteMemberDetail.setKeyWord(siteMemberDetail.getKeyWord());
					}
					// With no match, FSearchPYType left from the data or an earlier display
					// decides; type 1 reuses the stored index and length.
					if(siteMemberDetail.getFSearchPYType()==1){
						hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName().substring(0, siteMemberDetail.getMatchIndex()) +"<font color=#FF0000>"+siteMemberDetail.getFName().substring(siteMemberDetail.getMatchIndex(), siteMemberDetail.getMatchIndex() + siteMemberDetail.getMatchLength())+"</font>" + siteMemberDetail.getFName().substring(siteMemberDetail.getMatchIndex() + siteMemberDetail.getMatchLength(), siteMemberDetail.getFName().length())));
						hold.tvSiteName.setText(TextUtils.concat(context.getString(R.string.site_search_from), Html.fromHtml(siteMemberDetail.getFSiteName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>"))));
						hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
					}else{
						hold.tvMemberName.setText(Html.fromHtml(siteMemberDetail.getFName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>")));
						hold.tvSiteName.setText(TextUtils.concat(context.getString(R.string.site_search_from), Html.fromHtml(siteMemberDetail.getFSiteName().replace(siteMemberDetail.getKeyWord(), "<font color='#FF0000'>" + siteMemberDetail.getKeyWord() + "</font>"))));
						hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
					}
				}
			}else{
				// With no keyword, all three fields show as plain text, the site name after the
				// "from" prefix.
				hold.tvMemberName.setText(siteMemberDetail.getFName());
				hold.tvSiteName.setText(context.getString(R.string.site_search_from)+siteMemberDetail.getFSiteName());
				hold.tvTelPhone.setText(siteMemberDetail.getFShowPhoneNumber());
			}
			
			// FName and FHeadURL must be non-null. A name without a head URL shows a letter avatar
			// built from the last character of the filtered name, e.g. "ABC" gives "C", or of the
			// raw name when filtering leaves nothing.
			if (!siteMemberDetail.getFName().equals("")
					&& siteMemberDetail.getFHeadURL().equals("")) {
				String fname = StringUtil.StringFilterAll(siteMemberDetail
						.getFName());
				if (fname.length() == 0) {
					fname = siteMemberDetail.getFName();
				}
				TextDrawable drawable = mDrawableBuilder.build(
						fname.substring(fname.length() - 1, fname.length()),
						context.getResources().getColor(R.color.site_member_blue));
				// The letter avatar takes the place of the loaded image view.
				hold.ivIcon.setVisibility(View.GONE);
				hold.ivHeadIcon.setVisibility(View.VISIBLE);
				hold.ivHeadIcon.setImageDrawable(drawable);
				// An empty handler, so taps on a letter avatar do nothing.
				hold.flImageHead
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
							}
						});
			} else if (!siteMemberDetail.getFHeadURL().equals("")) {
				// Reached whenever FHeadURL is set. When FName and FHeadURL are both empty neither
				// branch runs, and the avatar views keep whatever a recycled row last set. A new
				// loader is made for each row bound here.
				hold.ivIcon.setVisibility(View.VISIBLE);
				hold.ivHeadIcon.setVisibility(View.GONE);
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(context);
				asyncImageLoader.LoadImage(hold.ivIcon,
						siteMemberDetail.getFHeadURL(),
						R.drawable.bg_group_member_avatar_defult,
						60, 60, 0.0F);
				hold.ivIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Passes FHeadBigURL, read when the tap happens, to the listener.
						onQKWidgetImageHeadClickListener.onImageHeadClick(siteMemberDetail
								.getFHeadBigURL());
					}
				});
			}
		}
		return convertView;
	}
	/**
	 * Callback for a tap on a loaded head image; it receives the member's large head image URL.
	 */
	public interface OnQKWidgetImageHeadClickListener {
		void onImageHeadClick( String bigHeadUrl);
	}
}
