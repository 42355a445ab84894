// Stand-in for the framework's byte cache access: stores byte entries in a cache provider.
package com.lanbelor.cache.access;

import com.lanbelor.cache.SusiBaseCacheProvider;
import com.lanbelor.cache.entry.ByteCacheEntry;
import com.lanbelor.translog.log.msg.STL;

public class ByteCacheAccess {

	private final STL stl;
	private final SusiBaseCacheProvider objProvider;

	public ByteCacheAccess(STL stl, SusiBaseCacheProvider objProvider) {
		this.stl = stl;
		this.objProvider = objProvider;
	}

	public void add(ByteCacheEntry objEntry) {
		objProvider.put(objEntry.getKey(), objEntry.getBytes());
		stl.debug("cache entry " + objEntry.getKey() + " added");
	}
}
