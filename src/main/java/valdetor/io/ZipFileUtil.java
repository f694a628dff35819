package valdetor.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipFileUtil
{
	/**
	 * Writes the folder's files, subfolders included, into a new zip. Entry names are relative to
	 * the folder, or start with the folder's own name when bIncludeFolder is true.
	 */
	public static void compressFolder(File fileFolder, File fileZip, boolean bIncludeFolder)
	throws
		IOException
	{
		Path pathBase = bIncludeFolder ? fileFolder.toPath().getParent() : fileFolder.toPath();
		List<Path> alFiles;
		try (Stream<Path> s = Files.walk(fileFolder.toPath()))
		{
			alFiles = s.filter(Files::isRegularFile).collect(Collectors.toList());
		}
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(fileZip)))
		{
			for (Path path : alFiles)
			{
				zos.putNextEntry(new ZipEntry(pathBase.relativize(path).toString().replace(File.separatorChar, '/')));
				Files.copy(path, zos);
				zos.closeEntry();
			}
		}
	}

	/**
	 * Extracts the zip into fileDir, creating it and any folders the entries name.
	 */
	public static void unzip(File fileDir, File fileZip)
	throws
		IOException
	{
		fileDir.mkdirs();
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(fileZip)))
		{
			for (ZipEntry entry = zis.getNextEntry(); entry != null; entry = zis.getNextEntry())
			{
				File file = new File(fileDir, entry.getName());
				if (entry.isDirectory())
				{
					file.mkdirs();
				}
				else
				{
					file.getParentFile().mkdirs();
					Files.copy(zis, file.toPath());
				}
			}
		}
	}
}
