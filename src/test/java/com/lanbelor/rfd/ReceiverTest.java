/*
 * Checks the Form Receiver in two parts. First, a SubmitForm carrying a CDA is stored in an XDS
 * repository stub with metadata taken from the CDA and from configuration. Second, the
 * RfdUtilities helpers pick the patient IDs and the parent document out of the CDA. The template
 * mixes usable ids with ones the helpers must skip.
 */
package com.lanbelor.rfd;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanbelor.cda.base.data.RelatedDocument;
import com.lanbelor.config.interfaces.domain.Domains;
import com.lanbelor.exception.SException;
import com.lanbelor.rfd.util.RfdUtilities;
import com.lanbelor.susi.core.service.SusiHost;
import com.lanbelor.translog.soap.STLSoap;
import com.lanbelor.xds.repository.XdsRepositoryStub;
import com.lanbelor.xml.creation.XmlCreator;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ReceiverTest {

	// %s: type code; 7.7: no configured domain; NI: an id without a value
	private static final String CDA = "<ClinicalDocument xmlns=\"urn:hl7-org:v3\"><id root=\"1.9\" extension=\"D1\"/><code code=\"%s\"/><recordTarget><patientRole>"
			+ "<id nullFlavor=\"NI\"/><id root=\"1.2.3.4.5.1\" extension=\"P1\"/><id root=\"7.7\" extension=\"U\"/><id root=\"1.2.3.4.5.2\" extension=\"S1\"/></patientRole></recordTarget>"
			+ "<relatedDocument><parentDocument><id root=\"1.1\"/></parentDocument></relatedDocument>"
			+ "<relatedDocument typeCode=\"RPLC\"><parentDocument><id nullFlavor=\"NI\"/><id root=\"1.2\"/></parentDocument></relatedDocument></ClinicalDocument>";

	@Rule
	public TemporaryFolder objTmp = new TemporaryFolder();

	private final STLSoap stl = new STLSoap();

	private static String submit(RfdTestSupport objRfd, String strDocument) throws Exception {
		return objRfd.soap("urn:ihe:iti:2007:SubmitForm", "", "<SubmitFormRequest xmlns=\"urn:ihe:iti:rfd:2007\">" + strDocument + "</SubmitFormRequest>");
	}

	/**
	 * Concatenates each file and then deletes it, so each call returns only what was stored since
	 * the previous call; listing order decides the order of the text.
	 */
	private static String take(File objDir) throws Exception {
		String strAll = "";
		for (File objFile : objDir.listFiles()) {
			strAll += new String(Files.readAllBytes(objFile.toPath()), UTF_8);
			objFile.delete();
		}
		return strAll;
	}

	private static Document xml(String strXml) throws Exception {
		return XmlCreator.createDocument(strXml.getBytes(UTF_8));
	}

	@Test
	public void submitFormStoresCdaInRepository() throws Throwable {
		File objRepoDir = objTmp.newFolder();
		Server objRepo = XdsRepositoryStub.start(0, objRepoDir);
		// The first pair redirects the repository from localhost:8086 to the stub's random port.
		// The second inserts a CDAMetdataSet_X1 scheme set ahead of FormIDs, giving type code X1
		// its format, class and content type codes.
		RfdTestSupport objRfd = new RfdTestSupport("localhost:8086", "localhost:" + objRepo.getURI().getPort(), "<SchemeSet key=\"FormIDs\">", "<SchemeSet key=\"CDAMetdataSet_X1\"><Code key=\"FormatCode\" value=\"X1F\"/>"
						+ "<Code key=\"ClassCode\" value=\"X1C\"/><Code key=\"ContentTypeCode\" value=\"X1T\"/></SchemeSet><SchemeSet key=\"FormIDs\">");
		try {
			String strRsp = submit(objRfd, String.format(CDA, "X1"));
			assertTrue(strRsp, strRsp.startsWith("200") && RfdTestSupport.text(strRsp, "responseCode").equals("200"));
			String strStored = take(objRepoDir);
			// The stored submission must contain the first domain's patient ID as an attribute,
			// the second domain's ID as element text, the document ID as root^extension, the X1
			// codes, and an RPLC association.
			for (String strPart : new String[] { "<ClinicalDocument", "\"P1^^^&amp;1.2.3.4.5.1&amp;ISO\"", ">S1^^^&amp;1.2.3.4.5.2&amp;ISO<",
					"\"1.9^D1\"", "\"X1F\"", "\"X1T\"", "\"Outpatient\"", "AssociationType:RPLC\"" })
				assertTrue(strPart, strStored.contains(strPart));
			// Type code Y has no metadata set of its own, so the stored metadata is expected to
			// carry the xds-sd text format code instead.
			submit(objRfd, String.format(CDA, "Y"));
			assertTrue(take(objRepoDir).contains("\"urn:ihe:iti:xds-sd:text:2008\""));
			// A body that is not a CDA still answers 200, but nothing reaches the repository.
			assertEquals("200", RfdTestSupport.text(submit(objRfd, "<notCda/>"), "responseCode"));
			assertEquals("", take(objRepoDir));
			objRepo.stop();
			// Once the repository is down, storing fails and the answer must contain a SOAP fault.
			assertTrue(submit(objRfd, String.format(CDA, "X1")).contains("Fault>"));
		} finally {
			objRfd.stop();
			objRepo.stop();
		}
	}

	@Test
	public void patientIdsAndParentComeFromTheCda() throws Exception {
		Domains objDomains = (Domains) SusiHost.load("config/rfd.xml").child("RFDDomains");
		Document xmlCda = xml(String.format(CDA, ""));
		RfdUtilities objUtilities = new RfdUtilities();
		// The null-flavoured id is skipped; root 1.2.3.4.5.1 gives the patient ID and 1.2.3.4.5.2
		// gives the record target ID.
		assertEquals("P1^^^&1.2.3.4.5.1&ISO", objUtilities.getPatientId(xmlCda, objDomains, stl));
		assertEquals("S1^^^&1.2.3.4.5.2&ISO", objUtilities.getRecordTargetId(xmlCda, objDomains, stl));
		// The replace turns the roots into 7.7.1 and 7.7.2, which are outside the configured
		// domains, so the result is null rather than an exception.
		assertNull(new RfdUtilities().getPatientId(xml(String.format(CDA, "").replace("1.2.3.4.5", "7.7")), objDomains, stl));
		RelatedDocument objRelated = RfdUtilities.getDocumentRelation(xmlCda.getDocumentElement(), stl);
		// The result is the RPLC relation, not the first relatedDocument, and its first listed id
		// is 1.2, so the null-flavoured id is not ahead of it.
		assertEquals("RPLC 1.2", objRelated.getTypeCode() + " " + objRelated.getDocumentIdList().get(0).getRoot());
		Document xmlEmpty = xml("<ClinicalDocument xmlns=\"urn:hl7-org:v3\"/>");
		assertNull(RfdUtilities.getDocumentRelation(xmlEmpty.getDocumentElement(), stl));
		// With no relatedDocument the relation is null, but a missing recordTarget makes
		// getPatientId throw.
		assertTrue(assertThrows(SException.class, () -> new RfdUtilities().getPatientId(xmlEmpty, objDomains, stl)).getMessage().contains("No recordTarget"));
	}
}
