// Stand-in for the framework's patient ID domains: Domain children keyed by their root OID.
package com.lanbelor.config.interfaces.domain;

import com.lanbelor.codesystem.define.COBObject;

public class Domains extends COBObject {

	public boolean domainExists(String strRoot) {
		return domain(strRoot) != null;
	}

	public Domain domain(String strRoot) {
		return strRoot == null ? null : (Domain) child(strRoot);
	}
}
