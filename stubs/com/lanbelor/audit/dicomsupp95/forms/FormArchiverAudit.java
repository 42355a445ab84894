// Stand-in for the framework's Form Archiver audit (ITI-36).
package com.lanbelor.audit.dicomsupp95.forms;

import com.lanbelor.audit.ActiveParticipant;

public class FormArchiverAudit extends FormAudit {

	public static class Builder extends FormAudit.Builder<Builder, FormArchiverAudit> {

		public Builder(String strOutcome, ActiveParticipant objDest, ActiveParticipant objSource) throws Exception {
			super(new FormArchiverAudit(), "ITI-36", strOutcome, objDest, objSource);
		}

		@Override
		public Builder setFormID(String strValue) {
			return super.setFormID(strValue);
		}
	}
}
