// Stand-in for the framework's CDA helpers: CDA recognition and UUID URNs.
package com.lanbelor.cda.utilities;

import com.lanbelor.cda.base.ClinicalDocument;

import java.util.UUID;

import org.w3c.dom.Document;

public class CdaUtilities {

	public static boolean isClinicalDocument(Document xmlDocument) {
		return ClinicalDocument.isCda(xmlDocument);
	}

	public static String generateUUID_URN() {
		return "urn:uuid:" + UUID.randomUUID();
	}
}
