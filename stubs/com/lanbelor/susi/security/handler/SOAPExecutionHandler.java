// Stand-in for the framework's SOAP handler base.
package com.lanbelor.susi.security.handler;

import com.lanbelor.susi.core.service.handler.callback.SusiHandlerExecutionCallBack;

public abstract class SOAPExecutionHandler<T> extends SusiHandlerExecutionCallBack<T> {
}
