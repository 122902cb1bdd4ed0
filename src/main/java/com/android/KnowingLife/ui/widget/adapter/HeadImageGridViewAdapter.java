/*
 * Fills a grid of related members with avatars and names, loading each head image through
 * Universal Image Loader with a bundled default avatar as fallback. Items flagged isAdd are
 * placeholders: their name is hidden, and in remove state their whole cell content is hidden.
 * removeState shows delete markers on the other cells. setRemoveState and setSiteMemberRelList
 * only change fields and do not notify the grid.
 */
package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.localbean.SiteMemberRelItem;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.entity.CustomImageLoadingListener;
import com.android.KnowingLife.util.entity.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.List;

/**
 * 头部GridView的Adapter<br>
 * 构造方法参数：
 * <p>
 * context<br>
 * List<SiteMemberRelItem> siteMemberRelList<br>
 * SiteMemberDetail siteMemberDetail<br>
 * boolean removeState<br>
 */
public class HeadImageGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<SiteMemberRelItem> siteMemberRelList;
	private SiteMemberDetail siteMemberDetail;

	private DisplayImageOptions options;
	private String errorUrl;

	private boolean removeState;

	public void setRemoveState(boolean _RemoveState) {
		this.removeState = _RemoveState;
	}

	public void setSiteMemberRelList(List<SiteMemberRelItem> siteMemberRelList) {
		this.siteMemberRelList = siteMemberRelList;
	}


	public HeadImageGridViewAdapter(Context c,List<SiteMemberRelItem> siteMemberRelList,SiteMemberDetail siteMemberDetail,boolean removeState) {
		mContext = c;
		this.siteMemberRelList = siteMemberRelList;
		this.siteMemberDetail = siteMemberDetail;
		this.removeState = removeState;

		// Display options carry the default avatar resource for the loader to show.
		options = ImageLoaderUtil.getInstance().getDisplayOptions(20, R.drawable.bg_group_member_avatar_defult);
		errorUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable
				.bg_group_member_avatar_defult));
	}

	@Override
	public int getCount() {
		return siteMemberRelList.size();
	}

	@Override
	public Object getItem(int position) {
		return siteMemberRelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSize() {
		return siteMemberRelList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates afresh when the recycled view has no holder tag as well as when none is given.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.site_member_detail_item_relation_grid_item, null);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.grid_item_image);
			holder.txtName = (TextView) convertView.findViewById(R.id.grid_item_label);
			holder.deleteImg = convertView.findViewById(R.id.deleteLayout);
			holder.llgridItem = (LinearLayout) convertView.findViewById(R.id.grid_item_ll);

			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		// Name visibility is reset on every bind, and the remove-state branch below may hide it
		// again.
		if(siteMemberRelList.get(position).isAdd())
			holder.txtName.setVisibility(View.GONE);
		else
			holder.txtName.setVisibility(View.VISIBLE);
		// Scale and visibility are reset because a recycled cell may have been an add placeholder
		// hidden in remove state.
		holder.ivHead.setAdjustViewBounds(false);
		holder.ivHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.ivHead.setVisibility(View.VISIBLE);

		if (position <= siteMemberRelList.size()) {
			SiteMemberRelItem siteMemberRelItem = siteMemberRelList.get(position);
			// In remove state each member cell shows its delete marker, while the add placeholder
			// hides its image, marker and name.
			if (removeState) {
				holder.deleteImg.setVisibility(View.VISIBLE);
				if (siteMemberRelItem.isAdd()) {
					holder.ivHead.setVisibility(View.INVISIBLE);
					holder.deleteImg.setVisibility(View.INVISIBLE);
					holder.txtName.setVisibility(View.INVISIBLE);
				} else {
					holder.txtName.setText(siteMemberRelItem.getFName());

					String url = siteMemberRelItem.getFSlaveHeadURL();
					// Null or empty URLs fall back to errorUrl, so the loader shows the default
					// avatar.
					if (url == null || url.equals(""))
						url = errorUrl;

					ImageLoader.getInstance().displayImage(
							url,
							holder.ivHead,
							options,
							new CustomImageLoadingListener(holder.ivHead, url, options));
				}
			} else {

				holder.deleteImg.setVisibility(View.INVISIBLE);
				// The cell itself is made visible, with the delete marker hidden outside remove
				// state.
				convertView.setVisibility(View.VISIBLE);
				holder.txtName.setText(siteMemberRelItem.getFName());

				String url = siteMemberRelItem.getFSlaveHeadURL();
				if (url == null || url.equals(""))
					url = errorUrl;

				ImageLoader.getInstance().displayImage(
						url,
						holder.ivHead,
						options,
						new CustomImageLoadingListener(holder.ivHead, url, options));
			}

		} else {
			holder.deleteImg.setVisibility(View.INVISIBLE);
			holder.ivHead.setVisibility(View.INVISIBLE);
			holder.txtName.setVisibility(View.INVISIBLE);
		}
		return convertView;

	}

	public class ViewHolder {
		ImageView ivHead;
		TextView txtName;
		View deleteImg;
		LinearLayout llgridItem;
	}
}
