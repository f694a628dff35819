/*
 * Backtests a model on one data set. Each test hides the last nTest+1 elements and trains a fresh
 * model on the rest. It then forecasts the first hidden index and compares that forecast with the
 * actual value there. getNVariances stores the absolute relative error of each test, and
 * printnVariances prints those, then reruns the tests to print signed errors.
 */
package valdetor.ml.timeseries.test;

import valdetor.ml.timeseries.IDataSet;
import valdetor.ml.timeseries.IModel;
import valdetor.ml.timeseries.linear.LinearCycle1;

public class SeriesValidation
{
	IDataSet ds;
	
	public SeriesValidation(IDataSet ds)
	{ this.ds=ds; }
	
	/**
	 * A new model per test keeps learned state from carrying between tests.
	 */
	public IModel getNewModel()
	{ return new LinearCycle1(); }
	
	public void printnVariances(int n)
	{
		double[] d=getNVariances(n);
		for(int nTest=0; nTest<n; nTest++) System.out.println("TEST "+nTest+" => "+d[nTest]);
		
		// Runs from the oldest held-out point to the newest.
		for(int nTest=n-1; nTest>=0; nTest--) {
			OffsetSeries os=new OffsetSeries(ds, nTest+1);
			IModel m=getNewModel();
			m.learn(os);
			double dActual=os.getValue(os.getLength());
			double dForecast=m.forecast(os.getLength());
			if(dActual!=0) {
				// Signed, so positive means the forecast overshot.
				double dVariance=(dForecast-dActual)/dActual;
				System.out.println("TEST"+nTest+" ("+os.getElementLabel(os.getLength())+") => actual="+dActual+", predicted="+dForecast+", v="+dVariance);
			}
		}
		
	}
	
	public double[] getNVariances(int nP)
	{
		double[] dVariances=new double[nP];
		for(int nTest=0; nTest<nP; nTest++)
		{
			// Offset nTest+1 keeps index os.getLength(), the held-out element, inside ds, so its
			// value and label below stay in range.
			OffsetSeries os=new OffsetSeries(ds, nTest+1);
			IModel m=getNewModel();
			m.learn(os);
			double dActual=os.getValue(os.getLength());
			double dForecast=m.forecast(os.getLength());
			if(dActual!=0) {
				// For actual 200 and forecast 150, d is 0.25. When actual is zero, the slot keeps
				// its default 0.
				double d=(dActual-dForecast)/dActual;
				if(d<0) d=-d;
				// Reversed, so nTest 0 (the newest held-out point) lands in the last slot.
				dVariances[nP-1-nTest]=d;
			}
			System.out.println("T: "+os.getElementLabel(os.getLength()-1)+" compare to "+os.getElementLabel(os.getLength())+" ==> "+dVariances[nP-1-nTest]+"(a="+dActual+", f="+dForecast+")");
		}
		return dVariances;
	}
}
