/*
 * Holds an editorial news item on top of the fields inherited from Actu, and marks it as a 'Une'
 * (category 2) or a normal item (category 1). writeToParcel and readFromParcel move the same
 * fields in the same fixed order, so the CREATOR can rebuild an Edito from a Parcel through the
 * private constructor. getDateAndAuthorForDisplay builds a display string from the publication
 * date and the author, using one of two shared static French date formats.
 */
package com.quabedor.android.base.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Classe definissant un edito et le cycle de vie des editos
 * 
 */
public class Edito extends Actu {

    /**
     * Formatteurs de date
     */
    private static SimpleDateFormat sLongDateFormat = new SimpleDateFormat("EE dd MMMM yyyy", Locale.FRANCE);
    /**
     * Short numeric day/month/year format, used when an author is shown; the long format, with the
     * day name and month name, is used when there is no author.
     */
    private static SimpleDateFormat sDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);

    /**
     * Initialise la category a 1 (normale)
     */
    public Edito() {
        category = 1;
    }

    /**
     * Instancie directement le type d'edito (2 pour une 'Une', 1 sinon)
     */
    public Edito(boolean aIsUne) {
        // The category value is the only thing that marks an item as a 'Une'.
        category = aIsUne ? 2 : 1;
    }

    public static final Parcelable.Creator<Edito> CREATOR = new Parcelable.Creator<Edito>() {
        @Override
        public Edito createFromParcel(Parcel p) {
            return new Edito(p);
        }

        @Override
        public Edito[] newArray(int size) {
            return new Edito[size];
        }
    };

    /**
     * Construit depuis un parcel
     * 
     * @param p le parcel a lire
     */
    private Edito(Parcel p) {
        readFromParcel(p);
    }

    /** {@inheritDoc} */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        // readFromParcel reads in exactly this order, so any field added or moved must change in
        // both methods; the two flags travel as one two-element boolean array.
        p.writeBooleanArray(new boolean[] { isUpToDateWithServer, isComplete });
        p.writeString(id);
        // The date travels as epoch milliseconds and is rebuilt with new Date in readFromParcel.
        p.writeLong(publicationdate.getTime());
        p.writeString(title);
        p.writeString(link);
        p.writeString(content);
        p.writeString(desc);
        p.writeString(image);
        p.writeInt(category);
        p.writeString(author);
    }

    /** {@inheritDoc} */
    @Override
    public void readFromParcel(Parcel p) {
        // The size 2 must match the array written by writeToParcel.
        boolean[] statuses = new boolean[2];
        p.readBooleanArray(statuses);
        isUpToDateWithServer = statuses[0];
        isComplete = statuses[1];
        id = p.readString();
        publicationdate = new Date(p.readLong());
        title = p.readString();
        link = p.readString();
        content = p.readString();
        desc = p.readString();
        image = p.readString();
        category = p.readInt();
        author = p.readString();
    }

    /**
     * Fourni une date (et l'auteur s'il est connu) pour affichage
     */
    public String getDateAndAuthorForDisplay() {
        StringBuilder sb = new StringBuilder();
        // With no author (null or empty), only the long date is shown; with an author, the result
        // has the form "dd/MM/yyyy | author".
        if (author == null || author.isEmpty()) {
            if (publicationdate != null) {
                sb.append(sLongDateFormat.format(publicationdate));
            }
        } else {
            if (publicationdate != null) {
                sb.append(sDateFormat.format(publicationdate));
            }
            // The separator is added only when a date was written, so an author with no date
            // yields just the author's name.
            if (sb.length() > 0) {
                sb.append(" | ");
            }
            sb.append(author);
        }
        return sb.toString();
    }
}
