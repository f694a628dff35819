package valdetor.util;

import java.util.Map;

public class HashMap
{
	/**
	 * The keys as a sorted array, a null key first.
	 */
	public static String[] getAndSortKeys(Map<String,?> hm)
	{
		return HashSet.getAndSortKeys(hm.keySet());
	}
}
