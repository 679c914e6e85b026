/*
 * Extracts an integer count from an XML response, returning null when no usable count element is
 * found.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class JobCountParser extends XMLParser<Integer> implements Parser<Integer>{

	@Override
	protected Integer createResultObject() {
		// null stays the answer unless a count element with numeric text is parsed.
		return null;
	}
	
	@Override
	protected void parserDidEndTag(String uri, String localName, String currentString) throws ParseException {
		if (uri.equals("http://cadremploi.fr")) {
			if (localName.equals("count")) {
				try {
					// Non-numeric text leaves the previous result, which is null if none was set;
					// when there are several count elements, the last numeric one wins.
					Integer i = Integer.valueOf(currentString);
					result = i;
				} catch (NumberFormatException e) {
				}			
			}
		}
		super.parserDidEndTag(uri, localName, currentString);
	}
	
	@Override
	public Integer parse(String stringToParse) throws XmlPullParserException, IOException, ParseException {
		Integer profile = parseXml(new StringReader(stringToParse));
		return profile;
	}
}
