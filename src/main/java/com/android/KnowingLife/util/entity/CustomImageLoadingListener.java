/*
 * When an image load fails, runs the base listener's handling and then loads the fallback URL into
 * the stored ImageView with the same display options.
 */
package com.android.KnowingLife.util.entity;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 自定义ImageLoader监听类(当图片加载失败时改为加载备用地址的图片)
 */
public class CustomImageLoadingListener extends SimpleImageLoadingListener {

    private ImageView iv;
    private String errorUrl;
    private DisplayImageOptions options;

    public CustomImageLoadingListener(ImageView iv, String errorUrl, DisplayImageOptions options) {
        this.iv = iv;
        this.errorUrl = errorUrl;
        this.options = options;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // The fallback is loaded into iv rather than the callback's view, and without a listener,
        // so a failing fallback doesn't trigger another retry.
        ImageLoader.getInstance().displayImage(errorUrl, iv, options);
    }
}
