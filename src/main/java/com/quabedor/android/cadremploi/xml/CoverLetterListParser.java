/*
 * Builds a list of CoverLetter summaries from an XML feed of entry elements. An entry start tag
 * opens a new letter, and link attributes plus the id, title and content end tags fill it. The
 * entry end tag marks the letter complete and appends it to the result. Tags outside an entry are
 * ignored because currentCoverLetter is null there.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class CoverLetterListParser extends XMLParser<List<CoverLetter>> implements Parser<List<CoverLetter>> {
	
	/**
	 * Non-null only between an entry's start and end tags.
	 */
	CoverLetter currentCoverLetter;
	
	@Override
	protected List<CoverLetter> createResultObject() {
		return new ArrayList<CoverLetter>();
	}
	
	@Override
	protected void parserDidStartTag(String uri, String localName) {
		if (localName.equals("entry")) {
			currentCoverLetter = new CoverLetter();
		}
	}
	
	@Override
	protected void parserDidGetTagAttribute(String uri, String localName,
			String key, String attrName, String attrValue) {
		if (localName.equals("link") && currentCoverLetter != null) {
			if (attrName.equals("href")) {
				currentCoverLetter.link = attrValue;
			}
		}
	}
    
    @Override
    protected boolean parserShouldParseAttributesOfTag(String uri, String localName) {
        // Restricting attribute parsing to link tags means parserDidGetTagAttribute only ever sees
        // link attributes.
        if (localName.equals("link")) return true;
        return false;
    }
    
    @Override
    protected void parserDidEndTag(String uri, String localName, String currentString) throws ParseException {
        if (currentCoverLetter==null) return;
        if (localName.equals("entry")) {
            currentCoverLetter.isComplete = true;
        	result.add(currentCoverLetter);
        	currentCoverLetter = null;
        } else if (localName.equals("id")) {
        	// Keeps the text after the last colon, so 'a:b:42' gives '42'; text without a colon is
        	// kept whole.
        	String[] parts = currentString.split(":");
        	currentCoverLetter.id = parts[parts.length-1];
        } else if (localName.equals("title")) {
            currentCoverLetter.title = currentString;
        } else if (localName.equals("content")) {
            // Same CDATA stripping as the detail parser: 9 leading and 3 trailing characters are
            // removed, and only when the text is longer than 12.
            if (currentString.length()>12) {
                // strip the <![CDATA[ ... ]]> wrapper
                currentCoverLetter.content = currentString.substring(9, currentString.length()-3);
            }
        }
    }
    
	@Override
	public List<CoverLetter> parse(String stringToParse) throws XmlPullParserException, IOException, ParseException {
		List<CoverLetter> list = parseXml(new StringReader(stringToParse));
		return list;
	}
}
