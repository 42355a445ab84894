// Stand-in for the framework's value set: Code children with a key and a value.
package com.lanbelor.valueset.model.interfaces;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.codesystem.exception.CodeSystemException;

public class SchemeSet extends COBObject {

	public static class Code extends COBObject {

		public String getValue() {
			return getAttrVal("value");
		}
	}

	public Code getCodeNN(String strCode) throws CodeSystemException {
		COBObject objCode = strCode == null ? null : child(strCode);
		if (objCode == null)
			throw new CodeSystemException("no code '" + strCode + "' in " + buildCfgHierarchyInfo());
		return (Code) objCode;
	}
}
