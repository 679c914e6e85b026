/*
 * Holds a Viadeo summary for a company: a web link, a review count, a review list and a rating. It
 * supports both Java serialization and the Android Parcel, and CompanyPage carries one inside its
 * own Parcel through writeValue.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Viadeo implements Serializable, Parcelable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable as long as the fields keep
     * compatible types.
     */
    private static final long serialVersionUID = 6194498060957905419L;
    private String webUrl;
    private Integer reviewsCount;
    /**
     * Starts empty because the Parcel constructor fills this list with readList rather than
     * assigning a new one.
     */
    private List<Review> reviews = new ArrayList<>();
    private Rating rating;

    public Viadeo() {
    }
    
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Integer getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(Integer reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    public void setReviews(List<Review> reviews) {
        this.reviews = reviews;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(webUrl);
        dest.writeValue(reviewsCount);
        dest.writeList(reviews);
        dest.writeValue(rating);
    }

    /**
     * Mirrors writeToParcel field for field; the Review and Rating class loaders let readList and
     * readValue find those types.
     */
    protected Viadeo(Parcel in) {
        webUrl = (String) in.readValue(String.class.getClassLoader());
        reviewsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        in.readList(reviews, Review.class.getClassLoader());
        rating = (Rating) in.readValue(Rating.class.getClassLoader());
    }

    public static final Parcelable.Creator<Viadeo> CREATOR = new Parcelable.Creator<Viadeo>() {
        @Override
        public Viadeo createFromParcel(Parcel in) {
            return new Viadeo(in);
        }

        @Override
        public Viadeo[] newArray(int size) {
            return new Viadeo[size];
        }
    };
}
