/*
 * Lets the user build a search location filter, either by picking cities from an autocomplete
 * backed by the local city database or by taking the device's current position, with an optional
 * radius. Every selection change ends in refreshSelectedLocationListLayout, which redraws the
 * rows, rewrites the result's localisations and radius, and notifies mOnDataChangeListener when
 * asked to. Typed cities and geolocation exclude each other: picking a city while proximity is
 * active calls removeGeolocation first, and a located position replaces every city. mResult is
 * created in init and changed in place, so listeners always receive the same instance.
 */
package com.quabedor.android.base.widget.searchengine;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Location;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.business.City;
import com.quabedor.android.base.db.DBCities;
import com.quabedor.android.base.misc.GeopositionTracker;
import com.quabedor.android.base.permission.CheckPermission;
import com.quabedor.android.common.display.DisplayUtil;
import com.quabedor.android.common.util.StringManipulation;

import fr.solnera.android.core.util.Log;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class LocationSearch extends GenericField<LocationSearch.LocationSearchResult>{
    private static final String TAG = "LocationSearch";
    private Spinner radius;
    private DBCities _citiesDB;
    /**
     * Holds the current selection; the result's localisations list is rebuilt from it on every
     * refresh, so change this list and then call refreshSelectedLocationListLayout.
     */
    private ArrayList<City> _selectedCities = new ArrayList<City>();
    private AutoCompleteTextView locationEdit;
    private ImageView geolocationImageView;
    private GeopositionTracker mGeoposition;
    /**
     * True while the selection comes from the device position rather than from typed cities; it
     * also keeps the locate icon disabled.
     */
    private boolean _isProximiteSelected = false;
    private ImageView plusImageView;
    private LinearLayout locationsInfosLayout;
    private LinearLayout locationsLayout;
    private LinearLayout selectedLocationList;
    private LinearLayout radiusLayout;
    /**
     * Stays null if opening the city database fails, in which case the text field gets no
     * suggestions.
     */
    private CityCursorAdapter locationAdapter = null;

    public LocationSearch(Context context) {
        this(context, null);
    }

    public LocationSearch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, R.layout.location_search);
    }

    @Override
    protected void init(Context context, int layoutID) {
        super.init(context, layoutID);
        // Views are looked up only when the layout was inflated, but mResult is created either way
        // at the end of init.
        if (mContentView != null) {
            geolocationImageView = (ImageView) mContentView.findViewById(R.id.geolocationImageView);
            geolocationImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops the cities and radius without notifying; listeners hear about the
                    // change only once a position arrives in localize.
                    clearSelectedLocations();
                    localizeAction();

                }
            });

            locationsInfosLayout = (LinearLayout) mContentView.findViewById(R.id.locationsInfos);
            locationsLayout = (LinearLayout) mContentView.findViewById(R.id.locationsLayout);
            selectedLocationList = (LinearLayout) mContentView.findViewById(R.id.selectedLocationList);
            radiusLayout = (LinearLayout) mContentView.findViewById(R.id.radiusLayout);
            /*
              Radius selection
             */
            radius = (Spinner) mContentView.findViewById(R.id.radius);
            radius.setAdapter(new ArrayAdapter<String>(context, R.layout.location_search_radius,  getResources().getStringArray(R.array.radius_label)));
            radius.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String item = (String) parent.getItemAtPosition(position);
                    ((LocationSearchResult)mResult).radius = item.substring(0, item.indexOf(" "));
                    if (mOnDataChangeListener != null) {
                        mOnDataChangeListener.onDataChange(mResult);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            _citiesDB = new DBCities(mContext);
            try {
                _citiesDB.open();
                // This cursor only seeds the adapter; CityCursorAdapter reads its column indices
                // from it, and typed text later swaps in the filter query's cursor.
                Cursor cursor = _citiesDB.getDB().rawQuery("select * from city where _id = 0", null);
                locationAdapter = new CityCursorAdapter(mContext, cursor);
                locationAdapter.setFilterQueryProvider(new FilterQueryProvider() {
                    public Cursor runQuery(CharSequence constraint) {
                        // A null constraint yields no cursor, so no suggestions are shown.
                        if (constraint==null)
                            return(null);

                        String query = null;

                        // The constraint is normalised by StringManipulation, then only A to Z,
                        // digits, hyphen and space are kept, so upper-cased input such as L'ISLE
                        // is searched as LISLE.
                        String upperQuery = StringManipulation.toUpperCaseSansAccent(constraint.toString());
                        StringBuilder queryCleaned = new StringBuilder();
                        for (int i=0; i < upperQuery.length(); i++) {
                            if ((upperQuery.charAt(i) >= 'A' && upperQuery.charAt(i) <= 'Z' ) || (upperQuery.charAt(i) >= '0' && upperQuery.charAt(i) <= '9') || upperQuery.charAt(i) == '-' || upperQuery.charAt(i) == ' ') {
                                queryCleaned.append(upperQuery.charAt(i));
                            }
                        }

                        // The query type is chosen from the first character of the uncleaned text:
                        // a letter needs at least three characters and matches names, a digit
                        // matches postcode or department prefixes, and anything else gives no
                        // cursor, so "PA" or "'X" show nothing.
                        if (((upperQuery.charAt(0) >= 'A' && upperQuery.charAt(0) <= 'Z')) && (upperQuery.length()>2)) {
                            // In MessageFormat a doubled quote prints one quote, so this yields
                            // fullasciivalue like 'PARIS%' for the input Paris, a prefix match
                            // sorted by name.
                            query = MessageFormat.format("select * from city where fullasciivalue like ''{0}%'' order by fullasciivalue", queryCleaned.toString());
                        }
                        else if (upperQuery.charAt(0) >= '0' && upperQuery.charAt(0) <= '9') {
                            // For input 75 this matches zipcode like '75%' or department like
                            // '75%', ordered by postcode.
                            query = MessageFormat.format("select * from city where zipcode like ''{0}%'' or department like ''{0}%'' order by zipcode", queryCleaned.toString());
                        }

                        return query == null ? null : _citiesDB.getDB().rawQuery(query, null);
                    }
                });
            } catch (SQLException e) {
                // Database failures are only logged; locationAdapter may then be null, which the
                // code after this block checks.
                Log.e(TAG, e.getMessage(), e);
            } catch (Error e) {
                Log.e(TAG, e.getMessage(), e);
            }
            locationEdit = (AutoCompleteTextView) mContentView.findViewById(R.id.locationEdit);
            if (locationAdapter!=null) {
                locationEdit.setAdapter(locationAdapter);
            }
            locationEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Get the cursor, positioned to the corresponding row in the result set
                    Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
                    // The adapter item is the cursor moved to the tapped row, so City.getInstance
                    // reads that row.
                    City city = City.getInstance(cursor);
                    if (_isProximiteSelected) {
                        removeGeolocation();
                    }
                    // No check is made for a city already in the list, so picking it again adds
                    // another row.
                    _selectedCities.add(city);
                    refreshSelectedLocationListLayout(true);
                    InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(locationEdit.getWindowToken(),0);
                }
            });
            locationEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Pressing Done takes the first suggestion, if any; with no match nothing
                        // is added, but the list is still refreshed and listeners are notified.
                        Cursor cursor = locationAdapter != null && locationAdapter.getCount() > 0 ? (Cursor) locationAdapter.getItem(0) : null;
                        City city = cursor != null ? City.getInstance(cursor) : null;
                        if (_isProximiteSelected) {
                            removeGeolocation();
                        }
                        if (city != null) {
                            _selectedCities.add(city);
                        }
                        refreshSelectedLocationListLayout(true);
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        // Returning true consumes the Done action; other actions fall through to
                        // default handling.
                        return true;
                    }
                    return false;
                }
            });

            // The custom typeface is applied only when the running package name matches this one.
            if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                locationEdit.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            }
        }
        mResult = new LocationSearchResult();
    }

    /**
     * The database is opened in init; if that failed, this returns the object whose open call
     * threw.
     */
    public DBCities getCitiesDB() {
        return _citiesDB;
    }

    public static interface OnLocationsChangeListener extends GenericField.OnDataChangeListener<LocationSearchResult> {
        void onDataChange(LocationSearchResult locationSearchResult);
    }

    private void refreshSpinnerRadius() {
        // Selects the first spinner label that starts with the stored radius followed by a space,
        // for example "10 " matching "10 km"; with no radius or no match the first entry is
        // chosen.
        int index = -1;
        if (((LocationSearch.LocationSearchResult)mResult).radius != null) {
            for (int i = 0; i< radius.getAdapter().getCount() && index < 0; i++) {
                if (((String) radius.getAdapter().getItem(i)).startsWith(((LocationSearch.LocationSearchResult) mResult).radius + " ")) {
                    index = i;
                }
            }
        }
        radius.setSelection( index > -1 ? index : 0);
    }

    private void refreshSelectedLocationListLayout(boolean notify) {
        // With no selection, the block is hidden and the radius dropped.
        if (_selectedCities.size() == 0) {
            locationsInfosLayout.setPadding(0, 0, 0, 0);
            locationsLayout.setVisibility(View.GONE);
            ((LocationSearch.LocationSearchResult)mResult).radius = null;
        } else {
            locationsLayout.setVisibility(View.VISIBLE);
            locationsInfosLayout.setPadding(0, DisplayUtil.dpiToPixels(getContext(), 10), 0, DisplayUtil.dpiToPixels(getContext(), 10));
            // The radius row is shown only when exactly one entry is selected and it is a city;
            // otherwise the radius is cleared so it cannot apply to several places.
            if (_selectedCities.size() == 1) {
                if (_selectedCities.get(_selectedCities.size() - 1).isCity()) {
                    radiusLayout.setVisibility(View.VISIBLE);
                } else {
                    radiusLayout.setVisibility(View.GONE);
                    ((LocationSearch.LocationSearchResult)mResult).radius = null;
                }
            } else {
                radiusLayout.setVisibility(View.GONE);
                ((LocationSearch.LocationSearchResult)mResult).radius = null;
            }
        }
        // Runs after the radius may have been nulled, so the spinner falls back to its first entry
        // in that case.
        refreshSpinnerRadius();
        // Clearing the text also discards the text that convertToString put in the field when a
        // suggestion was chosen.
        locationEdit.setText("");
        locationEdit.clearFocus();
        selectedLocationList.removeAllViews();
        ((LocationSearchResult)mResult).localisations.clear();
        for (int i=0; i < _selectedCities.size(); i++) {
            View cityRowView = inflate(getContext(), R.layout.location_search_list_row, null);
            String cityString = _selectedCities.get(i).toString();
            ((LocationSearchResult) mResult).localisations.add(cityString);
            ((TextView)cityRowView.findViewById(R.id.city_name)).setText(cityString);
            if (mContext.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                ((TextView)cityRowView.findViewById(R.id.city_name)).setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            }
            // Each row's remove button captures its index; this is consistent because every
            // removal rebuilds all rows with fresh indices.
            final int idx=i;
            ((ImageView)cityRowView.findViewById(R.id.city_button)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    _selectedCities.remove(idx);
                    // Removing the last entry also clears coordinates and re-enables the locate
                    // icon.
                    if (_selectedCities.size() == 0) {
                        removeGeolocation();
                    }
                    refreshSelectedLocationListLayout(true);
                }
            });
            selectedLocationList.addView(cityRowView);
        }
        // setData and clearSelectedLocations pass false so restoring or resetting state does not
        // fire the listener.
        if (mOnDataChangeListener != null && notify){
            mOnDataChangeListener.onDataChange(mResult);
        }
    }

    /**
     * Shows city suggestions from cursors produced by the filter query provider in init.
     */
    public class CityCursorAdapter extends CursorAdapter {
        private int mOriginalValueIndex;
        private int mZipCodeIndex;
        private int mDepartmentIndex;
        private LayoutInflater mInflater;

        public CityCursorAdapter(Context context, Cursor c) {
            // The true flag asks CursorAdapter to requery automatically when the cursor's content
            // changes.
            super(context, c, true);
            // Indices are read once from the seed cursor; the filter queries select every column
            // from the same table, so they remain valid.
            this.mOriginalValueIndex = c.getColumnIndex("originalvalue");
            this.mZipCodeIndex = c.getColumnIndex("zipcode");
            this.mDepartmentIndex = c.getColumnIndex("department");
            this.mInflater = LayoutInflater.from(context);
        }

        public void bindView(View view, Context context, Cursor cursor) {
            TextView tv = (TextView) view.findViewById(R.id.city_name);
            tv.setText(City.getString(cursor.getString(mOriginalValueIndex), cursor.getString(mZipCodeIndex), cursor.getString(mDepartmentIndex)));
            if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                tv.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
            }
        }

        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.auto_complete_item,
                    null);
            return view;
        }

        /**
         * This text is placed in the field when a suggestion is chosen.
         */
        public CharSequence convertToString(Cursor c) {
            return City.getString(c.getString(mOriginalValueIndex), c.getString(mZipCodeIndex), c.getString(mDepartmentIndex));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helper functions
    ///////////////////////////////////////////////////////////////////////////

    public GeopositionTracker getGeoposition() {
        return mGeoposition;
    }

    private void clearSelectedLocations() {
        _selectedCities.clear();
        ((LocationSearchResult)mResult).radius = null;
        refreshSelectedLocationListLayout(false);
    }

    /**
     * Reverse-geocodes the position and builds a City from the first address only; returns null
     * for a null location or when no address is found.
     */
    private City getCityFromLocation(Location location) {
        if (location != null) {
            List<Address> addresses = GeopositionTracker.getAddresses(mContext, location);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                City location2 = new City();
                String zipcode = address.getPostalCode();
                String city = address.getLocality();
                if (zipcode != null && zipcode.length() >= 2) {
                    // The department is the first two characters of the postcode, so 69003 gives
                    // 69; shorter or missing postcodes leave it unset.
                    location2.department = address.getPostalCode().substring(0, 2);
                }
                // A missing locality gives an empty fullasciivalue but a null originalvalue.
                location2.fullasciivalue = city != null ? address.getLocality().toUpperCase() : "";
                location2.originalvalue = city;
                location2.zipcode = zipcode;
                return location2;
            }
        }
        return null;
    }

    private void localizeAction() {
        ((BaseActivity) mContext).checkLocationPermission(new CheckPermission.IPermissionState() {
            @Override
            public void onPermissionGranted() {
                localize();
            }
        });
    }

    private void localize() {
        // The icon spins until the first non-null location arrives, then stops half a second
        // later.
        rotateImageView(geolocationImageView);
        Toast.makeText(mContext, mContext.getString(R.string.location_in_progress), Toast.LENGTH_SHORT).show();
        mGeoposition = GeopositionTracker.getInstance(mContext);
        mGeoposition.setOnAdvancedLocationListener(new GeopositionTracker.AdvancedLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    GeopositionTracker.logLocation(location);
                    // setGeolocation replaces the selection first, and the refresh then rebuilds
                    // rows and notifies listeners.
                    setGeolocation(location);
                    refreshSelectedLocationListLayout(true);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cancelAnimation(geolocationImageView);
                        }
                    }, 500);
                }
            }
        });
        mGeoposition.setMode(1);
        mGeoposition.startLocation();

    }

    /**
     * A position clears every city and stores only the geocoded one, if any; coordinates are kept
     * as strings and the radius is cleared.
     */
    private void setGeolocation(Location location) {
        if (location != null) {
            _selectedCities.clear();
            City city = getCityFromLocation(location);
            if (city != null) {
                _selectedCities.add(city);
            }
            _isProximiteSelected = true;
            ((LocationSearchResult) mResult).radius = null;
            ((LocationSearchResult) mResult).latitude = String.valueOf(location.getLatitude());
            ((LocationSearchResult) mResult).longitude = String.valueOf(location.getLongitude());
            // The locate icon stays disabled while proximity is active, until removeGeolocation
            // re-enables it.
            geolocationImageView.setEnabled(!_isProximiteSelected);
        }
    }

    /**
     * Clears every selected city as well as the coordinates, so callers must refresh the layout
     * afterwards.
     */
    private void removeGeolocation() {
        _selectedCities.clear();
        _isProximiteSelected = false;
        ((LocationSearchResult)mResult).latitude = null;
        ((LocationSearchResult)mResult).longitude = null;
        geolocationImageView.setEnabled(!_isProximiteSelected);
    }

    /**
     * Restores a saved search: the cities are added to those already held, the stored radius is
     * matched to the spinner, and valid coordinates then replace the cities with the geocoded one.
     */
    public void setData(ArrayList<String> localisations, String latitude, String longitude, String radius) {
        if (localisations != null) {
            for (int i = 0; i < localisations.size(); i++) {
                _selectedCities.add(City.getInstance(localisations.get(i)));
            }
        }
        ((LocationSearchResult)mResult).localisations = localisations != null ? new ArrayList<String>(localisations) : new ArrayList<String>();
        ((LocationSearchResult)mResult).radius = radius;

        refreshSpinnerRadius();
        // Both coordinates are needed; if either fails to parse, removeGeolocation clears all
        // cities, including those just restored.
        if (latitude != null && longitude != null) {
            try {
                Location location = new Location("gps");
                location.setLatitude(Double.parseDouble(latitude));
                location.setLongitude(Double.parseDouble(longitude));
                setGeolocation(location);
            } catch (NumberFormatException e) {
                removeGeolocation();
            }
        }
        // Rebuilds rows without notifying; this also rewrites localisations from the selected
        // cities and may drop the restored radius if the selection is not a single city.
        refreshSelectedLocationListLayout(false);
    }

    /*
        Animation image loading
     */

    private void rotateImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Rotates a full turn around the drawable's centre every 500 ms and repeats until
        // cancelAnimation clears it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                drawable.getIntrinsicWidth() / 2, drawable.getIntrinsicHeight() / 2);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        imageView.startAnimation(rotateAnimation);
    }

    private void cancelAnimation(ImageView imageView) {
        imageView.clearAnimation();
    }

    /* ***************
     * Getters
     * ****************
     */
    public AutoCompleteTextView getLocationEdit() {
        return locationEdit;
    }


    /*
        Datas model
     */

    public class LocationSearchResult {
        /**
         * Filled from the selected cities' toString values; radius holds the label's leading text,
         * and latitude and longitude are set only while proximity is active.
         */
        public ArrayList<String> localisations = new ArrayList<String>();
        public String radius;
        public String latitude;
        public String longitude;
    }
}
