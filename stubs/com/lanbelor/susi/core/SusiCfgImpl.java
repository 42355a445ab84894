// Stand-in for the framework's root configuration: the scheme sets and global attributes of one configuration.
package com.lanbelor.susi.core;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.valueset.model.interfaces.SchemeSet;

public class SusiCfgImpl extends COBObject {

	public SchemeSet schemeSetNN(String strName) throws CodeSystemException {
		COBObject objSchemeSet = child(strName);
		if (!(objSchemeSet instanceof SchemeSet))
			throw new CodeSystemException("no SchemeSet '" + strName + "' in " + buildCfgHierarchyInfo());
		new STL().info("loaded SchemeSet " + strName);
		return (SchemeSet) objSchemeSet;
	}
}
