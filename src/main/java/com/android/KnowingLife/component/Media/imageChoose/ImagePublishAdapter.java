/*
 * Grid adapter for the photos chosen for a post, followed by one add tile while fewer than
 * MAX_IMAGE_SIZE photos are present. Each photo row loads its image through Universal Image Loader
 * and carries a delete button whose listener removes that index from the list and redraws the
 * grid. The list reference is held rather than built, so removals show up in the caller's list
 * too. The MciCcImage list is only stored and handed back through its getter and setter.
 */
package com.android.KnowingLife.component.Media.imageChoose;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.KnowingLife.component.Media.AlbumGridImageAdapter;
import com.android.KnowingLife.data.bean.webbean.MciCcImage;
import com.android.KnowingLife.szt.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布信息时本地图片的适配器
 */
public class ImagePublishAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * Replaced by the constructor argument, which may be null; getCount, getItem and isShowAddItem
	 * each check for null.
	 */
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	
	// 需要上传的照片
	private List<MciCcImage> imgs;
	
	private DisplayImageOptions options;
	/**
	 * One listener instance is shared by every displayImage call from this adapter.
	 */
	private ImageLoadingListener animateFirstListener = new AlbumGridImageAdapter.AnimateFirstDisplayListener();
	
	public ImagePublishAdapter(Context _c, List<ImageItem> mDataList) {
		mContext = _c;
		this.mDataList = mDataList;
		
		// An empty URI or a failed load shows the add-picture drawable; RGB_565 uses two bytes per
		// pixel, and corners are rounded with a radius of 10.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.btn_smartinfo_edit_add_pic)
		.showImageOnFail(R.drawable.btn_smartinfo_edit_add_pic)
		.cacheInMemory(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
	}
	
	/**
	 * Swaps in a new list before refreshing, for callers that build a fresh list instead of
	 * changing the held one.
	 */
	public void notifyDataSetChanged(List<ImageItem> mDataList) {
		this.mDataList = mDataList;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Nothing in this adapter reads imgs; it is kept for callers.
	 */
	public List<MciCcImage> getImgs() {
		return imgs;
	}

	public void setImgs(List<MciCcImage> imgs) {
		this.imgs = imgs;
	}

	/**
	 * A null list gives 1, the add tile alone. 3 photos give 4, the add tile at index 3. 8 photos
	 * give 8 and no add tile.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mDataList == null) {
			count = 1;
		} else if (mDataList.size() == CustomConstants.MAX_IMAGE_SIZE) {
			count = CustomConstants.MAX_IMAGE_SIZE;
		} else {
			count = mDataList.size() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		// With 8 photos, a position maps straight to its index. Otherwise the index is position
		// too, and the add tile or any position past the list size returns null.
		return mDataList != null && mDataList.size() == CustomConstants.MAX_IMAGE_SIZE ? mDataList.get(position)
				: mDataList != null && position >= 0 && position < mDataList.size() ? mDataList
						.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids shift after a removal.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored, which is why the
		// ViewHolder lint warning is suppressed; no image or listener carries over from a recycled
		// row.
		View view = View.inflate(mContext, R.layout.item_publish, null);

		ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
		ImageView imageDel = (ImageView) view.findViewById(R.id.item_grida_del);

		// The add tile sits at position == size; with 8 photos positions only reach 7, so it never
		// appears.
		if (isShowAddItem(position)) {
			imageDel.setVisibility(View.GONE);
			imageIv.setImageResource(R.drawable.btn_smartinfo_edit_add_pic);
			imageIv.setBackgroundResource(R.color.activity_bg_white);
		} else {
			// 本地修改图片的时候设置
			ImageItem item = mDataList.get(position);
			imageDel.setVisibility(View.VISIBLE);
			if (item.sourcePath.contains("http")) {
				ImageLoader.getInstance().displayImage(item.sourcePath, imageIv,
						options, animateFirstListener);
			} else {
				ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.sourcePath), imageIv,
						options, animateFirstListener);
			}
		}

		// Set on every row, including the add tile, where the delete button is GONE.
		imageDel.setOnClickListener(new OnClickDelListener(position));
		return view;
	}

	/**
	 * 一个删除按钮的监听器
	 */
	private final class OnClickDelListener implements View.OnClickListener {
		/**
		 * Fixed when the row is bound; after a removal the grid rebinds, so each listener gets the
		 * new position.
		 */
		private int position;

		public OnClickDelListener(int _position) {
			this.position = _position;
		}

		@Override
		public void onClick(View arg0) {
			removeItem(position);
		}

	}

	/**
	 * 是否显示添加按钮
	 * @param position
	 * @return
	 */
	private boolean isShowAddItem(int position) {
		// A null list counts as size 0, so position 0 is the add tile.
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}

	/**
	 * 移除照片
	 * @param position
	 */
	private void removeItem(int position) {
		// Removing from a full list of 8 leaves 7, so getCount returns 8 again with the add tile
		// at position 7.
		mDataList.remove(position);
		notifyDataSetChanged();
	}

}
