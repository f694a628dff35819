/*
 * Read-only indexed series of numeric values, each with a text label.
 */
package valdetor.ml.timeseries;

public interface IDataSet {

	public int getLength();
	public double getValue(int nElement);
	public String getElementLabel(int nElement);


}
