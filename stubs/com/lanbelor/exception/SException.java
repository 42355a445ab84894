// Stand-in for the framework's SException: an error with its kind and the configuration it happened in.
package com.lanbelor.exception;

import com.lanbelor.exception.info.SExceptionInfo;

public class SException extends Exception {

	private final SExceptionInfo objInfo;

	public SException(SExceptionInfo objInfo, String strMsg, String strCfgInfo) {
		this(objInfo, strMsg, strCfgInfo, null);
	}

	public SException(SExceptionInfo objInfo, String strMsg, String strCfgInfo, Throwable objCause) {
		super(objInfo.name() + ": " + strMsg + (strCfgInfo == null ? "" : " (" + strCfgInfo + ")"), objCause);
		this.objInfo = objInfo;
	}

	public SExceptionInfo info() {
		return objInfo;
	}
}
