package valdetor.ml.classifiers.bnn1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.IDataSet;

class ClassifierTest
{
	/**
	 * Each site has a network of its own, and the sites map the topics to different teams.
	 */
	static final String DATA = "@attribute Site {north,south}\n@attribute Topic {mail,wifi,print}\n@attribute Urgent {true,false}\n@attribute Team {desk,net}\n@data\n"
			+ "north,mail,true,desk\nnorth,wifi,false,net\nnorth,print,false,desk\nnorth,mail,false,desk\nnorth,wifi,true,net\n"
			+ "south,mail,false,net\nsouth,wifi,true,desk\nsouth,print,true,net\nsouth,mail,true,net\nsouth,wifi,false,desk\n";

	static void assertClassifiesAll(Classifier c, IDataSet ds)
	{
		for (int nRow = 0; nRow < ds.getLength(); nRow++)
		{
			assertEquals(ds.getTuple(nRow).getAttribute("Team").getValue(), c.classify(ds.getTuple(nRow)).getValue(), "row " + nRow);
		}
	}

	@Test
	void learnsOneNetworkPerSiteSingleAndMultiThreadedAndRestoresThem() throws Exception
	{
		IDataSet ds = Fixtures.arff(DATA);
		for (boolean bMT : new boolean[] {false, true})
		{
			Classifier c = new Classifier();
			c.setLearningMutliThreaded(bMT);
			c.setEpocs(500);
			c.setHiddenLayers(1);
			c.setLearningRate(.4);
			c.addIsolatedNetworkAttribute("Site");
			c.learn(ds, "Team");
			assertEquals(2, c.hmNetworks.size());
			assertClassifiesAll(c, ds);
			Classifier cRestored = new Classifier();
			cRestored.setState(Fixtures.reread(c.getState()));
			assertClassifiesAll(cRestored, ds);
		}
	}
}
