/*
 * Prepares photos for upload. compressFileAndSave decodes a file down-sampled by a power of two
 * toward 480x800 and writes it as JPEG beside the source through savePicToSdcard. bitmapToString
 * turns a bitmap into single-line Base64 JPEG text. JPEG quality is 80 in both paths.
 */
package com.android.KnowingLife.util.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理工具类
 */
public class PictureUtil {

	/** 压缩后图片的最大宽高 */
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;

	/**
	 * 把图片压缩成JPEG后转成Base64字符串(用于上传)
	 */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 把图片文件按比例缩小并压缩，存为同目录下的 原文件名_temp.jpg；不是图片或失败时返回null
	 */
	public static String compressFileAndSave(String filePath) {
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A first decode reads only the dimensions, so a large file is not loaded just to size it.
		// Zero or negative sizes mean the file is not a decodable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// The second decode uses the computed sample size to load the reduced bitmap.
		options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
		File file = new File(filePath);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with a dot, such as .jpg, whole. a.b.png becomes a.b
		// and is saved as a.b_temp.jpg.
		if (dot > 0) {
			name = name.substring(0, dot);
		}
		String path = savePicToSdcard(bitmap, file.getParent() + File.separator, name + "_temp.jpg");
		// The bitmap is recycled after saving, whether or not the save succeeded.
		bitmap.recycle();
		return path;
	}

	/**
	 * 把图片以JPEG保存到目录dir下的fileName，返回完整路径，失败时返回null
	 */
	public static String savePicToSdcard(Bitmap bitmap, String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File file = new File(folder, fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// The size doubles only while both sides stay at or above the limits after halving. A
		// 2000x3000 image gives 2, because 4 would leave 500x750, under 800 high; it then decodes
		// to 1000x1500.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
