// Stands in for Guice 2.0's com.google.inject.internal.Join (guice 3.0 on the class path has it only as
// com.google.inject.internal.util.$Join): joins the string forms of items with a delimiter.
package com.google.inject.internal;

public final class Join {

	private Join() {
	}

	/** join("+", ["12", "34"]) gives "12+34"; no items give "". A null item is written "null". */
	public static String join(String delimiter, Iterable<?> tokens) {
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (Object token : tokens) {
			if (!first)
				builder.append(delimiter);
			builder.append(token);
			first = false;
		}
		return builder.toString();
	}
}
