/*
 * Serializes an IXMLNode tree to XML text through recursive append calls, indenting two spaces per
 * depth and escaping attribute values and text so DocReader can restore them.
 */
package valdetor.xml.doc;

/**
 * Writes a node and its subtree as XML text, one element a line, indented by depth.
 */
public class DocWriter
{
	static DocWriter one;

	public static DocWriter getInstance()
	{
		if (one == null)
		{
			one = new DocWriter();
		}
		return one;
	}

	public String getString(IXMLNode n)
	{
		StringBuilder sb = new StringBuilder();
		append(sb, n, "");
		return sb.toString();
	}

	void append(StringBuilder sb, IXMLNode n, String strIndent)
	{
		sb.append(strIndent).append('<').append(n.getNodeName());
		for (String strAttribute : n.getAttributeNames())
		{
			sb.append(' ').append(strAttribute).append("=\"").append(escape(n.getAttributeValue(strAttribute), true)).append('"');
		}
		// A node with neither value nor children becomes a self-closing tag, such as <Leaf
		// Attribute="Color"/>.
		if (n.getNodeValue() == null && n.getChildren() == null)
		{
			sb.append("/>\n");
			return;
		}
		sb.append('>');
		if (n.getNodeValue() != null)
		{
			sb.append(escape(n.getNodeValue(), false));
		}
		// With children, the value stays right after the opening tag and the closing tag goes on
		// its own line at this node's indent; DocReader trims that surrounding white space.
		if (n.getChildren() != null)
		{
			sb.append('\n');
			for (IXMLNode nChild : n.getChildren())
			{
				append(sb, nChild, strIndent + "  ");
			}
			sb.append(strIndent);
		}
		sb.append("</").append(n.getNodeName()).append(">\n");
	}

	String escape(String str, boolean bAttribute)
	{
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray())
		{
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				// Quotes, newlines and tabs are encoded only inside attributes, where an XML
				// parser would otherwise normalize them to spaces; carriage returns are always
				// encoded, because a parser turns a literal one into a newline in text too.
				case '"': sb.append(bAttribute ? "&quot;" : "\""); break;
				case '\n': sb.append(bAttribute ? "&#10;" : "\n"); break;
				case '\r': sb.append("&#13;"); break;
				case '\t': sb.append(bAttribute ? "&#9;" : "\t"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
