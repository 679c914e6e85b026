/*
 * Loads an XML parameter file from the app assets into a flat list of GenericParameterItem
 * objects, one for each section or item element, in document order. Start tags create the items,
 * and attribute callbacks fill their attribute maps and data labels. End tags set the trimmed text
 * and link each item into the childs list of its enclosing section. currentItem and parentItem
 * carry the open elements between callbacks.
 */
package com.quabedor.android.base.xml;

import android.app.Application;
import android.content.Context;

import com.quabedor.android.base.business.GenericParameterItem;

import fr.solnera.android.core.util.Log;
import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GenericParameterParser extends XMLParser<List<GenericParameterItem>> {

	private static final String TAG = "GenericParameterParser";
	
	/**
	 * The context used to open the asset
	 */
	Context mContext;
	String mXmlGenericParameterAssetFullFilename;
	
	public GenericParameterParser(final Context context, final String xmlGenericParameterAssetFullFilename) {
		super();
		mContext = context;
		mXmlGenericParameterAssetFullFilename = xmlGenericParameterAssetFullFilename;
	}
	
	
	public List<GenericParameterItem> load(final Application application) {
		// A null or blank file name skips parsing. Any read or parse failure is logged, and the
		// method still returns the current result; a reader that was opened is closed in every
		// case.
		if (mXmlGenericParameterAssetFullFilename != null && mXmlGenericParameterAssetFullFilename.trim().length() > 0) {
			InputStreamReader inputStreamReader = null;
			try {
				inputStreamReader = new InputStreamReader(mContext.getApplicationContext().getAssets().open(mXmlGenericParameterAssetFullFilename), Charset.forName("UTF-8"));
				result = super.parseXml(inputStreamReader);
			} catch (IllegalCharsetNameException e) {
				Log.e(TAG, "IllegalCharsetNameException", e);
			} catch (UnsupportedCharsetException e) {
				Log.e(TAG, "UnsupportedCharsetException", e);
			} catch (IOException e) {
				Log.e(TAG, "IOException", e);
			} catch (XmlPullParserException e) {
				Log.e(TAG, "XmlPullParserException", e);
			} catch (ParseException e) {
				Log.e(TAG, "ParseException", e);
			} finally {
				if (inputStreamReader != null) {
					try {
						inputStreamReader.close();
					} catch (IOException e) {
						Log.e(TAG, "load IOException", e);
					}
				}
			}
		}
		return result;
	}
	
	
	@Override
	protected List<GenericParameterItem> createResultObject() {
		return new ArrayList<GenericParameterItem>();
	}
	
	/**
	 * Most recently opened section or item; data attributes and item text go to it.
	 */
	GenericParameterItem currentItem;
	/**
	 * Open section, set at its start tag and cleared at its end tag.
	 */
	GenericParameterItem parentItem;
	
	@Override
	protected void parserDidStartTag(String namespace, String name) {
		if (name.equals("global")
				|| name.equals("data")){
			// Root and data tags create no item
		}
		else {
			if (name.equals("section")) {
				parentItem = new GenericParameterItem();
				parentItem.name = name;
				currentItem = parentItem;
			}
			else if (name.equals("item")) {
				currentItem = new GenericParameterItem();
				currentItem.name = name;
			}
			this.result.add(currentItem);
		}
	}
	
	
	@Override
	protected boolean parserShouldParseAttributesOfTag(String namespace, String name) {
		// Attributes are read for every tag so that data elements can report their labelKey.
		return true;
	}
	
	
	@Override
	protected void parserDidGetTagAttribute(String namespace, String name, String attributeNamespace, String attributeName, String attributeValue) {
		// For <section a="1"><item b="2"><data labelKey="k"/></item></section> the section gets
		// {a=1}, and the item gets {b=2} and data [k].
		if (name.equals("section") ||
			name.equals("item")) {
			if (currentItem.attributes == null)
				currentItem.attributes = new HashMap<String, String>();
			currentItem.attributes.put(attributeName, attributeValue);
		}
		else if (name.equals("data") &&
				attributeName.equals("labelKey")) {
			if (currentItem.data == null)
				currentItem.data = new ArrayList<String>();
			currentItem.data.add(attributeValue);
		}
	}

	
	@Override
	protected void parserDidEndTag(String namespace, String name, String value) throws  ParseException {
		if (name.equals("data")) {
			// Data tags only carry attributes, nothing to do here
		}
		else {
			// When a section closes, currentItem may be its last item, so the section's own text
			// is routed to parentItem instead.
			if (value != null)
				(name.equals("section") && parentItem != null ? parentItem : currentItem).text = value.trim();
		
			if (name.equals("section")) {
				parentItem = null;
			}
			else if (name.equals("item")){
				// Each closed item is added to its enclosing section, which is also in the flat
				// list, so the example gives a list of two with the item inside the section's
				// childs.
				if (parentItem.childs == null)
					parentItem.childs = new ArrayList<GenericParameterItem>();
				parentItem.childs.add(currentItem);
			}
			
		}
	}
	
}
