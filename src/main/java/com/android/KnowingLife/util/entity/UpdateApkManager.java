/*
 * Shows an app update prompt whose severity comes from a server result array, and can also
 * download an APK and hand it to the package installer. checkUpdateInfo compares the version
 * number stored under versionNo with the running version. When the stored one is newer and the
 * device is online, it calls showMessageDialog, whose positive button opens the download page
 * through a chooser. The download path runs on a worker thread that streams app_download_url into
 * a fixed file and posts DOWN_UPDATE, DOWN_OVER or DOWN_ERR to a Handler. The Handler then updates
 * the progress dialog, starts installApk or shows a failure toast, and the thread stops early when
 * the Cancel button sets isInterrupt.
 */
package com.android.KnowingLife.util.entity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.util.program.KLApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 手机软件升级管理类
 */
public class UpdateApkManager {
  /* 下载中 */
  private static final int DOWN_UPDATE = 1;
  
  /* 下载结束 */
  private static final int DOWN_OVER = 2;
  
  /**
   * Posted for any exception during the download; the handler then closes the progress dialog and
   * shows a toast.
   */
  private static final int DOWN_ERR = 0;
  
  /* 安装包下载地址 */
  private String app_download_url;
  
  /* 下载保存路径 */
  @SuppressLint("SdCardPath")
  private static final String sSaveFileName = "/sdcard/Live100Phone.apk";
  
  /* 下载进度 */
  private int iProgress;
  
  /**
   * Created by showDownloadDialog and used in every handler case, so this dialog must exist before
   * downloadApk starts the thread.
   */
  private ProgressDialog wait_Dialog;
  
  /* 是否取消更新 */
  private boolean isInterrupt = false;
  
  private Activity mContext;
  
  private Thread mDownLoadThread;
  
  /**
   * Values are read by index: [1] is the new version text, [2] holds HTML release notes, [3] is
   * the update level parsed as an int, and [4] is the text placed in the stop-using sentence.
   */
  private String[] result;
  
  private String title;
  
  /**
   * The value "All" changes three things: it suppresses the up-to-date toast, adds an exit button
   * for level 0 and applies the doNotShow check for level 2.
   */
  private String contextFrom;
  
  /**
   * checkUpdateInfo reads result[3], so at least four entries are needed; levels 0 and 1 also read
   * result[4].
   */
  public UpdateApkManager(Activity context, String[] result, String from) {
    mContext = context;
    init(mContext);
    // When result has more than one entry, result[1] is appended to the title, for example the
    // software_update string followed by "2.0". Otherwise the update string is appended.
    title = context.getString(R.string.software_update) + (result.length > 1 ? result[1] : context.getString(R.string.update));
    this.result = result;
    this.contextFrom = from;
  }
  
  /**
   * Sets only the context and download URL. checkUpdateInfo reads result and contextFrom, so it
   * needs the three-argument constructor.
   */
  public UpdateApkManager(Activity context) {
    init(context);
  }
  
  private void init(Activity context) {
    mContext = context;
    app_download_url = mContext.getString(R.string.app_download_url);
  }
  
  public void checkUpdateInfo() {
	int curVersionCode = KLApplication.getCurrentVersion();
    // Example: a stored 12 against a running 10 opens the dialog when online, while a stored 10
    // takes the else branch.
    int newVersionCode = SharedPreferencesUtil.getIntValueByKey("versionNo", 0);
    if (newVersionCode > curVersionCode) {
      // When offline, a newer version produces no dialog and no toast.
      if (KLApplication.isNetworkConnected(mContext))
    	showMessageDialog(Integer.valueOf(result[3]));
    } else {
      // Resets doNotShow so that a later level-2 prompt is shown again.
      SharedPreferencesUtil.setStringValueByKey("doNotShow", "0");
      if (!contextFrom.equals("All"))
        Toast.makeText(mContext, "已是最新版本！", Toast.LENGTH_SHORT).show();
    }
  }
  
	private void showMessageDialog(int nUpdate) {
    try {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
    View view = LayoutInflater.from(mContext)
        .inflate(R.layout.prompt_view_for_bind, null);
    TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
    CheckBox cb = (CheckBox) view.findViewById(R.id.cb_rem);
    
    // Level 0 blocks the user: the checkbox is hidden and the dialog cannot be cancelled. Level 1
    // warns without a checkbox, and level 2 is optional and offers the checkbox. Any other value
    // gets only the buttons and is always shown.
    switch (nUpdate) {
      case 0:
        alertDialog.setTitle(mContext.getResources().getString(R.string.software_update_stop));
        cb.setVisibility(View.GONE);
        tv_msg.setText("很抱歉，您当前使用的版本" + KLApplication.getCurrentAppVersion(mContext) + "已于" + result[4]
        		+ "停止使用，请马上升级到最新版本"
            + result[1] + "。\n" + Html.fromHtml(result[2]).toString());
        // With cancelling disabled, neither Back nor an outside touch closes the dialog, which
        // leaves only the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
		      @Override
          public void onCancel(DialogInterface dialog) {
            return;
          }
        });
        break;
      case 1:
        alertDialog.setTitle(mContext.getResources().getString(R.string.software_update_old));
        cb.setVisibility(View.GONE);
        tv_msg.setText("很抱歉，您当前使用的版本" + KLApplication.getCurrentAppVersion(mContext) + "将于"+result[4]
        		+"停止使用，请尽快升级到最新版本"
            + result[1]+"。");
        break;
      case 2:
        // When checkUpdate is false, the title, message and checkbox listener stay unset, yet the
        // dialog below may still be shown.
        if (SharedPreferencesUtil.getBooleanValueByKey("checkUpdate", true)) {
          alertDialog.setTitle(title);
          tv_msg.setText(Html.fromHtml(result[2]));
          cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		      @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              if (isChecked) {
                SharedPreferencesUtil.setStringValueByKey("doNotShow", "1");
                // firstShow lets this instance show the level-2 dialog even though doNotShow is
                // now "1".
                firstShow = true;
              } else {
                SharedPreferencesUtil.setStringValueByKey("doNotShow", "0");
              }
            }
          });
        }
        break;
        default:
    }
    alertDialog.setView(view);
    alertDialog.setPositiveButton(R.string.go_download, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
       dialog.dismiss();
       Intent it = new Intent("android.intent.action.VIEW");
       it.setData(Uri.parse(mContext.getResources().getString(R.string.app_download_page)));
	   // createChooser with a null title lets the user pick which app opens the download page.
	   it = Intent.createChooser(it, null);
       mContext.startActivity(it);
      }
    });
    // For a blocking update reached from "All", the negative button finishes the activity instead
    // of postponing the update.
    if (contextFrom.equals("All") && nUpdate==0) {
    	alertDialog.setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	              dialog.dismiss();
	              mContext.finish();
	          }
	        });
    }else {
    	alertDialog.setNegativeButton(R.string.say_it_later, new DialogInterface.OnClickListener() {
	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	              dialog.dismiss();
	          }
	        });
	}
    if (nUpdate != 2) {
      noticeDialog = alertDialog.create();
      noticeDialog.show();
    } else {
      // When nothing is stored, the default "1" hides the dialog for "All", and an empty value
      // counts as "0". Example: from "All" with doNotShow "1" and firstShow false, nothing is
      // shown.
      String flag = SharedPreferencesUtil.getStringValueByKey("doNotShow", "1");
      if(flag.equals(""))flag = "0";
      // Callers other than "All" always see the level-2 dialog, whatever doNotShow holds.
      if(contextFrom.equals("All")){
    	  if(firstShow || flag.equals("0")){
    		  noticeDialog = alertDialog.create();
    	      noticeDialog.show();
    	  }
      }else{
    	  noticeDialog = alertDialog.create();
          noticeDialog.show();
      }
    }
    } catch (Exception e) {
    	// Any failure while building or showing the dialog, including a bad index into result, is
    	// only logged.
    	Log.d("hx", e.toString());
	}

  }

  private void showDownloadDialog() {

    wait_Dialog = new ProgressDialog(mContext);
    wait_Dialog.setMessage(mContext.getString(R.string.software_update));
    wait_Dialog.setMax(100);
    wait_Dialog.setProgress(0);
    wait_Dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    wait_Dialog.setIndeterminate(false);
    wait_Dialog.setCancelable(false);
    wait_Dialog.setButton(mContext.getString(R.string.btn_cancel),
        new DialogInterface.OnClickListener() {
          public void onClick(final DialogInterface dialog, final int which) {
              dialog.dismiss();
              // Setting the flag ends the download loop after its current write; the partial file
              // is kept and no install starts.
              isInterrupt = true;
          }
        });
    wait_Dialog.show();
  }

  private void downloadApk() {
    // Each call starts a new thread, which keeps the network and file work off the UI thread.
    mDownLoadThread = new Thread(mDownloadApkRunnable);
    mDownLoadThread.start();
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case DOWN_UPDATE:
    	  // iProgress is written by the download thread and read here on the handler's thread.
    	  wait_Dialog.setProgress(iProgress);
        break;
      case DOWN_OVER:
        wait_Dialog.dismiss();
        installApk();
        break;
      case DOWN_ERR:
    	  wait_Dialog.dismiss();
        Toast.makeText(mContext,R.string.update_fail,Toast.LENGTH_LONG).show();
        break;
      default:
        break;
      }
    };
  };

  private boolean firstShow = false;

private AlertDialog noticeDialog;

  private Runnable mDownloadApkRunnable = new Runnable() {
    @Override
    public void run() {
      try {
        URL url = new URL(app_download_url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.connect();
        int iLength = conn.getContentLength();
        InputStream is = conn.getInputStream();
        File file = new File(sSaveFileName);
        FileOutputStream fos = new FileOutputStream(file);
        int count = 0;
        byte buf[] = new byte[1024];
        do {
          int numread = is.read(buf);
          count += numread;
          // Progress is the percentage of bytes received; for example, 262,144 of 1,048,576 bytes
          // gives 25.
          iProgress = (int) (((float) count / iLength) * 100);
          mHandler.sendEmptyMessage(DOWN_UPDATE);
          // read returns -1 at the end of the stream, which posts DOWN_OVER and leaves the loop;
          // an update is posted just before that.
          if (numread <= 0) {
            mHandler.sendEmptyMessage(DOWN_OVER);
    	    break;
          }
          fos.write(buf, 0, numread);
        } while (!isInterrupt);
        fos.close();
        is.close();
      } catch (Exception e) {
        // Any exception, such as a bad URL or an I/O error, ends the thread after posting
        // DOWN_ERR.
        mHandler.sendEmptyMessage(DOWN_ERR);
      }
    }
  };
  
  private void installApk() {
    File apkFile = new File(sSaveFileName);
    // Nothing happens if the file was never written.
    if (!apkFile.exists()) {
      return;
    }

    Intent i = new Intent("android.intent.action.VIEW");
    // The package-archive MIME type routes the file URI to the system installer.
    i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
    mContext.startActivity(i);

  }
}
