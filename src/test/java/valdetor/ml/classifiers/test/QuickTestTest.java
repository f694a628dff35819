package valdetor.ml.classifiers.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.BaselineClassifier;

class QuickTestTest
{
	@Test
	void crossValidationTestsEveryRowOnceAndCountsTheCorrectOnes() throws Exception
	{
		ARFF arff = Fixtures.arff("@attribute A {a,b}\n@attribute Label {x,y}\n@data\n" + "a,x\n".repeat(30) + "b,y\n".repeat(3));
		QuickTest qt = new QuickTest(arff);
		// The baseline always answers x, and only a restored state can still answer it.
		qt.setTestState(true);
		String str = Fixtures.printed(() -> qt.test(new BaselineClassifier()));
		int nFolds = 0, nCorrect = 0, nCount = 0;
		for (Matcher m = Pattern.compile("or (\\d+) correct of (\\d+)").matcher(str); m.find(); nFolds++)
		{
			nCorrect += Integer.parseInt(m.group(1));
			nCount += Integer.parseInt(m.group(2));
		}
		assertEquals(10, nFolds);
		assertEquals(33, nCount);
		assertEquals(30, nCorrect);
	}

	@Test
	void auditorCountsKnownAgainstDeduced()
	{
		ClassifierAuditor audit = new ClassifierAuditor();
		audit.count("x", "x");
		audit.count("x", "y");
		audit.count("x", "y");
		audit.count("y", null);
		assertEquals(4, audit.getTotalCount());
		assertEquals(1, audit.getTotalCorrect());
		String[] astr = Fixtures.printed(audit::print).split("\n");
		assertEquals("Overall 25.0% or 1 correct of 4", astr[0]);
		// Rows are known values, columns deduced ones, a null label first.
		assertEquals("x y", astr[1].trim().replaceAll(" +", " "));
		assertEquals("0 0 0", astr[2].trim().replaceAll(" +", " "));
		assertEquals("x 0 1 2", astr[3].trim().replaceAll(" +", " "));
		assertEquals("y 1 0 0", astr[4].trim().replaceAll(" +", " "));
	}
}
