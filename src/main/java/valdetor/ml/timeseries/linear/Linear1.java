package valdetor.ml.timeseries.linear;

import valdetor.ml.timeseries.IDataSet;
import valdetor.ml.timeseries.IModel;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

/**
 * Fits a line through the means of the first and second halves of the data.
 */
public class Linear1 implements IModel {

    public Linear1() {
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

        double dSum1 =0.0d;
        double dSum2 =0.0d;
        int nHalf = ds.getLength()/2;

        for (int n=0; n<ds.getLength(); n++) {
            if (n< nHalf) {
                dSum1 += ds.getValue(n);
            }
            else {
                dSum2 += ds.getValue(n);
            }
        }

        // The second half holds the extra element of an odd count. Fewer than two elements make
        // nHalf zero, so the first average and the slope come out NaN.
        double dAverage1 = dSum1 / nHalf;
        double dAverage2 = dSum2 / (ds.getLength() - nHalf);

        // The two half means lie about nHalf elements apart, so their difference over nHalf is the
        // slope per element. For 2, 4, 6, 8 the means are 3 and 7, giving a slope of 4/2 = 2.
        dSlope = (dAverage2 - dAverage1)/nHalf;
        nOffset= nHalf/2;
        dStart=  dAverage1;


    }

    public IXMLNode getState() {
        IXMLNode n = new XMLNode();
        n.setNodeName("Linear1");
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
