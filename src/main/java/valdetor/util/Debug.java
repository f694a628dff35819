package valdetor.util;

/**
 * Prints log messages, and exceptions with their stack trace.
 */
public class Debug
{
	static Debug one;

	public static Debug getInstance()
	{
		if (one == null)
		{
			one = new Debug();
		}
		return one;
	}

	public void log(String str)
	{
		System.out.println(str);
	}

	public void log(Exception ex)
	{
		ex.printStackTrace();
	}
}
