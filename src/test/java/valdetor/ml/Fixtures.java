package valdetor.ml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import valdetor.ml.classifiers.test.ARFF;
import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.DocWriter;
import valdetor.xml.doc.IXMLNode;

/**
 * What the tests share: data sets read as the programs read them, saved states written to text and
 * read back, and what a call prints.
 */
public class Fixtures
{
	public static ARFF arff(String strText) throws Exception
	{
		File file = File.createTempFile("fixture", ".arff");
		file.deleteOnExit();
		Files.writeString(file.toPath(), strText);
		return new ARFF(file);
	}

	public static IXMLNode reread(IXMLNode n) throws Exception
	{
		return DocReader.getInstance().parse(new StringReader(DocWriter.getInstance().getString(n)));
	}

	public static String printed(Runnable r)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(baos, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(out);
		}
		return baos.toString();
	}
}
