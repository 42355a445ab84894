// Stand-in for the framework's RFD SubmitFormRequest (ITI-35): the submitted document.
package com.lanbelor.ehr.base.plugin.forms.data;

import java.nio.charset.StandardCharsets;

public class SubmitFormRq {

	private final byte[] byteDocument;

	public SubmitFormRq(byte[] byteDocument) {
		this.byteDocument = byteDocument;
	}

	public byte[] getDocument() {
		return byteDocument;
	}

	static String text(byte[] byteXml) {
		return byteXml == null ? null : new String(byteXml, StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " document=" + text(byteDocument);
	}
}
