// Stand-in for the framework's RFD message converter: IHE RFD (urn:ihe:iti:rfd:2007) SOAP bodies to request objects and responses to XML.
package com.lanbelor.ehr.base.plugin.forms.converter;

import com.lanbelor.ehr.base.plugin.forms.data.ArchiveFormRq;
import com.lanbelor.ehr.base.plugin.forms.data.ArchiveFormRsp;
import com.lanbelor.ehr.base.plugin.forms.data.RetrieveFormRq;
import com.lanbelor.ehr.base.plugin.forms.data.RetrieveFormRsp;
import com.lanbelor.ehr.base.plugin.forms.data.SubmitFormRq;
import com.lanbelor.ehr.base.plugin.forms.data.SubmitFormRsp;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.xml.creation.XmlCreator;
import com.lanbelor.xml.writer.XmlSerializer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.soap.SOAPBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlConverter {

	private static final String RFD_NS = "urn:ihe:iti:rfd:2007";

	public RetrieveFormRq createRetrieveFormRq(SOAPBody objBody) throws Exception {
		Element elemRq = request(objBody, "RetrieveFormRequest");
		Element elemWorkflow = child(elemRq, "workflowData");
		return new RetrieveFormRq(text(elemWorkflow, "formID"), Boolean.parseBoolean(text(elemWorkflow, "encodedResponse")),
				text(elemWorkflow, "archiveURL"), xml(elemWorkflow, "context"), text(elemWorkflow, "instanceID"), xml(elemRq, "prepopData"));
	}

	public SubmitFormRq createSubmitFormRq(SOAPBody objBody) throws Exception {
		return new SubmitFormRq(xml(request(objBody, "SubmitFormRequest")));
	}

	public ArchiveFormRq createArchiveFormRq(SOAPBody objBody) throws Exception {
		return new ArchiveFormRq(xml(request(objBody, "ArchiveFormRequest")));
	}

	public Document createRetrieveFormRsp(RetrieveFormRsp objRsp) throws Exception {
		Document objDocument = XmlCreator.createDocumentWithNS("RetrieveFormResponse", RFD_NS);
		Element elemRsp = objDocument.getDocumentElement();
		if (objRsp.getURL() != null || objRsp.getContent() != null) {
			Element elemForm = (Element) elemRsp.appendChild(objDocument.createElementNS(RFD_NS, "form"));
			if (objRsp.getURL() != null)
				add(elemForm, "URL", objRsp.getURL());
			else
				add(elemForm, "Unstructured", objRsp.isB64Encoded()
						? Base64.getEncoder().encodeToString(objRsp.getContent()) : new String(objRsp.getContent(), StandardCharsets.UTF_8));
		}
		add(elemRsp, "contentType", objRsp.getContentType());
		add(elemRsp, "responseCode", objRsp.getResponseCode());
		return objDocument;
	}

	public Document createSubmitFormRsp(SubmitFormRsp objRsp) throws Exception {
		return responseCode("SubmitFormResponse", objRsp);
	}

	public Document createArchiveFormRsp(ArchiveFormRsp objRsp) throws Exception {
		return responseCode("ArchiveFormResponse", objRsp);
	}

	private static Document responseCode(String strRoot, SubmitFormRsp objRsp) throws Exception {
		Document objDocument = XmlCreator.createDocumentWithNS(strRoot, RFD_NS);
		add(objDocument.getDocumentElement(), "responseCode", objRsp.getResponseCode());
		return objDocument;
	}

	/** Appends an RFD element holding the text, none when the text is null. */
	private static void add(Element elemParent, String strName, String strText) {
		if (strText != null)
			elemParent.appendChild(elemParent.getOwnerDocument().createElementNS(RFD_NS, strName)).setTextContent(strText);
	}

	/** The body's request element, which must be the named RFD element. */
	private static Element request(SOAPBody objBody, String strName) throws SException {
		Element elemRq = child(objBody, null);
		if (elemRq == null || !strName.equals(elemRq.getLocalName()) || !RFD_NS.equals(elemRq.getNamespaceURI()))
			throw new SException(SExceptionInfoSoap.UnableToProcessSoapRq, "no " + strName + " in SOAP body", null);
		return elemRq;
	}

	/** The first child element with this RFD name, or the first child element of any name when strName is null. */
	private static Element child(Node objParent, String strName) {
		for (Node objNode = objParent == null ? null : objParent.getFirstChild(); objNode != null; objNode = objNode.getNextSibling())
			if (objNode instanceof Element && (strName == null || strName.equals(objNode.getLocalName()) && RFD_NS.equals(objNode.getNamespaceURI())))
				return (Element) objNode;
		return null;
	}

	/** The trimmed text of the named child, null when absent or empty. */
	private static String text(Element elemParent, String strName) {
		Element elemChild = child(elemParent, strName);
		String strText = elemChild == null ? "" : elemChild.getTextContent().trim();
		return strText.isEmpty() ? null : strText;
	}

	/** The serialized child element of the named child, null when absent or empty. */
	private static byte[] xml(Element elemParent, String strName) throws Exception {
		return xml(child(elemParent, strName));
	}

	private static byte[] xml(Element elemParent) throws Exception {
		Element elemContent = child(elemParent, null);
		return elemContent == null ? null : XmlSerializer.toBytes(elemContent);
	}
}
