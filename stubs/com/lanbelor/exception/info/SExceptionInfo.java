// Stand-in for the framework's SExceptionInfo: the kind of an SException.
package com.lanbelor.exception.info;

public interface SExceptionInfo {

	SExceptionInfo UnableToResolveValue = () -> "UnableToResolveValue";

	String name();
}
