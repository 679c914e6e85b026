/*
 * Parcelable description of a company video. It holds three nullable strings written with
 * writeValue and read back by the protected constructor in the same order: title, image, url.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A company video: its title, preview image and page URL.
 */
public class Video implements Parcelable {

    private String title;
    private String image;
    private String url;

    public Video() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps null strings null on the way back, so a field that was never set
        // parcels as null.
        dest.writeValue(title);
        dest.writeValue(image);
        dest.writeValue(url);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Video(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        image = (String) in.readValue(String.class.getClassLoader());
        url = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Rebuilds videos through the protected Parcel constructor; newArray gives an array of nulls
     * of the requested size.
     */
    public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
