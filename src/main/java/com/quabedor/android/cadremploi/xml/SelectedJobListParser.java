/*
 * Reads a feed of entry elements into a list of Job objects: an entry start tag creates a Job, the
 * end tags of its children fill fields from their text, and the entry end tag appends the Job to
 * the result. Children such as title and updated are matched by name alone, while society,
 * localization, offerId and logo count only in the namespace held in XML_NAMESPACE. cleanCDATA
 * strips CDATA wrappers from two of those fields, and toDate is a separate helper for dates whose
 * offset contains a colon.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParserException;

public class SelectedJobListParser extends XMLParser<List<Job>> implements Parser<List<Job>> {

    private static final String XML_NAMESPACE = "https://www.cadremploi.fr/schemas/20100927";

    Job currentSelectedJob;

    @Override
    protected List<Job> createResultObject() {
        return new ArrayList<Job>();
    }

    @Override
    protected void parserDidStartTag(String namespace, String localName) {

        if (localName.equals("entry")) {
            currentSelectedJob = new Job();
        }

    }

    @Override
    protected void parserDidEndTag(String namespace, String localName, String text) throws ParseException {

        // Tags seen before the first entry or between entries are ignored.
        if (currentSelectedJob == null) {
            return;
        }

        if (localName.equals("entry")) {
            result.add(currentSelectedJob);
            currentSelectedJob = null;
        } else if (localName.equals("title")) {
            currentSelectedJob.title = text;
        } else if (localName.equals("link")) {
            // do nothing
        } else if (localName.equals("id")) {
            // do nothing
        } else if (localName.equals("updated")) {
            try {
                // Needs milliseconds and a trailing Z, e.g. "2011-03-04T10:20:30.000Z". Z is a
                // literal, so the time zone is set to UTC explicitly. If parsing
                // fails, publicationdate keeps its previous value.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                currentSelectedJob.publicationdate = sdf.parse(text);
            } catch (ParseException e) {
                // do nothing
            }
        } else if (localName.equals("published")) {
            // do nothing
        } else if (namespace.equals(XML_NAMESPACE)) {
            if (localName.equals("society")) {
                currentSelectedJob.society = cleanCDATA(text);
            } else if (localName.equals("localization")) {
                currentSelectedJob.localization = cleanCDATA(text);
            } else if (localName.equals("offerId")) {
                currentSelectedJob.offertid = text;
            } else if (localName.equals("enLigne")) {
                // do nothing
            } else if (localName.equals("logo")) {
                currentSelectedJob.logo = text;
            }
        }
    }

    /**
     * Returns null for null input. Text wrapped as a whole in a CDATA marker loses the wrapper and
     * is trimmed, so "<![CDATA[ Paris ]]>" gives "Paris". Any other text comes back unchanged and
     * untrimmed.
     */
    public static String cleanCDATA(String source) {
        if (source == null) {
            return null;
        }

        if (source.startsWith("<![CDATA[") && source.endsWith("]]>")) {
            return source.substring("<![CDATA[".length(), source.length() - "]]>".length()).trim();
        }
        return source;
    }

    /**
     * Parse date and time
     * 
     * @param date_string posibly includes Z
     * @return valid date time
     * @throws ParseException
     */
    public static Date toDate(String date_string) throws ParseException {
        // Turns a Z into an explicit offset, so "2011-03-04T10:20:30Z" becomes
        // "2011-03-04T10:20:30+00:00".
        String r = date_string.replace("Z", "+00:00");
        try {
            // Drops the character at index 22, which is the colon of the offset in a 25-character
            // string, giving "2011-03-04T10:20:30+0000" that the Z pattern accepts. A string
            // shorter than 23 characters throws here and becomes a ParseException at offset 0.
            r = r.substring(0, 22) + r.substring(23); // minus the :

            // need date format
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            return sdf.parse(r);
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException("Invalid length", 0);
        }
    }

    @Override
    public List<Job> parse(String xml) throws XmlPullParserException, IOException, ParseException {
        return parseXml(new StringReader(xml));
    }

}
