/*
 * Starts a fresh service for each test and checks its plain HTTP endpoints. These are the alive
 * page, which lists every started service, and the context endpoint, which returns prepop data
 * cached by an earlier RetrieveForm call.
 */
package com.lanbelor.rfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HostTest {

	private RfdTestSupport objRfd;

	@Before
	public void start() throws Throwable {
		objRfd = new RfdTestSupport();
	}

	@After
	public void stop() {
		objRfd.stop();
	}

	@Test
	public void aliveAnswersEachService() throws Exception {
		assertEquals("200\nSpiritRFD: started\nRFDService: started\n", objRfd.get("/alive"));
	}

	@Test
	public void contextDataComesBackFromTheCache() throws Exception {
		String strPrepop = "<p:patient xmlns:p=\"urn:example\"><p:name>Doe</p:name></p:patient>";
		String strRsp = objRfd.soap("urn:ihe:iti:2007:RetrieveForm", "", "<RetrieveFormRequest xmlns=\"urn:ihe:iti:rfd:2007\"><prepopData>"
				+ strPrepop + "</prepopData><workflowData><formID>VitalSigns</formID><encodedResponse>false</encodedResponse></workflowData></RetrieveFormRequest>");
		String strURL = RfdTestSupport.text(strRsp, "URL");
		// Pulls the Prepop_ cache key out of the URL-encoded prepopURL parameter, where = appears
		// as %3D.
		String strContextID = strURL.replaceAll(".*contextID%3D(Prepop_[-0-9a-f]+).*", "$1");
		assertEquals("200\n" + strPrepop, objRfd.get("/SpiritRFD/context?contextID=" + strContextID));

		// Without a contextID the endpoint answers 500 and names the missing parameter.
		String strError = objRfd.get("/SpiritRFD/context");
		assertTrue(strError, strError.startsWith("500\n") && strError.contains("URLParameterIsNull: contextID"));
	}
}
