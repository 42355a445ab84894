/*
 * Base for the RFD SOAP handlers. Its default execute installs an empty SoapRFDBodyResponse
 * document in the RFD namespace as the SOAP response, and subclasses such as the archive handler
 * override it. Two static helpers serve subclasses. isCda tests whether a document's root element
 * is ClinicalDocument in the HL7 v3 namespace. createAudit collects patient and form IDs from a
 * CDA document along with source and destination details from the HTTP request and configuration,
 * builds an archiver, manager or receiver audit record, and sends it to the audit trail.
 */
package com.lanbelor.rfd.soap.handler;

import com.lanbelor.audit.ActiveParticipant;
import com.lanbelor.audit.client.AuditTrail;
import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;
import com.lanbelor.audit.dicomsupp95.forms.FormArchiverAudit;
import com.lanbelor.audit.dicomsupp95.forms.FormManagerAudit;
import com.lanbelor.audit.dicomsupp95.forms.FormReceiverAudit;
import com.lanbelor.audit.transition.EventOutcomeIndicatorCodes;
import com.lanbelor.cda.base.ClinicalDocument;
import com.lanbelor.cda.utilities.CdaUtilities;
import com.lanbelor.ehr.base.plugin.cda.metadata.XdsMetadata;
import com.lanbelor.exception.InternalExternalException;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.rfd.soap.transaction.RFDTransactionInstance;
import com.lanbelor.rfd.util.RfdUtilities;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.security.handler.SOAPExecutionHandler;
import com.lanbelor.translog.soap.STLSoap;
import com.lanbelor.xml.creation.XmlCreator;

import java.net.InetAddress;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class RFDBaseHandler extends SOAPExecutionHandler<RFDTransactionInstance> {

	@Override
	public HandlerTerminationCondition execute(RFDTransactionInstance trans) throws SException {
		trans.stl().debug("start processing :"+this.handler().buildCfgHierarchyInfo());
		Document body;
		try {

			// create an initial response
			body = XmlCreator.createDocumentWithNS("SoapRFDBodyResponse", "com:tiani-spirit:rfd:soap");

		} catch (Exception e) {
			// A failure to build the response XML is reported outward as UnableToProcessSoapRq,
			// with the underlying UnableToCreateXml cause kept inside.
			throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml, e.getMessage(),
					handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToProcessSoapRq);
		}
		// The empty body becomes the transaction's SOAP response before CONTINUE is returned, so
		// the chain proceeds with a response already set.
		trans.data().createSetSoapRsp(body.getDocumentElement(),trans.stl());

		return HandlerTerminationCondition.CONTINUE;
	}

	// Check if an XML document is a CDA document (ClinicalDocument)
	protected static boolean isCda(Document xmlDocument, STLSoap stl) throws java.lang.Exception {
		// Both the local name and the namespace must match. getLocalName returns null for DOM
		// nodes built without namespace support, and the null checks make such a root count as
		// non-CDA instead of throwing.
		boolean isCda = false;
		Element elemClinicalDocument = null;

		if (xmlDocument != null) {
			elemClinicalDocument = xmlDocument.getDocumentElement();
	        if (elemClinicalDocument != null && elemClinicalDocument.getLocalName() != null
	                && elemClinicalDocument.getNamespaceURI() != null
	                && elemClinicalDocument.getLocalName().equals("ClinicalDocument")
	                && elemClinicalDocument.getNamespaceURI().equals("urn:hl7-org:v3"))
	        	isCda = true;
		}

		// The log also shows the result of CdaUtilities.isClinicalDocument next to the local
		// check, but only the local check decides the return value.
		stl.info("RFDBaseHandler.isCda: isCda=" + isCda + " [CdaUtilities.isClinicalDocument="
				+ CdaUtilities.isClinicalDocument(xmlDocument) + "]");

		return isCda;
	}

	/**
	 * Chooses which audit record createAudit builds.
	 */
	public enum RfdType {
		ARCHIVER, MANAGER, RECEIVER
	}

	protected static void createAudit(RFDTransactionInstance trans, Document xmlDocument, RfdUtilities utilities,
			RfdType type) throws Exception {
		trans.stl().startPart(RFDBaseHandler.class, "createAudit");
		try {
			String strPatientId = null;
			String strFormID = null;

			// Patient and form IDs are taken only from documents that ClinicalDocument.isCda
			// accepts. For a null or non-CDA document, both IDs stay null and are passed to the
			// audit builder as null.
			if (xmlDocument != null && ClinicalDocument.isCda(xmlDocument)) { // Is Clinical Document
				strPatientId = utilities.getPatientId(xmlDocument, trans.service().domains(), trans.stl());
				trans.stl().info("createAudit: PatientID=" + strPatientId);

				strFormID = XdsMetadata.getUniqueId(xmlDocument.getDocumentElement());
				trans.stl().info("createAudit: FormID=" + strFormID);
			}

			// The source is this server, described by the request URL it was called on and its
			// local IP address. The destination is the remote caller, described by its address and
			// host name plus the current thread ID.
			String strFormReceiverURL = trans.data().httpRqContent().getRequestURL();
			String strHostAddress = InetAddress.getLocalHost().getHostAddress();

			String strDestinationURL = trans.data().httpRqContent().getRemoteAddr();
			String strThreadID = Long.toString(Thread.currentThread().getId());
			String DestinationHostName = trans.data().httpRqContent().getRemoteHost();
			trans.stl().info(
					new StringBuilder().append("createAudit: " + "\n").append("::Source:: URL=").append(strFormReceiverURL)
							.append(", HostAddress=").append(strHostAddress).append("\n").append(":: Destination:: URL=")
							.append(strDestinationURL).append(", HostName=").append(DestinationHostName)
							.append(", ThreadID=").append(strThreadID).toString());

			// Each audit source value comes from a configuration attribute and falls back to the
			// given default when the attribute is unset.
			String strAuditSourceID = trans.service().susiCfg().getAttrVal("AuditSourceID", "Spirit Form Receiver");
			String strAuditSourceType = trans.service().susiCfg().getAttrVal("AuditSourceType", "1.3.6.1.4.1.21367.13.50.300141");
			String strSourceIDCode = trans.service().susiCfg().getAttrVal("SourceIDCode", "SFormReceiver");
			trans.stl().info("craeteAudit: AuditSourceID=" + strAuditSourceID + ", AuditSourceType=" + strAuditSourceType
					+ ", SourceIDCode=" + strSourceIDCode);

			ActiveParticipant objSource = new ActiveParticipant(strFormReceiverURL, null, null, strHostAddress,
					"2");
			ActiveParticipant objDestination = new ActiveParticipant(strDestinationURL, null,
					strThreadID, DestinationHostName,
					"1");

			Element elemAudit = null;

			switch (type) {
			case ARCHIVER:
				FormArchiverAudit archiverAudit = new FormArchiverAudit.Builder(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, objDestination, objSource)
				        .setAuditSourceID(strAuditSourceID).setAuditSourceType(strAuditSourceType)
						.setPatient(strPatientId).setSourceIdCode(strSourceIDCode).setFormID(strFormID).build();
				elemAudit = archiverAudit.getXML();
				break;
				
			// Unlike the archiver and receiver records, the manager record is built without a form
			// ID.
			case MANAGER:
				FormManagerAudit managerAudit = new FormManagerAudit.Builder(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, objDestination, objSource)
				.setAuditSourceID(strAuditSourceID).setAuditSourceType(strAuditSourceType).setPatient(strPatientId)
						.setSourceIdCode(strSourceIDCode).build();
				elemAudit = managerAudit.getXML();
				break;
				
			case RECEIVER:
				FormReceiverAudit receiverAudit = new FormReceiverAudit.Builder(
						EventOutcomeIndicatorCodes.NOMINAL_SUCCESS, objDestination, objSource)
				        .setAuditSourceID(strAuditSourceID).setAuditSourceType(strAuditSourceType)
						.setPatient(strPatientId).setSourceIdCode(strSourceIDCode).setFormID(strFormID).build();
				elemAudit = receiverAudit.getXML();
				break;
				
			// Every RfdType value has its own case, so this branch matches none of them. A null
			// type throws NullPointerException at the switch.
			default:
				break;
			}

			Document xmlAudit = XmlCreator.convertDocument(elemAudit);

			// The audit goes out through the singleton client configuration. Send failures
			// propagate out of createAudit, and the archive handler catches and logs them.
			AuditRepositoryClientConfiguration conf = AuditRepositoryClientConfiguration.getInstance();
			AuditTrail.getInstance().send(xmlAudit, conf);
		} finally {
			// Closes the log part opened at the top, whether or not building or sending the audit
			// failed.
			trans.stl().stopActPart();
		}
	}

}
