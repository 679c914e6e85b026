/*
 * Contract for a parcelable ad search that builds URL query parameters in a general form and an
 * FCNS form, holds a transaction type, localisation lists and a map radius, and accepts
 * java.util.Observer instances to watch it.
 */
package com.quabedor.android.base.business;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Observer;

public interface AdSearch extends Parcelable {
    public String getUrlParametersForFCNS ();
    public void setLocalisations(ArrayList<String> regionsIds, String citiesDepartmentFirst, String citiesDepartments, String citiesZipCodes);
    public String getTransactionType();
    public void setTransactionType (String transactionType);
    public void setRadiusMapDisplay(String radius);
    public String getUrlParameters();
    public void addObserver(Observer observer);
}
