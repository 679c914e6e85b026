/*
 * Contact form data carried between Android components as a Parcelable, with toString giving a
 * display name. writeToParcel and readFromParcel list the fields in the same order, with the copy
 * flag last as a single byte.
 */
package com.quabedor.android.base.business;

import android.os.Parcel;
import android.os.Parcelable;

public class Contact implements Parcelable
{
	public String email;
	public String tel;
	public String civility;
	public String lastname;
	public String firstname;
	public String address;
	public String zipcode;
	public String city;
	public String message;
	public boolean wantCopy;
	
	public Contact() {}
	
	public String toString()
	{
		String newString;
		
		// With a last name it shows "lastname firstname" (a null first name prints as "null");
		// otherwise it falls back to the email, which may itself be null.
		if (lastname != null && lastname.length() > 0)
		{
			newString = lastname + " " + firstname;
		}
		else {
			newString = email;
		}

		return newString;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(email);
		dest.writeString(tel);
		dest.writeString(civility);
		dest.writeString(lastname);
		dest.writeString(firstname);
		dest.writeString(address);
		dest.writeString(zipcode);
		dest.writeString(city);
		dest.writeString(message);
		// The flag travels as byte 1 or 0, and readFromParcel treats only 1 as true.
		dest.writeByte((byte) (wantCopy == true ? 1 : 0));
	}
	
	private void readFromParcel(Parcel src) {
		email = src.readString();
		tel = src.readString();
		civility = src.readString();
		lastname = src.readString();
		firstname = src.readString();
		address = src.readString();
		zipcode = src.readString();
		city = src.readString();
		message = src.readString();
		wantCopy = src.readByte() == 1;
	}
    
    public static final Creator<Contact> CREATOR = new Creator<Contact>() {

		@Override
		public Contact createFromParcel(Parcel source) {
			return new Contact(source);
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
    	
    };
    
    /**
     * Only reachable through CREATOR; fills every field from the parcel.
     */
    private Contact(Parcel in) {
        readFromParcel(in);
    }
}
