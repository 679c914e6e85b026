package com.quabedor.android.base.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabedor.android.common.activity.ServerParcelable;

/**
 * Object representing a local agency
 * 
 */
public class LocalAgency implements ServerParcelable {

    /** The agency id */
    public String id;
    /** True if the agency is downloaded completely */
    private boolean isComplete;
    /** True if the agency is up to date with the server */
    private boolean isUpToDateWithServer;

    /** Total ad count */
    public Integer classifiedcount;
    /** Total sale ad count */
    public Integer salecount;
    /** Total rent ad count */
    public Integer rentcount;
    /** Latitude */
    public Float latitude;
    /** Longitude */
    public Float longitude;
    /** Address */
    public String address;
    /** Rcs */
    public String rcs;
    /** Mail */
    public String email;
    /**
     * This stays null when the source ad's customer id is missing or not a number. After a parcel
     * round trip it becomes 0 instead.
     */
    public Integer customerid;
    /** Zipcode */
    public String zipcode;
    /** Phone number */
    public String phonenumber;
    /** City */
    public String city;
    /** Corporatename */
    public String corporatename;
    /** Information */
    public String info;
    /** Logo */
    public String logo;

    public LocalAgency() {

    }

    /**
     * Extract agency info in the ad
     */
    public LocalAgency(LocalAd ad) {
        address = ad.contact_address();
        rcs = ad.contact_rcs();
        email = ad.contact_mail();
        try {
            // Integer.parseInt throws NumberFormatException for both null and non-numeric text.
            // This constructor never sets id, the counts, the coordinates or info.
            customerid = Integer.parseInt(ad.contact_customerid());
        } catch (NumberFormatException e) {
            // customer id stays null when it is missing or not a number
        }
        zipcode = ad.contact_postalcode();
        phonenumber = ad.contact_tel();
        city = ad.contact_city();
        corporatename = ad.contact_corporatename();
        logo = ad.contact_logo();
    }

    /**
     * The id is stored as its decimal string, so 42 becomes "42".
     */
    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public static final Parcelable.Creator<LocalAgency> CREATOR = new Parcelable.Creator<LocalAgency>() {
        @Override
        public LocalAgency createFromParcel(Parcel p) {
            return new LocalAgency(p);
        }

        @Override
        public LocalAgency[] newArray(int size) {
            return new LocalAgency[size];
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isUpToDateWithServer() {
        return isUpToDateWithServer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUpToDateWithServer(boolean isUpToDateWithServer) {
        this.isUpToDateWithServer = isUpToDateWithServer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isComplete() {
        return isComplete;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Construit depuis un parcel
     * 
     * @param p le parcel a lire
     */
    private LocalAgency(Parcel p) {
        readFromParcel(p);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // Null numbers are written as 0 because Parcel has no null int or float. Once read back,
        // null and a real 0 can't be told apart.
        dest.writeInt(classifiedcount == null ? 0 : classifiedcount);
        dest.writeInt(salecount == null ? 0 : salecount);
        dest.writeInt(rentcount == null ? 0 : rentcount);
        dest.writeFloat(latitude == null ? 0 : latitude);
        dest.writeFloat(longitude == null ? 0 : longitude);
        dest.writeString(address);
        dest.writeString(rcs);
        dest.writeString(email);
        dest.writeInt(customerid == null ? 0 : customerid);
        dest.writeString(zipcode);
        dest.writeString(phonenumber);
        dest.writeString(city);
        dest.writeString(corporatename);
        dest.writeString(info);
        dest.writeString(logo);
        // Booleans are written as single bytes, 1 for true and 0 for false. readFromParcel treats
        // only 1 as true.
        dest.writeByte((byte) (isComplete ? 1 : 0));
        dest.writeByte((byte) (isUpToDateWithServer ? 1 : 0));
    }

    /** Reads the fields in the order written by writeToParcel */
    private void readFromParcel(Parcel src) {
        // Fields must be read in exactly the order writeToParcel writes them. Any new field needs
        // to be added in both methods at the same position.
        id = src.readString();
        // readInt is autoboxed, so the counts and customerid are never null after unparcelling.
        classifiedcount = src.readInt();
        salecount = src.readInt();
        rentcount = src.readInt();
        latitude = src.readFloat();
        longitude = src.readFloat();
        address = src.readString();
        rcs = src.readString();
        email = src.readString();
        customerid = src.readInt();
        zipcode = src.readString();
        phonenumber = src.readString();
        city = src.readString();
        corporatename = src.readString();
        info = src.readString();
        logo = src.readString();
        isComplete = src.readByte() == 1;
        isUpToDateWithServer = src.readByte() == 1;
    }

    /** {@inheritDoc} */
    @Override
    public int describeContents() {
        // The value is 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * @return the "zipcode + city" representation of agency location
     */
    public String where() {
        // For zipcode "12345" and city "Town" this returns "12345 Town". With only a city the
        // result is " Town" with a leading space, and with neither it returns "".
        StringBuffer buffer = new StringBuffer();
        if (zipcode != null) {
            buffer.append(zipcode);
        }
        if (city != null) {
            buffer.append(" ");
            buffer.append(city);
        }
        return buffer.toString();
    }

}
