/*
 * Implements IXMLNode by keeping everything as strings: the name, an optional text value,
 * attributes in insertion order and a child list that is created only when the first child is
 * added. Numeric, boolean and binary accessors convert on each read and write, so the tree holds
 * only text that DocWriter can write and DocReader can restore.
 */
package valdetor.xml.doc;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class XMLNode
implements
	IXMLNode
{
	String strName;
	String strValue;
	LinkedHashMap<String,String> hmAttributes = new LinkedHashMap<>();
	/** Null until the first child is added. */
	List<IXMLNode> alChildren;

	@Override
	public String getNodeName()
	{
		return strName;
	}

	@Override
	public void setNodeName(String strName)
	{
		this.strName = strName;
	}

	@Override
	public Set<String> getAttributeNames()
	{
		return hmAttributes.keySet();
	}

	@Override
	public String getAttributeValue(String strName)
	{
		return hmAttributes.get(strName);
	}

	@Override
	public int getAttributeIntValue(String strName)
	{
		// Null or non-integer text reads as 0 through the shared parse helper.
		return valdetor.math.Integer.parse(getAttributeValue(strName));
	}

	@Override
	public double getAttributeDoubleValue(String strName)
	{
		String strValue = getAttributeValue(strName);
		// An absent attribute reads as 0, but present text that is not a number throws
		// NumberFormatException.
		return strValue == null ? 0 : Double.parseDouble(strValue);
	}

	@Override
	public boolean getAttributeBooleanValue(String strName)
	{
		// Anything other than "true", ignoring case, reads as false, and so does an absent
		// attribute.
		return Boolean.parseBoolean(getAttributeValue(strName));
	}

	/**
	 * A null value sets nothing, so the attribute reads back as null.
	 */
	@Override
	public void setAttribute(String strName, String strValue)
	{
		if (strValue != null)
		{
			hmAttributes.put(strName, strValue);
		}
	}

	@Override
	public void setAttributeIntValue(String strName, int n)
	{
		// Stored as Java's decimal text, so 7 becomes "7".
		setAttribute(strName, "" + n);
	}

	@Override
	public void setAttributeDoubleValue(String strName, double d)
	{
		// Stored as Java's decimal text, so 0.5 becomes "0.5" and 3 becomes "3.0".
		setAttribute(strName, "" + d);
	}

	@Override
	public String getNodeValue()
	{
		return strValue;
	}

	@Override
	public double getNodeDoubleValue()
	{
		// With no value set, Double.parseDouble throws NullPointerException, unlike the attribute
		// reader, which returns 0.
		return Double.parseDouble(strValue);
	}

	@Override
	public byte[] getNodeBinaryValue()
	{
		return Base64.getDecoder().decode(strValue);
	}

	@Override
	public void setNodeValue(String strValue)
	{
		this.strValue = strValue;
	}

	@Override
	public void setNodeValue(double d)
	{
		strValue = "" + d;
	}

	/**
	 * Kept as Base64 text.
	 */
	@Override
	public void setNodeValue(byte[] ab)
	{
		strValue = Base64.getEncoder().encodeToString(ab);
	}

	@Override
	public IXMLNode addNew()
	{
		IXMLNode n = new XMLNode();
		add(n);
		return n;
	}

	@Override
	public IXMLNode addNew(String strName, String strValue)
	{
		IXMLNode n = addNew();
		n.setNodeName(strName);
		// A null value leaves the child without text, so DocWriter writes it as an empty,
		// self-closing element.
		n.setNodeValue(strValue);
		return n;
	}

	@Override
	public void add(IXMLNode n)
	{
		if (alChildren == null)
		{
			alChildren = new ArrayList<>();
		}
		alChildren.add(n);
	}

	/**
	 * The children in order, or null when there are none.
	 */
	@Override
	public List<IXMLNode> getChildren()
	{
		return alChildren;
	}

	/**
	 * The first child of that name, or null.
	 */
	@Override
	public IXMLNode getNodeAtPath(String strName)
	{
		if (alChildren != null)
		{
			for (IXMLNode n : alChildren)
			{
				// Because the comparison is made on strName, a null argument throws, while
				// children that have no name are simply skipped.
				if (strName.equals(n.getNodeName()))
				{
					return n;
				}
			}
		}
		return null;
	}

	@Override
	public String getNodeValueAtPath(String strName)
	{
		IXMLNode n = getNodeAtPath(strName);
		return n == null ? null : n.getNodeValue();
	}
}
