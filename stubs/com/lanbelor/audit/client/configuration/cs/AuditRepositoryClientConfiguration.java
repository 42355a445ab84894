// Stand-in for the framework's audit repository configuration: the host and port audit messages go to.
package com.lanbelor.audit.client.configuration.cs;

import com.lanbelor.codesystem.define.COBObject;

public class AuditRepositoryClientConfiguration extends COBObject {

	private static AuditRepositoryClientConfiguration objInstance = null;

	public AuditRepositoryClientConfiguration() {
		objInstance = this;
	}

	public static AuditRepositoryClientConfiguration getInstance() {
		return objInstance;
	}
}
