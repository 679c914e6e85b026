/*
 * Parcelable company address. Every field, coordinates included, goes through writeValue and
 * readValue, so nulls are kept. The constructor must read city, gmaps, latitude and longitude in
 * the same order they are written.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company address: city, the text given to Google Maps and the coordinates, which stay null
 * when unknown.
 */
public class Address implements Parcelable {

    private String city;
    private String gmaps;
    /**
     * Boxed, so a missing coordinate stays null instead of turning into 0.0.
     */
    private Double latitude;
    private Double longitude;

    public Address() {
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGmaps() {
        return gmaps;
    }

    public void setGmaps(String gmaps) {
        this.gmaps = gmaps;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets a null String or Double be written
        // and read back as null.
        dest.writeValue(city);
        dest.writeValue(gmaps);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }

    /**
     * Reads in the order writeToParcel writes; readValue keeps null coordinates null.
     */
    protected Address(Parcel in) {
        city = (String) in.readValue(String.class.getClassLoader());
        gmaps = (String) in.readValue(String.class.getClassLoader());
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Rebuilds addresses through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
