// Stand-in for the framework's RFC 3881 event outcome codes.
package com.lanbelor.audit.transition;

public class EventOutcomeIndicatorCodes {

	public static final String NOMINAL_SUCCESS = "0";
}
