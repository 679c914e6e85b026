/*
 * Carries the rules for submitting a job application (login, CV and attachment requirements, cover
 * letter count and length limits, title length, email copy) and passes them between Android
 * components as a Parcel. The five flags go out as one boolean array followed by four ints, and
 * readFromParcel must consume them in that same order.
 */
package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationRules implements Parcelable {
	/**
	 * These defaults apply until readFromParcel overwrites them: login and an attached CV are
	 * required, and zero to one cover letter of up to 4000 characters is allowed.
	 */
	public boolean authenticationMandatory = true;
	public boolean completeCvMandatory = false;
	public boolean joinCvMandatory = true;
	public int coverLetterMinimum = 0;
	public int coverLetterMaximum = 1;
	public int coverLetterMaxSizeText = 4000;
	public boolean attachmentMandatory = false;
	public int maxSizeTitle = 80;
	public boolean emailCopyActivated = true;
	
	/**
	 * A minimum of zero makes the cover letter optional; any positive minimum, e.g. 1, makes it
	 * required.
	 */
	public boolean isCoverLetterMandatory() {
		return this.coverLetterMinimum > 0;
	}

	public ApplicationRules() {
	}
	
	private ApplicationRules(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(new boolean[] {this.authenticationMandatory, this.completeCvMandatory, this.joinCvMandatory, this.attachmentMandatory, this.emailCopyActivated});
		dest.writeInt(this.coverLetterMinimum);
		dest.writeInt(this.coverLetterMaximum);
		dest.writeInt(this.coverLetterMaxSizeText);
		dest.writeInt(this.maxSizeTitle);
	}
	
	public void readFromParcel(Parcel in) {
		// The array length must equal the five flags written in writeToParcel, and the indexes
		// below follow that write order.
		boolean[] trues = new boolean[5];
		in.readBooleanArray(trues);
		this.authenticationMandatory = trues[0];
		this.completeCvMandatory = trues[1];
		this.joinCvMandatory = trues[2];
		this.attachmentMandatory = trues[3];
		this.emailCopyActivated = trues[4];
		this.coverLetterMinimum = in.readInt();
		this.coverLetterMaximum = in.readInt();
		this.coverLetterMaxSizeText = in.readInt();
		this.maxSizeTitle = in.readInt();
	}

	public static final Parcelable.Creator<ApplicationRules> CREATOR = new Parcelable.Creator<ApplicationRules>() {
		public ApplicationRules createFromParcel(Parcel in) {
			return new ApplicationRules(in);
		}

		public ApplicationRules[] newArray(int size) {
			return new ApplicationRules[size];
		}
	};

}
