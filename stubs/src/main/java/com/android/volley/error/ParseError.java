// Stands in for VolleyPlus's com.android.volley.error.ParseError: an answer whose body can't be read.
package com.android.volley.error;

public class ParseError extends VolleyError {

	public ParseError(Throwable cause) {
		super(cause);
	}
}
