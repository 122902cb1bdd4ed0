/*
 * Collects the body of a media notice, meaning its title, text and up to eight pictures, and hands
 * it to MediaNoticePublicOverViewActivity for preview. The notice object comes in through the
 * intent, and the static mDataList holds the chosen pictures. Pictures arrive in two ways: camera
 * shots through onActivityResult, and album picks through the "image_list" broadcast. When preview
 * is pressed, the input is checked and the text is turned into paragraph HTML. A background task
 * then decodes, encodes and saves each picture. Finally a Handler message starts the preview with
 * the saved paths, the column id and the filled-in notice.
 */
package com.android.KnowingLife.component.Media;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.component.Media.imageChoose.ImageBucketChooseActivity;
import com.android.KnowingLife.component.Media.imageChoose.ImageItem;
import com.android.KnowingLife.component.Media.imageChoose.ImagePublishAdapter;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeActive;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeImage;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeInvest;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeSale;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeText;
import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeVote;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.ui.widget.entity.SmiliesEditText;
import com.android.KnowingLife.util.entity.PictureUtil;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 新建文章第二步activity
 */
public class MediaArticlePublicStepTwoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Line separator used to split the typed text into paragraphs, and the indent of four spaces
	 * and two ideographic spaces put in front of each paragraph.
	 */
	private static String split = "\n";
	private static String space = "    \u3000\u3000";
	/**
	 * Request code matched in onActivityResult. It shares the value 0 with refreshGridAdapter,
	 * which is a Handler message code and not a request code.
	 */
	private static final int TAKE_PICTURE = 0x000000;
	private final int refreshGridAdapter = 0;
	/**
	 * Static, so one list is shared by every instance of this activity. initView clears it, and
	 * the receiver, the camera result and the preview task all read or extend it.
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();
	private String FSCID;// 栏目id
	private MciMediaNoticeText mediaNotice;// 文章
	/**
	 * Listens for the "image_list" broadcast that carries pictures picked in the album chooser.
	 */
	MyBroadcastReciver mReciver;

	private ImagePublishAdapter gridAdapter;// 用来显示图片的gridview的adapter
	private MyGrideView gvImg;// 图片的gridview
	private String path = "";// 拍照图片路径
	private Context mContext;
	private SmiliesEditText edtContent;
	
	// content的换行用p标签代替，&nbsp;会被过滤掉
	private static String space_half = "&nbsp;";
	/**
	 * Handler message code that starts the preview activity once the background task has finished.
	 */
	private final int PREVIEW_ARTICLE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_article_content_activity_layout);
		// 获取传递过来的参数
		initData();
		// 初始化view
		initView();
		// Set after initView because only goBack uses mContext, for its dialog.
		mContext = this;
		
		// Registers the receiver at most once per instance. onDestroy unregisters it.
		if (mReciver == null) {
			IntentFilter intentFilter = new IntentFilter();
			mReciver = new MyBroadcastReciver();
			intentFilter.addAction("image_list");
			registerReceiver(mReciver, intentFilter);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// 获取传递过来的参数
		Intent intent = getIntent();
		// Column id, kept only to pass on to the preview activity.
		FSCID = intent.getStringExtra("FSCID");
		// 文章类型，默认为1
		int type = intent.getIntExtra("mediaType", 1);
        // Must run before initView, which reads the notice's name for the title bar.
        mediaNotice = getAritcle(type,intent);
	}

	/**
	 * 初始化view
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initView() {
		// Filled afresh by each preview run with the decoded bitmaps.
		this.bmpList = new ArrayList<Bitmap>();
		// 标题栏
		TextView titleBarTitle = (TextView) findViewById(R.id.media_article_content_title);
		titleBarTitle.setText(mediaNotice.getFSName());
		Button btnBack = (Button) findViewById(R.id.media_article_content_back);
		btnBack.setOnClickListener(this);

		// 初始化图片列表
		context = this;
		// Clears pictures left by an earlier instance, because the list is static.
		mDataList.clear();
		gridAdapter = new ImagePublishAdapter(MediaArticlePublicStepTwoActivity.this, mDataList);
		gvImg = (MyGrideView) findViewById(R.id.gv_media_article_context_img);
		gvImg.setNumColumns(4);
		gvImg.setAdapter(gridAdapter);
		// Only a click on the position equal to the picture count, the cell just past the last
		// picture, opens the camera or album choice.
		gvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择图片
				if (position == getDataSize()) {
					showChoiceWin();
				}
			}
		});

		// 文章内容
		edtContent = (SmiliesEditText) findViewById(R.id.media_article_content_text);
		// While a finger is down, the parent is told not to take over touch events, so the edit
		// text gets the drag. ACTION_UP hands control back. Returning false leaves normal text
		// handling in place.
		edtContent.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});

		Button btnGoOverview = (Button) findViewById(R.id.media_notice_public_go_overview);
		btnGoOverview.setOnClickListener(this);

	}

	/**
	 * 获取已选择的数据size
	 * 
	 * @return
	 */
	private int getDataSize() {
		// Returns 0 when the list is null.
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * 获取可选数据size
	 * 
	 * @return
	 */
	private int getAvailableSize() {
		// The limit is 8 pictures. For example, 3 chosen gives 5, and the result is clamped so it
		// never goes below 0.
		int availSize = 8 - mDataList.size();
		if (availSize < 0) {
			availSize = 0;
		}
		return availSize;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate.
		if (mReciver != null) {
			unregisterReceiver(mReciver);
		}
	}

	/**
	 * 相册、照相选择框
	 */
	private void showChoiceWin() {
		// Shows a two-button chooser. Each button starts its source and then dismisses the
		// chooser.
		final GetPhotoView getPhotoView = new GetPhotoView(this,
				getResources().getString(R.string.select_from_camera),
				getResources().getString(R.string.select_from_storage));
		getPhotoView.show();
		// 从相机获取图片
		getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhotoFromCamera();
				getPhotoView.dismiss();
			}
		});

		// 从相册获取图片
		getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhotoFromGallery();
				getPhotoView.dismiss();
			}
		});
	}

	/**
	 * 拍照
	 */
	public void takePhotoFromCamera() {
		// 调用手机相机
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current millisecond count under the myimage folder of external
		// storage. The camera writes its picture to this file.
		File vFile = new File(Environment.getExternalStorageDirectory() + "/myimage/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		// A new name creates the missing folder, and an existing file of the same name is deleted
		// first.
		if (!vFile.exists()) {
			File vDirPath = vFile.getParentFile();
			vDirPath.mkdirs();
		} else {
			if (vFile.exists()) {
				vFile.delete();
			}
		}
		// Kept in a field so that onActivityResult knows which file the camera wrote.
		path = vFile.getPath();
		Uri cameraUri = Uri.fromFile(vFile);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 设置照片名字
	 * 
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Builds a name of the literal IMG, an underscore, then date and time to the second, plus
		// ".jpg".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 图片选择
	 */
	private void takePhotoFromGallery() {
		Intent intent = new Intent(MediaArticlePublicStepTwoActivity.this, ImageBucketChooseActivity.class);
		// Passes the remaining room (8 minus chosen) to the chooser. Its picks come back through
		// the "image_list" broadcast, not through onActivityResult.
		intent.putExtra("can_add_image_size", getAvailableSize());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 照相获取图片
		case TAKE_PICTURE:
			// A shot is added only when fewer than 8 pictures are chosen, the result is -1
			// (RESULT_OK) and a target path was set.
			if (mDataList.size() < 8 && resultCode == -1 && !TextUtils.isEmpty(path)) {
				ImageItem item = new ImageItem();
				item.sourcePath = path;
				mDataList.add(item);
				gridAdapter.notifyDataSetChanged(mDataList);
			}
			break;
		}
	}

	/**
	 * 从控件读取文章标题
	 * 
	 * @return
	 */
	private String getArticleTitle() {
		EditText title = (EditText) findViewById(R.id.et_title);
		return title.getText().toString();
	}

	/**
	 * 从控件读取文章内容，每段前面添加缩进
	 * 
	 * @return
	 */
	private String getArticleContent() {
		return filterTextToHtml(edtContent.getText().toString());
	}

	// 解析文章
	private String filterTextToHtml(String content) {
		String newContent = "";
		if (content.equals("")) {
			newContent = "";
		} else {
			// 去掉&nbsp;后按行拆分
			String[] array = content.replace(space_half, "").split(split);
			// Removes every "&nbsp;", splits on "\n" and drops empty lines. For example, "a\n\nb"
			// becomes "<p>" + indent + "a</p><p>" + indent + "b</p>". Input of only blank lines
			// yields an empty string.
			for (int i = 0; i < array.length; i++) {
				if (!array[i].equals("")) {
					newContent += "<p>" + space + array[i] + "</p>";
				}
			}
		}
		return newContent;
	}

	// 获取文章信息
	private MciMediaNoticeText getAritcle(int type, Intent intent) {
		MciMediaNoticeText mediaNotice;
		// Every case reads the same "mediaNoticeArticle" extra. Only the cast differs, so an
		// object of another type throws ClassCastException, and type 1, type 2 and the default act
		// the same.
		switch (type) {
		 case 1:
			//文章投稿
             mediaNotice = (MciMediaNoticeText) intent.getSerializableExtra("mediaNoticeArticle");
 		     break;
		 case 2:
			 // 图文文章
			 mediaNotice = (MciMediaNoticeText) intent.getSerializableExtra("mediaNoticeArticle");
 			break;
		 case 3:
              mediaNotice = (MciMediaNoticeVote) intent.getSerializableExtra("mediaNoticeArticle");
 			break;
		 case 4:
              mediaNotice = (MciMediaNoticeInvest) intent.getSerializableExtra("mediaNoticeArticle");
 			break;
		 case 5:
              mediaNotice = (MciMediaNoticeActive) intent.getSerializableExtra("mediaNoticeArticle");
 			break;
		 case 6:
			 // 买卖类型
			 mediaNotice = (MciMediaNoticeSale) intent.getSerializableExtra("mediaNoticeArticle");
			break;
		 default:
             mediaNotice = (MciMediaNoticeText) intent.getSerializableExtra("mediaNoticeArticle");
 			break;
		}
		return mediaNotice;
	}

	/**
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURIByManagedQuery(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery lets the activity manage the cursor. The code assumes at least one row and
		// reads the data column of the first.
		Cursor cursor = managedQuery(contentUri, proj,null, null, null);
		int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String res = cursor.getString(actual_image_column_index);
		try {
			// The cursor is closed by hand only below SDK 14. Any parse error is ignored.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return res;

	}

	/**
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		// Returns null when the query has no rows. Otherwise it returns the data column of the
		// first row.
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * 添加图片
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Items are appended with no count check here. The cap of 8 is only passed to the
			// chooser as can_add_image_size.
			if (intent.getAction().equals("image_list")) {
				// 获取图片列表
				List<ImageItem> incomingDataList = (List<ImageItem>) intent.getSerializableExtra("image_list");
				if (incomingDataList != null) {
					mDataList.addAll(incomingDataList);
					gridAdapter.notifyDataSetChanged(mDataList);
				}
			}
		}
	}

	// 按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.media_article_content_back:
			goBack();
			break;
		case R.id.media_notice_public_go_overview:
			// 编写第二步，文章内容
			String title = getArticleTitle().trim().toString();
			String content = getArticleContent().trim().toString();
			if (TextUtils.isEmpty(title)) {
				ToastUtil.showToast("请输入标题");
				return;
			}
			if(title.length()>22){
				ToastUtil.showToast("标题不能超过22个字");
				return;
			}
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showToast("请输入内容");
				return;
			}
			// Heavy picture work happens off the main thread in previewArticle.
			previewArticle(title,content);
			break;
		default:
			break;
		}

	}

	private List<Bitmap> bmpList;
	/**
	 * 预览文章
	 * @param title - 文章标题
	 * @param content - 文章内容
	 */
	private void previewArticle(final String title, final String content) {
		// The progress dialog opens before the work and cannot be cancelled. The background step
		// fills mediaNotice, and the result is the list of saved file paths.
		new AsyncTask<String, Void, ArrayList<String>>(){
			private ProgressDialog dialog;
 
			@Override
			protected void onPreExecute() {
				dialog = ProgressDialog.show(MediaArticlePublicStepTwoActivity.this,"文章预览","正在生成预览，请稍后...", true, false);
				super.onPreExecute();
			}

			@Override
			protected ArrayList<String> doInBackground(String... params) {
				String title = params[0];
				String content = params[1];
				List<MciMediaNoticeImage> LImages = new ArrayList<MciMediaNoticeImage>();
				ArrayList<String> pathList = new ArrayList<>();
				// 解码已选择的图片
				bmpList.clear();
				// A picture whose decode throws FileNotFoundException is skipped, so later
				// pictures shift down in index.
				for (ImageItem item : mDataList) {
					try {
						bmpList.add(decodeUri(item.getSourcePath()));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				// For each bitmap, i gives a tag such as "<--img0-->" and the encoded picture
				// string. The picture is also saved under smartIMG for the preview. The tag is
				// appended to the content, so tags follow the text in picture order.
				for (int i = 0; i < bmpList.size(); i++) {
					MciMediaNoticeImage noticeImage = new MciMediaNoticeImage();
					// 生成图片标签和图片内容
					String picture = PictureUtil.bitmapToString(bmpList.get(i));
					noticeImage.setFTagName("<--img" + i + "-->");
					noticeImage.setFUrl(picture);
					LImages.add(noticeImage);
					// 保存图片到sd卡，供预览用
					String path = PictureUtil.savePicToSdcard(bmpList.get(i), "/sdcard/Android/data/com.android.KnowingLife/smartIMG/", System.currentTimeMillis() + ".jpg");
					pathList.add(path);
					// Sets the same growing list on every pass, so after the loop the notice holds
					// every image.
					mediaNotice.setLImages(LImages);
					content += noticeImage.getFTagName();
				}
				mediaNotice.setFTitle(title);
				mediaNotice.setFContent(content);
				return pathList;
			}
			
			protected void onPostExecute(ArrayList<String> result) {
				super.onPostExecute(result);
				if(dialog != null)
					dialog.dismiss();
				// Hands the paths to mHandler, which starts the preview activity.
				Message message = mHandler.obtainMessage();
				message.what = PREVIEW_ARTICLE;
				message.obj = result;
			    mHandler.sendMessage(message);
			};	
		}.execute(title,content);
	}
	
	
	private Bitmap decodeUri(String path) throws FileNotFoundException {
		// Decode image size only
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only width and height into options, without loading pixels.
		BitmapFactory.decodeFile(path, options);
		// The new size we want to scale to
		final int REQUIRED_SIZE = 400;
		// Find the correct scale value. It should be the power of 2.
		int width_tmp = options.outWidth, height_tmp = options.outHeight;
		int scale = 1;
		// Halves both sides while both halves stay at 400 or more. For example, 1600x1200 becomes
		// 800x600 with scale 2, then stops because 300 is less than 400. The second decode then
		// uses inSampleSize 2.
		while (true) {
			if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}
		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, o2);
	}
	
	// 预览文章使用到的handler信息
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Restores four columns without stretching.
			case refreshGridAdapter:
				// 恢复gridview列数
				gvImg.setStretchMode(MyGrideView.NO_STRETCH);
				gvImg.setNumColumns(4);
				break;
			// Starts the preview with the saved image paths, the column id and the filled notice.
			case PREVIEW_ARTICLE:
				ArrayList<String> imagePathList = (ArrayList<String>) msg.obj;
				
				Intent intent = new Intent();
				intent.putStringArrayListExtra("imagePathList", imagePathList);
				intent.putExtra("FSCID", FSCID);
				intent.putExtra("mediaNotice", mediaNotice);  
				intent.setClass(MediaArticlePublicStepTwoActivity.this, MediaNoticePublicOverViewActivity.class);
				startActivity(intent);
				break;
			
			default:
				break;
			}
		}
	};

	/**
	 * 消息提示框
	 */
	NormalTextDialog dialog = null;

	/**
	 * 构造dialog
	 */
	private void goBack() {
		// 当用户没有输入任何信息时,直接关闭activity
		String title1 = getArticleTitle();
		String content1 = getArticleContent();
		
		// The title is not trimmed here, and content counts as entered when any line is non-empty.
		// If nothing is entered, the activity closes at once. Otherwise a confirm dialog asks
		// before finishing.
		if(TextUtils.isEmpty(title1) && TextUtils.isEmpty(content1)){
			finish();
		}else{
			dialog = new NormalTextDialog(mContext, "提示", R.style.MyDialog, "是否放弃编辑返回上一层？", "确定", "取消",
					new DialogListener() {
						@Override
						public void onPositive() {
							if (dialog != null)
								dialog.dismiss();
							finish();
						}
	
						@Override
						public void onNegative() {
							if (dialog != null)
								dialog.dismiss();
						}
					});
			dialog.show();
		}
	}
 
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to goBack. Every key, back included, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return false;
	}
 
}
