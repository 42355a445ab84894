// Stand-in for the framework's InternalExternalException: the internal error is logged, the external info is shown to the caller.
package com.lanbelor.exception;

import com.lanbelor.exception.info.SExceptionInfo;

public class InternalExternalException extends SException {

	public InternalExternalException(SException objInternal, SExceptionInfo objExternal) {
		super(objExternal, objInternal.getMessage(), null, objInternal);
	}
}
