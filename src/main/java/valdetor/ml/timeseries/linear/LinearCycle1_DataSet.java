/*
 * Read-only view over another data set that exposes one position per cycle; with cycle length 12
 * and position 3, element 2 maps to underlying element 27.
 */
package valdetor.ml.timeseries.linear;

import valdetor.ml.timeseries.IDataSet;

public class LinearCycle1_DataSet implements IDataSet {

    IDataSet ds;
    int nCycleElementLength;
    int nCycle;

    LinearCycle1_DataSet(IDataSet ds_, int nCycleElementLength_, int nCycle_) {
        ds = ds_;
        nCycleElementLength = nCycleElementLength_;
        nCycle= nCycle_;



    }

    public int getLength() {
        // Integer division drops a trailing partial cycle: length 30 with cycle 12 gives 2.
        return ds.getLength() / nCycleElementLength;
    }


    public double getValue(int nElement) {
        return ds.getValue(nElement*nCycleElementLength  + nCycle) ;
    }

    public String getElementLabel(int nElement) {
        return ds.getElementLabel(nElement*nCycleElementLength  + nCycle);
    }


}
