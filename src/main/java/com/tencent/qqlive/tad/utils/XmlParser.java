/*
 * Resolves slash-separated paths against a DOM tree and returns the matched nodes or their text.
 * Each path segment is a tag name with an optional 1-based index or "[*]". The segment at the
 * start index stands for the starting node, and its name is never compared. Document overloads
 * start at index 1 and Node overloads at index 0, so "/ad/item[2]/url" on a Document splits to
 * ["", "ad", "item[2]", "url"]. The root stands for "ad", the second item child is taken, then its
 * first url child. parseNode follows a single branch, while parseNodeArray collects every match at
 * each level.
 */
package com.tencent.qqlive.tad.utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {
    /**
     * 根据path获取元素的文本
     */
    public static String getNodeTextValue(Document doc, String path) {
        // Called with a Document, the path needs its leading '/' because index 0 is the empty
        // segment before it.
        String[] tagList = path.split("/");

        Node root = doc.getDocumentElement();
        Node node = parseNode(root, tagList, 1);
        String value = getNodeValue(node);
        return value;
    }

    /**
     * The first segment stands for root itself, so "/url" or "x/url" both look for root's first
     * url child.
     */
    public static String getNodeTextValue(Node root, String path) {
        String[] tagList = path.split("/");

        Node node = parseNode(root, tagList, 0);
        String value = getNodeValue(node);
        return value;
    }

    /**
     * Entries are null for matched nodes without a first child or with a non-text first child.
     */
    public static String[] getNodeTextValueArray(Document doc, String path) {
        String[] tagList = path.split("/");

        Element root = doc.getDocumentElement();
        ArrayList<Node> parentList = new ArrayList<Node>();
        parentList.add(root);
        ArrayList<Node> nodeList = parseNodeArray(parentList, tagList, 1);
        String[] textValueList = new String[nodeList.size()];
        for (int i = 0, size = nodeList.size(); i < size; i++) {
            Node node = (Node) nodeList.get(i);
            String value = getNodeValue(node);
            textValueList[i] = value;
        }

        return textValueList;
    }

    public static ArrayList<Node> getNodeList(Document doc, String path) {
        String[] tagList = path.split("/");

        Element root = doc.getDocumentElement();
        ArrayList<Node> parentList = new ArrayList<Node>();
        parentList.add(root);
        ArrayList<Node> nodeList = parseNodeArray(parentList, tagList, 1);
        return nodeList;
    }

    /**
     * Returns an empty list when nothing matches; with a single-segment path it returns the
     * starting node.
     */
    public static ArrayList<Node> getNodeList(Node node, String path) {
        String[] tagList = path.split("/");

        ArrayList<Node> parentList = new ArrayList<Node>();
        parentList.add(node);
        ArrayList<Node> nodeList = parseNodeArray(parentList, tagList, 0);
        return nodeList;
    }

    /**
     * Reads only the first child, so text after a child element or comment is ignored; an element
     * first child gives null.
     */
    private static String getNodeValue(Node node) {
        String value = null;
        if (node != null && node.getFirstChild() != null) {
            value = node.getFirstChild().getNodeValue();
        }
        return value;
    }

    private static Node parseNode(Node parent, String[] tagList, int levelIndex) {
        // 已到路径末级时返回当前节点
        Node node = parent;
        // A segment of "[*]" or "[0]" yields an index that never equals nameIndex, so this
        // single-node walk returns null for it.
        if (parent != null && levelIndex != tagList.length - 1) {
            node = null;
            String tag = tagList[levelIndex + 1];
            String eleName = getElementName(tag);
            int index = getElementNumber(tag);
            int nameIndex = 1;
            NodeList childNodeList = parent.getChildNodes();
            for (int i = 0; i < childNodeList.getLength(); i++) {
                Node childNode = (Node) childNodeList.item(i);
                // Names are compared ignoring case; text and comment children have names like
                // "#text" and so are skipped.
                if (childNode.getNodeName().equalsIgnoreCase(eleName)) {
                    if (nameIndex == index) {
                        node = childNode;
                        node = parseNode(node, tagList, levelIndex + 1);
                        break;
                    }
                    nameIndex++;
                }
            }
        }

        return node;
    }

    /**
     * Matches from all parents are gathered in document order before descending one level.
     */
    private static ArrayList<Node> parseNodeArray(ArrayList<Node> parentList, String[] tagList, int levelIndex) {
        if (levelIndex != tagList.length - 1) {
            String tag = tagList[levelIndex + 1];
            String eleName = getElementName(tag);
            int eleNumber = getElementNumber(tag);
            ArrayList<Node> nameList = new ArrayList<Node>();
            for (Iterator<Node> nodeIter = parentList.iterator(); nodeIter.hasNext();) {
                Node parent = (Node) nodeIter.next();
                NodeList childNodeList = parent.getChildNodes();
                int nameIndex = 1;
                for (int i = 0; i < childNodeList.getLength(); i++) {
                    Node childNode = (Node) childNodeList.item(i);
                    if (childNode.getNodeName().equalsIgnoreCase(eleName)) {
                        // A positive index keeps only that occurrence under each parent; "[*]"
                        // (-1) or "[0]" keeps every match.
                        if (eleNumber > 0) {
                            if (nameIndex == eleNumber) {
                                nameList.add(childNode);
                                break;
                            }
                        } else {
                            nameList.add(childNode);
                        }
                        nameIndex++;
                    }

                }

            }

            // An empty level stops the descent and the empty list is returned.
            if (nameList.size() > 0) {
                nameList = parseNodeArray(nameList, tagList, levelIndex + 1);
            }
            parentList = nameList;
        }

        return parentList;
    }

    /**
     * "item[2]" gives "item"; a segment without '[' is used whole.
     */
    private static String getElementName(String tag) {
        String eleName = tag;
        int pos = tag.indexOf("[");
        if (pos != -1) {
            eleName = tag.substring(0, pos);
        }
        return eleName;
    }

    /**
     * No brackets means 1, "[*]" means -1, and other bracket text is parsed as an int, which
     * throws NumberFormatException if it is not numeric.
     */
    private static int getElementNumber(String tag) {
        int eleNumberCount = -1;
        int startPos = tag.indexOf("[");
        if (startPos == -1) {
            eleNumberCount = 1;
        } else {
            int endPos = tag.indexOf("]");
            String eleNumberStr = tag.substring(startPos + 1, endPos);
            if (!eleNumberStr.equals("*")) {
                eleNumberCount = Integer.parseInt(eleNumberStr);
            }
        }
        return eleNumberCount;
    }
}
