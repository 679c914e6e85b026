/*
 * Parcelable and Serializable employee review. All six fields go through writeValue and readValue
 * with type tags, so null strings are kept. The protected constructor reads the fields back in
 * write order: title, positive, negative, advice, currentEmployee, companyAnswer.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One employee review of a company. Serializable like the Viadeo block that holds it.
 */
public class Review implements Serializable, Parcelable {

    /**
     * Fixed serial version for Java serialization of this class.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String positive;
    private String negative;
    private String advice;
    /**
     * currentEmployee and companyAnswer have setters only, yet both still travel in the parcel and
     * in the serialized form.
     */
    private boolean currentEmployee;
    private String companyAnswer;

    public Review() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPositive() {
        return positive;
    }

    public void setPositive(String positive) {
        this.positive = positive;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setCurrentEmployee(boolean currentEmployee) {
        this.currentEmployee = currentEmployee;
    }

    public void setCompanyAnswer(String companyAnswer) {
        this.companyAnswer = companyAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(title);
        dest.writeValue(positive);
        dest.writeValue(negative);
        dest.writeValue(advice);
        // The primitive is boxed by writeValue and written as a typed Boolean, which the
        // constructor reads back with a cast.
        dest.writeValue(currentEmployee);
        dest.writeValue(companyAnswer);
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected Review(Parcel in) {
        title = (String) in.readValue(String.class.getClassLoader());
        positive = (String) in.readValue(String.class.getClassLoader());
        negative = (String) in.readValue(String.class.getClassLoader());
        advice = (String) in.readValue(String.class.getClassLoader());
        // The cast unboxes into the primitive field. The value read comes from a primitive on the
        // writing side, so it is a Boolean, not null.
        currentEmployee = (Boolean) in.readValue(Boolean.class.getClassLoader());
        companyAnswer = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Rebuilds reviews through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Review> CREATOR = new Parcelable.Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
