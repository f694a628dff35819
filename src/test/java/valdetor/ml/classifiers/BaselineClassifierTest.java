/*
 * Checks that BaselineClassifier answers every row with the most frequent label, marked as an
 * averaged guess, and that its state survives a round trip through XML text.
 */
package valdetor.ml.classifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.xml.doc.IXMLNode;

class BaselineClassifierTest
{
	@Test
	void givesTheMostFrequentClassAsAGuessAndRestoresIt() throws Exception
	{
		// Label y appears three times and x once, so y must win whatever the value of A.
		IDataSet ds = Fixtures.arff("@attribute A {a,b}\n@attribute Label {x,y}\n@data\nb,x\na,y\nb,y\na,y\n");
		BaselineClassifier c = new BaselineClassifier();
		c.learn(ds, "Label");
		for (int nRow = 0; nRow < ds.getLength(); nRow++)
		{
			IResult r = c.classify(ds.getTuple(nRow));
			assertEquals("y", r.getValue());
			assertTrue(r.isAGuess());
			assertEquals(IResult.RESULT_AVERAGED, r.getResultGenericQualification());
		}
		BaselineClassifier cRestored = new BaselineClassifier();
		cRestored.setState(Fixtures.reread(c.getState()));
		// The restored classifier is given an empty Tuple, so its answer can come only from the
		// saved most frequent class.
		assertEquals("y", cRestored.classify(new Tuple()).getValue());
		IXMLNode n = cRestored.getState();
		assertEquals("Label", n.getNodeValueAtPath("ClassificationAttribute"));
		assertEquals("y", n.getNodeValueAtPath("MostPopularClassification"));
	}
}
