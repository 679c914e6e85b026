/*
 * Turns a JSON video feed into a list of ActuTV items. parse reads the top-level object and hands
 * the array under "items" to parseActusArray, which calls parseActu for each element. parseActu
 * reads only the nested "snippet" object and passes its thumbnails to parseThumbnail. The result
 * list is kept in mActus between calls, and any JSONException makes parse return null.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.base.xml.IActuTVListParser;

import fr.solnera.android.core.json.JSONUtil;
import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse des actualités Vidéos au format JSON
 *
 */
public class ActuTVListParser implements IActuTVListParser {
	/**
	 * Shared by all instances to read publishedAt values shaped like 2015-03-02T10:15:30. The
	 * value is read in the default time zone, and DateFormat.parse(String) ignores any text after
	 * the seconds.
	 */
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

	private static final String TAG = "ActuTVListParser";
	
	/**
	 * Result of the latest parse call: created empty on first use, replaced when an items array is
	 * found, and set to null after a JSONException.
	 */
	private ArrayList<ActuTV> mActus;

	@Override
	public ArrayList<ActuTV> parse(String data) throws XmlPullParserException, IOException, ParseException {

		if (mActus == null) {
			mActus = new ArrayList<ActuTV>();
		}

		try {
			JSONObject object = new JSONObject(data);
			Iterator<?> jsonKeys = object.keys();

			// Keys are scanned rather than looked up, and only "items" is used. A document without
			// that key returns mActus as it already was, which is an empty list on the first call.
			while (jsonKeys.hasNext()) {
				String key = (String) jsonKeys.next();
				if (key.equals("items")) {
					JSONArray actusArray = object.getJSONArray(key);
					mActus = parseActusArray(actusArray);
				}
			}

		} catch (JSONException e) {
			Log.e(TAG,"JSONException",e);
			// A malformed document, or an items value that is not an array of objects, yields null
			// rather than a partial list.
			mActus = null;
		}
		return mActus;
	}

	/**
	 * @param actusArray
	 * @return list actus
	 * @throws JSONException
	 */
	public ArrayList<ActuTV> parseActusArray(JSONArray actusArray) throws JSONException {
		ArrayList<ActuTV> actus = new ArrayList<ActuTV>();
		// Builds one ActuTV per element, in array order. A non-object element throws
		// JSONException, which parse turns into null.
		for (int i = 0; i < actusArray.length(); i++) {
			actus.add(parseActu(actusArray.getJSONObject(i)));
		}
		return actus;
	}

	/**
	 * @param object
	 * @return actu
	 * @throws JSONException
	 */
	public ActuTV parseActu(JSONObject object) throws JSONException {
		ActuTV actu = new ActuTV();
		Iterator<?> jsonKeys = object.keys();

		// Only the "snippet" key is read, so a missing or JSON-null snippet yields an ActuTV with
		// every field left unset.
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();

			if (key.equals("snippet")) {
				if (!object.isNull("snippet")) {
					JSONObject snippet = object.getJSONObject(key);
					Iterator<?> snippetKeys = snippet.keys();
					while (snippetKeys.hasNext()) {
						String key2 = (String) snippetKeys.next();

						if (key2.equals("title")) {
							actu.title = JSONUtil.getJsonString(snippet, key2);
						}
						if (key2.equals("description")) {
							actu.desc = JSONUtil.getJsonString(snippet, key2);
						}
						if (key2.equals("publishedAt")) {
							Date date = null;
							try {
								// On a ParseException the stack trace is printed and
								// publicationdate is set to null, so one bad date never drops the
								// item.
								date = dateFormat.parse(JSONUtil.getJsonString(snippet, key2));
							} catch(ParseException e) {
								e.printStackTrace();
							}
							actu.publicationdate = date;

						}
						if (key2.equals("thumbnails")) {
							if (!snippet.isNull("thumbnails")) {
								JSONObject thumbnails = snippet.getJSONObject(key2);
								actu.image = parseThumbnail(thumbnails);
							}
						}
						if (key2.equals("resourceId")) {
							if (!snippet.isNull("resourceId")) {
								JSONObject resourceid = snippet.getJSONObject(key2);
								Iterator<?> resourceIdKeys = resourceid.keys();
								while (resourceIdKeys.hasNext()) {
									String key3 = (String) resourceIdKeys.next();

									if (key3.equals("videoId")) {
										// The same videoId fills id and also builds the watch URL,
										// which carries a fixed playlist parameter, and the embed
										// URL.
										actu.id = JSONUtil.getJsonString(resourceid, key3);
										actu.urlVideo = "https://www.youtube.com/watch?v="+JSONUtil.getJsonString(resourceid, key3)+"&list=PLvTBbYQnZffSHAChKJhAhR7IXWrgyfEKS";
										actu.link = "https://www.youtube.com/embed/"+JSONUtil.getJsonString(resourceid, key3);
									}

								}
							}
						}

					}
				}
			}
		}
		return actu;
	}

	/**
	 * @param object
	 * @return thumbnail
	 * @throws JSONException
	 */
	public String parseThumbnail(JSONObject object) throws JSONException {
		String medium = null;
		Iterator<?> jsonKeys = object.keys();
		// Only the url of the "high" entry is taken. If "high" is absent or JSON null, the method
		// returns null.
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();
			if (key.equals("high")) {
				if (!object.isNull("high")) {
					JSONObject thumbs = object.getJSONObject(key);
					medium = JSONUtil.getJsonString(thumbs, "url");
				}
			}
		}
		return medium;
	}
}
