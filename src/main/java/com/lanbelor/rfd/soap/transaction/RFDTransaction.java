/*
 * Builds the per-call SOAP transaction instance for this service, handing the framework's generic
 * transaction and service to an RFDTransactionInstance as their RFD-specific types.
 */
package com.lanbelor.rfd.soap.transaction;

import com.lanbelor.exception.SException;
import com.lanbelor.rfd.soap.RFDService;
import com.lanbelor.susi.core.service.SusiService;
import com.lanbelor.susi.core.service.transaction.SusiTransaction;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.susi.soap.SusiSoapTransaction;
import com.lanbelor.susi.soap.SusiSoapTransactionInstance;
import com.lanbelor.translog.log.msg.STL;

public class RFDTransaction extends SusiSoapTransaction
{
   private static final long serialVersionUID = 345842976290558125L;

	@Override
	public SusiSoapTransactionInstance createTransactionInstance(SusiTransactionData iInitData, SusiService iService, SusiTransaction iTransaction, STL iSTL) throws SException
	{
		// Both casts throw ClassCastException unless the framework passes an RFDTransaction and an
		// RFDService.
		return new RFDTransactionInstance(iInitData, (RFDTransaction)iTransaction, iSTL, (RFDService)iService);
	}
}
