// Stand-in for the security module's class defs: the configuration uses none of its elements.
package com.lanbelor.susi.security;

public class COBClassModelSecurity {

	public static void init() {
	}
}
