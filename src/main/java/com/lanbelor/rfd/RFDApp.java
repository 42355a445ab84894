/*
 * HTTP service whose start and stop hooks deploy and undeploy the main COB instance through
 * COBMainInstanceDeployer. Its alive check logs the service key at debug level before handing back
 * the inherited response.
 */
package com.lanbelor.rfd;

import com.lanbelor.codesystem.COBMainInstanceDeployer;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.SusiBaseServiceImpl;
import com.lanbelor.susi.core.service.SusiService;
import com.lanbelor.susi.http.SusiHttpService;
import com.lanbelor.translog.log.msg.STL;

public class RFDApp extends SusiHttpService {

	private static final long serialVersionUID = 2159875527262042860L;

	@Override
	protected void serviceStart(STL stl) throws Throwable {
		// Deploying at start and undeploying at stop ties the COB instance's lifetime to this
		// service's running state.
		COBMainInstanceDeployer.deploy();
	}

	@Override
	protected void serviceStop(STL stl) throws Throwable {
		COBMainInstanceDeployer.undeploy();
	}

	@Override
	public SusiBaseServiceImpl.StatusAliveRsp alive(STL stl, SusiService service) throws SException {
		stl.debug("received alive trigger for :"+this.getKey());
		return super.alive(stl, service);
	}
}
