/*
 * Image entry with a label and a URL that can be passed through a Parcel. writeToParcel and the
 * private Parcel constructor must keep the same field order, Name then Url, or the two values swap
 * on read.
 */
package com.android.KnowingLife.data.bean.localbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章中的一张图片：Name 图片标签，Url 图片地址；在图片浏览页之间以 Parcelable 传递
 */
public class NoticeImage implements Parcelable {

	private String Name;

	private String Url;

	public NoticeImage() {
	}

	/**
	 * Reads in the exact order writeToParcel writes.
	 */
	private NoticeImage(Parcel in) {
		Name = in.readString();
		Url = in.readString();
	}

	public void setName(String name) {
		Name = name;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Name);
		dest.writeString(Url);
	}

	/**
	 * Android rebuilds instances through this public static final field, which must be named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<NoticeImage> CREATOR = new Parcelable.Creator<NoticeImage>() {

		@Override
		public NoticeImage createFromParcel(Parcel source) {
			return new NoticeImage(source);
		}

		@Override
		public NoticeImage[] newArray(int size) {
			return new NoticeImage[size];
		}
	};
}
