/*
 * Holds a sort choice, made of a field and an order, and passes it between components as a
 * Parcelable. Both enums are written to the parcel as Serializable values, first the field and
 * then the order. They are read back in that same order.
 */
package com.quabedor.android.base.server.implementation;

import android.os.Parcel;
import android.os.Parcelable;

public class Sort implements Parcelable {
	public enum SortField {
		DATE, PRICE, ROOM, SURFACE, PUBLISHED_DATE
	}
	
	public enum SortOrder {
		ASC, DESC
	}
	
	public SortField field;
	public SortOrder order;
	
	public Sort(SortField field, SortOrder order) {		
		this.field = field;
		this.order = order;
	}

    /**
     * Used only by CREATOR to rebuild an instance from a parcel.
     */
    private Sort(final Parcel parcel) {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<Sort> CREATOR = new Parcelable.Creator<Sort>() {
        @Override
        public Sort createFromParcel(final Parcel parcel) {
            return new Sort(parcel);
        }

        @Override
        public Sort[] newArray(final int i) {
            return new Sort[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int i) {
        // The write order must match readFromParcel, field first and order second.
        parcel.writeSerializable(field);
        parcel.writeSerializable(order);
    }
    

    /**
     * Public, so an existing instance can also be refilled from a parcel.
     */
    public void readFromParcel(final Parcel parcel) {
        field = (SortField) parcel.readSerializable();
        order = (SortOrder) parcel.readSerializable();
    }
}
