/*
 * Reads the fee_scale_is_file and fee_scale_url keys of a JSON reply into a Fee and ignores every
 * other key.
 */
package com.quabedor.android.base.xml;

import android.util.Log;

import com.quabedor.android.base.business.Fee;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.json.JSONUtil;

import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class FeeAgencyParser implements Parser<Fee> {

    private static final String TAG = "FeeAgencyParser";

    /**
     * Kept between calls: a second parse on the same instance updates the same Fee, and only a
     * JSONException resets it to null, so the next call starts from a new Fee.
     */
    private Fee mFee;

    @Override
    public Fee parse(String content) throws XmlPullParserException, IOException, ParseException {
        if (mFee == null) {
            mFee = new Fee();
        }
        try {
            // An empty object {} returns a Fee whose fields are left at their defaults.
            JSONObject jsonObject = new JSONObject(content);
            Iterator<String> keyIterator = jsonObject.keys();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                if (key.equals("fee_scale_is_file")) {
                    mFee.isFile = JSONUtil.getJsonBoolean(jsonObject, key);
                }
                if (key.equals("fee_scale_url")) {
                    mFee.url = JSONUtil.getJsonString(jsonObject, key);
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
            mFee = null;
        }
        return mFee;
    }
}
