/*
 * Cleans up French phone numbers: whitespace is removed and a redundant trunk zero after the
 * international code is dropped. Numbers that start with an accepted international prefix or with
 * 0 are returned; anything else, and empty input, gives null.
 */
package com.quabedor.android.base.misc;

public class PhoneNumberValidator {
	private static String[] wrongPrefixes = { "+330", "00330", "+33(0)" };
	private static String[] correctPrefixes = { "+33", "0033", "+33" };

	public static String validatePhoneNumber(String phoneNumber) {
		String validatedNumber = null;
		if (phoneNumber != null && phoneNumber.length() > 0) {
			validatedNumber = phoneNumber.trim().replaceAll("\\s+", "");

			// Wrong prefixes go first since "+330" also starts with "+33"; for example, "+33
			// 0612345678" becomes "+33612345678".
			for (int i = 0; i < wrongPrefixes.length; i++) {
				if (validatedNumber.startsWith(wrongPrefixes[i])) {
					return new StringBuilder(correctPrefixes[i]).append(validatedNumber.substring(wrongPrefixes[i].length())).toString();
				}
			}
			for (int i = 0; i < correctPrefixes.length; i++) {
				if (validatedNumber.startsWith(correctPrefixes[i])) {
					return validatedNumber;
				}
			}

			if (!validatedNumber.startsWith("0")) {
				validatedNumber = null;
			}

		}
		return validatedNumber;
	}
}
