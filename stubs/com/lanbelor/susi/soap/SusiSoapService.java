// Stand-in for the framework's SOAP service: picks the transaction by WS-Addressing Action, runs its handlers and answers the response or a SOAP Fault.
package com.lanbelor.susi.soap;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.exception.InternalExternalException;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.susi.core.service.SusiBaseServiceImpl;
import com.lanbelor.susi.core.service.handler.Handler;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.susi.security.saml.SAMLAssertionContainer;
import com.lanbelor.translog.soap.STLSoap;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.NodeList;

public class SusiSoapService extends SusiBaseServiceImpl {

	@Override
	protected void process(SusiTransactionData data, STLSoap stl) throws IOException {
		HttpServletResponse rsp = data.httpRsp();
		try {
			MimeHeaders objHeaders = new MimeHeaders();
			objHeaders.addHeader("Content-Type", data.httpRq().getContentType());
			SOAPMessage objRq = MessageFactory.newInstance(SOAPConstants.DYNAMIC_SOAP_PROTOCOL).createMessage(objHeaders, data.httpRq().getInputStream());
			data.setSoapRqMessage(objRq);
			stl.addSoapRequest(objRq, "SoapRequest");
			NodeList objActions = objRq.getSOAPPart().getElementsByTagNameNS("http://www.w3.org/2005/08/addressing", "Action");
			String strAction = objActions.getLength() == 0 ? null : objActions.item(0).getTextContent().trim();
			if (objRq.getSOAPHeader() != null) {
				SAMLAssertionContainer objContainer = new SAMLAssertionContainer(objRq.getSOAPHeader());
				if (!objContainer.isEmpty())
					data.setCachedObject("SAMLAssertionContainer", objContainer);
			}
			SusiSoapTransaction objTransaction = null;
			for (COBObject objChild : getChildren())
				if (objChild instanceof SusiSoapTransaction && objChild.getAttrVal("action", "").equals(strAction))
					objTransaction = (SusiSoapTransaction) objChild;
			if (objTransaction == null)
				throw new SException(SExceptionInfoSoap.UnableToProcessSoapRq, "no transaction for action " + strAction, buildCfgHierarchyInfo());
			stl.info("action " + strAction + " -> " + objTransaction.buildCfgHierarchyInfo());
			Handler.executeAll(objTransaction, objTransaction.createTransactionInstance(data, this, objTransaction, stl));
			write(data.soapRspMessage(), rsp);
		} catch (Exception e) {
			String strFault = e.getMessage();
			if (e instanceof InternalExternalException) {
				strFault = ((SException) e).info().name();
				stl.error("internal error", e.getCause());
			} else
				stl.error("SusiSoapService.process", e);
			try {
				SOAPMessage objFault = MessageFactory.newInstance(data.soapProtocol()).createMessage();
				objFault.getSOAPBody().addFault().setFaultString(strFault == null ? e.toString() : strFault);
				rsp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				write(objFault, rsp);
			} catch (Exception excFault) {
				rsp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, excFault.getMessage());
			}
		}
	}

	private static void write(SOAPMessage objMessage, HttpServletResponse rsp) throws Exception {
		objMessage.saveChanges();
		rsp.setContentType(objMessage.getMimeHeaders().getHeader("Content-Type")[0]);
		objMessage.writeTo(rsp.getOutputStream());
	}
}
