// Stand-in for the framework's RFD ArchiveFormRequest (ITI-36): the document to archive.
package com.lanbelor.ehr.base.plugin.forms.data;

public class ArchiveFormRq extends SubmitFormRq {

	public ArchiveFormRq(byte[] byteDocument) {
		super(byteDocument);
	}
}
