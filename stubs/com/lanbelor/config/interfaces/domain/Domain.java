// Stand-in for the framework's patient ID domain: a root OID with its types (XDS, PI).
package com.lanbelor.config.interfaces.domain;

import com.lanbelor.codesystem.define.COBObject;

import java.util.Arrays;

public class Domain extends COBObject {

	public enum DomainType {
		XDS, PI
	}

	public boolean hasType(String strType) {
		return Arrays.asList(getAttrValStrgA("type")).contains(strType);
	}
}
