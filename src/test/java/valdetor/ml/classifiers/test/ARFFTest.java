package valdetor.ml.classifiers.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;

class ARFFTest
{
	@Test
	void readsAttributesInOrderTheirValuesAndTheRows() throws Exception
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
			""");
		assertEquals(List.of("Color", "Weight", "Label"), arff.getAttributes());
		assertEquals(List.of("red", "blue"), arff.getAttributeValues("Color"));
		assertEquals(List.of(), arff.getAttributeValues("Weight"));
		assertNull(arff.getAttributeValues("Size"));
		assertEquals(2, arff.getLength());
		assertEquals("3", arff.getTuple(1).getAttribute("Weight").getValue());
		assertEquals("y", arff.getTuple(1).getAttribute("label").getValue());
	}

	@Test
	void rejectsARowWithTheWrongNumberOfValues()
	{
		assertThrows(Exception.class, () -> Fixtures.arff("@attribute A {a}\n@attribute B {b}\n@data\na,b\na\n"));
		assertThrows(Exception.class, () -> Fixtures.arff("@attribute A {a}\n@data\na,b\n"));
	}
}
