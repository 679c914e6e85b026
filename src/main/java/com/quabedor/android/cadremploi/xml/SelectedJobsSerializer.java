/*
 * Writes a list of job id strings as one selected_jobs element holding a jobId element per id, in
 * list order and with no namespace. An empty list yields only the empty selected_jobs element.
 * getEncoding reports ISO-8859-1.
 */
package com.quabedor.android.cadremploi.xml;

import fr.solnera.android.core.xml.XMLSerializer;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SelectedJobsSerializer extends XMLSerializer<List<String>> {

    public SelectedJobsSerializer() {
        super();
    }

    @Override
    protected void serializeObject(List<String> context, XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", "selected_jobs");
        for (String key : context) {
            serializer.startTag("", "jobId").text(key).endTag("", "jobId");
        }
        serializer.endTag("", "selected_jobs");

    }

    @Override
    protected String getEncoding() {
        return "ISO-8859-1";
    }

}
