/*
 * Static java.io helpers for an on-disk cache: recursive size and purge of a folder, size text for
 * display, and whole-file UTF-8 string reads and writes. Read and write failures are printed and
 * become null or a silent return instead of being thrown. The singleton instance carries no state.
 */
package com.android.KnowingLife.util.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件缓存：读写缓存文件、计算和清除缓存目录
 */
public class FileCache {

	private static FileCache instance;

	/**
	 * Created lazily under the class lock. It holds no fields, so all of the work is in the static
	 * methods.
	 */
	public static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	/**
	 * 删除缓存目录下的所有文件(目录本身保留)
	 */
	public static void deleteCacheFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				// Depth first: each child's content is removed before the child folder itself,
				// because File.delete only removes an empty folder. The root that was passed in is
				// kept.
				for (File child : children) {
					deleteCacheFile(child);
					if (child.isDirectory()) {
						child.delete();
					}
				}
			}
		} else {
			file.delete();
		}
	}

	/**
	 * 文件或目录的总大小(字节)
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return size;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Sizes add up recursively. A folder for which listFiles gives null counts as
					// 0.
					size += getFolderSize(child);
				}
			}
		} else {
			size = file.length();
		}
		return size;
	}

	/**
	 * 字节数显示为带单位的文字，如 "0.00KB"、"1.50MB"
	 */
	public static String setFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Below 1 MiB the size is shown in KB even when tiny, so 512 bytes gives 0.50KB. 1572864
		// bytes gives 1.50MB.
		if (size < 1024L * 1024L) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024L * 1024L) {
			return df.format(size / (1024.0 * 1024.0)) + "MB";
		} else {
			return df.format(size / (1024.0 * 1024.0 * 1024.0)) + "GB";
		}
	}

	/**
	 * 读取缓存文件内容(UTF-8)，文件不存在或读取失败返回null
	 */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length at open time. The loop keeps reading
			// because a single read may return fewer bytes, and offset limits the string to what
			// was actually read.
			byte[] data = new byte[(int) file.length()];
			int offset = 0;
			int len;
			while (offset < data.length && (len = in.read(data, offset, data.length - offset)) != -1) {
				offset += len;
			}
			return new String(data, 0, offset, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 把内容写入缓存文件(UTF-8)，目录不存在时先创建
	 */
	public static void saveFile(String content, String path) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so each save replaces the old content.
			out = new FileOutputStream(file);
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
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
}
