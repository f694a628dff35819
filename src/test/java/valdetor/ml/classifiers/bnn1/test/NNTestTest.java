package valdetor.ml.classifiers.bnn1.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import valdetor.io.LoadResource;
import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.bnn1.Network;
import valdetor.ml.classifiers.bnn1.NeuronGroup;

class NNTestTest
{
	/** For each row, the lamps that are lit. */
	static String lit(NNTest nnTest, JArray ja, int nRow)
	{
		nnTest.nn.clearInputs();
		nnTest.setValues(ja.getObject(nRow));
		nnTest.nn.activate();
		NeuronGroup g = nnTest.nn.getOutputGroup("Lamps");
		String str = "";
		for (String strLamp : List.of("Hall", "Kitchen"))
		{
			str += g.getOutput(strLamp).getBooleanValue() ? strLamp + " " : "";
		}
		return str.trim();
	}

	@Test
	void trainsOnTheShippedSetLightsTheRightLampsAndRebuildsFromItsState() throws Exception
	{
		NNTest nnTest = new NNTest();
		nnTest.addOutputGroupName("Lamps");
		JArray ja = new JObject(LoadResource.loadAsString(NNTest.class, "training_set.json")).getArrayForKey("training");
		nnTest.prepNetwork(ja);
		nnTest.nn.initialize(4, 2);
		nnTest.nn.setLearningRate(.1);
		for (int nCount = 0; nCount < 3000000 && nnTest.nn.getAverageError() > .001; nCount++)
		{
			nnTest.doTraining(ja);
		}
		assertTrue(nnTest.nn.getAverageError() <= .001);
		List<String> alExpected = List.of("Hall", "Kitchen", "Hall Kitchen");
		for (int nRow = 0; nRow < ja.getSize(); nRow++)
		{
			assertEquals(alExpected.get(nRow), lit(nnTest, ja, nRow));
		}
		double dHall = nnTest.nn.getOutputGroup("Lamps").getOutput("Hall").getValue();
		nnTest.nn = new Network(Fixtures.reread(nnTest.nn.getState()));
		for (int nRow = 0; nRow < ja.getSize(); nRow++)
		{
			assertEquals(alExpected.get(nRow), lit(nnTest, ja, nRow));
		}
		assertEquals(dHall, nnTest.nn.getOutputGroup("Lamps").getOutput("Hall").getValue(), 1e-12);
	}
}
