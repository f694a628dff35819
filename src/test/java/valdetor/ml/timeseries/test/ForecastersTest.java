package valdetor.ml.timeseries.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.ml.timeseries.IDataSet;
import valdetor.ml.timeseries.IModel;
import valdetor.ml.timeseries.desfls.DoubleExponentialSmoothingForLinearSeries;
import valdetor.ml.timeseries.linear.Linear1;
import valdetor.ml.timeseries.linear.Linear2;
import valdetor.ml.timeseries.linear.LinearCycle1;

class ForecastersTest
{
	static IDataSet series(double... ad)
	{
		return new IDataSet()
		{
			public int getLength()
			{
				return ad.length;
			}

			public double getValue(int nElement)
			{
				return ad[nElement];
			}

			public String getElementLabel(int nElement)
			{
				return "" + nElement;
			}
		};
	}

	/**
	 * Learns the series, then checks the forecasts of the model and of a new one restored from its
	 * saved state, written to text and read back.
	 */
	static void assertForecasts(IModel m, IModel mNew, IDataSet ds, int nElement, double... adExpected) throws Exception
	{
		m.learn(ds);
		mNew.setState(Fixtures.reread(m.getState()));
		for (int n = 0; n < adExpected.length; n++)
		{
			assertEquals(adExpected[n], m.forecast(nElement + n), 1e-9);
			assertEquals(adExpected[n], mNew.forecast(nElement + n), 1e-9);
		}
	}

	@Test
	void linear1ContinuesALine() throws Exception
	{
		assertForecasts(new Linear1(), new Linear1(), series(2, 4, 6, 8, 10, 12), 6, 14, 16);
		// An odd count: the second half's mean is taken over its three elements.
		assertForecasts(new Linear1(), new Linear1(), series(7, 7, 7, 7, 7), 5, 7);
	}

	@Test
	void linear2ContinuesALineLeavingOutTheExtremes() throws Exception
	{
		// The line 2, 4, ... with 100 and -50 in place of 4 and 10.
		assertForecasts(new Linear2(), new Linear2(), series(2, 100, 6, 8, -50, 12), 6, 14, 16);
	}

	@Test
	void linearCycle1AveragesTheOverallLineWithThePositionsLine() throws Exception
	{
		LinearCycle1 m = new LinearCycle1();
		m.setCycleElementLength(2);
		// Overall (Linear2) 21, position 0 (0, 4, ... 20) 24; overall 22 2/3, position 1 26.
		assertForecasts(m, new LinearCycle1(), series(0, 2, 4, 6, 8, 10, 12, 14, 16, 18, 20, 22), 12, 22.5, (22 + 2.0 / 3 + 26) / 2);
	}

	@Test
	void doubleExponentialSmoothingForecastsFromTheLastLevelAndTrend() throws Exception
	{
		// Levels 10.4, 12.016, 14.73664 and trends 1.68, 1.6672, 1.877888 after 10, 12, 15.
		assertForecasts(new DoubleExponentialSmoothingForLinearSeries(), new DoubleExponentialSmoothingForLinearSeries(), series(10, 12, 15), 3, 16.614528, 18.492416);
	}

	/**
	 * TestSeries' backtests on 1, 9, 5, ..., 5 repeated (cycle 12) but for a last value of 8: the
	 * overall line forecasts 5, each position's line its own value, so a forecast is (5 + that
	 * value) / 2.
	 */
	@Test
	void seriesValidationPrintsTheBacktestsAgainstTheHeldOutValues()
	{
		double[] ad = new double[26];
		for (int n = 0; n < ad.length; n++)
		{
			ad[n] = n % 12 == 0 ? 1 : n % 12 == 1 ? 9 : 5;
		}
		ad[25] = 8;
		SeriesValidation sv = new SeriesValidation(series(ad));
		String str = Fixtures.printed(() -> sv.printnVariances(2));
		// Learned on 24 and 25 elements, forecasts 3 and 7 set against the next values, 1 and 8:
		// oldest first, |1 - 3| / 1 and |8 - 7| / 8.
		assertTrue(str.contains("TEST 0 => 2.0\nTEST 1 => 0.125\n"), str);
		assertTrue(str.endsWith("TEST1 (24) => actual=1.0, predicted=3.0, v=2.0\nTEST0 (25) => actual=8.0, predicted=7.0, v=-0.125\n"), str);
	}
}
