/*
 * Carries a column's site name, name, order number, order type, ids and type between components as
 * a Parcelable. writeToParcel and createFromParcel must keep the same field order and types,
 * because a parcel is read back strictly in sequence. A new field has to be added at the same
 * position in both methods.
 */
package com.android.KnowingLife.component.Media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传给资讯栏目页（MediaNoticeFragment）的栏目信息
 */
public class ColumnParcelable implements Parcelable {

	private String siteName;
	private String FName;
	private int FOrderNo;
	private int FOrderType;
	private String FSCID;
	private String FSCode;
	private int FType;

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public void setFName(String fName) {
		FName = fName;
	}

	public void setFOrderNo(int fOrderNo) {
		FOrderNo = fOrderNo;
	}

	public int getFOrderType() {
		return FOrderType;
	}

	public void setFOrderType(int fOrderType) {
		FOrderType = fOrderType;
	}

	public String getFSCID() {
		return FSCID;
	}

	public void setFSCID(String fSCID) {
		FSCID = fSCID;
	}

	public String getFSCode() {
		return FSCode;
	}

	public void setFSCode(String fSCode) {
		FSCode = fSCode;
	}

	public void setFType(int fType) {
		FType = fType;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(siteName);
		dest.writeString(FName);
		dest.writeInt(FOrderNo);
		dest.writeInt(FOrderType);
		dest.writeString(FSCID);
		dest.writeString(FSCode);
		dest.writeInt(FType);
	}

	public static final Parcelable.Creator<ColumnParcelable> CREATOR = new Parcelable.Creator<ColumnParcelable>() {
		@Override
		public ColumnParcelable createFromParcel(Parcel source) {
			// Fields are read in exactly the write order: two strings, two ints, two strings, then
			// one int.
			ColumnParcelable column = new ColumnParcelable();
			column.siteName = source.readString();
			column.FName = source.readString();
			column.FOrderNo = source.readInt();
			column.FOrderType = source.readInt();
			column.FSCID = source.readString();
			column.FSCode = source.readString();
			column.FType = source.readInt();
			return column;
		}

		@Override
		public ColumnParcelable[] newArray(int size) {
			// Required by the Parcelable contract to create typed arrays of this class.
			return new ColumnParcelable[size];
		}
	};
}
