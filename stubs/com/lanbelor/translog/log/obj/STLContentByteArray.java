// Stand-in for the framework's logged content: bytes with a name, logged as text.
package com.lanbelor.translog.log.obj;

import java.nio.charset.StandardCharsets;

public class STLContentByteArray {

	private final byte[] byteContent;
	private final String strName;

	public STLContentByteArray(byte[] byteContent, String strName) {
		this.byteContent = byteContent;
		this.strName = strName;
	}

	@Override
	public String toString() {
		return strName + ":\n" + (byteContent == null ? "" : new String(byteContent, StandardCharsets.UTF_8));
	}
}
