// Stand-in for the framework's RFD ArchiveFormResponse: its response code.
package com.lanbelor.ehr.base.plugin.forms.data;

public class ArchiveFormRsp extends SubmitFormRsp {

	public ArchiveFormRsp(String strResponseCode) {
		super(strResponseCode);
	}
}
