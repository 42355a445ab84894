// Stand-in for the framework's CodeSystemException: a configuration value that cannot be resolved.
package com.lanbelor.codesystem.exception;

import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;

public class CodeSystemException extends SException {

	public CodeSystemException(String strMsg) {
		super(SExceptionInfo.UnableToResolveValue, strMsg, null);
	}
}
