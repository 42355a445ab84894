// Stand-in for the framework's HTTP transaction instance: the log and data of one HTTP request.
package com.lanbelor.susi.http;

import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.translog.log.msg.STL;

public class SusiHttpTransactionInstance {

	private final SusiTransactionData data;
	private final STL stl;

	public SusiHttpTransactionInstance(SusiTransactionData data, STL stl) {
		this.data = data;
		this.stl = stl;
	}

	public SusiTransactionData data() {
		return data;
	}

	public STL stl() {
		return stl;
	}
}
