// Stand-in for the framework's XML serializer: DOM nodes to UTF-8 bytes.
package com.lanbelor.xml.writer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlSerializer {

	public void serialize(Document objDocument, OutputStream objOut) throws Exception {
		objOut.write(toBytes(objDocument));
	}

	public static byte[] toBytes(Node objNode) throws TransformerException {
		Transformer objTransformer = TransformerFactory.newInstance().newTransformer();
		objTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		objTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream objOut = new ByteArrayOutputStream();
		objTransformer.transform(new DOMSource(objNode), new StreamResult(objOut));
		return objOut.toByteArray();
	}
}
