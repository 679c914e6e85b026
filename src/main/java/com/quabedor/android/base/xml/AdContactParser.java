/*
 * Turns a JSON reply to a documentation request into an AskDocumentationJSONResult. The two error
 * flags are copied when present, and the fielderrors object becomes a map from field to message.
 * Any JSONException while reading discards the partial result and the method returns null.
 */
package com.quabedor.android.base.xml;

import com.quabedor.android.base.server.IAdContactService;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class AdContactParser implements Parser<IAdContactService.AskDocumentationJSONResult> {
	
	private static final String TAG = "AdContactParser";

	
	@Override
	public IAdContactService.AskDocumentationJSONResult parse(String content)
			throws XmlPullParserException, IOException, ParseException {
		IAdContactService.AskDocumentationJSONResult result = new IAdContactService.AskDocumentationJSONResult();
		try {
			JSONObject obj = new JSONObject(content);
			
			if (obj.has("hasGlobalErrors"))
					result._hasGlobalErrors = obj.getBoolean("hasGlobalErrors");
			
			if (obj.has("hasFieldErrors"))
				result._hasFieldErrors = obj.getBoolean("hasFieldErrors");
			
			// Each key of fielderrors is copied with its string value, so
			// {"fielderrors":{"email":"invalid"}} yields a map holding email to invalid; without
			// the key the map is left unset.
			if (obj.has("fielderrors"))
			{
				JSONObject fielderrors = obj.getJSONObject("fielderrors");
				if (fielderrors != null)
				{
					// on initialise la table des erreurs par champ
					result._fielderrors = new HashMap<String, String>();	
					for(Iterator<String> iter = fielderrors.keys();iter.hasNext();)
					{
						String key = iter.next();
						String value = fielderrors.getString(key);
						result._fielderrors.put(key, value);
					}
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException", e);
			// null signale l'echec de la demande
			result = null;
		}
		return result;
	}
}
