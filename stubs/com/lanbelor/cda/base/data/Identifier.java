// Stand-in for the framework's CDA II identifier: root, extension and assigning authority name.
package com.lanbelor.cda.base.data;

public class Identifier {

	private final String strRoot;
	private final String strExtension;
	private final String strAuthority;

	public Identifier(String strRoot, String strExtension, String strAuthority) {
		this.strRoot = strRoot;
		this.strExtension = strExtension;
		this.strAuthority = strAuthority;
	}

	public String getRoot() {
		return strRoot;
	}

	public String getExtension() {
		return strExtension;
	}

	public boolean hasValue() {
		return strRoot != null && !strRoot.isEmpty() || strExtension != null && !strExtension.isEmpty();
	}

	@Override
	public String toString() {
		return strExtension + "@" + strRoot + " " + strAuthority;
	}
}
