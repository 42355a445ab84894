// Stand-in for the framework's handler result.
package com.lanbelor.susi.core.service.handler;

public enum HandlerTerminationCondition {
	CONTINUE
}
