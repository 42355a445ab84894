// Stand-in for the framework's Handler element: creates the handler class it names and runs it.
package com.lanbelor.susi.core.service.handler;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.handler.callback.SusiHandlerExecutionCallBack;

public class Handler extends COBObject {

	private transient SusiHandlerExecutionCallBack<Object> objCallBack = null;

	@Override
	@SuppressWarnings("unchecked")
	public void afterInitCS() throws CodeSystemException {
		try {
			objCallBack = (SusiHandlerExecutionCallBack<Object>) Class.forName(getAttrValNotNull("class")).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new CodeSystemException("unable to create handler " + buildCfgHierarchyInfo() + ": " + e);
		}
		objCallBack.bind(this);
		objCallBack.classLoaded();
	}

	/** Runs the Handler children of objParent in order on the transaction instance. */
	public static void executeAll(COBObject objParent, Object objTransInstance) throws SException {
		for (COBObject objChild : objParent.getChildren())
			if (objChild instanceof Handler)
				((Handler) objChild).objCallBack.execute(objTransInstance);
	}
}
