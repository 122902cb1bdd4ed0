/*
 * Shows a swipeable full-screen gallery of notice images passed in the starting intent and saves
 * the current image to external storage. onCreate reads "position" and the "images" list, hands
 * their URLs to a GalleryAdapter and selects the starting item, while the selection listener keeps
 * an "n/total" label current. Double taps toggle zoom on the selected image view. The download
 * button takes that position's bitmap and name from the adapter, writes a JPEG, registers it in
 * MediaStore and asks the media scanner to index it.
 */
package com.android.KnowingLife.component.Media;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.GalleryAdapter;
import com.android.KnowingLife.ui.widget.entity.MyImageView;
import com.android.KnowingLife.ui.widget.imageview.PicGallery;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NoticeImageActivity extends BaseActivity implements View.OnClickListener {

	private PicGallery gallery; 
	private GalleryAdapter mAdapter;
	int position = 0;
	private TextView tvLabel;
	private ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
	public GalleryAdapter getAdapter() {
		return mAdapter;
	}
	/**
	 * Public static so they can be read without an instance; each onCreate overwrites them with
	 * the current display size.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_layout);
		
		ImageView back = (ImageView) findViewById(R.id.notice_image_back);
		ImageView save = (ImageView) findViewById(R.id.notice_image_download);
		
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		
		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		// Without extras there is nothing to show, so the activity closes before touching any
		// view.
		if(getIntent().getExtras()==null){
			this.finish();
			return;
		}
		position = getIntent().getExtras().getInt("position");
		noticeImages = getIntent().getExtras().getParcelableArrayList("images");
		
		tvLabel = (TextView) findViewById(R.id.tv_label);
		// The label is one-based: position 2 in a list of 5 images shows "3/5".
		tvLabel.setText((position+1)+"/"+noticeImages.size());
				
		gallery = (PicGallery)findViewById(R.id.pic_gallery);
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		gallery.setDetector(new GestureDetector(this,new MySimpleGesture()));
		mAdapter = new GalleryAdapter(this);
		List<String> urls = new ArrayList<String>();
		gallery.setAdapter(mAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				tvLabel.setText((position+1)+"/"+noticeImages.size());
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		for (NoticeImage i : noticeImages) {
			urls.add(i.getUrl());
		}
		
		// Data is set after the adapter is attached, and the selection after the data, so the
		// starting position exists when it is selected.
		mAdapter.setData(urls);
		gallery.setSelection(position);
		
	}
	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {
		//按两下的第二下Touch down时触发
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View v = gallery.getSelectedView();
			// Only MyImageView rows can zoom; any other view ignores the double tap. A scale above
			// the minimum goes back to the minimum; otherwise the image jumps to the maximum.
			if(v instanceof MyImageView) {
				MyImageView image = (MyImageView) v;
				float scale = image.getScale();
				if(scale>image.getMiniZoom()){
					image.zoomTo(image.getMiniZoom());
				}else{
					image.zoomTo(image.getMaxZoom()); //缩放到多大
				}
			}
			return true;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			
			// Single taps are consumed with no action.
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.notice_image_back:
			this.finish();
			break;
		case R.id.notice_image_download:
			// The bitmap and the name both come from the adapter at the selected position, so they
			// refer to the same image.
			Bitmap bp = mAdapter.getBitmap(gallery.getSelectedItemPosition());
			String bitmapUrl = mAdapter.getBitMapName(gallery.getSelectedItemPosition());	
			String postfix = bitmapUrl.substring(bitmapUrl.lastIndexOf(".")+1, bitmapUrl.length());
			// SD卡是否挂载
			String state = Environment.getExternalStorageState();  
	        if (!state.equals(Environment.MEDIA_MOUNTED)) {
	        	ToastUtil.showToast("未检测到sd卡");
	            break;
	        }
	        
	        // Images go into a knowinglife/image folder under the external storage root, created
	        // along with any missing parents.
	        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/knowinglife/image";
	        File file = new File(path);
	        if (!file.exists()) {
	            file.mkdirs();
	        }
	        //保存到本地相册
	        File photoFile = new File(path, bitmapUrl+".jpeg");
	        // The file name is the adapter name plus ".jpeg", so the name "a.png" gives
	        // "a.png.jpeg". This check runs after the folder is created, so a missing bitmap still
	        // leaves the folder behind but writes no file.
	        if (bp == null) {
	        	ToastUtil.showToast("保存失败");
	            break;
	        }
	        FileOutputStream fos = null;
	        try {
	            fos = new FileOutputStream(photoFile);
	            if (bp != null) {
	                // Quality 100 is the highest JPEG setting. The stream is flushed only when
	                // compress reports success, and it is closed in finally either way.
	                if (bp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
	                    fos.flush();
	                }
	            }
	        } catch (FileNotFoundException e) {
	        	// A failed write deletes the partial file.
	        	photoFile.delete();
	            e.printStackTrace();
	        } catch (IOException e) {
	        	photoFile.delete();
	            e.printStackTrace();
	        } finally {
	        	try {
	        		if (fos != null) {
	        			fos.close();
	        		}
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }

	        // If the write failed, the file was deleted, so insertImage throws
	        // FileNotFoundException and the failure toast shows. On success the image is copied
	        // into the system gallery with the adapter name as its title.
	        try {
	            // 把文件插入到系统图库
	            String pathName = photoFile.getAbsolutePath();
	            MediaStore.Images.Media.insertImage(getContentResolver(), pathName, bitmapUrl, "神州通");
	            
	            //保存图片后发送广播通知更新数据库
	            Uri uri = Uri.fromFile(photoFile);
	            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
	            // The broadcast is sent system-wide so the media scanner receives it.
	            sendBroadcast(intent);
	            ToastUtil.showToast("保存成功：" + photoFile.getAbsolutePath());
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	            ToastUtil.showToast("保存失败");
	        }
			break;
			
		}
	}
	
}
