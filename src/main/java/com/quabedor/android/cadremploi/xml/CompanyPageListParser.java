/*
 * Turns a JSON response into a list of CompanyPage objects. parse finds the top-level companyPages
 * array and passes it to parseCompaniesArray, which calls parseCompany for each element.
 * parseCompany hands nested objects to parseAddress, parseRating and parseReviewsArray, and
 * parseReviewsArray calls parseReview for each review. Each object-level parser walks the object's
 * keys and dispatches on the key name, so key order does not matter and unknown keys are ignored.
 * A JSONException thrown at any depth travels up to parse, which logs it and yields null instead
 * of a partial list.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.companyPage.Address;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.business.companyPage.Rating;
import com.quabedor.android.cadremploi.business.companyPage.Review;
import com.quabedor.android.cadremploi.business.companyPage.Viadeo;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.json.JSONUtil;
import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class CompanyPageListParser implements Parser<List<CompanyPage>> {


    private static final String TAG = "CompanyPageListParser";
    /**
     * Keeps its value between calls. It starts as an empty list, is replaced when a companyPages
     * array is found, and is set to null after a JSON failure, so the next call starts again with
     * a fresh empty list.
     */
    private ArrayList<CompanyPage> mItems;

    public List<CompanyPage> parse(String json) throws XmlPullParserException, IOException, ParseException {
        // If the JSON has no companyPages key, the list returned is whatever mItems already held:
        // an empty list on the first call, or the list from an earlier successful call.
        if (mItems == null)
            mItems = new ArrayList<CompanyPage>();

        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.equals("companyPages")) {
                    // getJSONArray throws if the value is not an array, JSON null included, and
                    // that ends in the catch below.
                    mItems = parseCompaniesArray(jsonObject.getJSONArray(key));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
            // Callers must handle a null return; the failure is only logged, not rethrown.
            mItems = null;
        }
        return mItems;
    }

    // ============ PARSE COMPANY PAGE LIST ===============
    public ArrayList<CompanyPage> parseCompaniesArray(JSONArray companiesArray) throws JSONException {
        ArrayList<CompanyPage> companies = new ArrayList<CompanyPage>();
        for (int i = 0; i < companiesArray.length(); i++) {
            companies.add(parseCompany(companiesArray.getJSONObject(i)));
        }
        return companies;
    }


    // ============ PARSE COMPANY PAGE ===============

    public CompanyPage parseCompany(JSONObject jsonObj) throws JSONException {
        // A key that is absent leaves its field at whatever CompanyPage's constructor sets.
        CompanyPage mCurrentCompany = new CompanyPage();

        Iterator<String> keys = jsonObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            if (key.equals("shortName"))
                mCurrentCompany.setShortName(JSONUtil.getJsonString(jsonObj, key));

            // A JSON null address is skipped so getJSONObject does not throw; any other non-object
            // value still throws and fails the whole list.
            if (key.equals("address") && !jsonObj.isNull("address")) {
                JSONObject addressObj = jsonObj.getJSONObject(key);
                mCurrentCompany.setAddress(parseAddress(addressObj));
            }
            if (key.equals("industry"))
                mCurrentCompany.setIndustry(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("background"))
                mCurrentCompany.setBackground(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("name"))
                mCurrentCompany.setName(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("logoUrl"))
                mCurrentCompany.setLogoUrl(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("viadeo") && !jsonObj.isNull("viadeo")) {
                // The nested holder is set on the company before its keys are walked, so each
                // getter call below returns this new instance.
                mCurrentCompany.setViadeo(new Viadeo());
                JSONObject viadeoObj = jsonObj.getJSONObject(key);
                Iterator<String> viKeys = viadeoObj.keys();
                while (viKeys.hasNext()) {
                    String viKey = viKeys.next();

                    if (viKey.equals("webUrl")) {
                        mCurrentCompany.getViadeo().setWebUrl(JSONUtil.getJsonString(viadeoObj, viKey));
                    }
                    if (viKey.equals("reviewsCount")) {
                        mCurrentCompany.getViadeo().setReviewsCount(JSONUtil.getJsonInt(viadeoObj, viKey));
                    }

                    if (viKey.equals("reviews")) {
                        // The value must be an array; anything else, including JSON null, makes
                        // getJSONArray throw, and parse then returns null for the whole list.
                        JSONArray reviewsArray = viadeoObj.getJSONArray(viKey);

                        if (reviewsArray != null) {
                            ArrayList<Review> reviews = parseReviewsArray(reviewsArray);
                            mCurrentCompany.getViadeo().setReviews(reviews);
                        }
                    }

                    // A JSON null rating is skipped, leaving the holder's rating unset.
                    if (viKey.equals("rating") && !viadeoObj.isNull("rating")) {
                        JSONObject ratingObj = viadeoObj.getJSONObject(viKey);
                        Rating mCurrentRating = parseRating(ratingObj);
                        mCurrentCompany.getViadeo().setRating(mCurrentRating);
                    }

                }
            }

            if (key.equals("offersCount"))
                mCurrentCompany.setOffersCount(JSONUtil.getJsonInt(jsonObj, key));

        }

        return mCurrentCompany;
    }

    // ============ PARSE ADDRESS ===============

    public Address parseAddress(JSONObject jsonObj) throws JSONException {
        // Only gmaps, city, latitude and longitude are read; any other key in the address object
        // is ignored.
        Address address = new Address();
        Iterator<String> keys = jsonObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("gmaps"))
                address.setGmaps(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("city"))
                address.setCity(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("latitude"))
                address.setLatitude(JSONUtil.getJsonDouble(jsonObj, key));

            if (key.equals("longitude"))
                address.setLongitude(JSONUtil.getJsonDouble(jsonObj, key));
        }

        return address;
    }

    // ============ PARSE VIADEO ===============

    public Rating parseRating(JSONObject jsonObj) throws JSONException {
        // overall is read as a double, count and recommend as ints; a missing key leaves that
        // Rating field at its default.
        Rating mCurrentRating = new Rating();
        Iterator<String> keys = jsonObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("overall"))
                mCurrentRating.setOverall(JSONUtil.getJsonDouble(jsonObj, key));

            if (key.equals("count"))
                mCurrentRating.setCount(JSONUtil.getJsonInt(jsonObj, key));

            if (key.equals("recommend"))
                mCurrentRating.setRecommend(JSONUtil.getJsonInt(jsonObj, key));
        }
        return mCurrentRating;
    }

    public ArrayList<Review> parseReviewsArray(JSONArray reviewsArray) throws JSONException {
        ArrayList<Review> reviews = new ArrayList<Review>();
        // An empty array skips the loop and yields an empty, non-null list, so setReviews is never
        // handed null from here.
        if (reviewsArray.length() > 0) {
            for (int i = 0; i < reviewsArray.length(); i++) {
                JSONObject obj = reviewsArray.getJSONObject(i);
                reviews.add(parseReview(obj));
            }
        }
        return reviews;
    }


    public Review parseReview(JSONObject jsonObj) throws JSONException {
        Review mCurrentReview = new Review();
        Iterator<String> keys = jsonObj.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("title"))
                mCurrentReview.setTitle(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("positive"))
                mCurrentReview.setPositive(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("negative"))
                mCurrentReview.setNegative(JSONUtil.getJsonString(jsonObj, key));

            if (key.equals("advice"))
                mCurrentReview.setAdvice(JSONUtil.getJsonString(jsonObj, key));

            // currentEmployee is the only boolean field of a review; the others are strings.
            if (key.equals("currentEmployee"))
                mCurrentReview.setCurrentEmployee(JSONUtil.getJsonBoolean(jsonObj, key));

            if (key.equals("companyAnswer"))
                mCurrentReview.setCompanyAnswer(JSONUtil.getJsonString(jsonObj, key));
        }
        return mCurrentReview;
    }

}
