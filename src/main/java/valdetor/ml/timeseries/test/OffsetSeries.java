/*
 * Hides the last nOffset elements of another data set by shortening the reported length, while
 * values and labels pass through at unchanged indices.
 */
package valdetor.ml.timeseries.test;

import valdetor.ml.timeseries.IDataSet;

public class OffsetSeries implements IDataSet
{
	int nOffset;
	IDataSet ds;

	public OffsetSeries(IDataSet ds, int nOffset)
	{
		this.ds=ds;
		this.nOffset=nOffset;
	}

	public int getLength()
	{
		// With 32 elements and offset 1, this reports 31.
		return ds.getLength()-nOffset;
	}

	public double getValue(int nElement)
	{
		return ds.getValue(nElement);
	}

	public String getElementLabel(int nElement)
	{
		return ds.getElementLabel(nElement);
	}
}
