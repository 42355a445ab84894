// Stand-in for the framework's HTTP service: runs its Handler children on each request.
package com.lanbelor.susi.http;

import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.SusiBaseServiceImpl;
import com.lanbelor.susi.core.service.handler.Handler;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.translog.soap.STLSoap;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class SusiHttpService extends SusiBaseServiceImpl {

	@Override
	protected void process(SusiTransactionData data, STLSoap stl) throws IOException {
		try {
			Handler.executeAll(this, new SusiHttpTransactionInstance(data, stl));
		} catch (SException e) {
			stl.error("SusiHttpService.process", e);
			data.httpRsp().sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
		}
	}
}
