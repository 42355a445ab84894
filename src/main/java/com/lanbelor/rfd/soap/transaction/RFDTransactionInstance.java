/*
 * Wraps one transaction run on the SOAP base class and gives callers its owning service already
 * narrowed to RFDService.
 */
package com.lanbelor.rfd.soap.transaction;

import com.lanbelor.exception.SException;
import com.lanbelor.rfd.soap.RFDService;
import com.lanbelor.susi.core.service.SusiService;
import com.lanbelor.susi.core.service.transaction.SusiTransaction;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.susi.soap.SusiSoapTransactionInstance;
import com.lanbelor.translog.log.msg.STL;

public class RFDTransactionInstance extends SusiSoapTransactionInstance
{
    public RFDTransactionInstance(SusiTransactionData iInitData, SusiTransaction iTransaction, STL iSTL, SusiService iService) throws SException
	{
		super(iInitData, iTransaction, iSTL, iService);
	}

	@Override
	public RFDService service()
	{
		// The cast holds for instances created by RFDTransaction.createTransactionInstance, which
		// passes an RFDService; any other service type throws ClassCastException here.
		return (RFDService)super.service();
	}
}
