/*
 * Receives an RFD form submission over SOAP, turns the body into a submit request and its document
 * into a DOM, and, when that document is CDA and storeToXDS is on, builds XDS document and
 * submission-set metadata from configured scheme sets and sends the re-serialized document to the
 * XDS repository. It then logs the raw document, optionally writes it to the FormReceiver work
 * directory, sets a fixed "200" submit response and optionally writes an audit. File and audit
 * failures are only logged, while any other failure is wrapped as an InternalExternalException;
 * the log part opened at the start is closed in finally on every path.
 */
package com.lanbelor.rfd.soap.handler;

import com.lanbelor.cda.base.data.RelatedDocument;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.config.interfaces.WSE;
import com.lanbelor.ehr.base.plugin.cda.metadata.XdsMetadata;
import com.lanbelor.ehr.base.plugin.forms.converter.XmlConverter;
import com.lanbelor.ehr.base.plugin.forms.data.SubmitFormRq;
import com.lanbelor.ehr.base.plugin.forms.data.SubmitFormRsp;
import com.lanbelor.exception.InternalExternalException;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.generalpurpose.utils.filesystem.FileSystemUtil;
import com.lanbelor.rfd.soap.transaction.RFDTransactionInstance;
import com.lanbelor.rfd.util.RfdUtilities;
import com.lanbelor.soap.io.SoapEndpoint;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.translog.log.obj.STLContentByteArray;
import com.lanbelor.translog.log.obj.STLLevel;
import com.lanbelor.valueset.model.interfaces.SchemeSet;
import com.lanbelor.xds.metadata.DocumentMetadata;
import com.lanbelor.xds.metadata.SourceDocument;
import com.lanbelor.xds.metadata.SourceDocumentItem;
import com.lanbelor.xds.metadata.SubmissionSetMetadata;
import com.lanbelor.xds.source.io.XdsSourceRequest;
import com.lanbelor.xds.source.metadata.MetadataCreator;
import com.lanbelor.xml.creation.XmlCreator;
import com.lanbelor.xml.writer.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

public class RFDReceiverHandler extends RFDBaseHandler {
	/**
	 * Name and value of an optional custom slot from the handler configuration; both go into the
	 * document metadata unchanged, and the log reports them instead of "false" only when both are
	 * non-null.
	 */
	private String customSlot = null;
	private String customSlotValue = null;
	
	@Override
	public void classLoaded() throws CodeSystemException {
		super.classLoaded();
		customSlot = handler().getAttrVal("slot", null);
		customSlotValue = handler().getAttrVal("slotValue", null);
	}
	
	@Override
	public HandlerTerminationCondition execute(RFDTransactionInstance trans) throws SException {
		trans.stl().startPart(RFDReceiverHandler.class, "execute");
		
		// Request and document are declared outside the inner try because the XDS, file, logging
		// and audit steps further down all read them.
		SubmitFormRq objReceiverRq = null;
		Document xmlDocument = null;
		RfdUtilities utilities = new RfdUtilities();
		
		SOAPMessage rqMessage = trans.data().soapRqMessage();
		try {
			// Create Request Message From Request Document
			try {
				objReceiverRq = new XmlConverter().createSubmitFormRq(rqMessage.getSOAPBody());
				trans.stl().info("RFDReceiverHandler.execute: Request:\n" + objReceiverRq.toString());
				// The submitted document bytes become a DOM Document here, so a document that
				// cannot be turned into one fails inside this try and is reported as
				// UnableToProcessSoapRq before any CDA check runs.
				xmlDocument = XmlCreator.createDocument(objReceiverRq.getDocument());
			} catch (Exception e) {
				trans.stl().error("RFDReceiverHandler.execute: Error creating SubmitRequest", e);
				throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml, e.getMessage(),
						handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToProcessSoapRq);
			}
			
			// process the document
			trans.stl().info("isElgaDoc=" + (customSlot!=null&&customSlotValue!=null?(customSlot+" : "+customSlotValue):"false"));
			trans.stl().info("StoreToXDS=" + trans.service().susiCfg().getAttrValBool("storeToXDS", true));
			// storeToXDS defaults to true, so without configuration every CDA document goes to
			// XDS; a non-CDA document, or storeToXDS false, takes the else branch, only logs a
			// warning and still gets the 200 response.
			if (this.isCda(xmlDocument, trans.stl())
					&& trans.service().susiCfg().getAttrValBool("storeToXDS", true)) {
				// we have a cda document, needs to be stored in XDS
				XdsMetadata cdaXdsMetadata = new XdsMetadata();
				
				// lookup of mandatory entries
				// patientID
				String patientId = utilities.getPatientId(xmlDocument, trans.service().domains(), trans.stl());
				
				// recordTargetID
				String recordTargetId = utilities.getRecordTargetId(xmlDocument, trans.service().domains(), trans.stl());
				
				// relation to a parent document, if any
				RelatedDocument objRelatedDocument = RfdUtilities.getDocumentRelation(xmlDocument.getDocumentElement(), trans.stl());
				
				// Only the first id in the related-document list is used as the parent; with no
				// relation or an empty list both values stay null and are passed on as null.
				String strParentUUID = null;
				String strParentRelation = null;
				if (objRelatedDocument != null && objRelatedDocument.getDocumentIdList() != null && !objRelatedDocument.getDocumentIdList().isEmpty()) {
					strParentUUID = objRelatedDocument.getDocumentIdList().get(0).getRoot();
					strParentRelation = objRelatedDocument.getTypeCode();
				}
				String strFormatCode = null;
				String strClassCode = null;
				String strContentTypeCode = null;
				
				// Facility type and practice setting codes always come from the default scheme
				// set, while format, class and content type codes are chosen per document: the
				// scheme set name is "CDAMetdataSet_" followed by the document type code, and an
				// empty or null code uses the default set directly.
				SchemeSet objDefaultMetaDataSet = trans.service().getSchemeSet("CDAMetdataSet_Default");
				String strHealthcareFacilityTypeCode = objDefaultMetaDataSet.getCodeNN("HealthcareFacilityTypeCode").getValue();
				String strPracticeSettingCode = objDefaultMetaDataSet.getCodeNN("PracticeSettingCode").getValue();
				
				// Process the document type code to get the matching metadata-values for formatCode, classCode and contentTypeCode
				String strDocTypeCode = cdaXdsMetadata.getDocTypeCode(xmlDocument.getDocumentElement());
				if (strDocTypeCode != null && !strDocTypeCode.equals("")) {
					String strMetadataSetSchemeSet = "CDAMetdataSet_" + strDocTypeCode;
					trans.stl().info("RFDReceiverHandler.execute: Try to get metadata for specific CDA with code='"
							+ strDocTypeCode + "' in schemeSet '" + strMetadataSetSchemeSet + "'.");
					SchemeSet objSpecificMetaDataSet = null;
					// A missing type-specific scheme set is not fatal: the CodeSystemException is
					// logged as a warning and the default set's codes are used instead.
					try {
						objSpecificMetaDataSet = trans.service().getSchemeSet(strMetadataSetSchemeSet);
					} catch (CodeSystemException e) {
						e.printStackTrace();
						objSpecificMetaDataSet = null;
						trans.stl().warn("RFDReceiverHandler.execute: No schemeSet '" + strMetadataSetSchemeSet
								+ "' available in RFD configuration. Try to use default schemeSet 'CDAMetdataSet_Default'. \n"
								+ e.getMessage());
					}
					if (objSpecificMetaDataSet != null) {
						strFormatCode = objSpecificMetaDataSet.getCodeNN("FormatCode").getValue();
						strClassCode = objSpecificMetaDataSet.getCodeNN("ClassCode").getValue();
						strContentTypeCode = objSpecificMetaDataSet.getCodeNN("ContentTypeCode").getValue();
					} else {
						strFormatCode = objDefaultMetaDataSet.getCodeNN("FormatCode").getValue();
						strClassCode = objDefaultMetaDataSet.getCodeNN("ClassCode").getValue();
						strContentTypeCode = objDefaultMetaDataSet.getCodeNN("ContentTypeCode").getValue();
					}
				}
				else {
					strFormatCode = objDefaultMetaDataSet.getCodeNN("FormatCode").getValue();
					strClassCode = objDefaultMetaDataSet.getCodeNN("ClassCode").getValue();
					strContentTypeCode = objDefaultMetaDataSet.getCodeNN("ContentTypeCode").getValue();
				}
				trans.stl().debug("RFDReceiverHandler.execute: HealthcareFacilityTypeCode=" + strHealthcareFacilityTypeCode + " PracticeSettingCode="
						+ strPracticeSettingCode + " FormatCode=" + strFormatCode + " ClassCode=" + strClassCode
						+ " ContentTypeCode=" + strContentTypeCode);
				DocumentMetadata dm = cdaXdsMetadata.getDocumentMetadata(xmlDocument
						.getDocumentElement(), strPracticeSettingCode, strHealthcareFacilityTypeCode, strFormatCode,
						strClassCode, strParentUUID, strParentRelation, patientId, recordTargetId, null, customSlot, customSlotValue);
				WSE url = trans.service().xdsRepositoryWSE();
				trans.stl().debug("RFDReceiverHandler.exectue: WSE_XDSRepUrl=" + url + "\nDocumentMetadata=" + dm.toString());
				
				// The content sent to the repository is serialized again from the DOM, not taken
				// from the request bytes, so it is the serializer's output of the parsed document.
				ByteArrayOutputStream objOutStream = new ByteArrayOutputStream();
				new XmlSerializer().serialize(xmlDocument, objOutStream);
				SourceDocumentItem sourceDoc = new SourceDocument(objOutStream.toByteArray(), dm);
				// The submission set reuses the same patient id as the document metadata and
				// carries the content type code chosen above.
				SubmissionSetMetadata ssm = cdaXdsMetadata.getSubmissionSetMetadata(
						xmlDocument.getDocumentElement(), strContentTypeCode,
						patientId);
				trans.stl().debug("RFDReceiverHandler.exectue: SubmissionSetMetadata=" + ssm.toString());
				MetadataCreator creator = new MetadataCreator(dm, ssm, null);
				
				// send the document to the XDS repository
				trans.stl().addSoapRequest(
						new XdsSourceRequest().request(creator.create(), sourceDoc,
								new SoapEndpoint(url, SOAPConstants.SOAP_1_2_PROTOCOL), trans.stl()),
						"XDSSoapRequest");
			} else {
				// The raw document bytes are attached to the warning so a rejected submission can
				// still be inspected in the log.
				trans.stl().warn("RFDReceiverHandler.execute: Document in Request is no CDA!", objReceiverRq.getDocument());
			}
			
			// Log the document and store it to the file system, if configured
			try {
				// Logging the document and writing it to disk share one try, so a failure in
				// either is logged and skipped and the request still succeeds.
				trans.stl().addContent(STLLevel.DEBUG, new STLContentByteArray(objReceiverRq.getDocument(), "soap rfd receiver request document"));
				
				if (trans.service().susiCfg().getAttrValBool("storeToFS", false)) {
					// A random UUID file name gives each submission its own file in the
					// FormReceiver work directory, so repeated submissions do not overwrite each
					// other.
					String filename = UUID.randomUUID() + ".xml";
					trans.stl().info("RFDReceiverHandler.execute: StoreToFS=" + trans.service().wrkFileCore("FormReceiver") + "/" + filename);
					FileSystemUtil.writeBytesToFile(trans.service().wrkFileCore("FormReceiver").getAbsolutePath(), filename,
							objReceiverRq.getDocument());
				}
				
			} catch (Exception excFile) {
				trans.stl().error("RFDReceiverHandler.execute: Error saving file", excFile);
			}
			
			// Create Response Message and set it
			try {
				// The response always carries code "200" once this point is reached, including
				// when the document was not CDA or was not stored to XDS.
				trans.data().createSetSoapRsp(new XmlConverter()
						.createSubmitFormRsp(new SubmitFormRsp("200")).getDocumentElement(), trans.stl());
			} catch (Exception e) {
				trans.stl().error("RFDReceiverHandler.execute: Error SubmitResponse", e);
				throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml,
						e.getMessage(), handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToCreateSoapRsp);
			}
			
			// Create Audit, if wanted
			try {
				// writeAudit defaults to false; the audit uses the parsed document, and any
				// failure here is logged without changing the response already set.
				if (trans.service().susiCfg().getAttrValBool("writeAudit", false)) {
					createAudit(trans, xmlDocument, utilities, RfdType.RECEIVER);
				}
			} catch (Exception excAudit) {
				trans.stl().error("RFDReceiverHandler.execute: Error writing Audit", excAudit);
			}
		} catch (Exception e) {
			// Every exception from the outer try, including the InternalExternalExceptions thrown
			// by the inner blocks and any failure of the XDS request, is caught here and wrapped
			// again as UnableToProcessSoapRq.
			trans.stl().error("RFDReceiverHandler.execute: Error when try to submit form", e);
			throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToProcessSoapRq, e.getMessage(),
					handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToProcessSoapRq);
		} finally {
			// Closes the log part started at the top of execute, also when an exception is leaving
			// the method.
			trans.stl().stopActPart();
		}
		
		return HandlerTerminationCondition.CONTINUE;
	}
}
