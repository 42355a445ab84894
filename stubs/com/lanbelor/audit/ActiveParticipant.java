// Stand-in for the framework's audit participant: one side of an audited transaction.
package com.lanbelor.audit;

public class ActiveParticipant {

	private final String[] strAttrs;

	public ActiveParticipant(String strUserID, String strUserName, String strAlternativeUserID, String strNetworkAccessPointID,
			String strNetworkAccessPointTypeCode) {
		strAttrs = new String[] { "UserID", strUserID, "UserName", strUserName, "AlternativeUserID", strAlternativeUserID,
				"NetworkAccessPointID", strNetworkAccessPointID, "NetworkAccessPointTypeCode", strNetworkAccessPointTypeCode };
	}

	public String[] attributes() {
		return strAttrs.clone();
	}
}
