/*
 * Builds Universal Image Loader display options from a lazily created shared instance. Every
 * variant caches in memory and on disk, decodes to RGB_565 and applies EXIF rotation. The variants
 * differ only in their placeholder drawables and in the displayer that draws the bitmap.
 */
package com.android.KnowingLife.util.entity;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class ImageLoaderUtil {
	private static ImageLoaderUtil imgLoader;

	/**
	 * Creates the instance on the first call and returns that same object afterwards; instances
	 * hold no state, so sharing one only avoids repeated allocation.
	 */
	public static ImageLoaderUtil getInstance() {
		if (imgLoader == null) {
			imgLoader = new ImageLoaderUtil();
		}
		return imgLoader;
	}

	/**
	 * DisplayImageOptions 用于指定图片显示选项
	 */
	public DisplayImageOptions getDisplayOptions() {

		// 指定图片的显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置是否在内存的缓存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(6))// 显示圆角图片
				.build();

		// These options use a fixed corner radius of 6 and set no placeholders. RGB_565 keeps 2
		// bytes per pixel, so a 100x100 bitmap needs 20,000 bytes instead of the 40,000 that
		// ARGB_8888 needs.
		return options;
	}
	/**
	 * Shows the given drawable resource while loading, for an empty URI and on failure, and rounds
	 * the corners with the given radius.
	 */
	public DisplayImageOptions getDisplayOptions(int radius,int wrongDrawable) {

		// 指定图片的显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(wrongDrawable)
				.showImageForEmptyUri(wrongDrawable)
				.showImageOnFail(wrongDrawable) // 当请求发生错误的时候
				.cacheInMemory(true) // 设置是否在内存的缓存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(radius))// 显示圆角图片
				.build();

		return options;
	}
	/**
	 * Uses the same placeholder rules as the two-argument form, but with the fixed radius 6.
	 */
	public DisplayImageOptions getDisplayOptions(int wrongDrawable) {

		// 指定图片的显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(wrongDrawable)
				.showImageForEmptyUri(wrongDrawable)
				.showImageOnFail(wrongDrawable) // 当请求发生错误的时候
				.cacheInMemory(true) // 设置是否在内存的缓存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(6))// 显示圆角图片
				.build();

		return options;
	}
	/**
	 * The single argument goes to RoundedBitmapDisplayer as the corner radius, not as a drawable,
	 * and no placeholders are set.
	 */
	public DisplayImageOptions setDisplayOptions(int wrongDrawable) {

		// 指定图片的显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置是否在内存的缓存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(wrongDrawable))// 显示圆角图片，参数作为圆角半径
				.build();

		return options;
	}

	/**
	 * The caller's displayer draws the bitmap, so any rounding depends on what is passed in; the
	 * placeholder rules match the other variants that take a drawable.
	 */
	public DisplayImageOptions getDisplayOptions(int wrongDrawable,
			SimpleBitmapDisplayer rounder) {

		// 指定图片的显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .showImageOnLoading(wrongDrawable)
				.showImageForEmptyUri(wrongDrawable)
				.showImageOnFail(wrongDrawable) // 当请求发生错误的时候
				.cacheInMemory(true) // 设置是否在内存的缓存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(rounder)
				.build();

		return options;
	}
	
}
