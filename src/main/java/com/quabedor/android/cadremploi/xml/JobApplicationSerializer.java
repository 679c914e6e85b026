/*
 * Writes a JobApplication as an application XML element. It holds the job id, an optional cover
 * letter section, the CV and anonymity flags, attachment ids, the job title and an optional copy
 * address. Free text such as letter content, the personal message and the title goes into CDATA
 * sections, and the boolean flags are written as the literal text true or false.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.cadremploi.business.Attachment;
import com.quabedor.android.cadremploi.business.CoverLetter;
import com.quabedor.android.cadremploi.business.JobApplication;

import fr.solnera.android.core.xml.XMLSerializer;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class JobApplicationSerializer extends XMLSerializer<JobApplication> {

	@Override
	protected void serializeObject(JobApplication object, XmlSerializer serializer)
	        throws IllegalArgumentException, IllegalStateException, IOException {
		serializer.startTag("", "application");

		serializer.startTag("", "jobId");
		serializer.text(object.job.offertid);
		serializer.endTag("", "jobId");

		// When both flags are true, the cover letters take precedence and the personal message is
		// not written.
		if (object.useCoverLetter() || object.usePersonalMessage()) {
			serializer.startTag("", "coverLetter");

			if (object.useCoverLetter()) {
				StringBuilder str = new StringBuilder();
				boolean isFirst = true;
				// Letters with their own content each get a text element. The other letters
				// contribute only their ids, joined into a single comma-separated id element
				// written after all the text elements; for example, ids 3 and 7 give <id>3,7</id>.
				for (CoverLetter cl : object.coverLetters) {
					if (!cl.useContent()) {
						if (!isFirst) str.append(",");
						isFirst = false;
						str.append(cl.id);
					} else {
						serializer.startTag("", "text");
						serializer.cdsect(cl.content);
						serializer.endTag("", "text");
					}
				}
				if (str.length()>0) {
					serializer.startTag("", "id");
					serializer.text(str.toString());
					serializer.endTag("", "id");
				}
			} else {
				serializer.startTag("", "text");
				serializer.cdsect(object.personalMessage);
				serializer.endTag("", "text");
			}

			serializer.endTag("", "coverLetter");
		}

		serializer.startTag("", "hasJoinedCv");
		serializer.text(object.joinCV ? "true" : "false");
		serializer.endTag("", "hasJoinedCv");

		serializer.startTag("", "isAnonymous");
		serializer.text(object.anonymous ? "true" : "false");
		serializer.endTag("", "isAnonymous");
		
		// A null or empty attachment list leaves out the attachments element entirely.
		if (object.attachments != null && object.attachments.size()>0) {
			serializer.startTag("", "attachments");
			for (Attachment a : object.attachments) {
				serializer.startTag("", "attachment");
	
				serializer.startTag("", "id");
				serializer.text(a.id);
				serializer.endTag("", "id");
	
				serializer.endTag("", "attachment");
			}
			serializer.endTag("", "attachments");
		}

		serializer.startTag("", "title");
		serializer.cdsect(object.job.title);
		serializer.endTag("", "title");

		if (object.emailCopy != null && object.emailCopy.length()>0) {
			serializer.startTag("", "emailCopy");
			serializer.text(object.emailCopy);
			serializer.endTag("", "emailCopy");
		}
		serializer.endTag("", "application");
	}

	@Override
	protected String getEncoding() {
		// Reported to the XMLSerializer base class as the output encoding.
		return "ISO-8859-1";
	}


}
