// Stand-in for the XDS module's class defs: the configuration uses none of its elements.
package com.lanbelor.xds;

public class COBClassModelXDS {

	public static void init() {
	}
}
