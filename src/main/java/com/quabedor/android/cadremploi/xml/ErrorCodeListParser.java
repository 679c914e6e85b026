/*
 * Reads code and message pairs from an XML error response into a list of ErrorCode. Each error
 * start tag creates a new ErrorCode and adds it to the result at once. Later code and msg end tags
 * fill in the one started most recently, so these elements are expected inside an error element.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.ErrorCode;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ErrorCodeListParser extends XMLParser<List<ErrorCode>> implements
		Parser<List<ErrorCode>> {

	private ErrorCode currentErrorCode;

	@Override
	protected List<ErrorCode> createResultObject() {
		return new ArrayList<ErrorCode>();
	}

	@Override
	protected void parserDidStartTag(String uri, String localName) {
		super.parserDidStartTag(uri, localName);
		if (localName.equals("error")) {
			currentErrorCode = new ErrorCode();
			result.add(currentErrorCode);
		}
	}

	@Override
	protected void parserDidEndTag(String uri, String localName,
			String currentString) throws ParseException {
		super.parserDidEndTag(uri, localName, currentString);
		if (localName.equals("code")) {
			currentErrorCode.code = currentString;
		} else if (localName.equals("msg")) {
			currentErrorCode.msg = currentString;
		}
	}

	@Override
	public List<ErrorCode> parse(String stringToParse)
			throws XmlPullParserException, IOException, ParseException {
		// This is a plain substring test: any body lacking 'xml' is treated as a bare message and
		// wrapped in a prolog and a msg element so parseXml can read it.
		if (!stringToParse.contains("xml")) {
			currentErrorCode = new ErrorCode();
			currentErrorCode.msg = stringToParse;
			stringToParse = "<?xml version='1.0' encoding='ISO-8859-1' standalone='yes' ?><msg>"
					+ stringToParse + "</msg>";
		}
		return parseXml(new StringReader(stringToParse));
	}

}
