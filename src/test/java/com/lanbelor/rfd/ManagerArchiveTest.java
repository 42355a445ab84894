/*
 * Checks the RetrieveForm answers of the Form Manager and the ArchiveForm handling of the Form
 * Archiver. retrieve adds prepopData and the optional archiveURL, context and instanceID values
 * only when strOptional is non-empty. rsp always stops the service after one call, so every call
 * needs a fresh RfdTestSupport.
 */
package com.lanbelor.rfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;

public class ManagerArchiveTest {

	private static final String FORMS_URL = "http://localhost:8080/SpiritForms/form.html";
	private static final String SAML = "<wsse:Security xmlns:wsse=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd\">"
			+ "<saml:Assertion xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\" ID=\"a1\"/></wsse:Security>";

	private static String retrieve(String strFormID, boolean bolEncoded, String strOptional) {
		return "<RetrieveFormRequest xmlns=\"urn:ihe:iti:rfd:2007\">" + (strOptional.isEmpty() ? "" : "<prepopData><pre/></prepopData>")
				+ "<workflowData><formID>" + strFormID + "</formID><encodedResponse>" + bolEncoded + "</encodedResponse>" + strOptional
				+ "</workflowData></RetrieveFormRequest>";
	}

	private static final String OPTIONAL = "<archiveURL>http://archive/x?a=1</archiveURL><context><ctx/></context><instanceID>i1</instanceID>";

	private static String rsp(RfdTestSupport objRfd, String strHeader, String strBody) throws Throwable {
		try {
			return objRfd.soap("urn:ihe:iti:2007:RetrieveForm", strHeader, strBody);
		} finally {
			objRfd.stop();
		}
	}

	@Test
	public void knownFormAnswersTheFormURL() throws Throwable {
		// the assertion arrives URL-encoded and stays out of the log
		PrintStream objOut = System.out;
		ByteArrayOutputStream objLog = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer before the log is searched.
		System.setOut(new PrintStream(objLog, true));
		String strURL;
		try {
			strURL = RfdTestSupport.text(rsp(new RfdTestSupport(), SAML, retrieve("VitalSigns", false, OPTIONAL)), "URL");
		} finally {
			System.setOut(objOut);
		}
		// The expected parameter order is formID, instanceID, archiveURL, prepopURL, contextURL,
		// assertion, each value URL-encoded; each cache key is a 36-character UUID after Prepop_
		// or Context_.
		assertTrue(strURL, strURL.matches("\\Q" + FORMS_URL + "?formID=VitalSigns&instanceID=i1&archiveURL=http%3A%2F%2Farchive%2Fx%3Fa%3D1"
				+ "&prepopURL=http%3A%2F%2Flocalhost%3A8085%2FSpiritRFD%2Fcontext%3FcontextID%3DPrepop_\\E[-0-9a-f]{36}"
				+ "\\Q&contextURL=http%3A%2F%2Flocalhost%3A8085%2FSpiritRFD%2Fcontext%3FcontextID%3DContext_\\E[-0-9a-f]{36}&assertion=[%\\w]+"));
		String strAssertion = strURL.replaceAll(".*&assertion=", "");
		// Undoing the URL encoding and then base64 must give back the SAML header sent with the
		// request, recognised by its ID a1.
		assertTrue(new String(Base64.getDecoder().decode(URLDecoder.decode(strAssertion, "UTF-8")), StandardCharsets.UTF_8).contains("ID=\"a1\""));
		// The search uses a 40-character prefix, so a log holding either the whole encoded
		// assertion or only its start fails the test.
		assertFalse(objLog.toString("UTF-8").contains(strAssertion.substring(0, 40)));
	}

	@Test
	public void encodedResponseAnswersTheFormsFile() throws Throwable {
		// An empty strOptional also leaves out prepopData, so the generated page points at the
		// form with formID only.
		String strRsp = rsp(new RfdTestSupport(), "", retrieve("VitalSigns", true, ""));
		assertEquals("text/html", RfdTestSupport.text(strRsp, "contentType"));
		String strFile = new String(Base64.getDecoder().decode(RfdTestSupport.text(strRsp, "Unstructured")), StandardCharsets.UTF_8);
		assertTrue(strFile, strFile.contains("location.href=\"" + FORMS_URL + "?formID=VitalSigns\""));
	}

	@Test
	public void unknownOrDisabledFormIDAnswers400() throws Throwable {
		for (String strFormID : new String[] { "NoSuchForm", "Withdrawn" })
			assertEquals("400", RfdTestSupport.text(rsp(new RfdTestSupport(), "", retrieve(strFormID, false, OPTIONAL)), "responseCode"));
	}

	@Test
	public void urlParameterRules() throws Throwable {
		// a base URL with a query gets the parameters after &, and the escaped & in an encoded answer
		RfdTestSupport objRfd = new RfdTestSupport(FORMS_URL, FORMS_URL + "?lang=de", "spiritFormsFileB64Encoding=\"true\"", "spiritFormsFileB64Encoding=\"false\"");
		String strFile = RfdTestSupport.text(rsp(objRfd, "", retrieve("VitalSigns", true, OPTIONAL)), "Unstructured");
		assertTrue(strFile, strFile.contains("form.html?lang=de&amp;formID=VitalSigns&amp;instanceID=i1&amp;"));
		// missing optional values add no parameter
		assertEquals(FORMS_URL + "?formID=VitalSigns", RfdTestSupport.text(rsp(new RfdTestSupport(), "", retrieve("VitalSigns", false, "")), "URL"));
	}

	@Test
	public void archiveWritesTheDocument() throws Throwable {
		RfdTestSupport objRfd = new RfdTestSupport();
		try {
			// A random UUID makes the content unique, so files left by earlier runs cannot match.
			String strDoc = "<doc xmlns=\"urn:example\">" + java.util.UUID.randomUUID() + "</doc>";
			String strRsp = objRfd.soap("urn:ihe:iti:2007:ArchiveForm", "", "<ArchiveFormRequest xmlns=\"urn:ihe:iti:rfd:2007\">" + strDoc + "</ArchiveFormRequest>");
			assertEquals("200", RfdTestSupport.text(strRsp, "responseCode"));
			int iFound = 0;
			// Each archived file is named as a urn:uuid: URN with .xml and must hold exactly the
			// sent document in UTF-8; exactly one match is required.
			for (File objFile : new File("work/FormArchiver").listFiles())
				if (objFile.getName().matches("urn:uuid:[-0-9a-f]{36}\\.xml") && new String(Files.readAllBytes(objFile.toPath()), StandardCharsets.UTF_8).equals(strDoc))
					iFound++;
			assertEquals(1, iFound);
			// A SubmitFormRequest body sent under the ArchiveForm action must be rejected with a
			// 500 SOAP fault.
			String strFault = objRfd.soap("urn:ihe:iti:2007:ArchiveForm", "", "<SubmitFormRequest xmlns=\"urn:ihe:iti:rfd:2007\"><doc/></SubmitFormRequest>");
			assertTrue(strFault, strFault.startsWith("500\n") && strFault.contains("Fault"));
		} finally {
			objRfd.stop();
		}
	}
}
