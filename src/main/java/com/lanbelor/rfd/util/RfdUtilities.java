package com.lanbelor.rfd.util;

import com.lanbelor.cda.base.data.Identifier;
import com.lanbelor.cda.base.data.RelatedDocument;
import com.lanbelor.config.interfaces.domain.Domain;
import com.lanbelor.config.interfaces.domain.Domains;
import com.lanbelor.exception.SException;
import com.lanbelor.exception.info.SExceptionInfo;
import com.lanbelor.generalpurpose.utils.hl7.PatIdImpl;
import com.lanbelor.translog.soap.STLSoap;
import com.lanbelor.xml.inspection.XmlInspector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Holds the two patient IDs as per-instance state, so one instance belongs to one document. Later
 * calls with another document return the values cached from the first.
 */
public class RfdUtilities
{
	private static String cda_NS = "urn:hl7-org:v3";
	private String strPatientID = null;
	private String srcRecTargetID = null;

	/**
	 * Get raw patient ID. If no XDS patient ID is found, null will be returned.
	 * @param xmlDocument parsed XML message.
	 * @param domains configured domains.
	 * @param stl
	 * @return patient ID string.
	 * @throws Exception if any during getting of the patient ID.
	 */
    public String getPatientId(org.w3c.dom.Document xmlDocument, Domains domains, STLSoap stl) throws Exception
    {
    	// A single parse fills both IDs. If the document has no XDS ID, this stays null and every
    	// call parses again.
    	if (strPatientID == null)
    		getPatientAndRecordTargetID(xmlDocument, domains, stl);
    	stl.info("RfdUtilities.getPatientId: PatientID=" + strPatientID);
    	return strPatientID;
    }
    
	/**
	 * Get raw source record target ID. If no PI patient ID is found, null will be returned.
	 * @param xmlDocument parsed XML message.
	 * @param domains configured domains.
	 * @param stl
	 * @return record target ID string.
	 * @throws Exception if any during getting of the record target ID.
	 */
    public String getRecordTargetId(org.w3c.dom.Document xmlDocument, Domains domains, STLSoap stl) throws Exception
    {
    	if (srcRecTargetID == null)
    		getPatientAndRecordTargetID(xmlDocument, domains, stl);
    	stl.info("RfdUtilities.getRecordTargetId: SourceRecordTargetID=" + srcRecTargetID);
    	return srcRecTargetID;
    }

	/**
	 * Goes through every recordTarget ID, so a later match overwrites an earlier one: the last XDS
	 * ID and the last PI ID win. A root whose domain has both types sets both values. Any failure,
	 * including a missing recordTarget or no IDs, is rethrown as SException with
	 * UnableToResolveValue.
	 */
	private void getPatientAndRecordTargetID(org.w3c.dom.Document xmlDocument, Domains domains, STLSoap stl) throws SException
	{
		//// get patient data
		try
		{
			String strPatientIDRoot = null;
			String strPatientIDRootType = null;
			List<Identifier> objPatIDList = extractIDsFromRecordTarget(xmlDocument.getDocumentElement(), stl);
			Iterator<Identifier> objIterator = objPatIDList.iterator();
			while (objIterator.hasNext())
			{
				Identifier objPatID = objIterator.next();
				stl.debug("Potential XDS PatientID=" + objPatID);
				// Roots not in the domain configuration are only logged and skipped; they never
				// count as an error.
				if (domains.domainExists(objPatID.getRoot()))
				{
					if(domains.domain(objPatID.getRoot()).hasType ("XDS")) 
					{
						strPatientIDRoot = objPatID.getRoot();
						strPatientIDRootType = Domain.DomainType.XDS.toString();
						// Built with "ISO" as the authority type; only the CX string is kept.
						strPatientID = (new PatIdImpl(objPatID.getExtension(), strPatientIDRoot, "ISO", null, strPatientIDRootType)).getXdsCX(); 
					}
					
					if(domains.domain(objPatID.getRoot()).hasType ("PI")) 
					{
						strPatientIDRoot = objPatID.getRoot();
						strPatientIDRootType = Domain.DomainType.PI.toString();
						srcRecTargetID = (new PatIdImpl(objPatID.getExtension(), strPatientIDRoot, "ISO", null, strPatientIDRootType)).getXdsCX(); 
					}					
				}
				else
					stl.warn("The following domain of patient doesn't exist in the domains config: " + objPatID);
			}
			stl.debug("RfdUtilities.getPatientAndRecordTargetID: PatientID=" + strPatientID + ", SourceRecordTargetID=" + srcRecTargetID);
		}
		catch (Exception e)
		{
			throw new SException(SExceptionInfo.UnableToResolveValue,
					"ComponentReader: Error while extracting SourceRecordTarget\n" + e.getMessage(),
					"ComponentReader", e);
		}
	}
	
	public static RelatedDocument getDocumentRelation(Element elemClinicalDocument, STLSoap stl) throws Exception
    {
	   	//	return related document
    	ArrayList<RelatedDocument> objRelatedDocumentList = extractRelatedDocuments(elemClinicalDocument, stl);
        // Null means the list is empty or no entry has both a parent ID and a non-empty typeCode.
        // Only the first such entry, in document order, is returned.
        if (objRelatedDocumentList != null && !objRelatedDocumentList.isEmpty())
        {
        	// take the first related document that has a parent id and a type code
			Identifier objId;
	    	stl.info("RfdUtilities.getDocumentRelation: Parent information: RelatedDocumentList=" + (objRelatedDocumentList != null && !objRelatedDocumentList.isEmpty() ? objRelatedDocumentList : "{null}"));
			if((objRelatedDocumentList != null && !objRelatedDocumentList.isEmpty()))
				for (RelatedDocument objRelatedDocument : objRelatedDocumentList)
				{
		    		if (objRelatedDocument.getDocumentIdList() != null && !objRelatedDocument.getDocumentIdList().isEmpty() && objRelatedDocument.getTypeCode() != null && !objRelatedDocument.getTypeCode().equals(""))
		    		{
		    	  		// Only the first parent ID's root is logged; the whole RelatedDocument is
		    	  		// returned unchanged.
		    	  		objId = objRelatedDocument.getDocumentIdList().get(0);
		    	   		String strUUID = objId.getRoot();
		    	   		stl.debug("RfdUtilities.getDocumentRelation: UUID=" + strUUID + ", Relation=" + objRelatedDocument.getTypeCode());
		    	   		return objRelatedDocument;
		    		}
				}
			return null;
       	}
       
        stl.debug("RfdUtilities.getDocumentRelation: No parent relation in clinical document.");
        return null;
    }

	public static ArrayList<RelatedDocument> extractRelatedDocuments(Element elemClinicalDocument, STLSoap stl) throws Exception
	{
		ArrayList<RelatedDocument> objRelatedDocumentList = new ArrayList<RelatedDocument>();

		ArrayList<Element> objRelatedDocumentNodeList = new ArrayList<Element>();
		XmlInspector.getSpecificElementsByName(objRelatedDocumentNodeList, elemClinicalDocument, "relatedDocument", cda_NS, false);
		for (Element elemRelatedDocument : objRelatedDocumentNodeList)
		{
			// Every relatedDocument is added, even one with no parent IDs or no typeCode;
			// getDocumentRelation filters them later.
			String strTypeCode = XmlInspector.getAttributeValue(elemRelatedDocument, "typeCode");

			ArrayList<Element> objElemIdList = new ArrayList<Element>();
			XmlInspector.getSpecificElementsByNameAndParent(objElemIdList, elemRelatedDocument, "parentDocument", "id", cda_NS, false);
			List<Identifier> objIdList = new ArrayList<Identifier>();
			for (Element elemId : objElemIdList)
			{
				// An id without a value, such as a nullFlavor one, is skipped.
				Identifier objId = createIdentifer(elemId);
				if (objId != null)
					objIdList.add(objId);
			}
			
			RelatedDocument objRelatedDocument = new RelatedDocument(objIdList, strTypeCode);
			objRelatedDocumentList.add(objRelatedDocument);
			stl.debug("RfdUtilities.extractRelatedDocuments: RelatedDocument=" + objRelatedDocument);
		}
		
		return objRelatedDocumentList;
	}
	
	/**
	 * Retrieves list of patient id's.
	 * @param elemClinicalDocument clinical document element.
	 * @param stl
	 * @return list of identifiers
	 * @throws Exception if any occurs.
	 */
	private static List<Identifier> extractIDsFromRecordTarget(Element elemClinicalDocument, STLSoap stl) throws Exception
	{
		// A recordTarget is required, and a missing one throws. Only IDs under its patientRole are
		// read.
		Element elemRecordTarget = XmlInspector.getSpecificElementByName(elemClinicalDocument, "recordTarget", cda_NS);
		if (elemRecordTarget == null) 
			throw new Exception("No recordTarget found in ClinicalDocument");
		
		ArrayList<Element> objPatIdList = new ArrayList<Element>();
		XmlInspector.getSpecificElementsByNameAndParent(objPatIdList, elemRecordTarget, "patientRole", "id", cda_NS, false);
		stl.info("RfdUtilities.extractIDsFromRecordTarget: Found patient IDs=:" + objPatIdList.size());
		List<Identifier> objPatIDList = new ArrayList<Identifier>();
		for (Element elemPatId : objPatIdList)
		{
			Identifier objPatId = createIdentifer(elemPatId);
			stl.info("RfdUtilities.extractIDsFromRecordTarget: Patient ID=" + objPatId);
			if (objPatId != null)
				objPatIDList.add(objPatId);
		}

		// An empty ID list is an error, so getPatientAndRecordTargetID never works on an empty
		// list.
		if (objPatIDList == null || objPatIDList.isEmpty())
			throw new Exception("No patient id's found for patient.");
		
		return objPatIDList;
	}

	
	/**
	 * Creates an identifier from an XML element containing id's.
	 * @param elemIdentifier XML element containing id's.
	 * @return An identifier, or null if it has no value.
	 * @throws Exception
	 */
	private static Identifier createIdentifer(Element elemIdentifier) throws Exception
	{
		String strRoot = XmlInspector.getAttributeValue(elemIdentifier, "root");
		String strExtension = XmlInspector.getAttributeValue(elemIdentifier, "extension");
		String strAssigningAuthorityName = XmlInspector.getAttributeValue(elemIdentifier, "assigningAuthorityName");

		Identifier objId = new Identifier(strRoot, strExtension, strAssigningAuthorityName);

		// Identifiers without a value become null instead of being returned.
		if (objId.hasValue())
			return objId;
		
		return null;
	}
}
