/*
 * Thin wrappers over java.nio Files that read or write a whole file in one call; each write
 * creates the file or replaces its existing content.
 */
package valdetor.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class RWFile
{
	public static byte[] readBytes(File file)
	throws
		IOException
	{
		return Files.readAllBytes(file.toPath());
	}

	public static void writeBytes(File file, byte[] ab)
	throws
		IOException
	{
		Files.write(file.toPath(), ab);
	}

	/**
	 * Written as UTF-8.
	 */
	public static void writeString(File file, String str)
	throws
		IOException
	{
		Files.writeString(file.toPath(), str, StandardCharsets.UTF_8);
	}
}
