package valdetor.ml.classifiers.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.classifiers.brute.BruteClassifier;

class QuickTestTest
{
	@Test
	void crossValidationTestsEveryRowOnceOnTheLastAttributeByAClassifierThatNeverSawIt() throws Exception
	{
		// Each row has an Id of its own, so against the other rows every group of the brute
		// classifier weighs 0 and the same group answers for all rows: half of them are right.
		StringBuilder sb = new StringBuilder("@attribute Id numeric\n@attribute Label {x,y}\n@data\n");
		for (int n = 0; n < 20; n++)
		{
			sb.append(n + (n % 2 == 0 ? ",x\n" : ",y\n"));
		}
		QuickTest qt = new QuickTest(Fixtures.arff(sb.toString()));
		String str = Fixtures.printed(() -> qt.test(new BruteClassifier()));
		int nFolds = 0, nCorrect = 0, nCount = 0;
		for (Matcher m = Pattern.compile("or (\\d+) correct of (\\d+)").matcher(str); m.find(); nFolds++)
		{
			nCorrect += Integer.parseInt(m.group(1));
			nCount += Integer.parseInt(m.group(2));
		}
		assertEquals(10, nFolds);
		assertEquals(20, nCount);
		assertEquals(10, nCorrect);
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
