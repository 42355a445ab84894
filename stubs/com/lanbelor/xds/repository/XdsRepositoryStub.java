// Stand-in for an XDS document repository (ITI-41): stores provided documents and their metadata in a folder.
package com.lanbelor.xds.repository;

import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.xml.writer.XmlSerializer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPMessage;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XdsRepositoryStub {

	// args: port (8086), folder (xds-repository)
	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8086, new File(args.length > 1 ? args[1] : "xds-repository")).join();
	}

	public static Server start(int iPort, File objFolder) throws Exception {
		objFolder.mkdirs();
		Server objServer = new Server(iPort);
		objServer.setHandler(new AbstractHandler() {
			@Override
			public void handle(String strTarget, Request objBase, HttpServletRequest rq, HttpServletResponse rsp) throws IOException {
				objBase.setHandled(true);
				try {
					if (!strTarget.equals("/xds/repository"))
						rsp.sendError(404);
					else
						store(rq, rsp, objFolder);
				} catch (Exception e) {
					new STL().error("XdsRepositoryStub", e);
					rsp.sendError(400, e.getMessage());
				}
			}
		});
		objServer.start();
		return objServer;
	}

	/**
	 * Unlike an IHE XDS.b document repository, which also registers the submitted metadata with a
	 * document registry, this stub only writes each Document's decoded bytes and the first
	 * SubmitObjectsRequest to files in the folder. It answers Success, or Failure when either
	 * element is missing.
	 */
	private static void store(HttpServletRequest rq, HttpServletResponse rsp, File objFolder) throws Exception {
		MimeHeaders objHeaders = new MimeHeaders();
		objHeaders.addHeader("Content-Type", rq.getContentType());
		SOAPMessage objRq = MessageFactory.newInstance(SOAPConstants.DYNAMIC_SOAP_PROTOCOL).createMessage(objHeaders, rq.getInputStream());
		NodeList objDocs = objRq.getSOAPBody().getElementsByTagNameNS("urn:ihe:iti:xds-b:2007", "Document");
		NodeList objMetadata = objRq.getSOAPBody().getElementsByTagNameNS("urn:oasis:names:tc:ebxml-regrep:xsd:lcm:3.0", "SubmitObjectsRequest");
		boolean bolStore = objDocs.getLength() > 0 && objMetadata.getLength() > 0;
		String strName = null;
		for (int i = 0; bolStore && i < objDocs.getLength(); i++) {
			strName = objFolder + "/" + ((Element) objDocs.item(i)).getAttribute("id").replaceAll("[^\\w.-]", "_");
			write(strName + ".xml", Base64.getMimeDecoder().decode(objDocs.item(i).getTextContent()));
		}
		if (bolStore)
			write(strName + "-metadata.xml", XmlSerializer.toBytes(objMetadata.item(0)));
		SOAPMessage objRsp = MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage();
		objRsp.getSOAPBody().addChildElement("RegistryResponse", "rs", "urn:oasis:names:tc:ebxml-regrep:xsd:rs:3.0")
				.setAttribute("status", "urn:oasis:names:tc:ebxml-regrep:ResponseStatusType:" + (bolStore ? "Success" : "Failure"));
		rsp.setContentType("application/soap+xml; charset=utf-8");
		objRsp.writeTo(rsp.getOutputStream());
	}

	private static void write(String strFile, byte[] byteContent) throws IOException {
		Files.write(new File(strFile).toPath(), byteContent);
		new STL().info("XdsRepositoryStub: stored " + strFile);
	}
}
