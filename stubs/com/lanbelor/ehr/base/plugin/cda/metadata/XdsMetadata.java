// Stand-in for the framework's CDA-to-XDS metadata reader: takes the XDS values from the CDA header.
package com.lanbelor.ehr.base.plugin.cda.metadata;

import com.lanbelor.cda.utilities.CdaUtilities;
import com.lanbelor.xds.metadata.DocumentMetadata;
import com.lanbelor.xds.metadata.SubmissionSetMetadata;
import com.lanbelor.xml.inspection.XmlInspector;

import java.math.BigInteger;
import java.time.Instant;
import java.util.UUID;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XdsMetadata {

	// getDocumentMetadata's values in order; entryUUID: a new one when null
	private static final String[] DOC_KEYS = { "practiceSettingCode", "healthcareFacilityTypeCode", "formatCode", "classCode", "parentUUID",
			"parentRelation", "patientId", "sourcePatientId", "entryUUID", "slotName", "slotValue" };

	public static String getUniqueId(Element elemCda) {
		String strRoot = header(elemCda, "id", "root");
		String strExtension = header(elemCda, "id", "extension");
		return strRoot == null || strExtension == null ? strRoot : strRoot + "^" + strExtension;
	}

	public String getDocTypeCode(Element elemCda) {
		return header(elemCda, "code", "code");
	}

	public DocumentMetadata getDocumentMetadata(Element elemCda, String... strValues) {
		DocumentMetadata objMetadata = new DocumentMetadata();
		for (int i = 0; i < DOC_KEYS.length; i++)
			objMetadata.put(DOC_KEYS[i], strValues[i]);
		objMetadata.computeIfAbsent("entryUUID", strKey -> CdaUtilities.generateUUID_URN());
		objMetadata.put("uniqueId", getUniqueId(elemCda));
		objMetadata.put("typeCode", getDocTypeCode(elemCda));
		objMetadata.put("title", header(elemCda, "title", null));
		objMetadata.put("creationTime", header(elemCda, "effectiveTime", "value"));
		return objMetadata;
	}

	public SubmissionSetMetadata getSubmissionSetMetadata(Element elemCda, String strContentTypeCode, String strPatientId) {
		SubmissionSetMetadata objMetadata = new SubmissionSetMetadata();
		objMetadata.put("uniqueId", "2.25." + new BigInteger(UUID.randomUUID().toString().replace("-", ""), 16));
		objMetadata.put("sourceId", header(elemCda, "id", "root"));
		objMetadata.put("submissionTime", Instant.now().toString().replaceAll("\\D", "").substring(0, 14));
		objMetadata.put("contentTypeCode", strContentTypeCode);
		objMetadata.put("patientId", strPatientId);
		return objMetadata;
	}

	/** The attribute (text when strAttr is null) of the header element, or null. */
	private static String header(Element elemCda, String strName, String strAttr) {
		for (Node objNode = elemCda.getFirstChild(); objNode != null; objNode = objNode.getNextSibling())
			if (strName.equals(objNode.getLocalName()) && "urn:hl7-org:v3".equals(objNode.getNamespaceURI()))
				return strAttr == null ? objNode.getTextContent() : XmlInspector.getAttributeValue((Element) objNode, strAttr);
		return null;
	}
}
