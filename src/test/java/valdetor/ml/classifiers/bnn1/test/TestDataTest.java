/*
 * Checks that TestData reads the training array of a JSON file into rows whose attributes are
 * strings, listed in the order they first appear. It also checks that TestClassifier.test scores a
 * baseline classifier learned from those rows and prints its accuracy.
 */
package valdetor.ml.classifiers.bnn1.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.BaselineClassifier;

class TestDataTest
{
	@Test
	void readsStringAndTrueFalseAttributesInFirstSeenOrderAndScoresAClassifier(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "test.json");
		// Device first appears in the second row, so it comes last in the attribute list. The
		// second row has no Urgent and the third has no Topic.
		Files.writeString(file.toPath(), """
			{"training":[
			  {"Topic":"mail","Urgent":true,"Z Seek Subcategory":"Mail"},
			  {"Topic":"mail","Z Seek Subcategory":"Mail","Device":"phone"},
			  {"Urgent":false,"Z Seek Subcategory":"Wifi"}
			]}
			""");
		TestData ds = new TestData(file);
		assertEquals(List.of("Topic", "Urgent", "Z Seek Subcategory", "Device"), ds.getAttributes());
		assertEquals(3, ds.getLength());
		assertEquals("mail", ds.getTuple(0).getAttribute("Topic").getValue());
		assertEquals("true", ds.getTuple(0).getAttribute("Urgent").getValue());
		assertEquals("false", ds.getTuple(2).getAttribute("Urgent").getValue());
		// A row that leaves out an attribute gives null for it.
		assertNull(ds.getTuple(1).getAttribute("Urgent"));

		BaselineClassifier c = new BaselineClassifier();
		c.learn(ds, "Z Seek Subcategory");
		double[] ad = new double[1];
		// The one-element array lets the lambda hand back the accuracy while Fixtures.printed
		// captures what the call prints.
		String str = Fixtures.printed(() -> ad[0] = TestClassifier.test(c, ds, "Z Seek Subcategory"));
		// Two of the three rows carry Mail, which matches the asserted 2/3.
		assertEquals(2.0 / 3, ad[0], 1e-9);
		assertEquals("Accuracy: " + 2.0 / 3 + " - ok.", str.substring(str.indexOf("Accuracy")).trim());
	}
}
