/*
 * Checks three tools on a five-row set with attributes A and B: the count and value order of
 * Histogram, the weight of InformationDistribution, and how DataSetSlice picks rows by value or
 * index and builds its inverse. A slice built with false starts empty and gives the edge case for
 * the first two tools.
 */
package valdetor.ml.classifiers.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.IDataSet;

class ToolsTest
{
	static IDataSet data() throws Exception
	{
		return Fixtures.arff("@attribute A {a,b,c}\n@attribute B {x,y}\n@data\na,x\nb,x\nb,y\nc,y\nb,x\n");
	}

	/**
	 * Collects the value of one attribute from each row, in row order, so whole columns can be
	 * compared as lists.
	 */
	static List<String> values(IDataSet ds, String strAttribute)
	{
		List<String> al = new ArrayList<>();
		for (int nRow = 0; nRow < ds.getLength(); nRow++)
		{
			al.add(ds.getTuple(nRow).getAttribute(strAttribute).getValue());
		}
		return al;
	}

	@Test
	void histogramOrdersValuesByCountMostFirst() throws Exception
	{
		Histogram h = new Histogram(data(), "A");
		assertEquals(3, h.getCount());
		// b occurs three times and a and c once each, so b comes first.
		assertEquals("b", h.getAttributeValue(0));
		assertEquals(null, new Histogram(new DataSetSlice(data(), false), "A").getAttributeValue(0));
	}

	@Test
	void informationDistributionWeighsDistinctValuesAgainstCombinations() throws Exception
	{
		InformationDistribution id = new InformationDistribution(data(), "A", "B");
		// 100 * (3*2 + 3 + 2) / 4
		assertEquals(275, id.getWeight());
		// With no rows, the weight drops to 0.
		assertEquals(0, new InformationDistribution(new DataSetSlice(data(), false), "A", "B").getWeight());
	}

	@Test
	void dataSetSliceAddsRemovesAndInverts() throws Exception
	{
		IDataSet ds = data();
		assertEquals(values(ds, "A"), values(new DataSetSlice(ds, true), "A"));
		DataSetSlice slice = new DataSetSlice(ds, false);
		slice.addWhereAttributeEquals("A", "b");
		assertEquals(List.of("x", "y", "x"), values(slice, "B"));
		// Removing the rows where B is y leaves rows 1 and 4, both b,x.
		slice.removeWhereAttributeEquals("B", "y");
		assertEquals(List.of("b", "b"), values(slice, "A"));
		// Index 5 lies past the last of the five rows and adds nothing, as the next assertion
		// shows. Index 0 appends a,x after the rows already kept.
		slice.addRowFromDataSet(5);
		slice.addRowFromDataSet(0);
		assertEquals(List.of("b", "b", "a"), values(slice, "A"));
		// The inverse holds the rows that are not in the slice, rows 2 and 3 (b,y and c,y), in
		// data-set order.
		DataSetSlice sliceInverse = slice.getInverseSet();
		assertEquals(List.of("b", "c"), values(sliceInverse, "A"));
		assertEquals(List.of("y", "y"), values(sliceInverse, "B"));
	}
}
