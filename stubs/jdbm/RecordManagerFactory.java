/*
 * Stand-in for JDBM2, which no registry here serves: just what brute/Group calls. It keeps the
 * record manager's maps in memory and writes nothing to the given path.
 */
package jdbm;

import java.io.IOException;

public class RecordManagerFactory
{
	public static RecordManager createRecordManager(String strPath)
	throws
		IOException
	{
		return new RecordManager();
	}
}
