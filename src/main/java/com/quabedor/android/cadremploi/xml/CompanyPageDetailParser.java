/*
 * Maps a company page JSON document onto a CompanyPage tree. parse builds the root JSONObject, and
 * parseCompany walks its keys, sending nested objects and arrays to helper methods that each
 * return a new object. Keys not named in the code are ignored, and key order does not matter
 * because every key is tested against each name. A JSONException at any level, such as an expected
 * array holding another type, reaches parse, which logs it and returns null instead of a partial
 * page.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.companyPage.Address;
import com.quabedor.android.cadremploi.business.companyPage.CompanyPage;
import com.quabedor.android.cadremploi.business.companyPage.Rating;
import com.quabedor.android.cadremploi.business.companyPage.Review;
import com.quabedor.android.cadremploi.business.companyPage.TopJobCategory;
import com.quabedor.android.cadremploi.business.companyPage.Viadeo;
import com.quabedor.android.cadremploi.business.companyPage.Video;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.json.JSONUtil;
import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class CompanyPageDetailParser implements Parser<CompanyPage> {

	private static final String TAG = "CompanyPageDetailParser";

	/**
	 * Holds the latest parse result. It is replaced on success and set to null when the JSON
	 * cannot be read.
	 */
	private CompanyPage mItem;

	@Override
	public CompanyPage parse(String data) throws XmlPullParserException, IOException, ParseException {

		if (mItem == null) {
			mItem = new CompanyPage();
		}

		try {
			JSONObject object = new JSONObject(data);

			mItem = parseCompany(object);
		} catch (JSONException e) {
			Log.e(TAG,"JSONException",e);
			mItem = null;
		}

		return mItem;
	}

	/**
	 * Scalar fields use the JSONUtil getter matching their type: int for employeesCount,
	 * creationDate, the two percentages, ageAverage and offersCount; long for turnover; boolean
	 * for recruiting; string for the rest. Each branch calls its setter once per matching key.
	 */
	public CompanyPage parseCompany(JSONObject object) throws JSONException {
		CompanyPage item = new CompanyPage();
		Iterator<?> jsonKeys = object.keys();
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();

			if (key.equals("companyId")) {
				item.setCompanyId(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("shortName")) {
				item.setShortName(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("employeesCount")) {
				item.setEmployeesCount(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("webSiteUrl")) {
				item.setWebSiteUrl(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("creationDate")) {
				item.setCreationDate(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("femalePercentage")) {
				item.setFemalePercentage(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("malePercentage")) {
				item.setMalePercentage(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("ageAverage")) {
				item.setAgeAverage(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("turnover")) {
				item.setTurnover(JSONUtil.getJsonLong(object, key));
			}
			if (key.equals("status")) {
				item.setStatus(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("industry")) {
				item.setIndustry(JSONUtil.getJsonString(object, key));
			}
			// address, coverVideo, the viadeo object and its rating are parsed only when present
			// and not JSON null. Otherwise their setter is not called at all.
			if (key.equals("address")) {
				if (!object.isNull("address")) {
					Address address = parseAddress(object.getJSONObject(key));
					item.setAddress(address);
				}
			}
			if (key.equals("coverVideo")) {
				if (!object.isNull("coverVideo")) {
					Video video = parseVideo(object.getJSONObject(key));
					item.setCoverVideo(video);
				}
			}
			if (key.equals("coverImage")) {
				item.setCoverImage(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("background")) {
				item.setBackground(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("images")) {
				// getJSONArray throws JSONException when the value is JSON null or not an array.
				// Any of these array keys can therefore fail the whole parse.
				JSONArray images = object.getJSONArray(key);
				item.setImages(parseStringArray(images));
			}
			if (key.equals("featuredImages")) {
				JSONArray featuredimages = object.getJSONArray(key);
				item.setFeaturedImages(parseStringArray(featuredimages));
			}
			if (key.equals("videos")) {
				JSONArray videos = object.getJSONArray(key);
				item.setVideos(parseVideoArray(videos));
			}
			if (key.equals("employeesVideos")) {
				JSONArray employeesVideos = object.getJSONArray(key);
				item.setEmployeesVideos(parseVideoArray(employeesVideos));
			}
			if (key.equals("quotes")) {
				JSONArray quotes = object.getJSONArray(key);
				item.setQuotes(parseStringArray(quotes));
			}
			if (key.equals("facebookUrl")) {
				item.setFacebookUrl(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("twitterUrl")) {
				item.setTwitterUrl(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("viadeoUrl")) {
				item.setViadeoUrl(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("name")) {
				item.setName(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("description")) {
				item.setDescription(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("tagline")) {
				item.setTagline(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("logoUrl")) {
				item.setLogoUrl(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("recruiting")) {
				item.setRecruiting(JSONUtil.getJsonBoolean(object, key));
			}
			if (key.equals("viadeo")) {
				if (!object.isNull("viadeo")) {
					// The nested object is attached before its keys are read, and the setters
					// below reach it through getViadeo(). An empty JSON object still leads to
					// setViadeo with a new instance.
					item.setViadeo(new Viadeo());
					JSONObject viadeo = object.getJSONObject(key);
					Iterator<?> jsonKeysViadeo = viadeo.keys();
					while (jsonKeysViadeo.hasNext()) {
						String key2 = (String) jsonKeysViadeo.next();
						if (key2.equals("webUrl")) {
							item.getViadeo().setWebUrl(JSONUtil.getJsonString(viadeo, key2));
						}
						if (key2.equals("reviewsCount")) {
							item.getViadeo().setReviewsCount(JSONUtil.getJsonInt(viadeo, key2));
						}
						if (key2.equals("reviews")) {
							JSONArray reviews = viadeo.getJSONArray(key2);
							if (reviews != null) {
								// The review list is built by parseReviewsArray, in array order,
								// and stored in one step.
								ArrayList<Review> reviewsArray = parseReviewsArray(reviews);
								item.getViadeo().setReviews(reviewsArray);
							}
						}
						if (key2.equals("rating")) {
							if (!viadeo.isNull("rating")) {
								JSONObject rating = viadeo.getJSONObject(key2);
								Rating ratingItem = parseRating(rating);
								item.getViadeo().setRating(ratingItem);
							}
						}
					}
				}
			}
			if (key.equals("offersCount")) {
				// The same key name is read again for each category in parseTobJobCategory, where
				// it lands in that TopJobCategory, not in the page.
				item.setOffersCount(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("topJobCategories")) {
				JSONArray topJobCategories = object.getJSONArray(key);
				item.setTopJobCategories(parseJobCategoryArray(topJobCategories));
			}
		}
		return item;
	}

	/**
	 * Copies entries in array order into a new list, so an empty array gives an empty list. It
	 * serves images, featuredImages and quotes.
	 */
	public ArrayList<String> parseStringArray(JSONArray strings) throws JSONException {
		ArrayList<String> stringsItems = new ArrayList<String>();
		for (int i = 0; i < strings.length(); i++) {
			String string = strings.getString(i);
			stringsItems.add(string);
		}
		return stringsItems;
	}

	/**
	 * latitude and longitude are read as doubles, and gmaps and city as strings. Keys that are
	 * absent leave the matching Address field unset.
	 */
	public Address parseAddress(JSONObject object) throws JSONException {
		Address address = new Address();
		Iterator<?> jsonKeys = object.keys();
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();

			if (key.equals("gmaps")) {
				address.setGmaps(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("city")) {
				address.setCity(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("latitude")) {
				address.setLatitude(JSONUtil.getJsonDouble(object, key));
			}
			if (key.equals("longitude")) {
				address.setLongitude(JSONUtil.getJsonDouble(object, key));
			}
		}
		return address;
	}

	/**
	 * Each element must be an object, or getJSONObject throws. Videos keep array order, and each
	 * one is built by parseVideo. This serves both videos and employeesVideos.
	 */
	public ArrayList<Video> parseVideoArray(JSONArray videos) throws JSONException {
		ArrayList<Video> videosItems = new ArrayList<Video>();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject job = videos.getJSONObject(i);
			Video video = parseVideo(job);
			videosItems.add(video);
		}
		return videosItems;
	}

	/**
	 * Declares no checked exception because it reads only through JSONUtil. Missing keys leave the
	 * matching Video field unset. It is also used directly for coverVideo.
	 */
	public Video parseVideo(JSONObject object) {
		Video video = new Video();
		Iterator<?> jsonKeys = object.keys();
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();

			if (key.equals("image")) {
				video.setImage(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("title")) {
				video.setTitle(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("url")) {
				video.setUrl(JSONUtil.getJsonString(object, key));
			}
		}
		return video;
	}

	/**
	 * overall is read as a double, while count and recommend are read as ints.
	 */
	public Rating parseRating(JSONObject object) throws JSONException {
		Rating rating = new Rating();
		Iterator<?> jsonKeys = object.keys();
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();
			if (key.equals("overall")) {
				rating.setOverall(JSONUtil.getJsonDouble(object, key));
			}
			if (key.equals("count")) {
				rating.setCount(JSONUtil.getJsonInt(object, key));
			}
			if (key.equals("recommend")) {
				rating.setRecommend(JSONUtil.getJsonInt(object, key));
			}
		}
		return rating;
	}

	public ArrayList<Review> parseReviewsArray(JSONArray reviews) throws JSONException {
		ArrayList<Review> reviewsItems = new ArrayList<Review>();
		// The length check only skips the loop, so an empty array still returns an empty list,
		// never null.
		if (reviews.length() > 0) {
			for (int i = 0; i < reviews.length(); i++) {
				JSONObject job = reviews.getJSONObject(i);
				Review review = parseReview(job);
				reviewsItems.add(review);
			}
		}
		return reviewsItems;
	}

	/**
	 * currentEmployee is read as a boolean, and title, positive, negative, advice and
	 * companyAnswer as strings.
	 */
	public Review parseReview(JSONObject object) throws JSONException {
		Review review = new Review();
		Iterator<?> jsonKeys = object.keys();
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();

			if (key.equals("title")) {
				review.setTitle(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("positive")) {
				review.setPositive(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("negative")) {
				review.setNegative(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("advice")) {
				review.setAdvice(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("currentEmployee")) {
				review.setCurrentEmployee(JSONUtil.getJsonBoolean(object, key));
			}
			if (key.equals("companyAnswer")) {
				review.setCompanyAnswer(JSONUtil.getJsonString(object, key));
			}
		}
		return review;
	}

	/**
	 * Each element must be an object, or getJSONObject throws. Categories keep array order and are
	 * built by parseTobJobCategory.
	 */
	public ArrayList<TopJobCategory> parseJobCategoryArray(JSONArray topJobCategories) throws JSONException {
		ArrayList<TopJobCategory> topJobCategoriesItems = new ArrayList<TopJobCategory>();
		for (int i = 0; i < topJobCategories.length(); i++) {
			JSONObject job = topJobCategories.getJSONObject(i);
			TopJobCategory topJobCategory = parseTobJobCategory(job);
			topJobCategoriesItems.add(topJobCategory);
		}
		return topJobCategoriesItems;
	}

	/**
	 * code and label are read as strings and offersCount as an int. Other keys are ignored.
	 */
	public TopJobCategory parseTobJobCategory(JSONObject object) throws JSONException {
		TopJobCategory topJobCategory = new TopJobCategory();
		Iterator<?> jsonKeys = object.keys();
		while (jsonKeys.hasNext()) {
			String key = (String) jsonKeys.next();

			if (key.equals("code")) {
				topJobCategory.setCode(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("label")) {
				topJobCategory.setLabel(JSONUtil.getJsonString(object, key));
			}
			if (key.equals("offersCount")) {
				topJobCategory.setOffersCount(JSONUtil.getJsonInt(object, key));
			}
		}
		return topJobCategory;
	}

}
