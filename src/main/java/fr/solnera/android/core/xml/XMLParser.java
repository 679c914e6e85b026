/*
 * Template for pull-based XML parsing. parseXml reads the whole input into memory, then walks the
 * pull parser events. It calls protected hooks for start tags, attributes and end tags, which
 * subclasses override to fill the result object made by createResultObject. The text of an element
 * is passed to the end-tag hook rather than through a callback of its own.
 */
package fr.solnera.android.core.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class XMLParser<R> {
	
	private static final String TAG = XMLParser.class.getSimpleName();

	
	/**
	 * Recreated at the start of each parseXml call, so one parser instance holds only the latest
	 * result; subclasses add to it from their hooks.
	 */
	protected R result;
	
	/**
	 * Number of characters read from the input, measured after buffering; it is set on each
	 * parseXml call.
	 */
	public long dataLength;
	
	public R parseXml(Reader reader) throws XmlPullParserException, IOException, ParseException {
		result = createResultObject();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		StringBuffer buffer = new StringBuffer();
		
		char[] array = new char[1024];
		int num = 0;
		// Reads in 1024-character chunks until read returns -1, so the reader is fully consumed
		// before parsing starts.
		while ((num = reader.read(array, 0, array.length)) > -1) {
			buffer.append(array, 0, num);
		}
		dataLength = buffer.toString().length();
		StringReader iStringReader = new StringReader(buffer.toString());
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(iStringReader);
		int eventType = parser.getEventType();
		// Text of the most recent text event, passed to the next end tag
		String currentValue = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				parserDidStartTag(parser.getNamespace(), parser.getName());
				// Attributes are reported only for tags the subclass opts into; by default none
				// are.
				if (parserShouldParseAttributesOfTag(parser.getNamespace(), parser.getName())) {
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						parserDidGetTagAttribute(parser.getNamespace(), parser.getName(), parser.getAttributeNamespace(i),
								parser.getAttributeName(i), parser.getAttributeValue(i));
					}
				}
				// Cleared at each start tag, so an end tag gets the text seen since the last start
				// tag, or null for an empty element. End tags do not clear it, so a closing parent
				// tag gets the text of the last text event after its children.
				currentValue = null;
				break;
			case XmlPullParser.TEXT:
				currentValue = parser.getText();
				break;
			case XmlPullParser.END_TAG:
				parserDidEndTag(parser.getNamespace(), parser.getName(), currentValue);
				break;
			}

			eventType = parser.next();
		}
		
		return result;
	}
	
	protected abstract R createResultObject();

	protected void parserDidEndTag(String uri, String tag, String value) throws ParseException {};
	protected boolean parserShouldParseAttributesOfTag(String uri, String tag) {return false;}
	protected void parserDidGetTagAttribute(String uri, String tag, String valueUri, String valueTag, String attributeValue) {};
	protected void parserDidStartTag(String uri, String tag) {};

}
