package com.quabedor.android.base.business;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Define the minimum fields for a local ad implementation.
 */
public interface LocalAd extends Parcelable {

    String addesc();

    Float budget_price();

    int consoValue();

    Date creationdate();

    public int gesValue();

    /**
     * LocalAgency(LocalAd) builds an agency from the contact_* accessors rather than from this
     * method.
     */
    LocalAgency getAgency();

    public boolean getChargesIncluded();

    public String getContactEmail();

    public String getContactPhone();

    /**
     * @return ad creation date as string
     */
    public String getCreationDate();

    /**
     * @return ad modification date as string
     */
    public String getModificationDate();

    String goodtype();

    String id();

    public String idstr();

    boolean isComplete();

    public String loc_citylabel();

    public String loc_departmentcode();

    public String loc_postalcode();

    Date modificationdate();

    /**
     * The numeric accessors return boxed Float values, so implementations can return null.
     */
    Float nbrooms();

    public boolean newClassified();

    ArrayList<OptionTag> optionsdata();

    /**
     * @return number of photos of this ad or null if unknown
     */
    public Integer photoCount();

    /**
     * @return the ids of photos that correspond to thumbnail images
     */
    ArrayList<String> photosdata();

    String price();

    void setComplete(boolean isComplete);

    void setId(String aId);

    Float surface();

    String thumbnaildata();

    /**
     * Address
     */
    String contact_address();

    /**
     * City
     */
    String contact_city();

    /**
     * Corporate name
     */
    String contact_corporatename();

    /**
     * This is returned as a string. LocalAgency(LocalAd) parses it with Integer.parseInt and
     * leaves customerid null when it is null or not numeric.
     */
    public String contact_customerid();

    String contact_logo();

    String contact_mail();

    /**
     * Mobile phone number
     */
    String contact_mobile();

    /**
     * First name
     */
    String contact_name();

    /**
     * Postal code
     */
    String contact_postalcode();

    /**
     * Rcs number
     */
    String contact_rcs();

    /**
     * Surname
     */
    String contact_surname();

    /**
     * Phone number
     */
    String contact_tel();

}
