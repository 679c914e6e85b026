/*
 * Reads an XML reply and returns the integer text of its classifiedCount element, or null when no
 * such element appears, because the result object starts as null.
 */
package com.quabedor.android.base.xml;

import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class AdCountParser extends XMLParser<Integer> implements Parser<Integer> {

	@Override
	protected Integer createResultObject() {
		return null;
	}

	
	@Override
	protected void parserDidEndTag(String namespace, String name, String value)
			throws  ParseException {		
		// For <classifiedCount>12</classifiedCount> the result becomes 12; text that is not a
		// number makes parseInt throw NumberFormatException.
		if (name.equals("classifiedCount")) {
			this.result = Integer.parseInt(value);
		}
		super.parserDidEndTag(namespace, name, value);
	}

	/**
	 * @see com.quabedor.android.common.net.Parser#parse(java.lang.String)
	 */
	public Integer parse(String data) throws XmlPullParserException,
			IOException, ParseException {
		return super.parseXml(new StringReader(data));
	}
	
}
