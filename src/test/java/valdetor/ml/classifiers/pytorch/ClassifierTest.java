package valdetor.ml.classifiers.pytorch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.IDataSet;

class ClassifierTest
{
	@Test
	void learnsLabelsThatEachFollowAnInputAndClassifiesTheSameWhenRestored() throws Exception
	{
		// Goal joins x when A is true, y when B is, z when C is; every row has at least one label.
		StringBuilder sb = new StringBuilder();
		for (int n = 1; n < 8; n++)
		{
			String strGoal = ((n & 1) != 0 ? ":x" : "") + ((n & 2) != 0 ? ":y" : "") + ((n & 4) != 0 ? ":z" : "");
			sb.append(((n & 1) != 0) + "," + ((n & 2) != 0) + "," + ((n & 4) != 0) + "," + strGoal.substring(1) + "\n");
		}
		IDataSet ds = Fixtures.arff("@attribute A {true,false}\n@attribute B {true,false}\n@attribute C {true,false}\n@attribute Goal {x,y,z}\n@data\n" + sb.toString().repeat(8));
		Classifier c = new Classifier();
		c.setHiddenLayers(0);
		c.setEpochs(60);
		c.network.setBatchSize(8);
		c.network.setLearningRate(.05f);
		c.learn(ds, "Goal");
		// A row labelled x:y trains the outputs x and y, not a label of its own.
		assertEquals(Set.of("x", "y", "z"), c.hmGoals.keySet());
		Classifier cRestored = new Classifier();
		cRestored.setState(Fixtures.reread(c.getState()));
		for (int nRow = 0; nRow < 7; nRow++)
		{
			String strGoal = ds.getTuple(nRow).getAttribute("Goal").getValue();
			assertEquals(strGoal, c.classify(ds.getTuple(nRow)).getValue());
			assertEquals(strGoal, cRestored.classify(ds.getTuple(nRow)).getValue());
		}
	}
}
