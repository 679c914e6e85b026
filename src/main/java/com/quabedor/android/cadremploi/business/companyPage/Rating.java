/*
 * Parcelable and Serializable rating. The parcel holds the three numbers as a raw double, int and
 * int with no null markers, so the protected constructor must read them in exactly that order. A
 * Rating that was never filled parcels as 0.0, 0, 0.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Review rating of a company: overall mark, number of reviews and recommendation percentage.
 * Serializable like the Viadeo block that holds it.
 */
public class Rating implements Serializable, Parcelable {

    /**
     * Fixed serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    private double overall;
    private int count;
    private int recommend;

    public Rating() {
    }

    public double getOverall() {
        return overall;
    }

    /**
     * Takes a boxed Double, which is unboxed into the primitive field.
     */
    public void setOverall(Double overall) {
        this.overall = overall;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives are written directly, without the type tags that writeValue would add.
        dest.writeDouble(overall);
        dest.writeInt(count);
        dest.writeInt(recommend);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Rating(Parcel in) {
        overall = in.readDouble();
        count = in.readInt();
        recommend = in.readInt();
    }

    /**
     * Rebuilds ratings through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Rating> CREATOR = new Parcelable.Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };
}
