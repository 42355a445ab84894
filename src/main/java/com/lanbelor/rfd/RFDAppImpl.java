/*
 * Registers class models the first time the class is initialized. The static block first runs init
 * on the SOAP, security, Susi, XDS and memory-cache class models. It then adds definitions that
 * map the names SpiritRFD, RFDService and RFDTransaction to their classes, each with a
 * description. The class adds no instance state to SusiCfgImpl.
 */
package com.lanbelor.rfd;

import com.lanbelor.cache.COBClassModelMemCache;
import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.rfd.soap.RFDService;
import com.lanbelor.rfd.soap.transaction.RFDTransaction;
import com.lanbelor.susi.core.COBClassModelSusi;
import com.lanbelor.susi.core.SusiCfgImpl;
import com.lanbelor.susi.security.COBClassModelSecurity;
import com.lanbelor.susi.soap.base.COBClassModelSoap;
import com.lanbelor.xds.COBClassModelXDS;

public class RFDAppImpl extends SusiCfgImpl {
	
	private static final long serialVersionUID = 2056080432831614945L;

	static {
		COBClassModelSoap.init();
		COBClassModelSecurity.init();
		COBClassModelSusi.init();
		COBClassModelXDS.init();
		COBClassModelMemCache.init();
		// These addClassDef calls come after the framework init calls, so the shared COBClassModel
		// instance already holds those models when the RFD names are added to it.
		COBClassModel.instance().addClassDef("SpiritRFD", RFDApp.class,"The Retrieve Form for Data Capture service"); 
		COBClassModel.instance().addClassDef("RFDService", RFDService.class, "SOAP based Retrieve Form for Data Capture service");
		COBClassModel.instance().addClassDef("RFDTransaction",RFDTransaction.class, "Retrieve Form for Data Capture Soap transaction");
	}
}
