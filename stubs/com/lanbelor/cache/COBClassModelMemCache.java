// Stand-in for the memory cache module's class defs.
package com.lanbelor.cache;

import com.lanbelor.codesystem.define.COBClassModel;

public class COBClassModelMemCache {

	public static void init() {
		COBClassModel.instance().addClassDef("MemCache", SusiBaseCacheProvider.class, "In-memory cache");
	}
}
