/*
 * Handles an archive-form SOAP request in guarded steps. It parses the SOAP body into an
 * ArchiveFormRq, saves the carried document as a UUID-named XML file in the FormArchiver work
 * directory, and sets an ArchiveFormRsp with status "200" as the SOAP response. When the
 * writeAudit attribute is true, it also sends an archiver audit through createAudit. Parse and
 * response failures abort with an InternalExternalException, while file and audit failures are
 * only logged, so the response still goes out. The log part opened at the start is closed in
 * finally on every path.
 */
package com.lanbelor.rfd.soap.handler;

import com.lanbelor.cda.utilities.CdaUtilities;
import com.lanbelor.ehr.base.plugin.forms.converter.XmlConverter;
import com.lanbelor.ehr.base.plugin.forms.data.ArchiveFormRq;
import com.lanbelor.ehr.base.plugin.forms.data.ArchiveFormRsp;
import com.lanbelor.exception.InternalExternalException;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.generalpurpose.utils.filesystem.FileSystemUtil;
import com.lanbelor.rfd.soap.transaction.RFDTransactionInstance;
import com.lanbelor.rfd.util.RfdUtilities;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.translog.log.obj.STLContentByteArray;
import com.lanbelor.translog.log.obj.STLLevel;
import com.lanbelor.xml.creation.XmlCreator;

import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

public class RFDArchiveHandler extends RFDBaseHandler {

	@Override
	public HandlerTerminationCondition execute(RFDTransactionInstance trans) throws SException {
		
		trans.stl().startPart(RFDArchiveHandler.class, "execute");
		try {
			// Declared outside the parse block because the save, response and audit steps all read
			// it. Those steps run only when parsing did not throw.
			ArchiveFormRq objArchiveRq = null;

			SOAPMessage rqMessage = trans.data().soapRqMessage();
			
			try {
				XmlConverter converter = new XmlConverter();
				objArchiveRq = converter.createArchiveFormRq(rqMessage.getSOAPBody());
				trans.stl().info("RFDArchiveHandler.execute: Request:\n"+objArchiveRq.toString());
			} catch (Exception e) {
				trans.stl().error("RFDArchiveHandler.execute: Error creating ArchiveRequest", e);
				throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml, e.getMessage(),
						handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToProcessSoapRq);
			}
			try {
				// The raw document bytes are attached to the log at DEBUG level before anything is
				// written to disk.
				trans.stl().addContent(STLLevel.DEBUG,
						new STLContentByteArray(objArchiveRq.getDocument(),
								"soap rfd receiver request document"));
				
				// A new UUID-based name for every request keeps archived files from overwriting
				// each other.
				String filename = CdaUtilities.generateUUID_URN() + ".xml";
				String path = trans.service().wrkFileCore("FormArchiver").getAbsolutePath();
				FileSystemUtil.writeBytesToFile(path , filename,objArchiveRq.getDocument());

			} catch (Exception excFile) {
				trans.stl().error("RFDArchiveHandler.execute: Error saving file", excFile);
			}
			try {
				// Create result
				ArchiveFormRsp objArchiveRsp = new ArchiveFormRsp("200");
				Document xmlDocument = new XmlConverter().createArchiveFormRsp(objArchiveRsp);
				trans.data().createSetSoapRsp(xmlDocument.getDocumentElement(),trans.stl());
				
				try {
					// getAttrValBool falls back to false, so auditing is off unless writeAudit is
					// configured as true.
					if (trans.service().susiCfg().getAttrValBool("writeAudit", false)) {
						// The archived bytes are parsed back into a DOM because createAudit
						// extracts the patient and form IDs from a Document, and it does so only
						// when that document is a CDA.
						createAudit(trans, XmlCreator.createDocument(objArchiveRq.getDocument()), new RfdUtilities(), RfdType.ARCHIVER);
					}
				} catch (Exception excAudit) {
					trans.stl().error("RFDArchiveHandler.execute: Error writing Audit", excAudit);
				}
			} catch (Exception e) {
				trans.stl().error("RFDArchiveHandler.execute: Error ArchiveResponse", e);
				throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml, e.getMessage(),
						handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToCreateSoapRsp);
			}
		} finally {
			trans.stl().stopActPart();
		}
		return HandlerTerminationCondition.CONTINUE;
	}


}
