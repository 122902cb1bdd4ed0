/*
 * Lists the device's image albums read from the media store and hands the chosen album's images to
 * ImageChooseActivity, along with the remaining image allowance. LoadBucketTask queries in the
 * background, groups rows by bucket id and publishes the result on the UI thread into bucketList,
 * which BucketAdapter renders. The picking screen sends the selection by broadcast and returns
 * RESULT_OK, which closes this screen too. Pressing back there leaves this screen open.
 */
package com.android.KnowingLife.component.Media.imageChoose;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择相册：列出手机媒体库中的图片相册，点击相册进入图片选择，
 * 选好后以广播 "image_list" 把所选图片（List<ImageItem>）发给发布页面
 * 参数 "can_add_image_size" 为还能添加的图片张数
 */
public class ImageBucketChooseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Matched in onActivityResult to recognize the picking screen's result.
	 */
	private static final int REQUEST_CHOOSE_IMAGE = 1;

	private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
	private BucketAdapter adapter;
	/**
	 * Images the caller still allows; without the extra it falls back to
	 * CustomConstants.MAX_IMAGE_SIZE, and it is forwarded unchanged to the picking screen.
	 */
	private int availableSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_bucket_choose);
		availableSize = getIntent().getIntExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE,
				CustomConstants.MAX_IMAGE_SIZE);
		findViewById(R.id.image_bucket_choose_back).setOnClickListener(this);
		ListView lvBucket = (ListView) findViewById(R.id.image_bucket_choose_list);
		adapter = new BucketAdapter();
		lvBucket.setAdapter(adapter);
		lvBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageBucket bucket = bucketList.get(position);
				Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
				// The album's items travel as a serialized list, so the picking screen works on
				// its own deserialized copies.
				intent.putExtra(IntentConstants.EXTRA_IMAGE_LIST, (Serializable) bucket.imageList);
				intent.putExtra(IntentConstants.EXTRA_BUCKET_NAME, bucket.bucketName);
				intent.putExtra(IntentConstants.EXTRA_CAN_ADD_IMAGE_SIZE, availableSize);
				startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
			}
		});
		new LoadBucketTask().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 图片已选好并发出广播，相册页一起关闭
		if (requestCode == REQUEST_CHOOSE_IMAGE && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_bucket_choose_back:
			finish();
			break;
		}
	}

	/**
	 * 从媒体库读取图片，按相册分组，相册内最新的在前
	 */
	private class LoadBucketTask extends AsyncTask<Void, Void, List<ImageBucket>> {

		@Override
		protected List<ImageBucket> doInBackground(Void... params) {
			// Keeps albums in the order they first appear, so with rows sorted newest first, the
			// album holding the most recent image comes first.
			LinkedHashMap<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
			String[] projection = { MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
			// A null cursor yields an empty list, which shows the no-data view.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Columns are read in projection order: 0 bucket id, 1 album name, 2 file
					// path.
					String bucketId = cursor.getString(0);
					ImageBucket bucket = bucketMap.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(1);
						bucket.imageList = new ArrayList<ImageItem>();
						bucketMap.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.sourcePath = cursor.getString(2);
					bucket.imageList.add(item);
					// count grows with each row, so it equals the album's image count.
					bucket.count++;
				}
				cursor.close();
			}
			return new ArrayList<ImageBucket>(bucketMap.values());
		}

		@Override
		protected void onPostExecute(List<ImageBucket> result) {
			bucketList.clear();
			bucketList.addAll(result);
			adapter.notifyDataSetChanged();
			// Shown only when no album was found.
			findViewById(R.id.image_bucket_choose_no_data).setVisibility(
					bucketList.size() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 相册列表：封面、相册名、图片张数
	 */
	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bucketList.size();
		}

		@Override
		public ImageBucket getItem(int position) {
			return bucketList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageBucketChooseActivity.this).inflate(R.layout.item_bucket_list, null);
				holder = new ViewHolder();
				holder.ivCover = (ImageView) convertView.findViewById(R.id.item_bucket_list_image);
				holder.tvName = (TextView) convertView.findViewById(R.id.item_bucket_list_name);
				holder.tvCount = (TextView) convertView.findViewById(R.id.item_bucket_list_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageBucket bucket = getItem(position);
			holder.tvName.setText(bucket.bucketName);
			holder.tvCount.setText(bucket.count + "张");
			// Every album holds at least one image because it is created from a row, so index 0
			// exists; the path is wrapped as a file URI for the image loader.
			ImageLoader.getInstance().displayImage(
					ImageDownloader.Scheme.FILE.wrap(bucket.imageList.get(0).sourcePath), holder.ivCover);
			return convertView;
		}
	}

	private static class ViewHolder {
		ImageView ivCover;
		TextView tvName;
		TextView tvCount;
	}
}
