package com.quabedor.android.base.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Objects of this class represent ad options
 * 
 */
public class OptionTag implements Serializable, Parcelable {
    /** Option name */
    public String mName;
    /** Option count */
    public String mQuantity;

    /**
     * Parcelable needs this public static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<OptionTag> CREATOR = new Parcelable.Creator<OptionTag>() {
        @Override
        public OptionTag createFromParcel(Parcel p) {
            return new OptionTag(p);
        }

        @Override
        public OptionTag[] newArray(int size) {
            return new OptionTag[size];
        }
    };

    public OptionTag() {

    }

    /**
     * Construit depuis un parcel
     * 
     * @param p le parcel a lire
     */
    private OptionTag(Parcel p) {
        readFromParcel(p);
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel p, int flag) {
        // The order must match readFromParcel. Both fields go through writeString, so null values
        // survive the round trip. The quantity stays a String and is not parsed.
        p.writeString(mName);
        p.writeString(mQuantity);
    }

    /** Reads the fields in the order written by writeToParcel */
    private void readFromParcel(Parcel src) {
        mName = src.readString();
        mQuantity = src.readString();
    }

}
