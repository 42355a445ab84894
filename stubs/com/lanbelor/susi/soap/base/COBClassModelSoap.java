// Stand-in for the SOAP module's class defs: the web service endpoint.
package com.lanbelor.susi.soap.base;

import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.config.interfaces.WSE;

public class COBClassModelSoap {

	public static void init() {
		COBClassModel.instance().addClassDef("WSE", WSE.class, "Web service endpoint");
	}
}
