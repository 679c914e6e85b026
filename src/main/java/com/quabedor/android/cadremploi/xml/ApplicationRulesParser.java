package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.ApplicationRules;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Parse an application rule: <br>
 *     
 *		<?xml version="1.0" encoding="UTF-8" standalone="yes"?> <br>
 *		<rules> <br>
 *			 <coverLetter> <br>
 *				 <minimum>0</minimum> <br>
 *				 <maximum>50000</maximum> <br>
 *				 <maxSizeText>3000</maxSizeText> <br>
 *			 </coverLetter> <br>
 *			 <attachments> <br>
 *				 <mandatory>true</mandatory> <br>
 *			 </attachments> <br>
 *			 <authenticationMandatory>true</authenticationMandatory> <br>
 *			 <completeCvMandatory>true</completeCvMandatory> <br>
 *			 <joinCvMandatory>true</joinCvMandatory> <br>
 *			 <maxSizeTitle>35</maxSizeTitle> <br>
 *			 <emailCopyActivated>true</emailCopyActivated> <br>
 *		</rules> <br>
 * 
 */
public class ApplicationRulesParser extends XMLParser<ApplicationRules> implements Parser<ApplicationRules> {

	/**
	 * These flags are set while inside coverLetter or attachments. They let the generic tags
	 * minimum, maximum, maxSizeText and mandatory be assigned to the right section.
	 */
	private boolean isParsingCoverLetter = false;
	private boolean isParsingAttachments = false;
	
	@Override
	protected ApplicationRules createResultObject() {
		return new ApplicationRules();
	}
	

	@Override
	protected void parserDidStartTag(String prefix, String name) {
		super.parserDidStartTag(prefix, name);
		
		if (name.equals("coverLetter")) {
			isParsingCoverLetter = true;
		} else if (name.equals("attachments")) {
			isParsingAttachments = true;
		}
	}

	@Override
	protected void parserDidEndTag(String prefix, String name, String value) throws ParseException {
		super.parserDidEndTag(prefix, name, value);
		
		// Top-level names are tested first, so they win even when they appear inside a section.
		// Only the exact text "true" gives true, so "TRUE" or "1" read as false.
		if (name.equals("authenticationMandatory")) {
			result.authenticationMandatory = value.equals("true");
		} else if (name.equals("completeCvMandatory")) {
			result.completeCvMandatory = value.equals("true");
		} else if (name.equals("joinCvMandatory")) {
			result.joinCvMandatory = value.equals("true");
		} else if (name.equals("maxSizeTitle")) {
			// A non-numeric value keeps the field's previous value instead of failing the parse.
			try {
				result.maxSizeTitle = Integer.valueOf(value);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else if (name.equals("emailCopyActivated")) {
			result.emailCopyActivated = value.equals("true");
		} else if (name.equals("coverLetter")) {
			isParsingCoverLetter = false;
		} else if (name.equals("attachments")) {
			isParsingAttachments = false;
		}
		
		// If we are in the `coverLetter` tag
		else if (isParsingCoverLetter) {
			
			// coverLetter is checked before attachments, so a tag nested in both counts for
			// coverLetter. A non-numeric value leaves that field as it was.
			try {
				if (name.equals("minimum")) {
					result.coverLetterMinimum = Integer.valueOf(value);
				} else if (name.equals("maximum")) {
					result.coverLetterMaximum = Integer.valueOf(value);
				}
				
				// Maximum size of the cover letter text
				if (name.equals("maxSizeText")){
					result.coverLetterMaxSizeText = Integer.valueOf(value);
				}
				
				
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} 
		
		// If we are in the `attachments` tag
		else if (isParsingAttachments) {
			if (name.equals("mandatory")) {
				result.attachmentMandatory = value.equals("true");
			}
		}
		
	}
	
	@Override
	public ApplicationRules parse(String xml) throws XmlPullParserException, IOException, ParseException {
		return parseXml(new StringReader(xml));
	}

}
