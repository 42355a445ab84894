// Stand-in for the framework's HL7 patient ID: an extension in a root's domain, written as XDS CX.
package com.lanbelor.generalpurpose.utils.hl7;

public class PatIdImpl {

	private final String strXdsCX;

	public PatIdImpl(String strExtension, String strRoot, String strRootType, String strAssigningAuthorityName, String strDomainType) {
		strXdsCX = strExtension + "^^^&" + strRoot + "&" + strRootType;
	}

	public String getXdsCX() {
		return strXdsCX;
	}
}
