// Stand-in for the framework's cache provider: an in-memory map shared by everyone who resolves it.
package com.lanbelor.cache;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.translog.log.msg.STL;

import java.util.concurrent.ConcurrentHashMap;

public class SusiBaseCacheProvider extends COBObject {

	private final ConcurrentHashMap<String, Object> objEntries = new ConcurrentHashMap<String, Object>();

	public void put(String strKey, Object objValue) {
		objEntries.put(strKey, objValue);
	}

	public Object getNN(String strKey, STL stl) throws SException {
		Object objValue = objEntries.get(strKey);
		if (objValue == null)
			throw new SException(SExceptionInfo.UnableToResolveValue, "no cache entry '" + strKey + "'", buildCfgHierarchyInfo());
		stl.debug("cache entry " + strKey + " found");
		return objValue;
	}
}
