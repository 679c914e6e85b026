/*
 * Tag names under which the criteria lists of a job search are recorded: contracts, functions,
 * locations and sectors.
 */
package com.quabedor.android.cadremploi.batch.tagging;

public class BatchTags {
	public static final String SEARCHED_CONTRACTS = "searched_contracts";
	public static final String SEARCHED_FUNCTIONS = "searched_fonctions";
	public static final String SEARCHED_LOCATIONS = "searched_locations";
	public static final String SEARCHED_SECTORS = "searched_sectors";
}
