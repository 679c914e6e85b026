// Stand-in for a Play Services API token (com.google.android.gms.common.api.Api).
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }
}
