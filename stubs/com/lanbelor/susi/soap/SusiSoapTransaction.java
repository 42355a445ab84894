// Stand-in for the framework's SOAP transaction: creates the instance that its handlers run on.
package com.lanbelor.susi.soap;

import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.service.SusiService;
import com.lanbelor.susi.core.service.transaction.SusiTransaction;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.translog.log.msg.STL;

public abstract class SusiSoapTransaction extends SusiTransaction {

	public abstract SusiSoapTransactionInstance createTransactionInstance(SusiTransactionData iInitData, SusiService iService,
			SusiTransaction iTransaction, STL iSTL) throws SException;
}
