// Stand-in for the framework's configured object: attributes, key and place in the configuration tree.
package com.lanbelor.codesystem.define;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.translog.log.msg.STL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class COBObject implements Serializable {

	private final HashMap<String, String> objAttributes = new HashMap<String, String>();
	private final ArrayList<COBObject> objChildren = new ArrayList<COBObject>();
	private COBObject objParent = null;

	public HashMap<String, String> getAttributes() {
		return objAttributes;
	}

	public COBObject getParent() {
		return objParent;
	}

	public List<COBObject> getChildren() {
		return objChildren;
	}

	public void addChild(COBObject objChild) {
		objChild.objParent = this;
		objChildren.add(objChild);
	}

	public String getKey() {
		return getAttrVal("key");
	}

	public String getAttrVal(String strName) {
		return objAttributes.get(strName);
	}

	public String getAttrVal(String strName, String strDefault) {
		String strValue = getAttrVal(strName);
		return strValue == null ? strDefault : strValue;
	}

	public boolean getAttrValBool(String strName) {
		return Boolean.parseBoolean(getAttrVal(strName));
	}

	public boolean getAttrValBool(String strName, boolean bolDefault) {
		String strValue = getAttrVal(strName);
		return strValue == null ? bolDefault : Boolean.parseBoolean(strValue);
	}

	public String getAttrValNotNull(String strName) throws CodeSystemException {
		String strValue = getAttrVal(strName);
		if (strValue == null)
			throw new CodeSystemException("attribute '" + strName + "' missing in " + buildCfgHierarchyInfo());
		return strValue;
	}

	public String[] getAttrValStrgA(String strName) {
		String strValue = getAttrVal(strName);
		return strValue == null ? new String[0] : strValue.trim().split("\\s*,\\s*");
	}

	public String buildCfgHierarchyInfo() {
		return objParent == null ? getKey() : objParent.buildCfgHierarchyInfo() + "/" + getKey();
	}

	public void afterInitCS() throws CodeSystemException {
	}

	public COBObject filter() {
		return this;
	}

	/** The direct child with this key, or null. */
	public COBObject child(String strKey) {
		for (COBObject objChild : objChildren)
			if (strKey.equals(objChild.getKey()))
				return objChild;
		return null;
	}

	/** The child with this key here or in the nearest ancestor that has one, or null. */
	public COBObject resolveHierarchical(String strKey) {
		for (COBObject objAt = this; objAt != null; objAt = objAt.objParent) {
			COBObject objFound = objAt.child(strKey);
			if (objFound != null) {
				new STL().info(buildCfgHierarchyInfo() + " resolved " + objFound.buildCfgHierarchyInfo());
				return objFound;
			}
		}
		return null;
	}

	public COBObject resolveHierarchicalNN(String strKey) throws CodeSystemException {
		COBObject objFound = resolveHierarchical(strKey);
		if (objFound == null)
			throw new CodeSystemException("'" + strKey + "' not found from " + buildCfgHierarchyInfo());
		return objFound;
	}
}
