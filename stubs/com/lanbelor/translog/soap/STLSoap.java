// Stand-in for the framework's SOAP transaction log: an STL that also logs SOAP messages.
package com.lanbelor.translog.soap;

import com.lanbelor.translog.log.msg.STL;

import java.io.ByteArrayOutputStream;

import javax.xml.soap.SOAPMessage;

public class STLSoap extends STL {

	public void addSoapRequest(SOAPMessage objMessage, String strName) {
		try {
			ByteArrayOutputStream objOut = new ByteArrayOutputStream();
			objMessage.writeTo(objOut);
			debug(strName + ":\n" + objOut.toString("UTF-8"));
		} catch (Exception e) {
			error("STLSoap.addSoapRequest: " + strName, e);
		}
	}
}
