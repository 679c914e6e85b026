package com.quabedor.android.common.util;

import java.text.Normalizer;
import java.util.Locale;

public class StringManipulation {

	/**
	 * Upper-cases text and drops its accents, e.g. "Orléans" gives "ORLEANS".
	 */
	public static String toUpperCaseSansAccent(String text) {
		String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
		return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "").toUpperCase(Locale.FRANCE);
	}
}
