/*
 * Fills in the content of an existing CoverLetter from an XML detail response and marks it
 * complete. setCoverLetter must be called before parse, because createResultObject hands that same
 * object to parseXml instead of creating a new one.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

public class CoverLetterDetailParser extends XMLParser<CoverLetter> implements Parser<CoverLetter> {
	
	CoverLetter mCoverLetter;

	@Override
	protected CoverLetter createResultObject() {
		return mCoverLetter;
	}
	
    @Override
    protected void parserDidEndTag(String uri, String localName, String currentString) throws ParseException {
        if (uri.equals("http://www.cadremploi.fr/schemas/20100927")) {
            if (localName.equals("content")) {
                // The guard keeps at least one character after dropping 9 leading and 3 trailing
                // ones: '<![CDATA[Hi]]>' has length 14 and yields 'Hi'. An empty wrapper of length
                // 12 leaves content unchanged.
                if (currentString.length()>12) {
                    // strip the <![CDATA[ ... ]]> wrapper
                    mCoverLetter.content = currentString.substring(9, currentString.length()-3);
                }
            }
        }
	}

	@Override
	public CoverLetter parse(String stringToParse) throws XmlPullParserException, IOException, ParseException {
		CoverLetter item = parseXml(new StringReader(stringToParse));
        item.isComplete = true;
        return (CoverLetter) item;
	}
	
	
	public void setCoverLetter(CoverLetter coverLetter) {
		mCoverLetter = coverLetter;
	}
}
