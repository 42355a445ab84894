// Stand-in for the framework's RFD SubmitFormResponse: its response code.
package com.lanbelor.ehr.base.plugin.forms.data;

public class SubmitFormRsp {

	private final String strResponseCode;

	public SubmitFormRsp(String strResponseCode) {
		this.strResponseCode = strResponseCode;
	}

	public String getResponseCode() {
		return strResponseCode;
	}
}
