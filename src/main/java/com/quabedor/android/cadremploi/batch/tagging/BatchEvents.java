/*
 * Names of tracked user actions as string constants: company views, searches, offer reads, likes,
 * shares, applications and app reviews. A receiver sees only the literal values, so editing one
 * changes the event name that is sent.
 */
package com.quabedor.android.cadremploi.batch.tagging;

public class BatchEvents {
	public static final String CHECKED_COMPANY = "checked_company";
	public static final String CHECKED_COMPANY_OFFERS = "checked_company_offers";
	public static final String SEARCHED_JOB = "searched_job";
	public static final String APPLIED_TO_OFFER = "applied_to_offer";
	public static final String LIKED_OFFER = "liked_offer";
	public static final String READ_OFFER = "read_offer";
	public static final String SENT_APPLICATION = "sent_application";
	public static final String REVIEWED_APP = "reviewed_app";
	public static final String SHARED_APP = "shared_app";
	public static final String SHARED_OFFER = "shared_offer";
	public static final String SAVED_SEARCH = "saved_search";
}
