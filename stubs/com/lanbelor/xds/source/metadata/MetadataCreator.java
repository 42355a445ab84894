// Stand-in for the framework's XDS metadata creator: writes ebRIM 3.0 SubmitObjectsRequest.
package com.lanbelor.xds.source.metadata;

import com.lanbelor.xds.metadata.DocumentMetadata;
import com.lanbelor.xds.metadata.SubmissionSetMetadata;
import com.lanbelor.xml.creation.XmlCreator;

import java.util.Map;
import java.util.UUID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetadataCreator {

	// metadata name and scheme UUID of the classifications, then of the external identifiers
	private static final String[][] DOC_CODES = { { "classCode", "41a5887f-8865-4c09-adf7-e362475b143a" },
			{ "formatCode", "a09d5840-386c-46f2-b5ad-9c3699a4309d" }, { "healthcareFacilityTypeCode", "f33fb8ac-18af-42cc-ae0e-ed0b0bdb91e1" },
			{ "practiceSettingCode", "cccf5598-8b07-4b77-a05e-ae952c785ead" }, { "typeCode", "f0306f51-975f-434e-a61c-c59651d33983" } };
	private static final String[][] DOC_IDS = { { "patientId", "58a6f841-87b3-4a3e-92fd-a8ffeff98427" }, { "uniqueId", "2e82c1f6-a085-4c72-9da3-8640a32e42ab" } };
	private static final String[][] SET_CODES = { { "contentTypeCode", "aa543740-bdda-424e-8c96-df4873be8500" } };
	private static final String[][] SET_IDS = { { "uniqueId", "96fdda7c-d067-4183-912e-bf5ee74998a8" },
			{ "sourceId", "554ac39e-e3fe-47fe-b233-965d2a147832" }, { "patientId", "6b5aea1a-874d-4603-a4bc-96a0a7b38446" } };

	private final DocumentMetadata objDoc;
	private final SubmissionSetMetadata objSet;

	public MetadataCreator(DocumentMetadata objDoc, SubmissionSetMetadata objSet, String strSourceId) {
		this.objDoc = objDoc;
		this.objSet = objSet;
		if (strSourceId != null)
			objSet.put("sourceId", strSourceId);
	}

	public Document create() throws Exception {
		Document xmlRq = XmlCreator.createDocumentWithNS("lcm:SubmitObjectsRequest", "urn:oasis:names:tc:ebxml-regrep:xsd:lcm:3.0");
		Element elemList = add(xmlRq.getDocumentElement(), "RegistryObjectList");
		String strDocId = objDoc.get("entryUUID");
		String strSetId = uuid();
		Element elemDoc = entry(elemList, "ExtrinsicObject", strDocId, objDoc, DOC_CODES, DOC_IDS, "creationTime", "sourcePatientId");
		elemDoc.setAttribute("mimeType", "text/xml");
		elemDoc.setAttribute("objectType", "urn:uuid:7edca82f-054d-47f2-a032-9b2a5b5186c1");
		entry(elemList, "RegistryPackage", strSetId, objSet, SET_CODES, SET_IDS, "submissionTime");
		add(elemList, "Classification", "id", uuid(), "classifiedObject", strSetId, "classificationNode", "urn:uuid:a54d6aa5-d40d-43f9-88c5-b4633d873bdd");
		slot(association(elemList, "urn:oasis:names:tc:ebxml-regrep:AssociationType:HasMember", strSetId, strDocId), "SubmissionSetStatus", "Original");
		if (objDoc.get("parentUUID") != null)
			association(elemList, "urn:ihe:iti:2007:AssociationType:" + objDoc.get("parentRelation"), strDocId, objDoc.get("parentUUID"));
		return xmlRq;
	}

	private Element entry(Element elemList, String strTag, String strId, Map<String, String> objValues, String[][] strCodes, String[][] strIds, String... strSlots) {
		Element elemEntry = add(elemList, strTag, "id", strId);
		for (String strSlot : strSlots)
			slot(elemEntry, strSlot, objValues.get(strSlot));
		slot(elemEntry, objValues.get("slotName"), objValues.get("slotValue"));
		if (objValues.get("title") != null)
			add(add(elemEntry, "Name"), "LocalizedString", "value", objValues.get("title"));
		for (String[] strCode : strCodes)
			if (objValues.get(strCode[0]) != null)
				add(elemEntry, "Classification", "id", uuid(), "classificationScheme", "urn:uuid:" + strCode[1], "classifiedObject", strId, "nodeRepresentation", objValues.get(strCode[0]));
		for (String[] strIdScheme : strIds)
			if (objValues.get(strIdScheme[0]) != null)
				add(elemEntry, "ExternalIdentifier", "id", uuid(), "identificationScheme", "urn:uuid:" + strIdScheme[1], "registryObject", strId, "value", objValues.get(strIdScheme[0]));
		return elemEntry;
	}

	private Element association(Element elemList, String strType, String strSource, String strTarget) {
		return add(elemList, "Association", "id", uuid(), "associationType", strType, "sourceObject", strSource, "targetObject", strTarget);
	}

	private void slot(Element elemParent, String strName, String strValue) {
		if (strName != null && strValue != null)
			add(add(add(elemParent, "Slot", "name", strName), "ValueList"), "Value").setTextContent(strValue);
	}

	/** Appends a rim element with the attributes given as name, value pairs. */
	private Element add(Element elemParent, String strName, String... strAttrs) {
		Element elem = elemParent.getOwnerDocument().createElementNS("urn:oasis:names:tc:ebxml-regrep:xsd:rim:3.0", "rim:" + strName);
		for (int i = 0; i < strAttrs.length; i += 2)
			elem.setAttribute(strAttrs[i], strAttrs[i + 1]);
		return (Element) elemParent.appendChild(elem);
	}

	private static String uuid() {
		return "urn:uuid:" + UUID.randomUUID();
	}
}
