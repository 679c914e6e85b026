/*
 * Builds a list of LocalAgency objects from an XML reply. Each agency start tag opens a fresh
 * object, AgencyParser fills its fields as child tags close, and the closing agency tag appends it
 * to the list.
 */
package com.quabedor.android.base.xml;

import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.common.net.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AgencyListParser extends AgencyParser<List<LocalAgency>> implements
		Parser<List<LocalAgency>> {

	


	protected List<LocalAgency> createResultObject() {
		return new ArrayList<LocalAgency>();
	}
	
	protected void parserDidStartTag(String namespace, String name) {
		super.parserDidStartTag(namespace, name);
		if (name.equals("agency")) {
			currentAgency = new LocalAgency();
		}
	}
	
	@Override
	protected boolean parserShouldParseAttributesOfTag(String namespace,
			String name) {
		if(name.equals("logo")){
			return true;
		} else {
			return super.parserShouldParseAttributesOfTag(namespace, name);
		}
	}
	
	protected void parserDidEndTag(String namespace, String name, String value)
			throws ParseException {
		super.parserDidEndTag(namespace, name, value);
		if (name.equals("agency")) {
			// After appending, currentAgency is cleared so that tags outside an agency are skipped
			// by AgencyParser's null check; two agency elements give a list of two.
			result.add(currentAgency);
			currentAgency = null;
		} 
	}

	public List<LocalAgency> parse(String data) throws XmlPullParserException,
			IOException, ParseException {
		return super.parseXml(new StringReader(data));
	}

}
