// Stand-in for the framework's log levels.
package com.lanbelor.translog.log.obj;

public enum STLLevel {
	DEBUG, INFO, WARN, ERROR
}
