/*
 * Checks that XMLPrint prints a restored SimplifiedClassifier tree one node a line, indented two
 * spaces per depth, with each node's attribute value and average label, and that it leaves out
 * nodes of 50 rows or fewer.
 */
package valdetor.ml.classifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.Simplified.SimplifiedClassifier;
import valdetor.xml.doc.IXMLNode;

class XMLPrintTest
{
	@Test
	void printsTheSavedTreeByDepthWithoutNodesOfFiftyRowsOrFewer() throws Exception
	{
		// red,round repeats red's A and is pruned; blue has exactly 50 rows.
		SimplifiedClassifier c = new SimplifiedClassifier();
		c.setFirstAttribute("Color");
		// Rows: 60 red,round A, 51 red,square B and 50 blue,round C; red's 111 rows average A, and
		// Size has a single value.
		c.learn(Fixtures.arff("@attribute Color {red,blue}\n@attribute Shape {round,square}\n@attribute Size {s}\n@attribute Label {A,B,C}\n@data\n"
				+ "red,round,s,A\n".repeat(60) + "red,square,s,B\n".repeat(51) + "blue,round,s,C\n".repeat(50)), "Label");
		IXMLNode root = Fixtures.reread(c.getState());
		String str = Fixtures.printed(() -> XMLPrint.parse(0, "Overall", root.getChildren().get(0)));
		assertEquals("Overall = null  Average: A\n"
				+ "  Color = red  Average: A\n"
				+ "    Shape = square  Average: B\n", str);
	}
}
