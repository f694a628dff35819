package valdetor.io;

import java.io.File;
import java.io.IOException;

public class TempFile
{
	/**
	 * A new empty file in the system's temporary folder.
	 */
	public static File createTempFile(String strPrefix)
	throws
		IOException
	{
		return File.createTempFile(strPrefix, null);
	}
}
