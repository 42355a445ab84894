// Stand-in for the framework's ID generator: random UUIDs.
package com.lanbelor.generalpurpose.utils.id;

import java.util.UUID;

public class IDGeneratorRandomUUID {

	public String generate() {
		return UUID.randomUUID().toString();
	}
}
