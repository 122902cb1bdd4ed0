/*
 * Plays a video full-screen in landscape from the URI given in the "id" extra. onCreate wires the
 * VideoView to its MediaController, shows a wait dialog and starts a background thread that polls
 * until the player reports a duration, then dismisses the dialog. Playback starts from onResume:
 * with no network the activity closes, and on a non-WiFi connection the user must confirm first.
 * Touches show the title bar for three seconds, and the activity finishes when the video
 * completes.
 */
package com.android.KnowingLife.component.Media;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.FunctionUtil;

public class PlayVideoActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	protected static final String TAG = "PlayVideoActivity";
	
	private RelativeLayout rl_vv;
	private VideoView vvPlay;
	private MediaController mController;
	private Handler mHandler = new Handler();
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag and landscape orientation are requested before the content view is
		// set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置全屏,不自动选择选屏幕,设置为横屏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playvideo_layout);
		init();
		// Started after init, so the polling thread sees vvPlay already assigned.
		new Thread(playingCheck).start();
	}

	private void init() {

		mController = new MediaController(this);
		vvPlay = (VideoView) findViewById(R.id.vv_play);
		rl_vv = (RelativeLayout) findViewById(R.id.rl_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (vvPlay != null) {
					vvPlay.canPause();
				}
				finish();
			}
		});

		String vedioUrl = getIntent().getStringExtra("id");
		
		//这一段的信息是直接有vedioUrl获得
		vvPlay.setVideoURI(Uri.parse(vedioUrl));
		vvPlay.setMediaController(mController);
		mController.setMediaPlayer(vvPlay);
		vvPlay.setOnTouchListener(touchListener);
		vvPlay.setOnCompletionListener(completionListener);
		// The dialog stays up until playingCheck sees a positive duration or the activity is
		// finishing.
		showDialogByStr("请稍后");
	}

	private String splitUrl(String vedioUrl) {
		// Returns the text between "id_" and ".html", so "v_id_abc.html" gives "abc"; both markers
		// must be present, in that order.
		int si = vedioUrl.indexOf("id_");
		int ei = vedioUrl.indexOf(".html");
		String Id = vedioUrl.substring(si+3, ei);
		return Id;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the screen repeats the network and WiFi checks.
		if(!FunctionUtil.isNetworkAvailable()){
			dimissDialog();
			Toast.makeText(this, getString(R.string.string_net_err), 1).show();
			this.finish();
			return;
		}else{
			isWIFIConnection();
		}
	}

	private void isWIFIConnection() {
		if(!FunctionUtil.isWIFIConnection()){
			NormalTextDialog dialogText = new NormalTextDialog(PlayVideoActivity.this,
					R.style.PlayVedioDialog, "你的当前状态不是wife，确定还要继续吗？", "确定", "取消",
					new DialogListener() {
						@Override
						public void onPositive() {
							vvPlay.start();
						}
						@Override
						public void onNegative() {
							finish();
						}
					});
			// The dialog is not cancelable, so the user must choose: confirm starts playback,
			// cancel closes the activity.
			dialogText.setCancelable(false);
			dialogText.show();
		}else{
			vvPlay.start();
		}
	}
	
	/**
	 * 去掉触屏的效果 增加触屏暂停按钮的显示 3秒不操作 暂停按钮消失
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch toggles the title bar: if hidden, it is shown and a hide is scheduled 3000
			// ms later; if visible, it is hidden at once.
			if (rl_vv.getVisibility() == View.INVISIBLE) {
				// 设置暂停按钮显示
				rl_vv.setVisibility(View.VISIBLE);
				// 开始3秒倒计时隐藏暂停按钮
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						rl_vv.setVisibility(View.INVISIBLE);
					}
				}, 3000);

			} else {
				rl_vv.setVisibility(View.INVISIBLE);
			}
			// Returning false leaves the touch unconsumed, so the VideoView still handles it.
			return false;
		}
	};

	/**
	 * 视频播放结束时监听
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// The activity closes as soon as playback reaches the end.
			finish();
		}
	};

	final Handler handler = new Handler();  
    protected Runnable playingCheck = new Runnable() {  
        public void run() {  
            // getDuration stays at 0 or below until the player is prepared. The loop checks every
            // 300 ms, and ends when the activity finishes.
            while(vvPlay.getDuration() <= 0 && !isFinishing()) {  
                // sleep the thread and keep checking whether the duration of  
                // video is fine...  
                try {  
                    Thread.sleep(300);  
                } catch (InterruptedException e) {  
                    e.printStackTrace();  
                }  
            } // end of while  
            // Reached on the background thread once the loop ends.
            dimissDialog();
            // so it means the initialization finished...  
        } // end of run()  
    }; // end of playingCheck  

	@Override
	public void onPrepared(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Shows a failure toast; returning false reports the error as not handled.
		ToastUtil.showToast("视频播放失败");
		return false;
	}
}
