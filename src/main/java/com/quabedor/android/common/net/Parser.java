/*
 * Turns a raw response string into a typed value; a failed parse surfaces as one of the checked
 * exceptions.
 */
package com.quabedor.android.common.net;

import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public interface Parser<T> {

	public T parse(String response) throws XmlPullParserException, IOException, ParseException;

}
