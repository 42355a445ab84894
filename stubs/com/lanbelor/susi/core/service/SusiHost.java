// Stand-in for the framework's host program: loads a configuration, starts its services and serves them over HTTP.
package com.lanbelor.susi.core.service;

import com.lanbelor.codesystem.COBMainInstanceDeployer;
import com.lanbelor.codesystem.define.COBClassModel;
import com.lanbelor.codesystem.define.COBObject;
import com.lanbelor.exception.SException;
import com.lanbelor.susi.core.SusiCfgImpl;
import com.lanbelor.susi.core.service.transaction.SusiTransactionData;
import com.lanbelor.translog.log.msg.STL;
import com.lanbelor.translog.soap.STLSoap;
import com.lanbelor.xml.creation.XmlCreator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SusiHost {

	public static void main(String[] args) throws Throwable {
		SusiCfgImpl objCfg = load(args[0]);
		Server objServer = start(objCfg);
		Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(objCfg, objServer)));
		objServer.join();
	}

	/** Creates the objects of a configuration file through COBClassModel and calls afterInitCS on each. */
	public static SusiCfgImpl load(String strFile) throws Exception {
		Element elemRoot = XmlCreator.builder().parse(new File(strFile)).getDocumentElement();
		SusiCfgImpl objCfg = (SusiCfgImpl) create(elemRoot, Class.forName(elemRoot.getAttribute("class")), null);
		COBMainInstanceDeployer.loaded(objCfg);
		for (COBObject objAt : all(objCfg, new ArrayList<COBObject>()))
			objAt.afterInitCS();
		return objCfg;
	}

	private static COBObject create(Element elemCfg, Class<?> objClass, COBObject objParent) throws Exception {
		COBObject objCreated = (COBObject) objClass.getDeclaredConstructor().newInstance();
		NamedNodeMap objAttrs = elemCfg.getAttributes();
		for (int i = 0; i < objAttrs.getLength(); i++)
			objCreated.getAttributes().put(objAttrs.item(i).getNodeName(), objAttrs.item(i).getNodeValue());
		if (objParent != null)
			objParent.addChild(objCreated);
		for (Node objNode = elemCfg.getFirstChild(); objNode != null; objNode = objNode.getNextSibling())
			if (objNode instanceof Element)
				create((Element) objNode, COBClassModel.instance().classDefNN(objNode.getNodeName()), objCreated);
		return objCreated;
	}

	private static List<COBObject> all(COBObject objAt, List<COBObject> objFound) {
		objFound.add(objAt);
		for (COBObject objChild : objAt.getChildren())
			all(objChild, objFound);
		return objFound;
	}

	private static List<SusiBaseServiceImpl> services(SusiCfgImpl objCfg) {
		List<SusiBaseServiceImpl> objServices = new ArrayList<SusiBaseServiceImpl>();
		for (COBObject objAt : all(objCfg, new ArrayList<COBObject>()))
			if (objAt instanceof SusiBaseServiceImpl)
				objServices.add((SusiBaseServiceImpl) objAt);
		return objServices;
	}

	/** Starts every service, then serves HTTP on the root's port. */
	public static Server start(SusiCfgImpl objCfg) throws Throwable {
		List<SusiBaseServiceImpl> objServices = services(objCfg);
		STL stl = new STL();
		for (SusiBaseServiceImpl objService : objServices) {
			objService.serviceStart(stl);
			objService.bolStarted = true;
			stl.info("started " + objService.buildCfgHierarchyInfo());
		}
		Server objServer = new Server(Integer.parseInt(objCfg.getAttrVal("port", "8085")));
		objServer.setHandler(new AbstractHandler() {
			@Override
			public void handle(String strTarget, Request objBase, HttpServletRequest rq, HttpServletResponse rsp) throws IOException {
				objBase.setHandled(true);
				STLSoap stl = new STLSoap();
				stl.info(rq.getMethod() + " " + strTarget);
				try {
					if (strTarget.equals("/alive")) {
						for (SusiBaseServiceImpl objService : objServices)
							rsp.getWriter().println(objService.alive(stl, objService));
						return;
					}
					for (SusiBaseServiceImpl objService : objServices)
						if (strTarget.equals(objService.getAttrVal("path"))) {
							objService.process(new SusiTransactionData(rq, rsp), stl);
							return;
						}
					rsp.sendError(HttpServletResponse.SC_NOT_FOUND);
				} catch (SException e) {
					rsp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
				}
			}
		});
		objServer.start();
		return objServer;
	}

	/** Stops the HTTP server and every service. */
	public static void stop(SusiCfgImpl objCfg, Server objServer) {
		STL stl = new STL();
		try {
			objServer.stop();
			for (SusiBaseServiceImpl objService : services(objCfg)) {
				objService.serviceStop(stl);
				objService.bolStarted = false;
				stl.info("stopped " + objService.buildCfgHierarchyInfo());
			}
		} catch (Throwable t) {
			stl.error("SusiHost.stop", t);
		}
	}
}
