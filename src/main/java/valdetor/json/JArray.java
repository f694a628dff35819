package valdetor.json;

import java.util.ArrayList;

/**
 * A JSON array. Values are held as JObject reads them.
 */
public class JArray
{
	ArrayList<Object> al = new ArrayList<>();

	public int getSize()
	{
		return al.size();
	}

	/**
	 * The object at n, or null when that value is not an object.
	 */
	public JObject getObject(int n)
	{
		return al.get(n) instanceof JObject ? (JObject)al.get(n) : null;
	}

	/**
	 * The string at n, or null when that value is not a string.
	 */
	public String getString(int n)
	{
		return al.get(n) instanceof JString ? al.get(n).toString() : null;
	}
}
