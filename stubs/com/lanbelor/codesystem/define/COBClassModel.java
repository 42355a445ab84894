// Stand-in for the framework's class model: the configuration element names and the classes they create.
package com.lanbelor.codesystem.define;

import com.lanbelor.codesystem.exception.CodeSystemException;

import java.util.HashMap;

public class COBClassModel {

	private static final COBClassModel objInstance = new COBClassModel();

	private final HashMap<String, Class<?>> objClassDefs = new HashMap<String, Class<?>>();

	public static COBClassModel instance() {
		return objInstance;
	}

	public void addClassDef(String strName, Class<?> objClass, String strDescription) {
		objClassDefs.put(strName, objClass);
	}

	public Class<?> classDefNN(String strName) throws CodeSystemException {
		Class<?> objClass = objClassDefs.get(strName);
		if (objClass == null)
			throw new CodeSystemException("no class def '" + strName + "'");
		return objClass;
	}
}
