/*
 * A list of attachments that also records whether the CV is complete and what type it is, and can
 * be sent as a Parcel. The Parcel holds the attachments array, then the completeness flag as a
 * one-element boolean array, then the type string, and readFromParcel reads them back in that
 * order.
 */
package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AttachmentList extends ArrayList<Attachment> implements Parcelable {
	private static final long serialVersionUID = 9051123154466994426L;

	private boolean cvComplete = false;
	private String cvType;

	public boolean isCvComplete() {
		return cvComplete;
	}

	public void setCvComplete(boolean cvComplete) {
		this.cvComplete = cvComplete;
	}

	public String getCvType() {
		return cvType;
	}

	public void setCvType(String cvType) {
		this.cvType = cvType;
	}

	/**
	 * A CV counts as present only when its type is non-null and non-empty; an empty string gives
	 * false.
	 */
	public boolean isCvExists() {
		return (this.cvType != null && this.cvType.length() > 0);
	}

	public AttachmentList() {
		
	}
	
	private AttachmentList(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelableArray(this.toArray(new Attachment[this.size()]), 0);
		dest.writeBooleanArray(new boolean[] {this.cvComplete});
		dest.writeString(this.cvType);
		
	}
	
	public void readFromParcel(Parcel in) {
		Parcelable[] parcelables = in.readParcelableArray(Attachment.class.getClassLoader());
		// The array comes back typed as Parcelable[], so it is copied into an Attachment[] before
		// being appended to this list.
		List<Attachment> attachments = Arrays.asList(Arrays.copyOf(parcelables, parcelables.length, Attachment[].class));
		this.addAll(attachments);
		boolean[] bool = new boolean[1];
		in.readBooleanArray(bool);
		this.cvComplete = bool[0];
		this.cvType = in.readString();
	}

	public static final Parcelable.Creator<AttachmentList> CREATOR = new Parcelable.Creator<AttachmentList>() {
		public AttachmentList createFromParcel(Parcel in) {
			return new AttachmentList(in);
		}

		public AttachmentList[] newArray(int size) {
			return new AttachmentList[size];
		}
	};

}
