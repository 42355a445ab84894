// Stand-in for the framework's audit trail: sends audit messages as RFC 5424 syslog over UDP.
package com.lanbelor.audit.client;

import com.lanbelor.audit.client.configuration.cs.AuditRepositoryClientConfiguration;
import com.lanbelor.xml.writer.XmlSerializer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.w3c.dom.Document;

public class AuditTrail {

	public static AuditTrail getInstance() {
		return new AuditTrail();
	}

	public void send(Document xmlAudit, AuditRepositoryClientConfiguration objConf) throws Exception {
		byte[] byteMsg = ("<85>1 " + Instant.now().truncatedTo(ChronoUnit.MILLIS) + " " + InetAddress.getLocalHost().getHostName()
				+ " SpiritRFD - IHE+RFC-3881 - " + new String(XmlSerializer.toBytes(xmlAudit), "UTF-8")).getBytes("UTF-8");
		try (DatagramSocket objSocket = new DatagramSocket()) {
			objSocket.send(new DatagramPacket(byteMsg, byteMsg.length, InetAddress.getByName(objConf.getAttrVal("host")),
					Integer.parseInt(objConf.getAttrVal("port"))));
		}
	}
}
