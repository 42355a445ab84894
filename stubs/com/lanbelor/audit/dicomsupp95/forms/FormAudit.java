// Stand-in for the framework's DICOM Sup. 95 form audits: the RFC 3881 AuditMessage of an RFD transaction.
package com.lanbelor.audit.dicomsupp95.forms;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.xml.creation.XmlCreator;

import java.time.Instant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class FormAudit {

	Element elemAudit;

	public Element getXML() {
		return elemAudit;
	}

	/** strAttrs: names and values; null values are left out. */
	private static Element add(Element elemParent, String strName, String... strAttrs) {
		Element elem = (Element) elemParent.appendChild(elemParent.getOwnerDocument().createElement(strName));
		for (int i = 0; i < strAttrs.length; i += 2)
			if (strAttrs[i + 1] != null)
				elem.setAttribute(strAttrs[i], strAttrs[i + 1]);
		return elem;
	}

	@SuppressWarnings("unchecked")
	public abstract static class Builder<B extends Builder<B, A>, A extends FormAudit> {

		private final A objAudit;
		private final Element elemSource, elemSourceType;

		Builder(A objAudit, String strTransaction, String strOutcome, ActiveParticipant objDestination, ActiveParticipant objSource)
				throws Exception {
			Document objDoc = XmlCreator.builder().newDocument();
			Element elemAudit = (Element) objDoc.appendChild(objDoc.createElement("AuditMessage"));
			Element elemEvent = add(elemAudit, "EventIdentification", "EventActionCode", "E", "EventDateTime",
					Instant.now().toString(), "EventOutcomeIndicator", strOutcome);
			add(elemEvent, "EventID", "code", "110107", "codeSystemName", "DCM");
			add(elemEvent, "EventTypeCode", "code", strTransaction, "codeSystemName", "IHE Transactions");
			for (ActiveParticipant objAt : new ActiveParticipant[] { objSource, objDestination }) {
				Element elemAt = add(elemAudit, "ActiveParticipant", objAt.attributes());
				elemAt.setAttribute("UserIsRequestor", String.valueOf(objAt == objSource));
				add(elemAt, "RoleIDCode", "code", objAt == objSource ? "110153" : "110152", "codeSystemName", "DCM");
			}
			elemSourceType = add(elemSource = add(elemAudit, "AuditSourceIdentification"), "AuditSourceTypeCode");
			this.objAudit = objAudit;
			objAudit.elemAudit = elemAudit;
		}

		public B setAuditSourceID(String strValue) { elemSource.setAttribute("AuditSourceID", strValue); return (B) this; }

		public B setAuditSourceType(String strValue) { elemSourceType.setAttribute("codeSystemName", strValue); return (B) this; }

		public B setSourceIdCode(String strValue) { elemSourceType.setAttribute("code", strValue); return (B) this; }

		public B setPatient(String strValue) { return object(strValue, "1", "1", "2"); }

		/** Public in the audits that carry a form ID. */
		B setFormID(String strValue) { return object(strValue, "2", "3", "9"); }

		public A build() { return objAudit; }

		/** RFC 3881 codes: object type 1 person / 2 system, role 1 patient / 3 report, ID type 2 patient / 9 report number. */
		private B object(String strID, String strType, String strRole, String strIDType) {
			if (strID != null)
				add(add(objAudit.elemAudit, "ParticipantObjectIdentification", "ParticipantObjectID", strID, "ParticipantObjectTypeCode",
						strType, "ParticipantObjectTypeCodeRole", strRole), "ParticipantObjectIDTypeCode", "code", strIDType);
			return (B) this;
		}
	}
}
