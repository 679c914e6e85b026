package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

public class CoverLetter implements Parcelable {
	public CoverLetter() {
	}

	public String id;

	public String title;

	public String link;

	public boolean isComplete;

	public String content;

	public boolean contentEdited;

	/**
	 * Return true si le contenu de la lettre de motivation doit être utilisé (sinon la lettre de motivation présente dans CV attaché doit être utilisé. 
	 * @return
	 */
	public boolean useContent() {
		// All three conditions must hold. Content that was edited but is empty still falls back to
		// the letter in the attached CV.
		return this.contentEdited && this.content != null && this.content.length() > 0;
	}

	private CoverLetter(Parcel in) {
		readFromParcel(in);
	}

	/* (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#describeContents() */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * 
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int) */
	public void writeToParcel(Parcel dest, int flags) {
		// id, title, link, content, isComplete and contentEdited are parcelled, so useContent()
		// gives the same result after unparcelling.
		dest.writeString(this.id);
		dest.writeString(this.title);
		dest.writeString(this.link);
		dest.writeString(this.content);
		dest.writeInt(this.isComplete ? 1 : 0);
		dest.writeInt(this.contentEdited ? 1 : 0);
	}

	public void readFromParcel(Parcel in) {
		this.id = in.readString();
		this.title = in.readString();
		this.link = in.readString();
		this.content = in.readString();
		this.isComplete = in.readInt() != 0;
		this.contentEdited = in.readInt() != 0;
	}

	public static final Parcelable.Creator<CoverLetter> CREATOR = new Parcelable.Creator<CoverLetter>() {
		public CoverLetter createFromParcel(Parcel in) {
			return new CoverLetter(in);
		}

		public CoverLetter[] newArray(int size) {
			return new CoverLetter[size];
		}
	};

}
