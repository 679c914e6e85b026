// Stand-in for Batch's bundled JSON exception (com.batch.android.json.JSONException).
package com.batch.android.json;

public class JSONException extends Exception {

    public JSONException(String message) {
        super(message);
    }
}
