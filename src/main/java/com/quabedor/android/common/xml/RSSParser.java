/*
 * Turns an RSS XML string into a list of items through callbacks from XMLParser. A subclass
 * supplies createNewItem. Each start tag named item begins a new current item, and the matching
 * end tag appends that item to the result list. End tags inside an item go to an overload that
 * fills the standard fields when the item implements RSSItem and the tag has no namespace.
 * Subclasses can override that overload, and the attribute overload, to read other tags.
 */
package com.quabedor.android.common.xml;

import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public abstract class RSSParser<Item> extends XMLParser<List<Item>> implements
		Parser<List<Item>> {

	private Item currentItem;

	/**
	 * Static, so all parsers share one instance; the pattern expects English day and month names,
	 * a 24-hour time and a zone.
	 */
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

	@Override
	protected List<Item> createResultObject() {
		return new ArrayList<Item>();
	}

	protected abstract Item createNewItem();
	
	@Override
	protected void parserDidStartTag(final String uri, final String localName) {
		if (localName.equals("item")) {
			currentItem = createNewItem();
		}
	}
	
	@Override
	protected void parserDidGetTagAttribute(final String uri, final String localName, final String attributeUri, final String attributeLocalName, final String attributeValue) {
		// Passes the item being built, or null outside any item, so subclasses can read attributes
		// into it.
		parserDidGetTagAttribute (uri, localName, attributeUri, attributeLocalName, currentItem, attributeValue);
	}
	
	protected void parserDidGetTagAttribute(final String uri, final String localName, final String attributeUri, final String attributeLocalName, Item currentItem, final String attributeValue) {
		
	}
	
	@Override
	protected void parserDidEndTag(final String uri, final String localName,
			final String text) throws ParseException {

		// Tags outside an item, such as the channel's own title, are ignored because no item is
		// open.
		if (currentItem != null) {

			if (localName.equals("item")) {
				result.add(currentItem);
				currentItem = null;
			} else {
				parserDidEndTag(uri, localName, currentItem, text);
			}
		}
	}

	protected void parserDidEndTag(final String uri, final String localName, Item currentItem,
			final String text) throws ParseException{

		// Tags carrying a namespace URI are skipped here, so they do not overwrite the plain
		// fields.
		if (currentItem instanceof RSSItem && ((uri == null) || (uri.length() == 0))) {
			RSSItem rssItem = (RSSItem) currentItem;

			if (localName.equals("pubDate")) {
				// Unparseable date text throws ParseException out of this method.
				// Null date text keeps any date set earlier.
				if (text != null) {
					Date pubDate = dateFormat.parse(text);
					rssItem.setPubDate(pubDate);
				}

			} else if (localName.equals("title")) {
				rssItem.setTitle(text);

			} else if (localName.equals("id")) {
				rssItem.setId(text);

			} else if (localName.equals("description")) {
				rssItem.setDescription(text);

			} else if (localName.equals("link")) {
				// A null link leaves any earlier link in place, while title, description and the
				// other fields are set even to null.
				if (text != null) {
					rssItem.setLink(text);
				}

			} else if (localName.equals("content")) {
				rssItem.setContent(text);

			} else if (localName.equals("author")) {
				rssItem.setAuthor(text);

			} 
		}
	}

	@Override
	public List<Item> parse(final String xmlString)  throws XmlPullParserException, IOException, ParseException {
		return parseXml(new StringReader(xmlString));
	}
}
