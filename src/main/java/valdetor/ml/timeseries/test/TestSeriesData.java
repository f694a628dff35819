/*
 * Supplies a fixed series of 32 values, labelling each element with its index as a string.
 */
package valdetor.ml.timeseries.test;

import valdetor.ml.timeseries.IDataSet;

class TestSeriesData implements IDataSet
{
	/**
	 * With 32 values, five tests forecast indices 31 down to 27.
	 */
	double[] d=new double[] 
	    { 227251, 513830, 366162, 273148, 285863, 
	      231111, 246446, 278202, 217049, 308896, 
	      205625, 253041, 275809, 281755, 259243, 
	      235266, 227851, 269628, 198164, 261602, 
	      252555, 221572, 171850, 235640, 137434, 
	      240563, 274318, 269221, 226436, 257761, 
	      368420, 313588 };
	
	public int getLength()
	{ return d.length; }

	public double getValue(int nElement)
	{ return d[nElement]; }

	public String getElementLabel(int nElement)
	{ return ""+nElement; }	
}
