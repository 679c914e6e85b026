// Stand-in for Batch's bundled JSON object (com.batch.android.json.JSONObject): keeps the values put
// in it, in order.
package com.batch.android.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject {

    private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

    public JSONObject() {
    }

    /** A null value removes the name, as in org.json. */
    public JSONObject put(String name, Object value) throws JSONException {
        if (name == null) {
            throw new JSONException("Names must be non-null");
        }
        if (value == null) {
            mValues.remove(name);
        } else {
            mValues.put(name, value);
        }
        return this;
    }
}
