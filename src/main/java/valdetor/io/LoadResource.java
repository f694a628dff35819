/*
 * Reads a class-path resource found relative to a given class and returns its whole content as
 * UTF-8 text.
 */
package valdetor.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LoadResource
{
	/**
	 * The class-path resource beside cls, as UTF-8 text.
	 */
	public static String loadAsString(Class<?> cls, String strName)
	throws
		IOException
	{
		try (InputStream is = cls.getResourceAsStream(strName))
		{
			// getResourceAsStream returns null for a missing name instead of throwing, so this
			// check turns that into an IOException.
			if (is == null)
			{
				throw new FileNotFoundException("Resource not found: " + strName + " beside " + cls.getName());
			}
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
