// Stand-in for the framework's Form Receiver audit (ITI-35).
package com.lanbelor.audit.dicomsupp95.forms;

import com.lanbelor.audit.ActiveParticipant;

public class FormReceiverAudit extends FormAudit {

	public static class Builder extends FormAudit.Builder<Builder, FormReceiverAudit> {

		public Builder(String strOutcome, ActiveParticipant objDest, ActiveParticipant objSource) throws Exception {
			super(new FormReceiverAudit(), "ITI-35", strOutcome, objDest, objSource);
		}

		@Override
		public Builder setFormID(String strValue) {
			return super.setFormID(strValue);
		}
	}
}
