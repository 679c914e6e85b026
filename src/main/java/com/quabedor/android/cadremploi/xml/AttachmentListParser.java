/*
 * Builds an AttachmentList from XML as XMLParser reports its tags. An entry start tag creates an
 * Attachment, the id and title end tags fill it, and the entry end tag appends it to the result.
 * cvExists and cvType are read wherever they occur.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.Attachment;
import com.quabedor.android.cadremploi.business.AttachmentList;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class AttachmentListParser extends XMLParser<AttachmentList> implements Parser<AttachmentList> {

	@Override
	protected AttachmentList createResultObject() {
		return new AttachmentList();
	}

	/**
	 * Non-null only between an entry's start and end tags, so id and title tags outside an entry
	 * are ignored.
	 */
	Attachment currentAttachement;
	
	@Override
	protected void parserDidStartTag(String prefix, String name) {
		if (name.equals("entry")) {
			currentAttachement = new Attachment();
		}
	}
	
	@Override
	protected void parserDidEndTag(String prefix, String name, String value) throws ParseException {
		
		if (currentAttachement != null) {
			if (name.equals("entry")) {
				result.add(currentAttachement);
				currentAttachement = null;
			} else if (name.equals("id")) {
				// Keeps the text after the last colon, so "urn:doc:42" gives "42". A value without
				// a colon is kept whole.
				String[] idSplit = value.split(":");
				currentAttachement.id = idSplit[idSplit.length-1];
			} else if (name.equals("title")) {
				currentAttachement.title = value;
			}
		}

		if (name.equals("cvExists")) {
			// Only the exact text "yes" marks the CV complete. A null value or any other text
			// gives false.
			result.setCvComplete("yes".equals(value));
		} else if (name.equals("cvType")) {
			result.setCvType(value);
		}

	}
	
	@Override
	public AttachmentList parse(String data) throws XmlPullParserException, IOException, ParseException {
		return parseXml(new StringReader(data));
	}
	
}
