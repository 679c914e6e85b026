/*
 * Shows a Google map of local agencies around the device's position and hands a tapped agency to
 * the host activity. Once location permission is granted, each location fix may recenter the
 * camera and starts a search. The search builds an AdSearch from the center point and the visible
 * map size, loads agencies through the agency list service, and redraws one marker per agency.
 * Once a fix has arrived, a camera change that is not the pending automatic recenter stops
 * location tracking and searches again at the new camera target. The marker-to-agency map is
 * shared by redrawing, marker taps and state saving, and mAutomaticUpdatePending tells automatic
 * camera moves apart from the others.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.activity.BaseActivity;
import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.ISearchFactoryService;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.inject.Fragment;
import com.quabedor.android.base.misc.GeopositionTracker;
import com.quabedor.android.base.permission.CheckPermission;
import com.quabedor.android.base.server.IAgencyListService;
import com.quabedor.android.common.navigation.IConfigManagerService;
import com.quabedor.android.common.net.RequestService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the marker, camera-change and map-ready listener, so map events land
 * directly in this class.
 */
public class LocalizeAgenciesFragment extends Fragment implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

    /**
     * The saved-state keys are used together: restoration only reads the agencies when the zoom
     * key is present.
     */
    private static final String ARG_ZOOM_KEY = "zoom";

    private static final String ARG_AGENCIES_KEY = "agencies";

    private static final String TAG = "LocalizeAgencies";

    private static final int RADIUS_DEFAULT = 5;

    private static final int ZOOM_DEFAULT = 14;

    /**
     * Starts at 14 and is overwritten in onPause and on qualifying camera changes. The value is
     * saved and restored and used for every camera animation.
     */
    private float mZoomLevel = ZOOM_DEFAULT;

    private GoogleMap mMap;
    private GeopositionTracker mGeopositionTracker;

    /**
     * Keys are the markers currently on the map. The map is replaced wholesale by updateMap, so a
     * click only resolves markers from the latest redraw.
     */
    private HashMap<Marker, LocalAgency> mAgencyMarkerMap = new HashMap<Marker, LocalAgency>();

    /**
     * Camera center saved in onPause or by a qualifying camera change; while it is null, location
     * fixes are allowed to move the camera.
     */
    private LatLng mCenterPoint;
    /**
     * Last location fix; stays null until the first fix, and while null every camera change is
     * treated as automatic.
     */
    private LatLng mAutomaticCenterPoint = null;
    /**
     * Set just before animating to a location fix, so the next onCameraChange clears it instead of
     * starting a search.
     */
    private boolean mAutomaticUpdatePending = false;

    /**
     * Static, so it outlives this instance; if a later inflation throws InflateException, the view
     * from an earlier inflation is returned instead.
     */
    private static View rootView;
    private TextView mTxtError;
    private View mProgress;
    private AlertDialog mDialog;
    private AdSearch mAdSearch;

    private Callbacks mCallbacks;

    @Inject
    IAgencyListService mAgencyListService;
    @Inject
    IConfigManagerService mConfigManagerService;
    @Inject
    ISearchFactoryService mSearchFactory;

    /**
     * Must be implemented by the host activity; onAttach throws otherwise.
     */
    public interface Callbacks {
        void setActionBarTitle(int res);

        void setActionBarTitle(CharSequence title);

        boolean onShouldConfirmAgencySelection();

        void onItemSelected(List<LocalAgency> agenciesList, LocalAgency item, int position, int size);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (mMap != null) {
            setUpMap();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public LocalizeAgenciesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe only because onAttach, which sets mCallbacks, runs before onCreate.
        mCallbacks.setActionBarTitle(R.string.title_localize_agencies);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(ARG_ZOOM_KEY)) {
                // updateMap returns without drawing while mMap is still null, and the map is only
                // obtained later, through onResume and onMapReady.
                mZoomLevel = savedInstanceState.getFloat(ARG_ZOOM_KEY);

                ArrayList<LocalAgency> items = savedInstanceState.getParcelableArrayList(ARG_AGENCIES_KEY);

                updateMap(items);

                Log.v(TAG, "AGENCIES SAVED = " + items.size());
            }
        }

        if (rootView != null) {
            // Detaches the shared view from its previous parent so it can be returned and attached
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_localize_agencies, container, false);
        } catch (InflateException e) {
            /* keep the previously inflated view */
        }

        mProgress = rootView.findViewById(R.id.progress);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map arrives asynchronously, so on the first resume mMap is usually still null and
        // the camera restore below is skipped.
        setUpMapIfNeeded();

        // Restore the saved camera position
        if (mMap != null) {
            if (mCenterPoint != null) {
                // Target, zoom, a tilt of 25 degrees and a bearing of 0.
                CameraPosition newCamPos = new CameraPosition(mCenterPoint,
                        mZoomLevel, 25,
                        0);
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // init geoposition
        mGeopositionTracker = GeopositionTracker.getInstance(getActivity());

        // Location tracking is started only from here, not from onResume.
        localizeAction();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates while paused; they are not restarted on resume.
        mGeopositionTracker.stopLocation();

        // save camera position
        if (mMap != null) {
            // A non-null mCenterPoint is restored in onResume, and it also stops later location
            // fixes from moving the camera.
            mCenterPoint = mMap.getCameraPosition().target;
            mZoomLevel = mMap.getCameraPosition().zoom;
        }

        // abort the pending request
        if (mAgencyListService != null) {
            // Cancels an in-flight agency load so it does not finish while the fragment is paused.
            mAgencyListService.abort();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has already stopped the tracker before this point.
        mGeopositionTracker = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference; later code that uses mCallbacks assumes the fragment is
        // attached.
        mCallbacks = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only agencies with markers are saved, so agencies without coordinates are dropped from
        // the restored list.
        ArrayList<LocalAgency> currentItems = new ArrayList<LocalAgency>(mAgencyMarkerMap.values());

        outState.putFloat(ARG_ZOOM_KEY, mZoomLevel);
        outState.putParcelableArrayList(ARG_AGENCIES_KEY, currentItems);
    }

    /**
     * Does nothing until onCreateView has found the progress view.
     */
    private void showProgress(boolean show) {
        if (mProgress != null) {
            int visibility = show ? View.VISIBLE : View.GONE;
            mProgress.setVisibility(visibility);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    /////////////////////// Handling map////////////////////////////////////////

    /**
     * Requests the map asynchronously if it has not been obtained yet.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // Try to obtain the map from the MapFragment.
            MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager()
                    .findFragmentById(R.id.mapview);
            // Child fragment manager is only available from API 17
            if (mapFragment == null && Build.VERSION.SDK_INT >= 17) {
                // The map may be nested in this fragment's own layout, and the child fragment
                // manager exists only from API 17.
                mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapview);
            }
            // Check if we were successful in obtaining the map.
            if (mapFragment != null) {
                // The callback is set here.
                mapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Enables the my-location layer, zoom controls and this class's listeners. The camera listener
     * is what drives every later search.
     */
    private void setUpMap() {
        try {
            // Requires location permission; a SecurityException is only logged, and the rest of
            // the setup still runs.
            mMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        mMap.setOnMarkerClickListener(this);
        mMap.setOnCameraChangeListener(this);
    }

    /**
     * Only runs after searchAgencies has built mAdSearch. Results are capped at 200, and
     * forceRefresh is passed through to the service.
     */
    private void requestAgenciesWithRadius(boolean forceRefresh) {
        if (mAdSearch != null && mAgencyListService != null) {
            mAgencyListService.setMaxResultNumber(200);
            mAgencyListService.loadList(mAdSearch, forceRefresh, new RequestService.RequestServiceResponseListener<List<LocalAgency>>() {
                @Override
                public void onResponse(RequestService.RequestServiceResponseData<List<LocalAgency>> data) {
                    // Ignores empty responses and responses that arrive after the fragment has
                    // been removed; the cast requires the service to return an ArrayList.
                    if (data.data != null && LocalizeAgenciesFragment.this.isAdded()) {
                        LocalizeAgenciesFragment.this.updateMap((ArrayList<LocalAgency>) data.data);
                    }
                }
            });
        }
    }

    /**
     * Clears every existing marker even when the new list is empty or null, but the progress view
     * is only hidden when at least one agency is given.
     */
    private void updateMap(ArrayList<LocalAgency> agencies) {
        if (mMap == null) {
            return;
        }
        mAgencyMarkerMap = new HashMap<Marker, LocalAgency>();
        mMap.clear();
        if (agencies != null && agencies.size() > 0) {

            for (int i = 0; i < agencies.size(); i++) {
                LocalAgency agency = agencies.get(i);
                // Agencies missing either coordinate get no marker and no map entry.
                if (agency.latitude != null && agency.longitude != null) {
                    // Coordinates are narrowed to float before building the LatLng.
                    LatLng agency_position = new LatLng(agency.latitude.floatValue(), agency.longitude.floatValue());

                    // The snippet reads "address, city - zipcode", and the confirmation dialog
                    // shows it as its message.
                    Marker marker = mMap.addMarker(new MarkerOptions().position(agency_position).title(agency.corporatename)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_geolocation_pin))
                            .snippet(agency.address + ", " + agency.city + " - " + agency.zipcode));

                    mAgencyMarkerMap.put(marker, agency);
                }
            }
            showProgress(false);
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        marker.hideInfoWindow();
        if (mAgencyMarkerMap != null) {
            // Taps on markers not created by the latest updateMap are consumed and ignored.
            if (mAgencyMarkerMap.containsKey(marker)) {

                final LocalAgency lc_agency = mAgencyMarkerMap.get(marker);

                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {

                        // values() and keySet() of an unchanged HashMap iterate in the same order,
                        // so position matches this agency's index in items.
                        ArrayList<LocalAgency> items = new ArrayList<LocalAgency>(mAgencyMarkerMap.values());

                        int position = 0;
                        int i = 0;

                        for (Marker element : mAgencyMarkerMap.keySet()) {
                            if (element.equals(marker)) {
                                position = i;
                                break;
                            }
                            i++;
                        }


                        // Closes the confirmation dialog. On the direct path this may dismiss a
                        // dialog left over from an earlier tap.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        mCallbacks.onItemSelected(items, lc_agency, position, items.size());

                    }
                };

                // The host activity chooses between showing a confirmation dialog and selecting
                // the agency immediately.
                if (mCallbacks.onShouldConfirmAgencySelection()) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message_agency, null);
                    TextView title = (TextView) view.findViewById(R.id.dialog_title);
                    title.setText(marker.getTitle());
                    TextView message = (TextView) view.findViewById(R.id.dialog_message);
                    message.setText(marker.getSnippet());
                    LinearLayout button = (LinearLayout) view.findViewById(R.id.dialog_button);
                    button.setOnClickListener(listener);

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(view)
                            .setCancelable(true);

                    mDialog = builder.create();
                    mDialog.show();
                    // Resizing is applied after show(), once the dialog window exists.
                    ExplorimmoApp.resizeDialog(mDialog);
                } else {
                    // The listener ignores its view argument, so null is passed.
                    listener.onClick(null);
                }
            }
        }
        // Returning true consumes the tap, so the map's default camera move and info window are
        // skipped.
        return true;
    }

    /**
     * Returns the diagonal of the visible map region in km, capped at 100.
     * The zoom argument is not used.
     */
    private double getRadiusMadDisplayFromZoom(float zoom) {
        // Visible region corners: northeast and southwest

        LatLngBounds cLatLngBound = mMap.getProjection().getVisibleRegion().latLngBounds;

        // distanceXY[0] : distance in meters between the two corners.
        float[] distanceXY = new float[1];

        // Distance in meters across the visible region, from its northeast corner to its southwest
        // corner.
        Location.distanceBetween(cLatLngBound.northeast.latitude, cLatLngBound.northeast.longitude,
                cLatLngBound.southwest.latitude, cLatLngBound.southwest.longitude,
                distanceXY);

        // For example, 12,700 m gives 12.7 km, which searchAgencies truncates to "12". A 150 km
        // diagonal is capped to 100.
        float distanceInKm = distanceXY[0] / 1000;

        if (distanceInKm > 100) {
            distanceInKm = 100;
        }

        return distanceInKm;
    }

    /**
     * Search agencies
     */
    private void searchAgencies(LatLng centerPoint) {

        if (mMap != null) {

            // centerPoint must be non-null, and the search is skipped entirely until the map is
            // ready.
            Log.v(TAG, "Localize : " + centerPoint.latitude + " " + centerPoint.longitude);

            // A fresh search is built each time, so nothing carries over from an earlier search.
            mAdSearch = mSearchFactory.makeNewSearch();
            // Longitude is passed before latitude, all values as strings; the search radius is
            // always the constant 5.
            mAdSearch.setLocalisations(null, centerPoint.longitude + "", centerPoint.latitude + "", RADIUS_DEFAULT + "");

            // ZOOM TO RADIUS
            mAdSearch.setRadiusMapDisplay((int) getRadiusMadDisplayFromZoom(mZoomLevel) + "");

            // Forces a refresh, since the center point has changed.
            requestAgenciesWithRadius(true);
        }
    }

    private void localizeAction() {
        // Checking permission
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The location listener is only installed once the permission callback reports a grant.
        baseActivity.checkLocationPermission(new CheckPermission.IPermissionState() {
            @Override
            public void onPermissionGranted() {
                localize();
            }
        });
    }

    private void localize() {
        mGeopositionTracker.setOnAdvancedLocationListener(new GeopositionTracker.AdvancedLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Fixes arriving before the map is ready are dropped and do not trigger a search.
                if (mMap == null) {
                    return;
                }

                if (location != null) {

                    mAutomaticCenterPoint = new LatLng(location.getLatitude(), location.getLongitude());

                    // Recenters only while no center has been saved; every fix still triggers a
                    // search at the fixed position.
                    if (mCenterPoint == null) {
                        CameraPosition newCamPos = new CameraPosition(mAutomaticCenterPoint,
                                mZoomLevel, 25,
                                0);
                        // Set before animating so that the camera change caused by the animation
                        // does not itself start another search.
                        mAutomaticUpdatePending = true;
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(newCamPos));
                    }
                    searchAgencies(mAutomaticCenterPoint);
                }
            }
        });

        mGeopositionTracker.setMode(1);
        mGeopositionTracker.startLocation();

    }

    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        LatLng tmpLatLng = position.target;
        // Until the first fix, and for the one change that follows an automatic recenter, this
        // only clears the flag. Any other change stops tracking, saves the camera and searches at
        // the new target.
        if (mAutomaticCenterPoint != null && !mAutomaticUpdatePending) {
            mGeopositionTracker.stopLocation();
            // Update mCenterPoint
            mCenterPoint = position.target;
            mZoomLevel = position.zoom;
            searchAgencies(tmpLatLng);
        } else {
            mAutomaticUpdatePending = false;
        }
    }
}
