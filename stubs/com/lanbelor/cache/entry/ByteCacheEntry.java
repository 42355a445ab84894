// Stand-in for the framework's byte cache entry.
package com.lanbelor.cache.entry;

public class ByteCacheEntry {

	private final String strKey;
	private final byte[] byteValue;

	public ByteCacheEntry(String strKey, byte[] byteValue) {
		this.strKey = strKey;
		this.byteValue = byteValue;
	}

	public String getKey() {
		return strKey;
	}

	public byte[] getBytes() {
		return byteValue;
	}
}
