// Stand-in for the framework's RFD RetrieveFormRequest (ITI-34).
package com.lanbelor.ehr.base.plugin.forms.data;

public class RetrieveFormRq {

	private final String strFormID;
	private final boolean bolEncodedResponse;
	private final String strArchiveURL;
	private final byte[] byteContext;
	private final String strInstanceID;
	private final byte[] bytePrepopData;

	public RetrieveFormRq(String strFormID, boolean bolEncodedResponse, String strArchiveURL, byte[] byteContext,
			String strInstanceID, byte[] bytePrepopData) {
		this.strFormID = strFormID;
		this.bolEncodedResponse = bolEncodedResponse;
		this.strArchiveURL = strArchiveURL;
		this.byteContext = byteContext;
		this.strInstanceID = strInstanceID;
		this.bytePrepopData = bytePrepopData;
	}

	public String getFormID() {
		return strFormID;
	}

	public boolean isEncodedResponse() {
		return bolEncodedResponse;
	}

	public String getArchiverURL() {
		return strArchiveURL;
	}

	public byte[] getContext() {
		return byteContext;
	}

	public String getInstanceID() {
		return strInstanceID;
	}

	public byte[] getPrepopData() {
		return bytePrepopData;
	}

	@Override
	public String toString() {
		return "formID=" + strFormID + ", encodedResponse=" + bolEncodedResponse + ", archiveURL=" + strArchiveURL
				+ ", instanceID=" + strInstanceID + "\ncontext=" + SubmitFormRq.text(byteContext) + "\nprepopData=" + SubmitFormRq.text(bytePrepopData);
	}
}
