// Stand-in for the framework's CDA document: recognises an HL7 v3 ClinicalDocument.
package com.lanbelor.cda.base;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ClinicalDocument {

	public static boolean isCda(Document xmlDocument) {
		Element elemRoot = xmlDocument == null ? null : xmlDocument.getDocumentElement();
		return elemRoot != null && "ClinicalDocument".equals(elemRoot.getLocalName()) && "urn:hl7-org:v3".equals(elemRoot.getNamespaceURI());
	}
}
