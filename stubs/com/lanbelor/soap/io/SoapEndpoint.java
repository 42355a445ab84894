// Stand-in for the framework's SOAP endpoint: a configured URL and the SOAP protocol spoken there.
package com.lanbelor.soap.io;

import com.lanbelor.config.interfaces.WSE;

public class SoapEndpoint {

	public final String strUrl;
	public final String strProtocol;

	public SoapEndpoint(WSE objWSE, String strProtocol) {
		this.strUrl = objWSE.toString();
		this.strProtocol = strProtocol;
	}
}
