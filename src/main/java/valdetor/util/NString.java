package valdetor.util;

import java.util.ArrayList;

public class NString
{
	/**
	 * Null-safe: two nulls are equal.
	 */
	public static boolean equals(String str1, String str2)
	{
		return str1 == null ? str2 == null : str1.equals(str2);
	}

	/**
	 * True for null or white space only.
	 */
	public static boolean isBlank(String str)
	{
		return str == null || str.isBlank();
	}

	public static boolean blank(String str)
	{
		return isBlank(str);
	}

	/**
	 * Splits at every occurrence of c and keeps empty fields, so "a,,b," gives four.
	 */
	public static String[] splitBy(String str, char c)
	{
		ArrayList<String> al = new ArrayList<>();
		int nStart = 0;
		for (int nEnd = str.indexOf(c); nEnd >= 0; nEnd = str.indexOf(c, nStart))
		{
			al.add(str.substring(nStart, nEnd));
			nStart = nEnd + 1;
		}
		al.add(str.substring(nStart));
		return al.toArray(new String[0]);
	}
}
