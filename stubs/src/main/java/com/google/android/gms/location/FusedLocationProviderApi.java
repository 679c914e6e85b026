// Stand-in for the fused location provider (com.google.android.gms.location.FusedLocationProviderApi):
// it has no fix, so it knows no last location and keeps its listeners without calling them.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, LocationRequest> mRequests = new HashMap<LocationListener, LocationRequest>();

    FusedLocationProviderApi() {
    }

    public Location getLastLocation(GoogleApiClient client) {
        return null;
    }

    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
            LocationListener listener) {
        mRequests.put(listener, request);
    }

    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        mRequests.remove(listener);
    }
}
