package valdetor.math;

public class Integer
{
	/**
	 * The int, or 0 for null or text that is not a whole number.
	 */
	public static int parse(String str)
	{
		int n = 0;
		if (str != null)
		{
			try
			{
				n = java.lang.Integer.parseInt(str.trim());
			}
			catch (NumberFormatException ex)
			{
				n = 0;
			}
		}
		return n;
	}
}
