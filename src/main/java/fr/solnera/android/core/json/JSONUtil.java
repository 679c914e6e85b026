/*
 * Reads typed values from a JSONObject and returns a fixed default (null, 0, 0.0, false or 0)
 * instead of throwing when the key is missing, null or not convertible.
 */
package fr.solnera.android.core.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

	public static String getJsonString(JSONObject object, String key) {
		String res = null;
		
		// isNull is true for both a missing key and a JSON null. A value that cannot be converted,
		// such as "abc" for getInt, throws JSONException, which is swallowed and leaves the
		// default.
		try {
			if(!object.isNull(key)){
				res = object.getString(key);	
			}
		} catch (JSONException e) {} ;

		return res;
	}

	public static int getJsonInt(JSONObject object, String key) {
		int res = 0;
		
		try {
			if(!object.isNull(key)){
				res = object.getInt(key);
			}
		} catch (JSONException e) {} ;

		return res;
	}

	/**
	 * Although the type is boxed, the result is never null: the default is 0.0.
	 */
	public static Double getJsonDouble(JSONObject object, String key) {
		Double res = 0d;
		
		try {
			if(!object.isNull(key)){
				res = object.getDouble(key);
			}
		} catch (JSONException e) {} ;

		return res;
	}

	public static boolean getJsonBoolean(JSONObject object, String key) {
		boolean res = false;
		
		try {
			if(!object.isNull(key)){
				res = object.getBoolean(key);
			}
		} catch (JSONException e) {} ;

		return res;
	}
	
	public static Long getJsonLong(JSONObject object, String key) {
		Long res = 0L;
		
		try {
			if(!object.isNull(key)){
				res = object.getLong(key);
			} 
		} catch (JSONException e) {};

		return res;
	}
}
