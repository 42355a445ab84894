// Stand-in for the framework's wrapped SAML assertion: its type and its serialized form.
package com.lanbelor.susi.security.saml;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.xml.writer.XmlSerializer;

import java.util.Base64;

import org.w3c.dom.Element;

public class WrappedSAMLAssertion {

	private final String strType;
	private final Element elemAssertion;

	public WrappedSAMLAssertion(String strType, Element elemAssertion) {
		this.strType = strType;
		this.elemAssertion = elemAssertion;
	}

	public String type() {
		return strType;
	}

	public String assertionB64() throws SException {
		try {
			return Base64.getEncoder().encodeToString(XmlSerializer.toBytes(elemAssertion));
		} catch (Exception e) {
			throw new SException(SExceptionInfoSoap.UnableToCreateXml, e.getMessage(), null, e);
		}
	}
}
