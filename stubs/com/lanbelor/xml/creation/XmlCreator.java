// Stand-in for the framework's XML creation helpers: namespace-aware DOM documents.
package com.lanbelor.xml.creation;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlCreator {

	public static DocumentBuilder builder() throws ParserConfigurationException {
		DocumentBuilderFactory objFactory = DocumentBuilderFactory.newInstance();
		objFactory.setNamespaceAware(true);
		return objFactory.newDocumentBuilder();
	}

	public static Document createDocumentWithNS(String strRoot, String strNS) throws ParserConfigurationException {
		Document objDocument = builder().newDocument();
		objDocument.appendChild(objDocument.createElementNS(strNS, strRoot));
		return objDocument;
	}

	public static Document createDocument(byte[] byteXml) throws Exception {
		return builder().parse(new ByteArrayInputStream(byteXml));
	}

	/** A new document whose root is a copy of the element. */
	public static Document convertDocument(Element elemRoot) throws ParserConfigurationException {
		Document objDocument = builder().newDocument();
		objDocument.appendChild(objDocument.importNode(elemRoot, true));
		return objDocument;
	}
}
