/*
 * Fits a straight line from the averages of the first and second halves of the series after
 * dropping every value equal to the overall minimum or maximum. The line is kept as a start value,
 * a slope and an offset index, which getState and setState store as attributes, and forecast
 * evaluates it at an element index.
 */
package valdetor.ml.timeseries.linear;

import java.util.ArrayList;

import valdetor.ml.timeseries.IDataSet;
import valdetor.ml.timeseries.IModel;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class Linear2 implements IModel {

    public Linear2() {
    }

    public int getCycleElementLength() {
        return 1;
    }

    double dStart;
    double dSlope;
    int nOffset; // NOffset elements from DataStart, from where dStart was calculated, compensate it with NCurrent


    public void learn(IDataSet ds) {

        // TODO: can there be a better algorithm to find line parameters
        // e.g. to determine Start somehow best way?
        // just eliminating extremes

        int nHalf = ds.getLength()/2;

        double dMax = ds.getValue(0);
        double dMin = ds.getValue(0);
        ArrayList<Double> al1 = new ArrayList<Double>();
        ArrayList<Double> al2 = new ArrayList<Double>();

        for (int n=0; n<ds.getLength(); n++) {
            double d = ds.getValue(n);
            if (dMin > d) dMin = d;
            if (dMax < d) dMax = d;
            if (n< nHalf) {
                al1.add(d);
            }
            else {
                al2.add(d);
            }
        }



        double dSum1 =0.0d;
        int nCount1 = 0;
        for(double d1: al1 ) {
            // Every copy of the minimum or maximum is dropped, not just one. If a half is left
            // empty, its count is zero and its average is NaN, e.g. a half of [5, 5] where 5 is
            // the minimum.
            if (d1 != dMin && d1 != dMax) {
                nCount1++;
                dSum1 += d1;
            }
        }

        double dSum2 =0.0d;
        int nCount2 = 0;
        for(double d1: al2 ) {
            if (d1 != dMin && d1 != dMax) {
                nCount2++;
                dSum2 += d1;
            }
        }




        double dAverage1 = dSum1 / nCount1;
        double dAverage2 = dSum2 / nCount2;

        // The half averages sit about nHalf elements apart: length 8 gives nHalf 4, and averages
        // 10 and 18 give a slope of 2.
        dSlope = (dAverage2 - dAverage1)/nHalf;
        // The first-half average is treated as lying at index nHalf/2, so in the example
        // forecast(2) returns dStart, 10.
        nOffset= nHalf/2;
        dStart=  dAverage1;


    }

    public IXMLNode getState() {
        IXMLNode n = new XMLNode();
        n.setNodeName("Linear2");
        IXMLNode nState = n.addNew();
        nState.setNodeName("State");
        nState.setAttributeDoubleValue( "Slope", dSlope );
        nState.setAttributeDoubleValue( "Start", dStart );
        nState.setAttributeIntValue( "Offset", nOffset );
        return n;
    }

    public void setState(IXMLNode n) {
        IXMLNode nState = n.getNodeAtPath("State");
        dSlope= nState.getAttributeDoubleValue( "Slope" );
        dStart= nState.getAttributeDoubleValue( "Start" );
        nOffset=  nState.getAttributeIntValue( "Offset" );

    }


    public double forecast(int nElementNext) {
        int n =  nElementNext - nOffset;
        return dStart + dSlope*n;
    }
}
