/*
 * Returns a job application response body unchanged, for callers that need the raw string through
 * the Parser interface.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.common.net.Parser;

import java.io.IOException;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class JobApplicationParser implements Parser<String> {

	@Override
	public String parse(String stringToParse) throws XmlPullParserException, IOException, ParseException {
		return stringToParse;
	}

}
