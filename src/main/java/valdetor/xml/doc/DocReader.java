package valdetor.xml.doc;

import java.io.Reader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads XML text, as DocWriter writes it, back into XMLNode trees.
 */
public class DocReader
{
	static DocReader one;

	public static DocReader getInstance()
	{
		if (one == null)
		{
			one = new DocReader();
		}
		return one;
	}

	/**
	 * The document's root element.
	 */
	public IXMLNode parse(Reader rdr)
	throws
		Exception
	{
		return toNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(rdr)).getDocumentElement());
	}

	/**
	 * The text directly inside an element is its value. Beside child elements, the line breaks
	 * and indents that DocWriter puts between them are dropped.
	 */
	IXMLNode toNode(Element e)
	{
		IXMLNode n = new XMLNode();
		n.setNodeName(e.getTagName());
		NamedNodeMap attributes = e.getAttributes();
		for (int nAttribute = 0; nAttribute < attributes.getLength(); nAttribute++)
		{
			Node a = attributes.item(nAttribute);
			n.setAttribute(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder sb = null;
		NodeList nodes = e.getChildNodes();
		for (int nNode = 0; nNode < nodes.getLength(); nNode++)
		{
			Node node = nodes.item(nNode);
			if (node instanceof Element)
			{
				n.add(toNode((Element)node));
			}
			else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				if (sb == null)
				{
					sb = new StringBuilder();
				}
				sb.append(node.getNodeValue());
			}
		}
		if (sb != null)
		{
			String strValue = sb.toString();
			if (n.getChildren() != null)
			{
				strValue = strValue.trim();
			}
			if (!strValue.isEmpty())
			{
				n.setNodeValue(strValue);
			}
		}
		return n;
	}
}
