/*
 * Writes a JobCandidates object as a candidate XML element. origin, email and the two boolean
 * flags are always written. The affix, name and password elements appear only when non-null, and a
 * newsletter block appears only when its email is non-blank.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.JobCandidates;

import fr.solnera.android.core.xml.XMLSerializer;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class JobCandidatesSerializer extends XMLSerializer<JobCandidates> {

	@Override
	protected void serializeObject(JobCandidates object, XmlSerializer serializer)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "candidate");
		
		// Chaining works because each XmlSerializer call returns the serializer itself.
		serializer.startTag("", "origin").text(object.origin).endTag("", "origin");

		if (object.affix != null) {
			serializer.startTag("", "affix").text(object.affix).endTag("", "affix");
		}
		
		if (object.firstname != null) {
			serializer.startTag("", "firstname").text(object.firstname).endTag("", "firstname");
		}
		if (object.lastname != null) {
			serializer.startTag("", "lastname").text(object.lastname).endTag("", "lastname");
		}
		
		serializer.startTag("", "email").text(object.email).endTag("", "email");
		
		if (object.password != null) {
			serializer.startTag("", "password").text(object.password).endTag("", "password");
		}
		
		serializer.startTag("", "emailInfo").text(object.emailInfo?"true":"false").endTag("", "emailInfo");
		serializer.startTag("", "emailPub").text(object.emailPub?"true":"false").endTag("", "emailPub");

		// A blank email such as '  ' is dropped by the trim check. When kept, the block carries
		// its own format and email elements, separate from the candidate's email above.
		if (object.newsletter != null && object.newsletter.email != null && object.newsletter.email.trim().length()>0) {
			serializer.startTag("", "newsletter");
			
			serializer.startTag("", "format").text(object.newsletter.format).endTag("", "format");
			serializer.startTag("", "email").text(object.newsletter.email).endTag("", "email");

			serializer.endTag("", "newsletter");
		}

		serializer.endTag("", "candidate");
	}

	@Override
	protected String getEncoding() {
		return "ISO-8859-1";
	}
	
	
	
}
