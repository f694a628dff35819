/*
 * Tests SimplifiedClassifier on generated data: learning Label from Color and Shape, explaining a
 * result as the attribute steps it took, restoring learned state from XML text, forcing or
 * ignoring attributes, the two pruning modes and the minimum row count. Each test builds rows with
 * data(), learns on Label and classifies tuples made by tuple().
 */
package valdetor.ml.classifiers.Simplified;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.Attribute;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.Tuple;

class SimplifiedClassifierTest
{
	/**
	 * The label follows Color, and Shape where Color is red; A is the most frequent. Batch is
	 * noise. blue,square is a branch of only five rows.
	 */
	static IDataSet data(String strMore) throws Exception
	{
		StringBuilder sb = new StringBuilder("@attribute Color {red,blue,green}\n@attribute Shape {round,square}\n@attribute Batch {b1,b2,b3}\n@attribute Label {A,B,C,D}\n@data\n");
		// Fifteen rounds give 15 red,round A, 12 red,square B, 12 blue,round C and 5 blue,square D
		// rows, 44 in all; Batch cycles b1, b2, b3, so it carries no signal.
		for (int n = 0; n < 15; n++)
		{
			String strBatch = ",b" + (n % 3 + 1) + ",";
			sb.append("red,round" + strBatch + "A\n");
			if (n < 12)
			{
				sb.append("red,square" + strBatch + "B\nblue,round" + strBatch + "C\n");
			}
			if (n < 5)
			{
				sb.append("blue,square" + strBatch + "D\n");
			}
		}
		// strMore lets a test append extra rows after the generated ones.
		return Fixtures.arff(sb.append(strMore).toString());
	}

	static Tuple tuple(String strColor, String strShape)
	{
		Tuple t = new Tuple();
		t.addAttribute(new Attribute("Color", strColor));
		t.addAttribute(new Attribute("Shape", strShape));
		// Batch is fixed, so only Color and Shape vary between the tuples queried.
		t.addAttribute(new Attribute("Batch", "b2"));
		return t;
	}

	@Test
	void classifiesHeldOutTuplesAndExplainsTheStepsAlsoWhenRestored() throws Exception
	{
		SimplifiedClassifier c = new SimplifiedClassifier();
		// Switches off the default children-only pruning; the third test shows a small child that
		// this mode drops but the default keeps.
		c.setPruneChildrenOnly(false);
		c.learn(data(""), "Label");
		SimplifiedClassifier cRestored = new SimplifiedClassifier();
		// Round trip through DocWriter text and DocReader, so the loop below must get the same
		// values and explanations from both classifiers.
		cRestored.setState(Fixtures.reread(c.getState()));
		for (SimplifiedClassifier cT : new SimplifiedClassifier[] {c, cRestored})
		{
			IResult r = cT.classify(tuple("red", "square"));
			assertEquals("B", r.getValue());
			// Steps appear as Attribute=value joined by "; ", and on failure the message shows the
			// actual explanation.
			assertTrue(r.getExplaination().startsWith("Color=red; Shape=square"), r.getExplaination());
			assertFalse(r.isAGuess());
			// red,round repeats red's A with no children of its own, so it was pruned.
			r = cT.classify(tuple("red", "round"));
			assertEquals("A", r.getValue());
			assertEquals("Color=red; ~", r.getExplaination());
			assertEquals("C", cT.classify(tuple("blue", "round")).getValue());
		}
	}

	@Test
	void aForcedFirstAttributeIsTheRootAndAnIgnoredOneIsNeverUsed() throws Exception
	{
		SimplifiedClassifier c = new SimplifiedClassifier();
		// Batch is pure noise, so finding it at the root shows that the setting forced it there.
		c.setFirstAttribute("Batch");
		c.ignoreAttribute("Color");
		c.learn(data(""), "Label");
		assertEquals("Batch", c.getState().getNodeAtPath("Leaf").getAttributeValue("Attribute"));
		// Color, the strongest predictor, must not appear even though the data depend on it most.
		assertEquals(Set.of("Batch", "Shape"), c.getAttributesUsed());
	}

	@Test
	void pruningAllDropsSmallChildrenThatPruningChildrenOnlyKeepsAndFollows() throws Exception
	{
		// Four green,round rows labelled D add a branch small enough that only the all-nodes
		// pruning mode removes it.
		IDataSet ds = data("green,round,b1,D\n".repeat(4));
		SimplifiedClassifier cChildrenOnly = new SimplifiedClassifier();
		cChildrenOnly.learn(ds, "Label");
		SimplifiedClassifier cAll = new SimplifiedClassifier();
		cAll.setPruneChildrenOnly(false);
		cAll.learn(ds, "Label");
		// The two modes differ by exactly one leaf.
		assertEquals(cAll.getLeafCount() + 1, cChildrenOnly.getLeafCount());
		assertEquals("D", cChildrenOnly.classify(tuple("green", "round")).getValue());
		IResult r = cAll.classify(tuple("green", "round"));
		// Without the green branch the root answers with A, the most frequent label, and the
		// explanation records no step.
		assertEquals("A", r.getValue());
		assertEquals("~", r.getExplaination());
	}

	@Test
	void aLeafFollowsNoChildUnderMinCountAndFallsBackOnAnUnseenValue() throws Exception
	{
		SimplifiedClassifier c = new SimplifiedClassifier();
		c.setPruneChildrenOnly(false);
		c.setMinCount(0);
		c.learn(data(""), "Label");
		// blue,square has five rows, under MIN_COUNT: the blue node answers, with no step for it.
		IResult r = c.classify(tuple("blue", "square"));
		assertEquals("C", r.getValue());
		assertEquals("Color=blue", r.getExplaination());
		// purple never occurs in the data, so no child matches and the root answers A as a guess.
		r = c.classify(tuple("purple", "round"));
		assertEquals("A", r.getValue());
		assertEquals("~", r.getExplaination());
		assertTrue(r.isAGuess());
	}
}
