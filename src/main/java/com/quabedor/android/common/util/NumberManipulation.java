/*
 * Formats an int with the default locale's number format, adding grouping separators, e.g. 1234567
 * becomes "1,234,567" in US English.
 */
package com.quabedor.android.common.util;

import java.text.NumberFormat;

@SuppressWarnings("ucd")
public class NumberManipulation {
	
	public static String formatBigNumber(int number) {
		NumberFormat numberFormat;
		String localizedNumber;
		
		numberFormat = NumberFormat.getNumberInstance();
		localizedNumber = numberFormat.format(number);
		
		return localizedNumber;
	}
}
