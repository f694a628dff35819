package valdetor.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;

public class HashSet
{
	/**
	 * The keys as a sorted array, a null key first.
	 */
	public static String[] getAndSortKeys(Set<String> hs)
	{
		String[] astr = hs.toArray(new String[0]);
		Arrays.sort(astr, Comparator.nullsFirst(Comparator.naturalOrder()));
		return astr;
	}
}
