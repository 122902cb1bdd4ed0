/*
 * Shows one album's images in a grid and lets the user toggle up to the allowed number of them.
 * selectedList holds the chosen items, and each tap updates it, the finish button's count and the
 * grid's checkboxes. Finishing broadcasts the selection, sets RESULT_OK so the album list closes
 * as well, and ends this screen. Back ends it without sending anything.
 */
package com.android.KnowingLife.component.Media.imageChoose;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：显示一个相册的图片，最多选择 "can_add_image_size" 张，
 * 点完成后发出广播 "image_list"（所选的 List<ImageItem>）
 */
public class ImageChooseActivity extends BaseActivity implements View.OnClickListener {

	private List<ImageItem> imageList;
	private ArrayList<ImageItem> selectedList = new ArrayList<ImageItem>();
	private int availableSize;
	private Button btnFinish;
	private ImageGridAdapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_choose);
		Intent intent = getIntent();
		// The grid reads this list directly, so the starting intent must carry it.
		imageList = (List<ImageItem>) intent.getSerializableExtra(IntentConstants.EXTRA_IMAGE_LIST);
		// Remaining allowance from the caller, falling back to CustomConstants.MAX_IMAGE_SIZE.
		availableSize = intent.getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, CustomConstants.MAX_IMAGE_SIZE);

		TextView tvTitle = (TextView) findViewById(R.id.image_choose_title);
		tvTitle.setText(intent.getStringExtra(IntentConstants.EXTRA_BUCKET_NAME));
		findViewById(R.id.image_choose_back).setOnClickListener(this);
		btnFinish = (Button) findViewById(R.id.image_choose_finish);
		btnFinish.setOnClickListener(this);
		refreshFinishButton();

		GridView gvImage = (GridView) findViewById(R.id.image_choose_grid);
		adapter = new ImageGridAdapter();
		gvImage.setAdapter(adapter);
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = imageList.get(position);
				// contains and remove compare by identity because ImageItem does not override
				// equals; this works because selected items are the same objects as those in
				// imageList.
				if (selectedList.contains(item)) {
					selectedList.remove(item);
				} else if (selectedList.size() >= availableSize) {
					ToastUtil.showToast("最多只能选择" + availableSize + "张图片");
					return;
				} else {
					selectedList.add(item);
				}
				refreshFinishButton();
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void refreshFinishButton() {
		// E.g. two of three picked reads 完成(2/3).
		btnFinish.setText("完成(" + selectedList.size() + "/" + availableSize + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_choose_back:
			finish();
			break;
		case R.id.image_choose_finish:
			// 把选中的图片发给发布页面
			Intent intent = new Intent(IntentConstants.EXTRA_IMAGE_LIST);
			intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) selectedList);
			sendBroadcast(intent);
			// RESULT_OK is what makes the album screen finish in its onActivityResult.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * 图片网格：图片和选中标记
	 */
	private class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageChooseActivity.this).inflate(R.layout.item_image_list, null);
				holder = new ViewHolder();
				holder.ivImage = (ImageView) convertView.findViewById(R.id.item_image_list_image);
				holder.cbSelected = (CheckBox) convertView.findViewById(R.id.item_image_list_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageItem item = getItem(position);
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.sourcePath), holder.ivImage);
			// Reset on each bind so a recycled cell does not keep another image's checked state.
			holder.cbSelected.setChecked(selectedList.contains(item));
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView ivImage;
		CheckBox cbSelected;
	}
}
