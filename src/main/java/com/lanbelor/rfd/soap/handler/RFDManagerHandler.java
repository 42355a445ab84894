package com.lanbelor.rfd.soap.handler;

import com.lanbelor.cache.access.ByteCacheAccess;
import com.lanbelor.cache.entry.ByteCacheEntry;
import com.lanbelor.codesystem.exception.CodeSystemException;
import com.lanbelor.ehr.base.plugin.forms.converter.XmlConverter;
import com.lanbelor.ehr.base.plugin.forms.data.RetrieveFormRq;
import com.lanbelor.ehr.base.plugin.forms.data.RetrieveFormRsp;
import com.lanbelor.exception.InternalExternalException;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfoSoap;
import com.lanbelor.generalpurpose.utils.filesystem.FileSystemUtil;
import com.lanbelor.generalpurpose.utils.id.IDGeneratorRandomUUID;
import com.lanbelor.rfd.soap.transaction.RFDTransactionInstance;
import com.lanbelor.rfd.util.RfdUtilities;
import com.lanbelor.susi.core.service.handler.HandlerTerminationCondition;
import com.lanbelor.susi.security.saml.SAMLAssertionContainer;
import com.lanbelor.susi.security.saml.WrappedSAMLAssertion;

import java.io.File;
import java.net.URLEncoder;

import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

/**
 * Handles an RFD retrieve-form request. It parks prepop and context data in the RFD cache and
 * builds the SpiritForms URL for a known form ID. It answers either with that URL or with a
 * configured file that embeds it.
 */
public class RFDManagerHandler extends RFDBaseHandler {
	/** Base URL Pointing to the SpiritForms Environment */
	private String			strSpiritFormsURL						= null;
	
	/** Servlet Name used to access the temporal Contexts */
	private String			strFormManagerServlet					= null;
	
	/** Name of the File which contain the SpiritForms JS<br>
		May contain the place holder [|[|URL|]|]) */
	private String			strSpiritFormsFileName					= null;
	
	/** Content Type to set on the response if SpiritForms is returned */
	private String			strSpiritFormsFileContentType			= null;
	
	/** Flag to know if an encoding of the content should take place */
	private boolean			bolSpiritFormsFileB64Encoding			= true;
	
	
	/**
	 * Configuration is read once when the class is loaded and then shared by every execute call.
	 */
	@Override
	public void classLoaded() throws CodeSystemException {
		super.classLoaded();
		
		strSpiritFormsURL = handler().getAttrVal("spiritFormsURL");
		strFormManagerServlet = handler().getAttrVal("formManagerServlet");
		strSpiritFormsFileName = handler().getAttrVal("spiritFormsFileName");
		strSpiritFormsFileContentType = handler().getAttrVal("spiritFormsFileContentType");
		bolSpiritFormsFileB64Encoding = handler().getAttrValBool("spiritFormsFileB64Encoding");
	}
	
	@Override
	public HandlerTerminationCondition execute(RFDTransactionInstance trans) throws SException {
		trans.stl().startPart(RFDManagerHandler.class, "execute");
		
		try {
			ByteCacheAccess rfdCache = trans.service().getRFDCache(trans.stl());
			
			// The assertion is optional. Without a container, no assertion parameter is added to the
			// URL.
			SAMLAssertionContainer container = (SAMLAssertionContainer) trans.data().getCachedObject("SAMLAssertionContainer");
			WrappedSAMLAssertion samlAssertion = null;
			if (container != null) {
				samlAssertion = container.assertionNN(handler().getAttrValStrgA("assertionType"));
				trans.stl().info("RFDManagerHandler.execute: Request contains assertion");
			}
			
			// Create the ManagerRequest from the Request Message
			RetrieveFormRq objManagerRq = null;
			SOAPMessage rqMessage = trans.data().soapRqMessage();
			try {
				objManagerRq = new XmlConverter().createRetrieveFormRq(rqMessage.getSOAPBody());
				trans.stl().info("RFDManagerHandler.execute: Request:\n" + objManagerRq.toString());
			}
			catch (Exception e) {
				trans.stl().error("RFDManagerHandler.execute: Error creating RetrieveRequest", e);
				throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml,
						e.getMessage(), handler().buildCfgHierarchyInfo(),
						e), SExceptionInfoSoap.UnableToProcessSoapRq);
			}
			
			// Process Request / Check if we know the FormID
			RetrieveFormRsp objManagerRsp = null;
			String strFormID = objManagerRq.getFormID();
			if (trans.service().isKnownFormID(strFormID)) {
				// One random UUID per request keeps the cache keys of concurrent requests apart.
				// Prepop and context entries share it and differ only in prefix, as Prepop_<uuid>
				// and Context_<uuid>.
				String contextID = new IDGeneratorRandomUUID().generate();
				
				// Save the PrepopData internally and create the URL for retrieval
				String strPrepopURL = null;
				if (objManagerRq.getPrepopData() != null) {
					String strPrepopContextID = "Prepop_" + contextID;
					rfdCache.add(new ByteCacheEntry(strPrepopContextID, objManagerRq.getPrepopData()));
					// The cache key travels as the contextID parameter of the form manager servlet
					// URL.
					strPrepopURL = strFormManagerServlet + "?contextID=" + strPrepopContextID;
				}
				
				// Save the ContextData internally and create the URL for retrieval
				String strContextURL = null;
				if (objManagerRq.getContext() != null) {
					String strContextDataContextID = "Context_" + contextID;
					rfdCache.add(new ByteCacheEntry(strContextDataContextID,
							objManagerRq.getContext()));
					strContextURL = strFormManagerServlet + "?contextID=" + strContextDataContextID;
				}
				
				// Build the final URL
				String strURL;
				String strAssertion = null;
				try {
					strURL = addURLParameter(strSpiritFormsURL, strFormID, objManagerRq.getInstanceID(),
							objManagerRq.getArchiverURL(), strPrepopURL, strContextURL);
					// By now the URL already carries a query, so the assertion is appended with &,
					// encoded so that its +, / and = arrive unchanged.
					if (samlAssertion != null) {
						strAssertion = URLEncoder.encode(samlAssertion.assertionB64());
						strURL = strURL + "&assertion=" + strAssertion;
					}
					trans.stl().info("RFDManagerHandler.execute: SpiritForms URL=" + hideAssertion(strURL, strAssertion));
				}
				catch (Exception e) {
					throw new InternalExternalException(new SException(SExceptionInfoSoap.MalformatedURLFormat,
							e.getMessage(), handler().buildCfgHierarchyInfo(), e),
							SExceptionInfoSoap.UnableToCreateSoapRsp);
				}
				
				// Create the ManagerResponse
				trans.stl().info("RFDManagerHandler.execute: EncodedResponse=" + objManagerRq.isEncodedResponse());
				// With an encoded response the client receives the configured SpiritForms file
				// with the URL embedded. Otherwise only the URL is returned.
				if (objManagerRq.isEncodedResponse()) {
					File objSpiritFormsFile = new File(trans.service().wrkFileCore(
							"FormManager").getAbsolutePath()
							+ File.separator + strSpiritFormsFileName);
					trans.stl().info("RFDManagerHandler.execute: SpiritForms Filename=" + objSpiritFormsFile.getAbsolutePath());
					if (!objSpiritFormsFile.exists()) {
						throw new InternalExternalException(new SException(SExceptionInfoSoap.ElementIsNull,
								"FormManager.retrieveForm: No file '"
										+ objSpiritFormsFile.getPath() + "' found for further processing.",
										handler().buildCfgHierarchyInfo()),
								SExceptionInfoSoap.UnableToCreateSoapRsp);
					}
					// Usage of FileSystemUtil.readFromFile() - file is read completely
					byte[] byteSpiritFormsContent;
					try {
						byteSpiritFormsContent = FileSystemUtil.readFromFile(objSpiritFormsFile);
					} catch (Exception e) {
						throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateFile, e.getMessage(),
								handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToCreateSoapRsp);
					}
					if (byteSpiritFormsContent == null) {
						throw new InternalExternalException(new SException(SExceptionInfoSoap.ElementIsNull,
								"RFDManagerHandler.execute: No file content '" + objSpiritFormsFile.getPath()
									+ "' found for further processing.",
								handler().buildCfgHierarchyInfo()), SExceptionInfoSoap.UnableToCreateSoapRsp);
					}
					
					// Ersetze & durch &amp;, da die URL im XML geschrieben wird
					String strURLEscaped = strURL.replaceAll("&", "&amp;");
					trans.stl().info("RFDManagerHandler.execute: URL escaped=" + hideAssertion(strURLEscaped, strAssertion));
					// Decoding here and getBytes() below both use the platform default charset.
					// The file must be stored in that charset to pass through unchanged.
					String strSpiritFormsContent = new String(byteSpiritFormsContent);
					// The placeholder [|[|URL|]|] is matched literally: brackets and pipes are
					// regex metacharacters and are therefore escaped. Every occurrence is replaced
					// by the escaped URL.
					strSpiritFormsContent = strSpiritFormsContent.replaceAll("\\[\\|\\[\\|URL\\|\\]\\|\\]", strURLEscaped);
					
					trans.stl().info("RFDManagerHandler.execute: === SpiritForms ===\n" + hideAssertion(strSpiritFormsContent, strAssertion));
					trans.stl().info("RFDManagerHandler.execute: ContentType=" + strSpiritFormsFileContentType + ", IsB46Encoded=" + bolSpiritFormsFileB64Encoding);
					
					objManagerRsp = new RetrieveFormRsp(strSpiritFormsContent.getBytes(), strSpiritFormsFileContentType,
							bolSpiritFormsFileB64Encoding);
				}
				else {
					objManagerRsp = new RetrieveFormRsp(strURL);
				}
			}
			else {
				// An unknown form ID is not an error: a response with code 400 is still written
				// and the handler continues.
				objManagerRsp = new RetrieveFormRsp();
				objManagerRsp.setResponseCode("400");
				trans.stl().info("RFDManagerHandler.execute: FormID '" + strFormID + "' is unknown");
			}
			
			// Create OutputDocument from ManagerResponse
			try {
				Document xmlDocument = new XmlConverter().createRetrieveFormRsp(objManagerRsp);
				trans.data().createSetSoapRsp(xmlDocument.getDocumentElement(), trans.stl());
				
				// Create Audit, if wanted
				try {
					if (trans.service().susiCfg().getAttrValBool("writeAudit", false)) {
						createAudit(trans, xmlDocument, new RfdUtilities(), RfdType.MANAGER);
					}
				} catch (Exception excAudit) {
					trans.stl().error("RFDManagerHandler.execute: Error writing Audit", excAudit);
				}
			} catch (Exception e) {
				trans.stl().error("RFDManagerHandler.execute: Error ReceiverResponse", e);
				throw new InternalExternalException(new SException(SExceptionInfoSoap.UnableToCreateXml,
						e.getMessage(), handler().buildCfgHierarchyInfo(), e), SExceptionInfoSoap.UnableToCreateSoapRsp);
			}
		} finally {
			// Closes the log part opened at the start on every exit from the try block, including
			// exceptions.
			trans.stl().stopActPart();
		}
		
		return HandlerTerminationCondition.CONTINUE;
	}
	
	/** The assertion is a reusable credential, so a text for the log shows a mark in its place. */
	private static String hideAssertion(String strText, String strAssertion) {
		return strAssertion == null ? strText : strText.replace(strAssertion, "[assertion]");
	}
	
	/** Add the Form Specific Parameter to the given URL.
	    If a Parameter is missing (null) it will simply be ignored.
	    
	    @param strURL Base URL, may be null (in that case the return will be null too)
	    @param strFormID FormID for the responding Form
	    @param strInstanceID ID of the form instance, may be null
	    @param strArchiverURL URL to store the document if wanted, may be null
	    @param strPrepopURL URL for the retrieval of the prepop data, may be null
	    @param strContextDataURL URL for the retrieval of the context data, may be null
	    @return The final URL with parameters or null if the given URL is null or empty
	  */
	private String addURLParameter(String strURL, String strFormID, String strInstanceID,
			String strArchiverURL, String strPrepopURL, String strContextDataURL)
	throws Exception {
		// An empty base URL yields null rather than a URL made of parameters only.
		if (strURL == null || strURL.equals("")) {
			return null;
		}
		String strSeparator = "?";
		if (strURL.indexOf('?') > -1) {
			strSeparator = "&"; // If a URL has been provided with parameter, then add the others to the end
		}
		strURL += strSeparator + "formID" + "="
			+ URLEncoder.encode(strFormID);
		// formID is always the first parameter added, so every later one uses &.
		strSeparator = "&";
		if (strInstanceID != null && !strInstanceID.equals("")) {
			strURL += strSeparator + "instanceID" + "="
			+ URLEncoder.encode(strInstanceID);
		}
		if (strArchiverURL != null && !strArchiverURL.equals("")) {
			strURL += strSeparator + "archiveURL" + "="
			+ URLEncoder.encode(strArchiverURL);
		}
		// Prepop and context URLs are either null or built by execute and never empty, so only
		// null is checked. Because they are URLs themselves, they are encoded so their own ? and =
		// do not split the outer query. For example, srv?contextID=P becomes srv%3FcontextID%3DP.
		if (strPrepopURL != null) {
			strURL += strSeparator + "prepopURL" + "="
			+ URLEncoder.encode(strPrepopURL);
		}
		if (strContextDataURL != null) {
			strURL += strSeparator + "contextURL" + "="
			+ URLEncoder.encode(strContextDataURL);
		}
		return strURL;
	}
}
