/*
 * Fits double exponential smoothing (Holt's linear trend method) to a series, keeping a level and
 * a trend after each element, and forecasts by extending the final level along the final trend.
 * learn fills the arrays and the sum of squared errors. getState writes them as an XML tree that
 * setState reads back in the same order, so forecast works after either call. Before both, the
 * arrays are null and forecast throws.
 */
package valdetor.ml.timeseries.desfls;

import valdetor.ml.timeseries.IDataSet;
import valdetor.ml.timeseries.IModel;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class DoubleExponentialSmoothingForLinearSeries implements IModel {

    /**
     * Stays -1 until learn or setState sets it.
     */
    int nDataLength= -1;
    /**
     * smoothedData holds the fitted value for each element; levels and trends have one extra slot
     * for the state after the last element.
     */
    double smoothedData[];
    double trends[];
    double levels[];

    double sse;
    /**
     * alpha weights the newest value in the level; beta weights the newest level change in the
     * trend.
     */
    double alpha=0.8;
    double beta=0.2;


    public DoubleExponentialSmoothingForLinearSeries() {
    }


    public int getCycleElementLength() {
        return 1;
    }

    public void learn(IDataSet ds) {

        nDataLength = ds.getLength();
        smoothedData = new double[nDataLength];
        // One longer than the data because the loop writes index t+1.
        trends = new double[nDataLength+1];
        levels = new double[nDataLength+1];

        smoothedData[0] = ds.getValue(0);
        // Needs at least two elements; the starting trend is the first difference, e.g. values 10
        // then 13 give a trend of 3.
        trends[0] = ds.getValue(1)- ds.getValue(0);
        levels[0] = ds.getValue(0);
        for (int t=0; t < nDataLength; t++) {

            // At t = 0 this replaces the value set above with levels[0]+trends[0], which equals
            // the second element.
            smoothedData[t] = trends[t]+ levels[t];
            // Example with alpha 0.8, level 10, trend 3 and value 12: 0.8*12 + 0.2*13 = 12.2.
            levels[t+1] = alpha* ds.getValue(t)+(1-alpha)*(levels[t]+trends[t]);
            // Continuing the example with beta 0.2: 0.2*(12.2-10) + 0.8*3 = 2.84.
            trends[t+1] = beta*(levels[t+1]-levels[t])+(1-beta)*(trends[t]);


        }


        // Kept only as state; forecast does not use it.
        sse = 0.0d;
        for (int i=0; i< nDataLength; i++) {
            sse += Math.pow(smoothedData[i]- ds.getValue(i), 2);
        }



    }

    public IXMLNode getState() {
        IXMLNode n = new XMLNode();
        n.setNodeName("DoubleExponentialSmoothingForLinearSeries");
        IXMLNode nState = n.addNew();
        nState.setNodeName("State");
        nState.setAttributeDoubleValue("alpha", alpha);
        nState.setAttributeDoubleValue("beta", beta);
        nState.setAttributeDoubleValue("sse", sse);

        nState.setAttributeIntValue("DataLength", nDataLength);

        IXMLNode nSmoothedData = n.addNew();
        nSmoothedData.setNodeName("SmoothedData");

        // Writes nDataLength values here but nDataLength+1 for levels and trends; setState reads
        // exactly these counts.
        for (int nIndex = 0; nIndex < nDataLength; nIndex++) {
            IXMLNode nValue = nSmoothedData.addNew();
            nValue.setNodeName("Value");
            nValue.setNodeValue(smoothedData[nIndex]);
        }

        IXMLNode nLevels = n.addNew();
        nLevels.setNodeName("Levels");

        for (int nIndex = 0; nIndex <= nDataLength; nIndex++) {
            IXMLNode nValue = nLevels.addNew();
            nValue.setNodeName("Value");
            nValue.setNodeValue(levels[nIndex]);
        }

        IXMLNode nTrends = n.addNew();
        nTrends.setNodeName("Trends");

        for (int nIndex = 0; nIndex <= nDataLength; nIndex++) {
            IXMLNode nValue = nTrends.addNew();
            nValue.setNodeName("Value");
            nValue.setNodeValue(trends[nIndex]);
        }

        return n;
    }

    public void setState(IXMLNode n) {
        IXMLNode nState = n.getNodeAtPath("State");

        alpha = nState.getAttributeDoubleValue("alpha");
        beta = nState.getAttributeDoubleValue("beta");
        sse = nState.getAttributeDoubleValue("sse");

        nDataLength = nState.getAttributeIntValue("DataLength");
        smoothedData = new double[nDataLength];
        trends = new double[nDataLength+1];
        levels = new double[nDataLength+1];
        IXMLNode nSmoothedData = n.getNodeAtPath("SmoothedData");
        for (int nIndex = 0; nIndex < nDataLength; nIndex++) {
            // Children are read by position, so their order in the tree must match the array
            // order.
            IXMLNode nValue = nSmoothedData.getChildren().get( nIndex );
            smoothedData[nIndex] = nValue.getNodeDoubleValue();
        }

        IXMLNode nLevels = n.getNodeAtPath("Levels");
        for (int nIndex = 0; nIndex <= nDataLength; nIndex++) {
            IXMLNode nValue = nLevels.getChildren().get( nIndex );
            levels[nIndex] = nValue.getNodeDoubleValue();
        }

        IXMLNode nTrends = n.getNodeAtPath("Trends");
        for (int nIndex = 0; nIndex <= nDataLength; nIndex++) {
            IXMLNode nValue = nTrends.getChildren().get( nIndex );
            trends[nIndex] = nValue.getNodeDoubleValue();
        }
    }

    /**
     * Takes effect only on the next learn; the stored arrays are not recomputed.
     */
    public void setAlpha(double d) {
        alpha = d;
    }

    public double getAlpha() {
        return alpha;
    }

    public void setBeta(double d) {
        beta = d;
    }

    public double getBeta() {
        return beta;
    }



	public double forecast(int nElementNext) {

		// n counts steps past the last learned element: with 10 elements, element 10 gives the
		// last level plus one trend, and element 12 gives the last level plus three trends.
		int n =  nElementNext -nDataLength;
		return levels[levels.length - 1] + (n + 1) * trends[trends.length -1 ];
	}


}
