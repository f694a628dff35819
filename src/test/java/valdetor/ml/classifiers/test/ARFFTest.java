/*
 * Checks that ARFF turns comments, a relation line, nominal and numeric attributes, and
 * comma-separated rows into a data set. It also checks that ARFF fails on a row whose number of
 * values differs from the number of attributes.
 */
package valdetor.ml.classifiers.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.tools.Histogram;

class ARFFTest
{
	@Test
	void readsAttributesInOrderAndTheRowsAndPrintsTheirHistograms() throws Exception
	{
		ARFF arff = Fixtures.arff("""
			% orders
			@relation orders
			@attribute Color {red, blue}
			@attribute Weight numeric
			@attribute Label {x,y}
			@data
			red,12,x
			blue,3,y
			red,5,x
			""");
		assertEquals(List.of("Color", "Weight", "Label"), arff.getAttributes());
		assertEquals(3, arff.getLength());
		assertEquals("3", arff.getTuple(1).getAttribute("Weight").getValue());
		// The lookup uses label while the attribute is declared as Label, so this assertion holds
		// only if attribute lookup ignores case.
		assertEquals("y", arff.getTuple(1).getAttribute("label").getValue());
		// As ARFF.main prints each attribute: the values, most frequent first, with their counts.
		assertEquals("*** HISTOGRAM: Color\n  red\t2\n  blue\t1\n", Fixtures.printed(new Histogram(arff, "Color")::print));
	}

	@Test
	void rejectsARowWithTheWrongNumberOfValues()
	{
		// The first input has a second row that is one value short, and the second input has a row
		// with one value too many.
		assertThrows(Exception.class, () -> Fixtures.arff("@attribute A {a}\n@attribute B {b}\n@data\na,b\na\n"));
		assertThrows(Exception.class, () -> Fixtures.arff("@attribute A {a}\n@data\na,b\n"));
	}
}
