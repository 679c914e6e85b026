/*
 * Tracks the device position through up to four sources picked by a bit mask: the Google Play
 * services fused provider and the framework GPS, network and passive providers. One tracker
 * instance, made by getInstance, keeps the latest fix in mLocation. startLocation stops any
 * earlier fused session, connects a new one and registers the chosen framework providers;
 * stopLocation undoes both. Fused fixes and each provider's cached last fix go through
 * updateLocation, which stores, logs and forwards them to the AdvancedLocationListener set
 * beforehand. Static helpers turn a fix into addresses with Geocoder.
 */
package com.quabedor.android.base.misc;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeopositionTracker implements android.location.LocationListener {

    /**
     * Each source is a distinct bit, so a mode is any OR of them and is tested with a bitwise AND
     * in startLocation.
     */
    public final static int LOCATE_WITH_GOOGLE_PLAY_SERVICES = 1;
    public final static int LOCATE_WITH_NETWORK = 2;
    public final static int LOCATE_WITH_GPS = 4;
    public final static int LOCATE_WITH_PASSIVE = 8;

    /**
     * 1 | 2 | 4 | 8 = 15, every source on; this is the default mode.
     */
    public final static int LOCATE_WITH_ALL = LOCATE_WITH_GOOGLE_PLAY_SERVICES | LOCATE_WITH_NETWORK | LOCATE_WITH_GPS | LOCATE_WITH_PASSIVE;

//#################################################################################################################
    /**
     * Location through the fused location provider of Google Play services.
     */
    public class GooglePlayServicesLocation {

        /**
         * Defaults copied into the mutable fields below; the request built in startLocation reads
         * those fields, not these constants.
         */
        public static final long EXPIRATION_DURATION = 10 * 1000; // in milliseconds
        public static final float SMALLEST_DISPLACEMENT = 10f; // This is to set the distance
        public static final long FASTEST_INTERVAL = 100; // interval to request location
        // unique request id
        private static final int REQUEST_RESOLVE_ERROR = 1001;

        private Context mApplicationContext = null;
        private Activity mActivity = null;
        private GoogleApiClient mGoogleApiClient;

        // Bool to track whether the app is already resolving an error
        private boolean mResolvingError = false;

        private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = null;
        private GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener = null;
        private com.google.android.gms.location.LocationListener mLocationListener = null;
        private LocationRequest mLocationRequest = null;

        /**
         * Read only when startLocation builds mLocationRequest, so a setter called afterwards has
         * no effect until startLocation runs again.
         */
        private int mPriority = LocationRequest.PRIORITY_LOW_POWER;
        private long mExpirationDuration = EXPIRATION_DURATION;
        private float mSmallestDisplacement = SMALLEST_DISPLACEMENT;
        private long mFastestInterval = FASTEST_INTERVAL;


        /**
         * Filled with the fused provider's last known fix on connection; it can be null if the
         * provider has none.
         */
        private Location mLastLocation;

        /**
         *
         * You should pass an Activity to make this code work
         *
         * @param activity
         */
        public GooglePlayServicesLocation(Activity activity) {
            // The activity serves as the context source and as the host for resolution and error
            // dialogs; the connection starts at the end of this constructor.
            mActivity = activity;

            if (mActivity != null) {
                mApplicationContext = mActivity.getApplicationContext();
            }
            // Fused fixes go through the enclosing tracker's updateLocation, so they replace
            // mLocation and reach the advanced listener like the cached framework fixes.
            mLocationListener = new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    updateLocation(location);
                }
            };

            mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

                @Override
                public void onConnected(Bundle arg0) {

                    // mContext is the enclosing tracker's context; with neither fine nor coarse
                    // permission granted, the connection stays open but nothing is fetched or
                    // requested.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

                    // Updates start here only if startLocation already built mLocationRequest;
                    // connect is asynchronous, so calling startLocation right after the
                    // constructor usually comes before this callback.
                    if (mLocationRequest != null) {
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener);
                    }
                }

                @Override
                public void onConnectionSuspended(int arg0) {

                    Log.v(TAG, "onDisconnected !");
                }

            };
            mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {

                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.v(TAG, "onConnectionFailed !");

                    // Once a resolution or error dialog has been started, later failures return
                    // here, so only one dialog is shown.
                    if (mResolvingError) {
                        return;
                    }
                    if (connectionResult.hasResolution()) {
                        try {
                            mResolvingError = true;
                            // Opens the resolution screen on the activity; its result comes back
                            // to that activity under request code 1001.
                            connectionResult.startResolutionForResult(mActivity, REQUEST_RESOLVE_ERROR);
                        } catch (IntentSender.SendIntentException e) {
                            // There was an error with the resolution intent.
                        }
                    } else {
                        // Show dialog using GooglePlayServicesUtil.getErrorDialog()
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), mActivity, 0).show();

                        mResolvingError = true;
                    }
                }
            };

            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(mApplicationContext)
                        .addConnectionCallbacks(mConnectionCallbacks)
                        .addOnConnectionFailedListener(mOnConnectionFailedListener)
                        .addApi(LocationServices.API)
                        .build();

            }
            // Asynchronous: onConnected or onConnectionFailed is called later.
            mGoogleApiClient.connect();
        }

        /**
         *
         * @param priority
         *            the new priority to set
         */
        public void setPriority(int priority) {
            mPriority = priority;

        }

        /**
         *
         * @param expirationDuration
         *            the new expirationDuration to set
         */
        public void setExpirationDuration(long expirationDuration) {
            mExpirationDuration = expirationDuration;

        }

        /**
         *
         * @param smallestDisplacement
         *            the new smallestDisplacement to set
         */
        public void setSmallestDisplacement(float smallestDisplacement) {
            mSmallestDisplacement = smallestDisplacement;

        }

        /**
         *
         * @param fastestInterval
         *            the new fastestInterval to set
         */
        public void setFastestInterval(long fastestInterval) {
            mFastestInterval = fastestInterval;

        }

        /**
         * Start detect geolocation coordinates
         *
         */
        public void startLocation() {

            // Only checks availability and prepares the request; updates are requested from
            // onConnected.
            final int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mApplicationContext);

            if (resultCode == ConnectionResult.SUCCESS) {

                mLocationRequest = new LocationRequest();
                mLocationRequest.setPriority(mPriority);
                mLocationRequest.setExpirationDuration(mExpirationDuration);
                mLocationRequest.setSmallestDisplacement(mSmallestDisplacement);
                mLocationRequest.setFastestInterval(mFastestInterval);

            } else {
                if (mActivity != null) {
                    // Without an activity no dialog can be shown, so a missing or outdated Play
                    // services install is silently ignored.
                    GooglePlayServicesUtil.getErrorDialog(resultCode, mActivity, 0).show();
                }
            }

        }

        /**
         * Stop detecting geolocation coordinates
         */
        public void stopLocation() {

            // Updates are removed only if it is connected; the client is disconnected in any
            // case, which also cancels a connection still in progress.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, mLocationListener);
            }
            if (mGoogleApiClient != null)
                mGoogleApiClient.disconnect();
        }

    }

//#################################################################################################################
    /**
     *
     * Forwards location changes to the GeopositionTracker instance.
     *
     */
    public static class AdvancedLocationListener implements android.location.LocationListener {

        /*
         * (non-Javadoc)
         * @see
         * android.location.LocationListener#onLocationChanged(android.location.Location)
         */
        @Override
        public void onLocationChanged(Location location) {

            // Forwards to the singleton from getInstance; that tracker's onLocationChanged has an
            // empty body, so the fix stops there unless a subclass overrides this method.
            sGeopositionTracker.onLocationChanged(location);

        }

        /*
         * (non-Javadoc)
         * @see
         * android.location.LocationListener#onProviderDisabled(java.lang.String)
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        /*
         * (non-Javadoc)
         * @see
         * android.location.LocationListener#onProviderEnabled(java.lang.String)
         */
        @Override
        public void onProviderEnabled(String provider) {
        }

        /*
         * (non-Javadoc)
         * @see android.location.LocationListener#onStatusChanged(java.lang.String,
         * int, android.os.Bundle)
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

//#################################################################################################################
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * The tracker's own listener callbacks do nothing; framework providers are registered with
     * mAdvancedLocationListener, not with this object.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

//#################################################################################################################
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // in Meters
    /**
     * 1000 * 60 * 1 = 60000 ms, so a framework provider reports at most once a minute, and only
     * after a 10 m move.
     */
    private static final long MIN_TIME_BETWEEN_UPDATES = 1000 * 60 * 1;
//#################################################################################################################
    private final Context mContext;

    /**
     * Switches the log line written by logLocation for every fix.
     */
    private static boolean LOG_LOCATION_ENABLED = true;

    /**
     * The single instance; the location manager and fused session below are static too and shared
     * through it.
     */
    private static GeopositionTracker sGeopositionTracker;
//#################################################################################################################
    private static LocationManager sLocationManager;
    /**
     * Default 15 enables every source; replaced as a whole by setMode.
     */
    private int mMode = LOCATE_WITH_ALL;
//#################################################################################################################
    private static GooglePlayServicesLocation sGooglePlayServicesLocation;
//#################################################################################################################
    private AdvancedLocationListener mAdvancedLocationListener = null;
//#################################################################################################################
    private Location mLocation;
//#################################################################################################################
    private static final String TAG = "GeopositionTracker";

    //#################################################################################################################
    /**
     * The GeopositionTracker constructor
     *
     * @param context
     */
    private GeopositionTracker(Context context) {
        // Private so instances come only from getInstance.
        mContext = context;

        sLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

    }

    /**
     * Enforce the singleton pattern
     *
     * @param context
     * @return the unic GeopositionTracker instance
     */
    public static synchronized GeopositionTracker getInstance(Context context) {

        // Synchronized so two threads cannot both make an instance; the context of the first call
        // is kept and later context arguments are ignored.
        if (sGeopositionTracker == null) {
            sGeopositionTracker = new GeopositionTracker(context);

        }
        return sGeopositionTracker;
    }

    //#################################################################################################################
    //
    // Communs
    //
    public void setMode(int newMode) {
        // A new mask applies only at the next startLocation; sources already running keep going
        // until stopLocation.
        mMode = newMode;
    }

    /**
     * Start detecting geolocation coordinates
     *
     */
    public void startLocation() {

        if ((mMode & LOCATE_WITH_GOOGLE_PLAY_SERVICES) == LOCATE_WITH_GOOGLE_PLAY_SERVICES) {
            try {
                // The earlier fused session is stopped first so its client is disconnected before
                // the field is replaced.
                if (sGooglePlayServicesLocation != null) {
                    sGooglePlayServicesLocation.stopLocation();
                }
                // Fails with ClassCastException when the tracker was made with a non-Activity
                // context, such as an application context; the fused source is then skipped and
                // the framework providers below still start.
                sGooglePlayServicesLocation = new GooglePlayServicesLocation((Activity) mContext);
                sGooglePlayServicesLocation.startLocation();
            } catch (ClassCastException ex) {
                // doesn't use google play services location
            }

        }

        // Order is GPS, then network, then passive. The last enabled provider with a cached fix
        // ends up in mLocation.
        if ((mMode & LOCATE_WITH_GPS) == LOCATE_WITH_GPS) {
            startLocation(LOCATE_WITH_GPS);
        }
        if ((mMode & LOCATE_WITH_NETWORK) == LOCATE_WITH_NETWORK) {
            startLocation(LOCATE_WITH_NETWORK);
        }
        if ((mMode & LOCATE_WITH_PASSIVE) == LOCATE_WITH_PASSIVE) {
            startLocation(LOCATE_WITH_PASSIVE);
        }

    }

    /**
     * start detecting geolocation coordinates
     *
     * @param locationProvider
     */
    private void startLocation(int locationProvider) {

        // Maps one flag to a framework provider name; any other value, for example 1 for Play
        // services, leaves provider null so nothing is started.
        String provider = null;
        switch (locationProvider) {
            case LOCATE_WITH_GPS:
                provider = LocationManager.GPS_PROVIDER;
                break;
            case LOCATE_WITH_NETWORK:
                provider = LocationManager.NETWORK_PROVIDER;
                break;
            case LOCATE_WITH_PASSIVE:
                provider = LocationManager.PASSIVE_PROVIDER;
                break;
            default:
                break;
        }
        // Disabled providers are skipped; for example, with GPS turned off only network and
        // passive run.
        if (provider != null && sLocationManager.isProviderEnabled(provider) && sLocationManager != null) {
            // Without either location permission the provider is skipped silently, with no error
            // to the caller.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
              return;
            }
            // Live fixes from this provider go straight to the advanced listener, not through
            // updateLocation, so they do not change mLocation.
            sLocationManager.requestLocationUpdates(provider, MIN_TIME_BETWEEN_UPDATES,
                    MIN_DISTANCE_CHANGE_FOR_UPDATES, mAdvancedLocationListener);

            // May be null when the provider has no cached fix; the earlier fix is then kept.
            Location lastKnown = sLocationManager.getLastKnownLocation(provider);

            if (lastKnown != null) {
                updateLocation(lastKnown);
            }
        }

    }

    /**
     * Stop detecting geolocation coordinates
     */
    public void stopLocation() {
        // Removes whichever advanced listener is currently held, so it must be the one that was
        // set when startLocation ran.
        if (sLocationManager != null && mAdvancedLocationListener != null) {
            sLocationManager.removeUpdates(mAdvancedLocationListener);
        }

        if (sGooglePlayServicesLocation != null) {
            sGooglePlayServicesLocation.stopLocation();
        }

    }

    //#################################################################################################################
    // Logs

    /**
     * Log geoposition
     *
     * @param point
     */
    public static void logLocation(Location point) {
        // A fix logs as provider/latitude/longitude/accuracy, for example gps/48.85/2.35/12.0; a
        // null fix logs the prefix alone.
        if (LOG_LOCATION_ENABLED) {
            StringBuilder msg = new StringBuilder();
            if (point != null) {
                msg.append(point.getProvider() + "/" + point.getLatitude() + "/"
                        + point.getLongitude() + "/" + point.getAccuracy());
            }
            Log.v(TAG, "Location Changed: " + msg);
        }
    }

    //#################################################################################################################
    // Location updates management

    /**
     * Get Location
     *
     * @return the Location
     */
    public Location getLocation() {

        // Null until a cached or fused fix arrives; live framework fixes do not update it.
        return mLocation;
    }

    /**
     * Set this before startLocation, as the framework providers register whatever listener is held
     * at that moment.
     */
    public void setOnAdvancedLocationListener(AdvancedLocationListener listener) {
        mAdvancedLocationListener = listener;
    }

    /**
     * Update user geoposition
     *
     * @param location
     */
    private void updateLocation(Location location) {

        // Stored before logging and forwarding, so the listener sees the same object that
        // getLocation returns.
        mLocation = location;

        logLocation(mLocation);

        if (mAdvancedLocationListener != null) {
            mAdvancedLocationListener.onLocationChanged(mLocation);
        }
    }

    //#################################################################################################################
    // Address search
    public static List<Address> getAddresses(Context context, Location location) {

        // Returns at most one address for the fix; null when the location is null or the geocoder
        // throws IOException, and the list may be empty when no address matches.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        if (location != null) {
            try {
                return geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(), 1);

            } catch (IOException ioException) {
                Log.e(TAG, "getAddress", ioException);
            }
        }

        return null;

    }

    /**
     * Null-safe: a null address, such as a missing first element of getAddresses, gives null.
     */
    public static String getLocality(Address address) {
        if (address != null) {
            return address.getLocality();
        } else
            return null;
    }

}
