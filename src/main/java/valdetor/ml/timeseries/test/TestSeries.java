/*
 * Runs five hold-out tests of the default model on the fixed sample series, logging any exception
 * through Debug.
 */
package valdetor.ml.timeseries.test;

import valdetor.util.Debug;

public class TestSeries
{
	public static void main(String[] args)
	{
		try
		{
			TestSeriesData data=new TestSeriesData();
			SeriesValidation sv=new SeriesValidation(data);
			sv.printnVariances(5);
		}
		catch(Exception ex)
		{ Debug.getInstance().log(ex); }
	}
}
