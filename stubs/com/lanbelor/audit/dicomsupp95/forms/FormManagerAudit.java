// Stand-in for the framework's Form Manager audit (ITI-34).
package com.lanbelor.audit.dicomsupp95.forms;

import com.lanbelor.audit.ActiveParticipant;

public class FormManagerAudit extends FormAudit {

	public static class Builder extends FormAudit.Builder<Builder, FormManagerAudit> {

		public Builder(String strOutcome, ActiveParticipant objDest, ActiveParticipant objSource) throws Exception {
			super(new FormManagerAudit(), "ITI-34", strOutcome, objDest, objSource);
		}
	}
}
