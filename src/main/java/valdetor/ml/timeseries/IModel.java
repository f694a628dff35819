/*
 * Forecasting model contract: learn from a data set, forecast an element index, and save or
 * restore state as XML.
 */
package valdetor.ml.timeseries;

import valdetor.xml.doc.IXMLNode;

public interface IModel {

    public int getCycleElementLength();
    public void learn(IDataSet ds);
    public IXMLNode getState(); 
    public void setState(IXMLNode n);
    public double forecast(int nElementNext) ;
}
