// Stand-in for the framework's RFD RetrieveFormResponse: a form URL or form content, content type and response code.
package com.lanbelor.ehr.base.plugin.forms.data;

public class RetrieveFormRsp {

	private String strURL = null;
	private byte[] byteContent = null;
	private String strContentType = null;
	private boolean bolB64Encoded = false;
	private String strResponseCode = null;

	public RetrieveFormRsp() {
	}

	public RetrieveFormRsp(String strURL) {
		this.strURL = strURL;
	}

	public RetrieveFormRsp(byte[] byteContent, String strContentType, boolean bolB64Encoded) {
		this.byteContent = byteContent;
		this.strContentType = strContentType;
		this.bolB64Encoded = bolB64Encoded;
	}

	public void setResponseCode(String strResponseCode) {
		this.strResponseCode = strResponseCode;
	}

	public String getURL() {
		return strURL;
	}

	public byte[] getContent() {
		return byteContent;
	}

	public String getContentType() {
		return strContentType;
	}

	public boolean isB64Encoded() {
		return bolB64Encoded;
	}

	public String getResponseCode() {
		return strResponseCode;
	}
}
