/*
 * Parses an id string and keeps it only when positive: "12" gives 12, while "-5", "0", "abc" or
 * null give 0.
 */
package fr.solnera.android.fcns.lib.tool;

public class LongUtil {

	public static long checkIdAndReturnLongValue(String idLong) {

		long returnLong = 0;

		if (idLong != null && !idLong.isEmpty()) {
			try {
				long longId = Long.parseLong(idLong);
				if (longId > 0) {
					returnLong = longId;
				}
			} catch (NumberFormatException e) {
				// Do nothing

			}
		}

		return returnLong;
	}
}
