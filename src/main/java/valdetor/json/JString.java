/*
 * Wraps a parsed JSON string; toString returns the held text unchanged.
 */
package valdetor.json;

/**
 * A JSON string value.
 */
public class JString
{
	String strValue;

	public JString(String strValue)
	{
		this.strValue = strValue;
	}

	@Override
	public String toString()
	{
		return strValue;
	}
}
