/*
 * Parcelable saved-search criteria exposing a name, a notification flag and an updated-ad count.
 */
package com.quabedor.android.common.db;

import android.os.Parcelable;

public interface IAdSearchCriteria extends Parcelable {

    String getName();
    void setName(String name);

    boolean isNotified();
    void setIsNotified(boolean isNotified);

    int getNbupdatedads();
}
