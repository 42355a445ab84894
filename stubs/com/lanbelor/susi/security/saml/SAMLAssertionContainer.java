// Stand-in for the framework's SAML assertion container: the SAML 2.0 and 1.x assertions of a SOAP header.
package com.lanbelor.susi.security.saml;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SAMLAssertionContainer {

	private final ArrayList<WrappedSAMLAssertion> objAssertions = new ArrayList<WrappedSAMLAssertion>();

	public SAMLAssertionContainer(Element elemHeader) {
		add(elemHeader, "urn:oasis:names:tc:SAML:2.0:assertion", "SAML2");
		add(elemHeader, "urn:oasis:names:tc:SAML:1.0:assertion", "SAML1");
	}

	private void add(Element elemHeader, String strNS, String strType) {
		NodeList objFound = elemHeader.getElementsByTagNameNS(strNS, "Assertion");
		for (int i = 0; i < objFound.getLength(); i++)
			objAssertions.add(new WrappedSAMLAssertion(strType, (Element) objFound.item(i)));
	}

	public boolean isEmpty() {
		return objAssertions.isEmpty();
	}

	/** The first assertion whose type is listed. */
	public WrappedSAMLAssertion assertionNN(String[] strTypes) throws SException {
		for (WrappedSAMLAssertion objAssertion : objAssertions)
			if (Arrays.asList(strTypes).contains(objAssertion.type()))
				return objAssertion;
		throw new SException(SExceptionInfo.UnableToResolveValue, "no SAML assertion of type " + Arrays.toString(strTypes), null);
	}
}
