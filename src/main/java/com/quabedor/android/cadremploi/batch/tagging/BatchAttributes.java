package com.quabedor.android.cadremploi.batch.tagging;

/**
 * Keys for user attributes. The string value is the key itself, so changing one starts a new
 * attribute rather than renaming the old one.
 */
public class BatchAttributes {
	/**
	 * Last date of search.
	 */
	public static final String LAST_SEARCH_DATE = "last_search_date";
	/**
	 * Last name of saved offer.
	 */
	public static final String LAST_SAVED_OFFER_NAME = "last_saved_offer_name";
	/**
	 * True if CV is set
	 */
	public static final String HAS_RESUME = "has_resume";
	/**
	 * True if opted-in push.
	 */
	public static final String IS_OPTIN_PUSH = "is_optin_push";
	/**
	 * Date of the last job alert created.
	 */
	public static final String CREATED_ALERT_DATE = "created_alert_date";
	
}
