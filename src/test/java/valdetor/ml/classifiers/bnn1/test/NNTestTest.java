/*
 * Trains NNTest's network on the training set shipped beside NNTest until the average error is at
 * most 0.001. It then reads the printed network dumps to check which lamps each of the three cases
 * lights, and checks that a network rebuilt from its saved state prints exactly the same.
 */
package valdetor.ml.classifiers.bnn1.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import valdetor.io.LoadResource;
import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.bnn1.Network;

class NNTestTest
{
	/** For each network dump that doTesting prints, the lamps that are lit. */
	static List<String> lit(String str)
	{
		List<String> al = new ArrayList<>();
		// Splitting on the dump header leaves the text before the first dump as element 0, which
		// subList drops at the end.
		for (String strDump : str.split("\\*\\*\\* Network State Dump \\*\\*\\*\n"))
		{
			TreeSet<String> ts = new TreeSet<>();
			// Matches lines indented by four spaces of the form "name = value <="; a value above
			// 0.5 counts as lit.
			for (Matcher m = Pattern.compile("\n    (\\w+) = (\\S+) <=").matcher(strDump); m.find();)
			{
				if (Double.parseDouble(m.group(2)) > .5)
				{
					ts.add(m.group(1));
				}
			}
			// Sorted names joined by spaces, such as "Hall Kitchen", or an empty string when none
			// is lit.
			al.add(String.join(" ", ts));
		}
		return al.subList(1, al.size());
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
		// Stops after 3,000,000 passes or once the error reaches 0.001; the assertion below fails
		// if the cap was reached first.
		for (int nCount = 0; nCount < 3000000 && nnTest.nn.getAverageError() > .001; nCount++)
		{
			nnTest.doTraining(ja);
		}
		assertTrue(nnTest.nn.getAverageError() <= .001);
		String str = Fixtures.printed(() -> nnTest.doTesting(ja));
		assertEquals(List.of("Hall", "Kitchen", "Hall Kitchen"), lit(str));
		// Replaces the network with one built from its state after a text round trip; the printed
		// output must match character for character.
		nnTest.nn = new Network(Fixtures.reread(nnTest.nn.getState()));
		assertEquals(str, Fixtures.printed(() -> nnTest.doTesting(ja)));
	}
}
