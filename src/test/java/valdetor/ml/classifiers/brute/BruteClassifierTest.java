package valdetor.ml.classifiers.brute;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.Attribute;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.Tuple;

class BruteClassifierTest
{
	static Tuple tuple(String strA, String strB)
	{
		Tuple t = new Tuple();
		t.addAttribute(new Attribute("A", strA));
		t.addAttribute(new Attribute("B", strB));
		return t;
	}

	@Test
	void picksTheClassWhoseGroupBestMatchesAndForgetsEarlierData() throws Exception
	{
		String strHeader = "@attribute A {1,2}\n@attribute B {1,2}\n@attribute Label {x,y}\n@data\n";
		String strFirst = strHeader + "1,1,x\n1,1,x\n1,2,x\n2,2,y\n2,2,y\n2,1,y\n";
		BruteClassifier c = new BruteClassifier();
		c.learn(Fixtures.arff(strFirst), "Label");
		// For 1,1 group x weighs {B} and {A,B} at 2 matches * 2^2, group y only {B} at 1 * 2^2.
		assertEquals("x", c.classify(tuple("1", "1")).getValue());
		assertEquals("y", c.classify(tuple("2", "2")).getValue());
		c.learn(Fixtures.arff(strHeader + "1,1,y\n1,1,y\n1,2,y\n2,2,x\n2,2,x\n2,1,x\n"), "Label");
		assertEquals("y", c.classify(tuple("1", "1")).getValue());
		assertEquals("x", c.classify(tuple("2", "2")).getValue());
		// A second classifier of the same goal and values keeps its weights apart from the first's.
		BruteClassifier cSecond = new BruteClassifier();
		cSecond.learn(Fixtures.arff(strFirst), "Label");
		assertEquals("x", cSecond.classify(tuple("1", "1")).getValue());
		assertEquals("y", c.classify(tuple("1", "1")).getValue());
	}

	@Test
	void groupWeighsEverySubsetByMatchesTimesSquaredDistinctCombinations() throws Exception
	{
		IDataSet ds = Fixtures.arff("@attribute A {1,2}\n@attribute B {1,2}\n@attribute Label {x}\n@data\n1,1,x\n1,2,x\n2,1,x\n");
		BruteClassifier c = new BruteClassifier();
		c.learn(ds, "Label");
		Group g = c.hm.get("x");
		// {A}: 2 matches * 2^2, {B}: the same, {A,B}: 1 match * 3^2 distinct pairs.
		assertEquals(9, g.weighMatch(tuple("1", "1")));
		// {A} alone: 1 match * 2^2; B=3 matches nothing.
		assertEquals(4, g.weighMatch(tuple("2", "3")));
		assertEquals(0, g.weighMatch(tuple("3", "3")));
	}
}
