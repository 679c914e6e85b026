/*
 * Parcelable holder of an attachment's id and title. writeToParcel and readFromParcel use the same
 * order, id then title, and CREATOR rebuilds an instance through the private Parcel constructor.
 */
package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file attached to the candidate's account, as listed by the attachment service.
 */
public class Attachment implements Parcelable {
	public Attachment() {
	}

	public String id;

	public String title;

	private Attachment(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.title);
	}

	/**
	 * Public, so an existing instance can also be refilled from a parcel; its reads must keep the
	 * write order.
	 */
	public void readFromParcel(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
	}

	public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
		public Attachment createFromParcel(Parcel in) {
			return new Attachment(in);
		}

		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}
	};

}
