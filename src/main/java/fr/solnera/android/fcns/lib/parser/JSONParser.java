package fr.solnera.android.fcns.lib.parser;

import org.json.JSONException;
import org.json.JSONObject;

import fr.solnera.android.fcns.lib.tool.L;

/**
 * Parses FCNS server answers: {"id": 123}.
 */
public class JSONParser {

	private static final String TAG = JSONParser.class.getSimpleName();

	private static final String ID_KEY = "id";

	/**
	 * @return null when the answer is not a JSON object with an id.
	 */
	public FCNSJSONObject parse(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			FCNSJSONObject fcnsJSONObject = new FCNSJSONObject();
			fcnsJSONObject.id = jsonObject.getLong(ID_KEY);
			return fcnsJSONObject;
		} catch (JSONException e) {
			L.e(TAG, e.getMessage());
			return null;
		}
	}

	public static class FCNSJSONObject {

		/**
		 * Id of the release or dk on server.
		 */
		public long id;
	}
}
