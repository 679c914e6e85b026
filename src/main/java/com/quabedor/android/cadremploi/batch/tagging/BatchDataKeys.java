/*
 * String keys for data fields attached to tracked events, such as offer id, company and the search
 * lists; each constant's value is the literal key sent.
 */
package com.quabedor.android.cadremploi.batch.tagging;

public class BatchDataKeys {
	public static final String SHORT_NAME = "short_name";
	public static final String SECTORS = "sectors";
	public static final String ID_COMPANY = "id_company";
	public static final String COMPANY = "company";
	public static final String FUNCTIONS = "functions";
	public static final String LOCATIONS = "locations";
	public static final String CONTRACTS = "contracts";
	public static final String OFFER_ID = "offerId";
}
