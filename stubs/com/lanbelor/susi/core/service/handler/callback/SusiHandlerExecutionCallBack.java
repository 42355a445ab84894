// Stand-in for the framework's handler base: executes on a transaction instance with its Handler configuration.
package com.lanbelor.susi.core.service.handler.callback;

import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.handler.Handler;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;

public abstract class SusiHandlerExecutionCallBack<T> {

	private Handler objHandler = null;

	public abstract HandlerTerminationCondition execute(T trans) throws SException;

	public void bind(Handler objHandler) {
		this.objHandler = objHandler;
	}

	public Handler handler() {
		return objHandler;
	}

	/** Called once after the handler is created and bound. */
	public void classLoaded() throws CodeSystemException {
	}
}
