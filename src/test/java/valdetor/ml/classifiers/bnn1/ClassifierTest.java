/*
 * Tests the bnn1 Classifier. With Site as an isolated-network attribute it must build one network
 * per site, with single- and multi-threaded learning alike, classify every training row correctly
 * and do so again after its state is restored from XML text. Fed from a JSON file, it must learn
 * from rows that lack an input and keep the ignored attribute out of the network inputs.
 */
package valdetor.ml.classifiers.bnn1;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.bnn1.test.TestData;

class ClassifierTest
{
	/**
	 * Each site has a network of its own, and the sites map the topics to different teams.
	 */
	static final String DATA = "@attribute Site {north,south}\n@attribute Topic {mail,wifi,print}\n@attribute Urgent {true,false}\n@attribute Team {desk,net}\n@data\n"
			+ "north,mail,true,desk\nnorth,wifi,false,net\nnorth,print,false,desk\nnorth,mail,false,desk\nnorth,wifi,true,net\n"
			+ "south,mail,false,net\nsouth,wifi,true,desk\nsouth,print,true,net\nsouth,mail,true,net\nsouth,wifi,false,desk\n";

	static void assertClassifiesAll(Classifier c, IDataSet ds, String strGoal)
	{
		for (int nRow = 0; nRow < ds.getLength(); nRow++)
		{
			// Expects each row's own Team; the row number in the message locates a failure.
			assertEquals(ds.getTuple(nRow).getAttribute(strGoal).getValue(), c.classify(ds.getTuple(nRow)).getValue(), "row " + nRow);
		}
	}

	@Test
	void learnsOneNetworkPerSiteSingleAndMultiThreadedAndRestoresThem() throws Exception
	{
		IDataSet ds = Fixtures.arff(DATA);
		// Both learning modes must pass the same checks.
		for (boolean bMT : new boolean[] {false, true})
		{
			Classifier c = new Classifier();
			c.setLearningMutliThreaded(bMT);
			c.setEpocs(500);
			c.setHiddenLayers(1);
			c.setLearningRate(.4);
			// Splitting the rows by Site lets each network learn a consistent Topic-to-Team
			// mapping; a single network would see contradictory rows.
			c.addIsolatedNetworkAttribute("Site");
			c.learn(ds, "Team");
			// One network per Site value, read through the package-private map.
			assertEquals(2, c.hmNetworks.size());
			assertClassifiesAll(c, ds, "Team");
			Classifier cRestored = new Classifier();
			cRestored.setState(Fixtures.reread(c.getState()));
			assertClassifiesAll(cRestored, ds, "Team");
		}
	}

	/**
	 * As TestClassifier learns test.json: the category is ignored, and here one row lacks its Device.
	 */
	@Test
	void learnsRowsThatLackAnInputAndLeavesTheIgnoredAttributeOut(@TempDir File dir) throws Exception
	{
		File file = new File(dir, "test.json");
		Files.writeString(file.toPath(), """
			{"training":[
			  {"Topic":"printer","Device":"office","Z Seek Category":"Hardware","Z Seek Subcategory":"Printing"},
			  {"Topic":"printer","Z Seek Category":"Hardware","Z Seek Subcategory":"Printing"},
			  {"Topic":"network","Device":"office","Z Seek Category":"Hardware","Z Seek Subcategory":"Wifi"},
			  {"Topic":"network","Device":"phone","Z Seek Category":"Hardware","Z Seek Subcategory":"Wifi"},
			  {"Topic":"email","Device":"phone","Z Seek Category":"Software","Z Seek Subcategory":"Mail"},
			  {"Topic":"email","Device":"office","Z Seek Category":"Software","Z Seek Subcategory":"Mail"}
			]}
			""");
		TestData ds = new TestData(file);
		Classifier c = new Classifier();
		c.setEpocs(500);
		c.setHiddenLayers(1);
		c.setLearningRate(.4);
		c.ignoreAttribute("Z Seek Category");
		c.learn(ds, "Z Seek Subcategory");
		// The one network has exactly Topic and Device as inputs: the goal and the ignored
		// category are left out, and the row lacking Device does not keep Device from being an
		// input.
		assertEquals(Set.of("Topic", "Device"), c.hmNetworks.get("").hmInputs.keySet());
		assertClassifiesAll(c, ds, "Z Seek Subcategory");
	}
}
