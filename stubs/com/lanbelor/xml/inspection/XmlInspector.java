// Stand-in for the framework's XML inspector: finds elements among all descendants and reads attributes.
package com.lanbelor.xml.inspection;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlInspector {

	public static void getSpecificElementsByName(ArrayList<Element> objFound, Element elemStart, String strName, String strNS, boolean bolFirstOnly) {
		getSpecificElementsByNameAndParent(objFound, elemStart, null, strName, strNS, bolFirstOnly);
	}

	// strParent: the found elements' parent (any when null)
	public static void getSpecificElementsByNameAndParent(ArrayList<Element> objFound, Element elemStart, String strParent, String strName, String strNS, boolean bolFirstOnly) {
		NodeList objNodes = elemStart.getElementsByTagNameNS(strNS, strName);
		for (int i = 0; i < objNodes.getLength() && !(bolFirstOnly && objFound.size() > 0); i++) {
			Node objParent = objNodes.item(i).getParentNode();
			if (strParent == null || strParent.equals(objParent.getLocalName()) && strNS.equals(objParent.getNamespaceURI()))
				objFound.add((Element) objNodes.item(i));
		}
	}

	public static Element getSpecificElementByName(Element elemStart, String strName, String strNS) {
		return (Element) elemStart.getElementsByTagNameNS(strNS, strName).item(0);
	}

	public static String getAttributeValue(Element elem, String strName) {
		return elem != null && elem.hasAttribute(strName) ? elem.getAttribute(strName) : null;
	}
}
