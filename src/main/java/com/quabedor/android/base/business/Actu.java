/*
 * News article model that implements the RSS item interface's setters and getters and travels
 * between Android components as a Parcelable. writeToParcel and readFromParcel must handle the
 * same fields in the same order, since a Parcel carries no field names. Subclasses override both
 * methods together. Category numbers map to display labels through a static table keyed by the
 * category number as a string.
 */
package com.quabedor.android.base.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabedor.android.common.activity.ServerParcelableRSSItem;
import com.quabedor.android.common.xml.RSSItem;

import java.util.Date;
import java.util.HashMap;

public class Actu implements ServerParcelableRSSItem, RSSItem {
    public String title;
    public Date publicationdate;
    public String link;
    public String content;
    public String desc;
    public String id;
    public String image;
    public String author;
    protected boolean isUpToDateWithServer;// This tells if this object has the latest state from server.
    protected boolean isComplete; // means it has all its entries

    /**
     * Category codes; labelForCategory holds entries for the three non-null codes, keyed by their
     * string form, such as "1" for CATEGORY_EDITO.
     */
    public static final int CATEGORY_NULL = 0;
    public final static int CATEGORY_EDITO = 1;
    public final static int CATEGORY_EDITO_OM = 2;
    public final static int CATEGORY_ACTUTV = 3;

    public int category;

    public static HashMap<String, String> labelForCategory = new HashMap<String, String>(3);
    static {
        labelForCategory.put("1", "L'ACTUALITE DE L'IMMOBILIER");
        labelForCategory.put("2", "L'EDITO DE PAUL DURAND");
        labelForCategory.put("3", "LES VIDEOS DE L'EMISSION LE CLUB IMMO");
    }

    /**
     * New instances start as stale, incomplete and without category until filled and marked.
     */
    public Actu() {
        isUpToDateWithServer = false;
        isComplete = false;
        category = CATEGORY_NULL;
    }

    @Override
    public void setDescription(String description) {
        this.desc = description;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public void setPubDate(Date pubDate) {
        this.publicationdate = pubDate;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Date getPubDate() {
        return publicationdate;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    public void setPublicationDate(Date publicationDate) {
        this.publicationdate = publicationDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isUpToDateWithServer() {
        return isUpToDateWithServer;
    }

    @Override
    public void setUpToDateWithServer(boolean upToDateWithServer) {
        isUpToDateWithServer = upToDateWithServer;
    }

    @Override
    public boolean isComplete() { return isComplete; }

    @Override
    public void setComplete(boolean complete) {  isComplete = complete; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two flags travel as one boolean array and are read back into an array of length 2.
        dest.writeBooleanArray(new boolean[]{isUpToDateWithServer, isComplete});
        dest.writeString(id);
        // The date travels as epoch milliseconds, so publicationdate must be set before parcelling
        // or getTime throws.
        dest.writeLong(publicationdate.getTime());
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(content);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeInt(category);
        dest.writeString(author);

    }

    /**
     * Mirrors writeToParcel field for field; any change in order shifts every later value. It is
     * not private so that ActuTV can override it.
     */
    public void readFromParcel(Parcel src) {
        boolean temp[] = new boolean[2];
        src.readBooleanArray(temp);
        this.isUpToDateWithServer = temp[0];
        this.isComplete = temp[1];
        this.id = src.readString();
        this.publicationdate = new Date(src.readLong());
        this.title = src.readString();
        this.link = src.readString();
        this.content = src.readString();
        this.desc = src.readString();
        this.image = src.readString();
        this.category = src.readInt();
        this.author = src.readString();
    }


    /**
     * Used by Android to rebuild Actu instances from a Parcel written by writeToParcel.
     */
    public static final Parcelable.Creator<Actu> CREATOR = new Parcelable.Creator<Actu>() {

        @Override
        public Actu createFromParcel(Parcel source) {
            return new Actu(source);
        }

        @Override
        public Actu[] newArray(int size) {
            return new Actu[size];
        }

    };

    /**
     * Only reachable through CREATOR; fills every field from the parcel.
     */
    private Actu(Parcel in) {
        readFromParcel(in);
    }
}
