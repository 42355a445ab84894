/*
 * HTTP handler step that returns stored context data to the caller. It reads the contextID request
 * parameter and looks up the RFDCache provider through the handler's configuration. It then
 * fetches the byte array cached under that ID, writes it unchanged to the response output stream,
 * and lets the handler chain continue.
 */
package com.lanbelor.rfd.soap.handler;

import com.lanbelor.cache.SusiBaseCacheProvider;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.core.service.handler.callback.SusiHandlerExecutionCallBack;
import com.lanbelor.susi.http.SusiHttpTransactionInstance;

public class HttpContextDataCallBackHandler extends SusiHandlerExecutionCallBack<SusiHttpTransactionInstance> {

	@Override
	public HandlerTerminationCondition execute(SusiHttpTransactionInstance trans) throws SException {
		try {
			String contextID = trans.data().httpRq().getParameter("contextID");
			// A missing contextID and one made only of whitespace are both rejected before the
			// cache is touched, and the error is tagged with the handler's configuration path.
			if(contextID == null || contextID.trim().length() == 0)
				throw new SException(SExceptionInfoSoap.URLParameterIsNull,"contextID",handler().buildCfgHierarchyInfo());

			SusiBaseCacheProvider objRFDCache = (SusiBaseCacheProvider)handler().filter().resolveHierarchical("RFDCache");
			if(objRFDCache == null)
				throw new CodeSystemException("RFDCache is null");

			byte[] byteContextData=(byte[]) objRFDCache.getNN(contextID, trans.stl());

			trans.data().httpRsp().getOutputStream().write(byteContextData);
		}catch(SException t){
			throw t;
		}catch(Throwable t){
			throw new SException(SExceptionInfoSoap.UnableToWriteToServletOutPutStream, t.getMessage(), trans.data().httpRqContent().getRequestURL() + "/" + this.getName(),t);
		}
		return HandlerTerminationCondition.CONTINUE;
	}

	public String getName() {
		return "RfdHttpContextDataHandler";
	}

}
