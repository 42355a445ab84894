// Stand-in for the framework's deployer: registers the running configuration as the process's main instance.
package com.lanbelor.codesystem;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.translog.log.msg.STL;

public class COBMainInstanceDeployer {

	private static COBObject objLoaded = null;
	private static COBObject objMainInstance = null;

	public static void loaded(COBObject objConfiguration) {
		objLoaded = objConfiguration;
	}

	public static void deploy() {
		objMainInstance = objLoaded;
		new STL().info("COBMainInstanceDeployer: deployed main instance " + objMainInstance.getKey());
	}

	public static void undeploy() {
		new STL().info("COBMainInstanceDeployer: undeployed main instance " + objMainInstance.getKey());
		objMainInstance = null;
	}
}
