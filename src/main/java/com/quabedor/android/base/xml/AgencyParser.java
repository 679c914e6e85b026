package com.quabedor.android.base.xml;

import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.misc.PhoneNumberValidator;

import fr.solnera.android.core.xml.XMLParser;

import java.text.ParseException;

/**
 * Shared base for agency XML parsers: subclasses decide which LocalAgency currentAgency points to,
 * and this class writes the text of each recognised child element into that object when the
 * element closes, plus the url attribute of logo. Attribute parsing is switched on for logo tags,
 * adding to whatever the base XMLParser allows.
 */
public abstract class AgencyParser<Item> extends XMLParser<Item> {

	/**
	 * Agency being filled; while it is null, the end-tag field handling is skipped.
	 */
	protected LocalAgency currentAgency;
	
	@Override
	protected void parserDidGetTagAttribute(String namespace, String name, String attributeNamespace,
			String attributeName, String attributeValue) {
		// Runs only for the url attribute of a logo tag and relies on currentAgency being set at
		// that point.
		if (name.equals("logo") && attributeName.equals("url"))
			currentAgency.logo = attributeValue;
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
		// Numeric fields accept only parseable text: for classifiedCount 12 the count becomes 12,
		// while missing or non-numeric text keeps the old value. Text fields store an empty string
		// instead of null.
		if (namespace.equals("") && currentAgency != null) {
			if (name.equals("classifiedCount")){
				if (value != null)
					try {
						currentAgency.classifiedcount = Integer.valueOf(value);
					} catch (NumberFormatException e) {
						// do nothing
					}
			} else if(name.equals("corporateName")){
				currentAgency.corporatename = (value == null?"":value);
			} else if(name.equals("customerId")){
				if (value != null)
					try {
						currentAgency.customerid = Integer.valueOf(value);
					} catch (NumberFormatException e) {
						// do nothing
					}
			} else if(name.equals("rcs")){
				currentAgency.rcs = (value == null?"":value);
			} else if(name.equals("address")){
				currentAgency.address = (value == null?"":value);
			} else if(name.equals("postalCode")){
				currentAgency.zipcode = (value == null?"":value);
			} else if(name.equals("city")){
				currentAgency.city = (value == null?"":value);
			} else if(name.equals("tel")){
				currentAgency.phonenumber = PhoneNumberValidator.validatePhoneNumber(value);
			} else if(name.equals("email")){
				currentAgency.email = (value == null?"":value);
			} else if(name.equals("longitude")){
				if (value != null)
					try {
						currentAgency.longitude = Float.valueOf(value);
					} catch (NumberFormatException e) {
						// do nothing
					}
			} else if(name.equals("latitude")){
				if (value != null)
					try {
						currentAgency.latitude = Float.valueOf(value);
					} catch (NumberFormatException e) {
						// do nothing
					}
			}

		}
	}

}
