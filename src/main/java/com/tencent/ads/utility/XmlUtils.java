package com.tencent.ads.utility;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

/**
 * XPath reads over the ad server's XML answers. A path ending in "[*]" names every element of
 * that name. A missing node gives null (or an empty list), never an exception.
 */
public class XmlUtils {

	public static ArrayList<Node> getNodes(Object root, String xpath) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		if (root == null || xpath == null) {
			return nodes;
		}
		try {
			String path = xpath.endsWith("[*]") ? xpath.substring(0, xpath.length() - 3) : xpath;
			XPath xPath = XPathFactory.newInstance().newXPath();
			NodeList list = null;
			// A path read on a node starts with that node's own name (item/order_id on an item).
			if (!(root instanceof Document) && !path.startsWith("/")) {
				list = (NodeList) xPath.evaluate("self::" + path, root, XPathConstants.NODESET);
			}
			if (list == null || list.getLength() == 0) {
				list = (NodeList) xPath.evaluate(path, root, XPathConstants.NODESET);
			}
			for (int i = 0; i < list.getLength(); i++) {
				nodes.add(list.item(i));
			}
		} catch (Exception e) {
			AdLog.e("XmlUtils", "getNodes " + xpath + ": " + e);
		}
		return nodes;
	}

	public static ArrayList<Node> getChildNodes(Node parent, String xpath) {
		return getNodes(parent, xpath);
	}

	/** The text of the first node on the path, null when there is none. */
	public static String getNodeText(Object root, String xpath) {
		ArrayList<Node> nodes = getNodes(root, xpath);
		return nodes.isEmpty() ? null : nodes.get(0).getTextContent();
	}

	public static String getText(Object root, String xpath) {
		return getNodeText(root, xpath);
	}

	public static String getValue(Object root, String xpath) {
		return getNodeText(root, xpath);
	}

	public static ArrayList<String> getTextList(Object root, String xpath) {
		ArrayList<String> texts = new ArrayList<String>();
		for (Node node : getNodes(root, xpath)) {
			texts.add(node.getTextContent());
		}
		return texts;
	}

	public static ArrayList<String> getValues(Object root, String xpath) {
		return getTextList(root, xpath);
	}
}
