/*
 * SOAP service that holds the RFD configuration for its handlers. During initialization it fills
 * in default actor and type attributes and then resolves the RFDCache provider, the XDS repository
 * endpoint and the RFD domains from the configuration hierarchy. The form-ID scheme set is loaded
 * only at service start. Handlers read this state through the accessors. isKnownFormID interprets
 * a form's code value as a boolean, and getRFDCache wraps the cache for one transaction's log.
 */
package com.lanbelor.rfd.soap;

import com.lanbelor.cache.SusiBaseCacheProvider;
import com.lanbelor.cache.access.ByteCacheAccess;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.WSE;
import com.lanbelor.config.interfaces.domain.Domains;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.SusiBaseServiceImpl;
import com.lanbelor.susi.core.service.SusiService;
import com.lanbelor.susi.soap.SusiSoapService;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.valueset.model.interfaces.SchemeSet;

import java.util.HashMap;

public class RFDService extends SusiSoapService {

	private static final long serialVersionUID = 7363965602437968772L;
	
	private transient SchemeSet objFormIDs;
	private SusiBaseCacheProvider objRFDCache = null;
	private WSE xdsRepositoryWSE = null;
	private Domains domains = null;

	@Override
	public void afterInitCS() throws CodeSystemException {

		HashMap<String, String> objAttrMap = getAttributes();

		// The defaults are written into the attribute map before super.afterInitCS runs, so the
		// inherited setup already has actor RFD and type Backend. Values that the configuration
		// sets explicitly are kept.
		if (objAttrMap.get("actor") == null)
			objAttrMap.put("actor", "RFD");
		if (objAttrMap.get("type") == null)
			objAttrMap.put("type", "Backend");

		super.afterInitCS();
		
		// setup the cache
		objRFDCache = (SusiBaseCacheProvider) filter().resolveHierarchical("RFDCache");
		// If no RFDCache is found in the hierarchy, initialization fails with a
		// CodeSystemException instead of leaving a null cache for handlers.
		if(objRFDCache == null)
			throw new CodeSystemException("RFDCache is null");
		
		xdsRepositoryWSE = (WSE) filter().resolveHierarchicalNN("xdsRepositoryWSE");
		
		domains = (Domains) filter().resolveHierarchicalNN("RFDDomains");
	}

	public WSE xdsRepositoryWSE(){
		return xdsRepositoryWSE;
		
	}
	
	@Override
	protected void serviceStart(STL stl) throws Throwable {
		// Until the service starts, objFormIDs is null. It is transient, so it is not serialized
		// with the service.
		objFormIDs = susiCfg().schemeSetNN(getAttrValNotNull("formIDsValueSet"));
	}

	@Override
	protected void serviceStop(STL stl) throws Throwable {
	}

	@Override
	public SusiBaseServiceImpl.StatusAliveRsp alive(STL stl, SusiService service) throws SException {
		stl.debug("received alive trigger for :"+this.getKey());
		return super.alive(stl, service);
	}   

	public SchemeSet getFormIDs() {
		return objFormIDs;
	}
	
	public SchemeSet getSchemeSet(String schemeSetName) throws CodeSystemException {
		return susiCfg().schemeSetNN(schemeSetName);
	}

	/**
	 * Returns true only when the form ID exists and its code value equals "true" with case
	 * ignored. An unknown ID, reported by getCodeNN as a CodeSystemException, gives false, and so
	 * does any other value such as "yes".
	 */
	public boolean isKnownFormID(String strFormID) throws SException {
		try {
			String strValue = objFormIDs.getCodeNN(strFormID).getValue();
			return Boolean.parseBoolean(strValue);
		} catch (CodeSystemException e) {
			return false;
		}
	}

	public ByteCacheAccess getRFDCache(STL objSTL)
	{
		// Each call creates a new ByteCacheAccess over the shared provider, bound to the given
		// transaction log.
		return new ByteCacheAccess(objSTL, objRFDCache);
	}
	
	public Domains domains() {
		return domains;
	}
	
	public void test(){
		
	}
}
