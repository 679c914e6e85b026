/*
 * Builds Edito items from an RSS feed, each created with the current isEditoOM flag, so
 * setIsEditoOM must be called before parsing. To what RSSParser reads, it adds the image, taken
 * from the tag attribute or its text, and the author.
 */
package com.quabedor.android.base.xml;

import com.quabedor.android.base.business.Edito;
import com.quabedor.android.common.xml.RSSParser;

import java.text.ParseException;

public class EditoListParser extends RSSParser<Edito> {

	private boolean isEditoOM;
	
	public EditoListParser() {
		super();
		this.isEditoOM = false;
	}
	
	@Override
	protected Edito createNewItem() {
		return new Edito(isEditoOM);
	}
	
	@Override
	protected boolean parserShouldParseAttributesOfTag(String namespace,
			String name) {
		if(name.equals("image")){
			return true;
		} else {
			return super.parserShouldParseAttributesOfTag(namespace, name);
		}
	}
	
	@Override
	protected void parserDidGetTagAttribute(String namespace, String name, String attributeNamespace,
			String attributeName, Edito item, String attributeValue) {
		// Any attribute of an image tag is stored here, whatever its name.
		if (name.equals("image")){
			item.image = attributeValue;
		}
	}
	
	@Override
	protected void parserDidEndTag(String namespace, String name, Edito item, String value) throws ParseException {
		super.parserDidEndTag(namespace, name, item, value);
		if (name.equals("image")){
			// This runs after the image attribute, so the element text wins when it is present.
			if (value != null) {
				item.image = value;
			}
		}
		else if (name.equals("author")){
			// The author is copied as is, so a null value replaces any earlier author.
			item.author = value;
		}
	}
	
	public void setIsEditoOM(boolean b) {
		isEditoOM = b;
	}
	
	
}
