/*
 * Fills one caller-supplied LocalAgency from an agency XML reply, adding the sale and rent
 * classified counts to the fields handled in AgencyParser. setAgency must be called before parse,
 * because that object is both the returned result and the target of the field handling.
 */
package com.quabedor.android.base.xml;

import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.common.net.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class AgencyDetailParser extends AgencyParser<LocalAgency> implements Parser<LocalAgency> {

	
	private LocalAgency localAgency;
	
	
	public void setAgency(LocalAgency agency){
		localAgency = agency;
	}

	@Override
	protected LocalAgency createResultObject() {
		return localAgency;
	}

	@Override
	protected void parserDidStartTag(String namespace, String name) {
		// Pointing currentAgency at the supplied object lets AgencyParser's field handling write
		// into it.
		if (name.equals("agency")) {
			currentAgency = localAgency;
		}
	}

	protected void parserDidEndTag(String namespace, String name, String value)
			throws ParseException {
		// Fields common to all agencies are applied first, and currentAgency is cleared only once
		// the agency element closes.
		super.parserDidEndTag(namespace, name, value);
		if (name.equals("agency")) {
			currentAgency = null;
		} else if(name.equals("saleClassifiedCount")){
			if (value != null)
				try {
					// For text 7, salecount becomes 7; non-numeric text is ignored and leaves the
					// previous value.
					currentAgency.salecount = Integer.valueOf(value);
				} catch (NumberFormatException e) {
					// do nothing
				}
		} else if(name.equals("rentClassifiedCount")){
			if (value != null)
				try {
					currentAgency.rentcount = Integer.valueOf(value);
				} catch (NumberFormatException e) {
					// do nothing
				}
		}
	}


	/**
	 * @throws ParseException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @see com.quabedor.android.common.net.Parser#parse(java.lang.String)
	 */
	public LocalAgency parse(String data) throws XmlPullParserException,
			IOException, ParseException {
		return super.parseXml(new StringReader(data));
	}

}
