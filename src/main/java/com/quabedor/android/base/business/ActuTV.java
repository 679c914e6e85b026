/*
 * Video variant of the article model that adds a video URL and sets its category to the TV code.
 * It replaces both parcel methods with its own field order. That order matches the parent's up to
 * the category and then has the video URL where the parent has the author, so an ActuTV must be
 * rebuilt with its own CREATOR.
 */
package com.quabedor.android.base.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ActuTV extends Actu {
    public String urlVideo;

    /**
     * The parent constructor runs first and clears the flags; only the category is then replaced.
     */
    public ActuTV() {
        category = CATEGORY_ACTUTV;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{isUpToDateWithServer, isComplete});
        dest.writeString(id);
        dest.writeLong(publicationdate.getTime());
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(content);
        dest.writeString(desc);
        dest.writeString(image);
        dest.writeInt(category);
        // Written in the slot where the parent writes author, which this class does not parcel.
        dest.writeString(urlVideo);
    }

    @Override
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
        // Must stay last to match writeToParcel.
        this.urlVideo = src.readString();
    }


    public static final Parcelable.Creator<ActuTV> CREATOR = new Parcelable.Creator<ActuTV>() {

        @Override
        public ActuTV createFromParcel(Parcel source) {
            return new ActuTV(source);
        }

        @Override
        public ActuTV[] newArray(int size) {
            return new ActuTV[size];
        }

    };

    /**
     * The implicit no-argument parent constructor runs first, and readFromParcel then overwrites
     * its defaults with the parcelled values.
     */
    private ActuTV(Parcel in) {
        readFromParcel(in);
    }
}
