// Stand-in for the framework's SOAP transaction instance: the service, log and data of one SOAP request.
package com.lanbelor.susi.soap;

import com.lanbelor.susi.core.service.SusiService;
import com.lanbelor.susi.core.service.transaction.SusiTransaction;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.soap.STLSoap;

public class SusiSoapTransactionInstance {

	private final SusiTransactionData data;
	private final STLSoap stl;
	private final SusiService objService;

	public SusiSoapTransactionInstance(SusiTransactionData iInitData, SusiTransaction iTransaction, STL iSTL, SusiService iService) {
		this.data = iInitData;
		this.stl = (STLSoap) iSTL;
		this.objService = iService;
	}

	public SusiService service() {
		return objService;
	}

	public STLSoap stl() {
		return stl;
	}

	public SusiTransactionData data() {
		return data;
	}
}
