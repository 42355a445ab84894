// Stand-in for the framework's service base: start, stop, alive and the work folders of a configured service.
package com.lanbelor.susi.core.service;

import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.SusiCfgImpl;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.soap.STLSoap;

import java.io.File;
import java.io.IOException;

public abstract class SusiBaseServiceImpl extends COBObject implements SusiService {

	boolean bolStarted = false;

	public static class StatusAliveRsp {

		private final String strKey;
		private final boolean bolStarted;

		public StatusAliveRsp(String strKey, boolean bolStarted) {
			this.strKey = strKey;
			this.bolStarted = bolStarted;
		}

		@Override
		public String toString() {
			return strKey + ": " + (bolStarted ? "started" : "stopped");
		}
	}

	public StatusAliveRsp alive(STL stl, SusiService service) throws SException {
		return new StatusAliveRsp(getKey(), bolStarted);
	}

	public SusiCfgImpl susiCfg() {
		COBObject objRoot = this;
		while (objRoot.getParent() != null)
			objRoot = objRoot.getParent();
		return (SusiCfgImpl) objRoot;
	}

	/** The folder &lt;root wrkDir&gt;/strName, created when missing. */
	public File wrkFileCore(String strName) {
		File objDir = new File(susiCfg().getAttrVal("wrkDir", "."), strName);
		objDir.mkdirs();
		return objDir;
	}

	protected void serviceStart(STL stl) throws Throwable {
	}

	protected void serviceStop(STL stl) throws Throwable {
	}

	/** Answers one HTTP request sent to this service's path. */
	protected abstract void process(SusiTransactionData data, STLSoap stl) throws IOException;
}
