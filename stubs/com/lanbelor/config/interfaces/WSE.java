// Stand-in for the framework's web service endpoint: a configured URL.
package com.lanbelor.config.interfaces;

import com.lanbelor.codesystem.define.COBObject;

public class WSE extends COBObject {

	@Override
	public String toString() {
		return getAttrVal("url");
	}
}
