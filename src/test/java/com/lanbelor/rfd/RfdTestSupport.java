/*
 * Starts the RFD service in-process from a temporary copy of config/rfd.xml, edited by plain text
 * replacement, and talks to it over HTTP. get and soap both return the status code, a newline and
 * the body, and text parses that form by skipping the first line. The caller owns each instance
 * and must call stop, or the server keeps running.
 */
package com.lanbelor.rfd;

import com.lanbelor.susi.core.SusiCfgImpl;
import com.lanbelor.susi.core.service.SusiHost;
import com.lanbelor.xml.creation.XmlCreator;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** Starts the service from config/rfd.xml on a free port and sends it requests. */
public class RfdTestSupport {

	public final SusiCfgImpl objCfg;
	public final Server objServer;
	public final String strBase;

	/** strEdits: pairs of configuration text and its replacement. */
	public RfdTestSupport(String... strEdits) throws Throwable {
		// Port 0 lets the OS pick a free port; the real port is read back from the first connector
		// below. This replacement runs before the edits, so an edit cannot match the original port
		// text.
		String strXml = new String(Files.readAllBytes(Paths.get("config/rfd.xml")), StandardCharsets.UTF_8).replace("port=\"8085\"", "port=\"0\"");
		// Edits apply in order to the already edited text, and a pair whose search text is absent
		// changes nothing; an odd count throws on the last index.
		for (int i = 0; i < strEdits.length; i += 2)
			strXml = strXml.replace(strEdits[i], strEdits[i + 1]);
		File objFile = File.createTempFile("rfd", ".xml");
		objFile.deleteOnExit();
		Files.write(objFile.toPath(), strXml.getBytes(StandardCharsets.UTF_8));
		objCfg = SusiHost.load(objFile.getPath());
		objServer = SusiHost.start(objCfg);
		strBase = "http://localhost:" + ((ServerConnector) objServer.getConnectors()[0]).getLocalPort();
	}

	public void stop() {
		SusiHost.stop(objCfg, objServer);
	}

	/** The status code, a line break and the body. */
	public String get(String strPath) throws Exception {
		return read((HttpURLConnection) new URL(strBase + strPath).openConnection());
	}

	public String soap(String strAction, String strHeader, String strBody) throws Exception {
		HttpURLConnection objCon = (HttpURLConnection) new URL(strBase + "/SpiritRFD/services/rfd").openConnection();
		objCon.setDoOutput(true);
		objCon.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
		objCon.getOutputStream().write(("<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Header>"
				+ "<wsa:Action xmlns:wsa=\"http://www.w3.org/2005/08/addressing\">" + strAction + "</wsa:Action>" + strHeader
				+ "</s:Header><s:Body>" + strBody + "</s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8));
		return read(objCon);
	}

	private static String read(HttpURLConnection objCon) throws Exception {
		int iCode = objCon.getResponseCode();
		// HttpURLConnection throws from getInputStream for error statuses, so bodies with status
		// 400 and above are read from the error stream.
		InputStream objIn = iCode < 400 ? objCon.getInputStream() : objCon.getErrorStream();
		return iCode + "\n" + new String(objIn.readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The text of the first element with this local name in a response from soap() or get(). */
	public static String text(String strRsp, String strName) throws Exception {
		// Any namespace matches, and a name that does not occur throws NullPointerException
		// because item(0) is null.
		return XmlCreator.createDocument(strRsp.substring(strRsp.indexOf('\n') + 1).getBytes(StandardCharsets.UTF_8))
				.getElementsByTagNameNS("*", strName).item(0).getTextContent();
	}
}
