// Stand-in for the framework core's class defs: the configuration elements of the core module.
package com.lanbelor.susi.core;

import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;
import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.config.interfaces.domain.Domain;
import com.lanbelor.config.interfaces.domain.Domains;
import com.lanbelor.susi.core.service.handler.Handler;
import com.lanbelor.valueset.model.interfaces.SchemeSet;

public class COBClassModelSusi {

	public static void init() {
		COBClassModel.instance().addClassDef("Handler", Handler.class, "Handler of a service or transaction");
		COBClassModel.instance().addClassDef("SchemeSet", SchemeSet.class, "Set of codes");
		COBClassModel.instance().addClassDef("Code", SchemeSet.Code.class, "Code of a scheme set");
		COBClassModel.instance().addClassDef("Domains", Domains.class, "Patient ID domains");
		COBClassModel.instance().addClassDef("Domain", Domain.class, "Patient ID domain");
		COBClassModel.instance().addClassDef("AuditRepository", AuditRepositoryClientConfiguration.class, "Audit repository");
	}
}
