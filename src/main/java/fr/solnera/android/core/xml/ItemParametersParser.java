/*
 * Builds a flat list of ParameterItem objects from an XML document. Each top-level item and each
 * section becomes an entry of the result. Item elements nested inside an item's items element
 * become that item's sub-items instead. Start-tag handlers create the object for the current
 * nesting level, and end-tag handlers fill its title, value or textValue, then attach it to its
 * parent or to the result.
 */
package fr.solnera.android.core.xml;

import fr.solnera.android.core.business.ParameterItem;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ItemParametersParser extends XMLParser<List<ParameterItem>> {
	
	/**
	 * The top-level item being built; it is non-null while inside an outer item, which is how a
	 * nested item tag is told apart.
	 */
	private ParameterItem currentItem;
	private List<ParameterItem> currentSubItems;
	private ParameterItem currentSubItem;
	private ParameterItem currentSection;


	@Override
	protected List<ParameterItem> createResultObject() {
		return new ArrayList<ParameterItem>();
	}

	@Override
	protected void parserDidStartTag(String uri, String tag) {
		if (tag.equals("item")) {
			// An item start tag seen while an outer item is open is treated as a sub-item; only
			// one level of nesting is tracked.
			if (currentItem != null) {
				currentSubItem = new ParameterItem();
			}
			else {	
				currentItem = new ParameterItem();
			}
		}
		else if (tag.equals("items")) {
			if (currentItem != null) {
				currentSubItems = new ArrayList<ParameterItem>(30);
			}
		}
		else if (tag.equals("section")) {
			currentSection = new ParameterItem();
		}
	}

	@Override
	protected void parserDidEndTag(String uri, String tag, String value) throws ParseException {
		if (tag.equals("item")) {
			// Closing a sub-item appends it to the pending sub-item list; otherwise the outer item
			// is finished and added to the result.
			if (currentSubItem != null) {
				currentSubItems.add(currentSubItem);
				currentSubItem = null;
			}
			else {
				result.add(currentItem);
				currentItem = null;
			}
		}
		else if (tag.equals("items")) {
			if (currentSubItems != null) {
				// The list is attached only when the items element closes, so sub-items added
				// earlier stay detached until then.
				currentItem.subItems = currentSubItems;
				currentSubItems = null;
			}
		}
		else if (tag.equals("title")) {
			if (currentSubItem != null) {
				currentSubItem.title = value;
			}
			else {
				currentItem.title = value;
			}
		}
		else if (tag.equals("value")) {
			if (currentSubItem != null) {
				currentSubItem.value = value;
			}
			else {
				currentItem.value = value;
			}
		}
		else if (tag.equals("section")) {
			// A section takes its title from the section element's own text and is marked as a
			// section row in the result list.
			currentSection.title = value;
			currentSection.isSection = true;
			result.add(currentSection);
		}
		else if(tag.equals("textValue")){
			if(currentSubItem != null){
				currentSubItem.textValue = value;
			}
			else{
				currentItem.textValue = value;
			}
		}
	}

	
}
