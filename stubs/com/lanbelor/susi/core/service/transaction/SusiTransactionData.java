// Stand-in for the framework's transaction data: the HTTP request and response, the SOAP messages and cached objects of one request.
package com.lanbelor.susi.core.service.transaction;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.translog.log.msg.STL;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Element;

public class SusiTransactionData {

	private final HttpServletRequest objRq;
	private final HttpServletResponse objRsp;
	private final HashMap<String, Object> objCached = new HashMap<String, Object>();
	private SOAPMessage objSoapRq = null;
	private SOAPMessage objSoapRsp = null;

	public SusiTransactionData(HttpServletRequest objRq, HttpServletResponse objRsp) {
		this.objRq = objRq;
		this.objRsp = objRsp;
	}

	public HttpServletRequest httpRq() {
		return objRq;
	}

	public HttpServletResponse httpRsp() {
		return objRsp;
	}

	/** The request's URL and caller, read through getRequestURL(), getRemoteAddr() and getRemoteHost(). */
	public SusiTransactionData httpRqContent() {
		return this;
	}

	public String getRequestURL() {
		return objRq.getRequestURL().toString();
	}

	public String getRemoteAddr() {
		return objRq.getRemoteAddr();
	}

	public String getRemoteHost() {
		return objRq.getRemoteHost();
	}

	public SOAPMessage soapRqMessage() {
		return objSoapRq;
	}

	public void setSoapRqMessage(SOAPMessage objSoapRq) {
		this.objSoapRq = objSoapRq;
	}

	public SOAPMessage soapRspMessage() {
		return objSoapRsp;
	}

	/** The SOAP protocol of the request, SOAP 1.2 when there is none. */
	public String soapProtocol() throws Exception {
		return objSoapRq != null && SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE.equals(objSoapRq.getSOAPPart().getEnvelope().getNamespaceURI())
				? SOAPConstants.SOAP_1_1_PROTOCOL : SOAPConstants.SOAP_1_2_PROTOCOL;
	}

	/** Sets a response message of the request's SOAP version whose body holds the element. */
	public void createSetSoapRsp(Element elemBody, STL stl) throws SException {
		try {
			SOAPMessage objMessage = MessageFactory.newInstance(soapProtocol()).createMessage();
			objMessage.getSOAPBody().appendChild(objMessage.getSOAPPart().importNode(elemBody, true));
			objSoapRsp = objMessage;
			stl.debug("SOAP response set: " + elemBody.getLocalName());
		} catch (Exception e) {
			throw new SException(SExceptionInfoSoap.UnableToCreateSoapRsp, e.getMessage(), null, e);
		}
	}

	public Object getCachedObject(String strName) {
		return objCached.get(strName);
	}

	public void setCachedObject(String strName, Object objValue) {
		objCached.put(strName, objValue);
	}
}
