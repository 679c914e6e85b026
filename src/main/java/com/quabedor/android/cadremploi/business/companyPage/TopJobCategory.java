/*
 * Names one job category with its code, label and offer count, and carries them through an Android
 * Parcel; CompanyPage keeps a list of these and sends them in its own Parcel with writeList.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

public class TopJobCategory implements Parcelable{

    private String code;
    private String label;
    private Integer offersCount;

    /**
     * Reads the three values in the order writeToParcel writes them; a null label or count written
     * by writeValue comes back as null.
     */
    protected TopJobCategory(Parcel in) {
        code = (String) in.readValue(String.class.getClassLoader());
        label = (String) in.readValue(String.class.getClassLoader());
        offersCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public TopJobCategory() {
    }
    
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getOffersCount() {
        return offersCount;
    }

    public void setOffersCount(Integer offersCount) {
        this.offersCount = offersCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(code);
        dest.writeValue(label);
        dest.writeValue(offersCount);
    }
    
    /**
     * Android looks up this static field to rebuild instances, as CompanyPage's readList does for
     * each category.
     */
    public static final Parcelable.Creator<TopJobCategory> CREATOR = new Parcelable.Creator<TopJobCategory>() {
        @Override
        public TopJobCategory createFromParcel(Parcel in) {
            return new TopJobCategory(in);
        }

        @Override
        public TopJobCategory[] newArray(int size) {
            return new TopJobCategory[size];
        }
    };
}
