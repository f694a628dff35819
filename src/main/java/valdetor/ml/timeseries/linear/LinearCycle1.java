/*
 * Forecasts a seasonal series as the mean of two estimates: one Linear2 line over the whole
 * series, and one Linear1 line fitted only to the elements at the same position in each cycle.
 * learn builds the per-position models through LinearCycle1_DataSet views. getState nests both
 * models' states under State, and setState rebuilds them from that layout. setCycleElementLength
 * must be called before learn to take effect, because learn sizes the array from it.
 */
package valdetor.ml.timeseries.linear;

import valdetor.ml.timeseries.IDataSet;
import valdetor.ml.timeseries.IModel;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class LinearCycle1 implements IModel {

    int nCycleElementLength=12; // 12 for months, 4 for quarters
    Linear2 modelYearTrend = new Linear2();
    Linear1 modelCycles[];


    public LinearCycle1() {
    }

    public void setCycleElementLength(int n) {
        nCycleElementLength = n;
    }
    
    public int getCycleElementLength() {
        return nCycleElementLength;
    }


    public void learn(IDataSet ds) {


        modelYearTrend.learn(ds);
        // Each view's length is the full length divided by the cycle length, so fewer than two
        // full cycles leaves Linear1 with under two elements and a NaN slope.
        modelCycles = new Linear1[nCycleElementLength];

        for (int nCycle = 0 ; nCycle< nCycleElementLength; nCycle++) {

            modelCycles[nCycle] = new Linear1();
            modelCycles[nCycle].learn(new LinearCycle1_DataSet(ds,nCycleElementLength,nCycle));
        }


    }

    public IXMLNode getState() {
        IXMLNode n = new XMLNode();
        n.setNodeName("LinearCycle1");
        IXMLNode nState = n.addNew();
        nState.setNodeName("State");
        nState.setAttributeIntValue( "CycleElementLength", nCycleElementLength );


        IXMLNode nYearly = nState.addNew();
        nYearly.setNodeName("Yearly");
        nYearly.add(modelYearTrend.getState());


        IXMLNode nCycles = nState.addNew();
        nCycles.setNodeName("Cycles");

        for (Linear1 model : modelCycles) {
            nCycles.add(model.getState());
        }


        return n;
    }

    public void setState(IXMLNode n) {
        IXMLNode nState = n.getNodeAtPath("State");
        nCycleElementLength= nState.getAttributeIntValue( "CycleElementLength" );

        IXMLNode nYearly = nState.getNodeAtPath("Yearly");
        // getState puts the Linear2 model's own root node, named Linear2, under Yearly, so it is
        // found by that name.
        modelYearTrend.setState( nYearly.getNodeAtPath("Linear2")  );

        modelCycles = new Linear1[nCycleElementLength];
        for (int nCycle = 0 ; nCycle< nCycleElementLength; nCycle++) {
            modelCycles[nCycle] = new Linear1();
            // Cycle models are matched to positions by child order.
            modelCycles[nCycle].setState( nState.getNodeAtPath("Cycles").getChildren().get(nCycle) );
        }
    }




    public double forecast( int nElementNext) {


        double dYearTrend= modelYearTrend.forecast( nElementNext);

        // With cycle length 12, element 27 is position 3 in cycle 2, so that position's model
        // forecasts its third sample.
        int nCycle = nElementNext % nCycleElementLength;
        double dCycleTrend = modelCycles[nCycle].forecast( nElementNext / nCycleElementLength );

        // Both estimates get equal weight.
        return (dYearTrend+dCycleTrend)/2;



    }




}
