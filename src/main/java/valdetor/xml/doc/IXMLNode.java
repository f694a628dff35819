/*
 * Contract for a mutable, XML-shaped tree node: a name, string attributes, an optional text value
 * and ordered children. Typed accessors convert attributes and values to and from text, addNew
 * creates and attaches a child, and the path lookups search the direct children by name.
 */
package valdetor.xml.doc;

import java.util.List;
import java.util.Set;

/**
 * A named node with ordered string attributes, an optional text value and ordered children.
 */
public interface IXMLNode
{
	public String getNodeName();
	public void setNodeName(String strName);
	public Set<String> getAttributeNames();
	public String getAttributeValue(String strName);
	public int getAttributeIntValue(String strName);
	public double getAttributeDoubleValue(String strName);
	public boolean getAttributeBooleanValue(String strName);
	public void setAttribute(String strName, String strValue);
	public void setAttributeIntValue(String strName, int n);
	public void setAttributeDoubleValue(String strName, double d);
	public String getNodeValue();
	public double getNodeDoubleValue();
	/**
	 * Binary values are held as text; XMLNode encodes them as Base64.
	 */
	public byte[] getNodeBinaryValue();
	public void setNodeValue(String strValue);
	public void setNodeValue(double d);
	public void setNodeValue(byte[] ab);
	public IXMLNode addNew();
	public IXMLNode addNew(String strName, String strValue);
	public void add(IXMLNode n);
	public List<IXMLNode> getChildren();
	public IXMLNode getNodeAtPath(String strName);
	public String getNodeValueAtPath(String strName);
}
