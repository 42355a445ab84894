// Stand-in for the framework's XDS document source: sends Provide and Register Document Set-b (ITI-41) with SAAJ.
package com.lanbelor.xds.source.io;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.soap.io.SoapEndpoint;
import com.lanbelor.translog.soap.STLSoap;
import com.lanbelor.xds.metadata.SourceDocumentItem;

import java.util.Base64;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XdsSourceRequest {

	public SOAPMessage request(Document xmlMetadata, SourceDocumentItem objItem, SoapEndpoint objEndpoint, STLSoap stl) throws Exception {
		SOAPMessage objRq = MessageFactory.newInstance(objEndpoint.strProtocol).createMessage();
		objRq.getSOAPHeader().addChildElement("Action", "wsa", "http://www.w3.org/2005/08/addressing").addTextNode("urn:ihe:iti:2007:ProvideAndRegisterDocumentSet-b");
		SOAPElement elemRq = objRq.getSOAPBody().addChildElement("ProvideAndRegisterDocumentSetRequest", "xdsb", "urn:ihe:iti:xds-b:2007");
		elemRq.appendChild(objRq.getSOAPPart().importNode(xmlMetadata.getDocumentElement(), true));
		elemRq.addChildElement("Document", "xdsb").addTextNode(Base64.getEncoder().encodeToString(objItem.byteContent)).setAttribute("id", objItem.objMetadata.get("entryUUID"));
		stl.addSoapRequest(objRq, "XdsSourceRequest to " + objEndpoint.strUrl);
		SOAPMessage objRsp = SOAPConnectionFactory.newInstance().createConnection().call(objRq, objEndpoint.strUrl);
		NodeList objRegRsp = objRsp.getSOAPBody().getElementsByTagNameNS("urn:oasis:names:tc:ebxml-regrep:xsd:rs:3.0", "RegistryResponse");
		String strStatus = objRegRsp.getLength() == 0 ? null : ((Element) objRegRsp.item(0)).getAttribute("status");
		if (!"urn:oasis:names:tc:ebxml-regrep:ResponseStatusType:Success".equals(strStatus))
			throw new SException(SExceptionInfoSoap.UnableToProcessSoapRq, "XDS repository status " + strStatus, objEndpoint.strUrl);
		return objRsp;
	}
}
