// Stand-in for Google Maps' marker image (com.google.android.gms.maps.model.BitmapDescriptor): keeps
// the drawable resource it names.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int mResourceId;

    BitmapDescriptor(int resourceId) {
        mResourceId = resourceId;
    }
}
