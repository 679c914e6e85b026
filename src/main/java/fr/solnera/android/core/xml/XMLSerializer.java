/*
 * Base for writing one object as an XML document to a stream. serializeObjectInStream opens the
 * document in the subclass's encoding, lets serializeObject emit the elements, then closes the
 * document.
 */
package fr.solnera.android.core.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.OutputStream;

import org.xmlpull.v1.XmlSerializer;

public abstract class XMLSerializer<T> {

	public static final String ISO_8859_1 = "ISO-8859-1";
	public static final String UTF_8 = "UTF-8";
	
	public void serializeObjectInStream(T object, OutputStream stream) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(stream, getEncoding());
		// The same encoding is declared in the XML header and used to write the stream, and the
		// document is marked standalone.
		serializer.startDocument(getEncoding(), true);
		serializeObject(object, serializer);
		serializer.endDocument();
	}
	
	protected abstract String getEncoding();
	
	protected abstract void serializeObject(T object, XmlSerializer serializer) throws IllegalArgumentException,
			IllegalStateException, IOException;
	
}
