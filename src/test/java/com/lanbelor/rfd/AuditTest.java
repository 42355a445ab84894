/*
 * Checks that the service sends one syslog datagram for each handled RFD request, carrying the
 * expected IHE transaction code, patient ID, document ID and service path. It also checks that no
 * datagram is sent when auditing is off or the audit host does not resolve. The audit helper
 * starts a fresh service whose audit client points at a local UDP socket, then waits up to two
 * seconds for the datagram.
 */
package com.lanbelor.rfd;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class AuditTest {

	private static final String NS = " xmlns=\"urn:ihe:iti:rfd:2007\">", ARCHIVE = "<ArchiveFormRequest" + NS + "<doc/></ArchiveFormRequest>",
			RETRIEVE = "<RetrieveFormRequest" + NS + "<prepopData/><workflowData><formID>VitalSigns</formID><encodedResponse>false"
					+ "</encodedResponse><archiveURL/><context/><instanceID/></workflowData></RetrieveFormRequest>";

	/** The audit datagram sent to strHost (null: writeAudit off) while answering 200, null when none. */
	private static String audit(String strHost, String strAction, String strBody) throws Throwable {
		try (DatagramSocket objSocket = new DatagramSocket()) {
			objSocket.setSoTimeout(2000);
			// The first pair turns storeToXDS off and sets writeAudit to whether a host was given.
			// The second pair moves the audit target from localhost:5514 to this socket's port; a
			// null host becomes the text "null", which is harmless because auditing is then off.
			RfdTestSupport objRfd = new RfdTestSupport("writeAudit=\"false\" storeToXDS=\"true\"", "writeAudit=\"" + (strHost != null)
					+ "\" storeToXDS=\"false\"", "\"localhost\" port=\"5514\"", "\"" + strHost + "\" port=\"" + objSocket.getLocalPort() + "\"");
			try {
				assertTrue(objRfd.soap("urn:ihe:iti:2007:" + strAction, "", strBody).startsWith("200"));
				DatagramPacket objPacket = new DatagramPacket(new byte[65535], 65535);
				objSocket.receive(objPacket);
				// Only the received length is decoded; the 65535-byte buffer is large enough for
				// any UDP payload.
				return new String(objPacket.getData(), 0, objPacket.getLength(), "UTF-8");
			} catch (SocketTimeoutException e) {
				return null;
			} finally {
				objRfd.stop();
			}
		}
	}

	@Test
	public void submitAndArchiveSendITI35AndITI36WithPatientAndFormID() throws Throwable {
		for (String[] strForm : new String[][] { { "SubmitForm", "ITI-35" }, { "ArchiveForm", "ITI-36" } }) {
			String strAudit = audit("localhost", strForm[0], "<" + strForm[0] + "Request" + NS + "<ClinicalDocument xmlns=\"urn:hl7-org:v3\">"
					+ "<id root=\"1.2.3.99\"/><recordTarget><patientRole><id root=\"1.2.3.4.5.1\" extension=\"4711\"/>"
					+ "</patientRole></recordTarget></ClinicalDocument></" + strForm[0] + "Request>");
			// The header must carry the SpiritRFD app name and the IHE+RFC-3881 message ID ahead
			// of the AuditMessage XML.
			assertTrue(strAudit, strAudit.matches("<85>1 \\S+ \\S+ SpiritRFD - IHE\\+RFC-3881 - <AuditMessage>.*</AuditMessage>"));
			// The patient ID is expected as extension^^^&root&ISO, with & escaped inside the XML
			// attribute, for example 4711 with root 1.2.3.4.5.1.
			for (String strPart : new String[] { "\"" + strForm[1] + "\"", "\"4711^^^&amp;1.2.3.4.5.1&amp;ISO\"", "\"1.2.3.99\"", "/SpiritRFD/services/rfd\"" })
				assertTrue(strPart, strAudit.contains(strPart));
		}
	}

	@Test
	public void retrieveAndArchiveSendITI34AndITI36OnlyWhenWanted() throws Throwable {
		assertTrue(audit("localhost", "RetrieveForm", RETRIEVE).contains("code=\"ITI-34\""));
		assertTrue(audit("localhost", "ArchiveForm", ARCHIVE).contains("code=\"ITI-36\""));
		assertNull(audit(null, "ArchiveForm", ARCHIVE));
		// Names under .invalid never resolve, so no datagram arrives and the helper returns null
		// after its timeout; the request itself must still answer 200.
		assertNull(audit("no.such.host.invalid", "RetrieveForm", RETRIEVE));
	}
}
