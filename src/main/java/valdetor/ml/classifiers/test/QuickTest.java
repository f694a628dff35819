/*
 * Runs randomized k-fold cross-validation of an IClassifier over a data set. Rows are dealt at
 * random into nSets slices. Each slice in turn is the test set, while its inverse trains the
 * classifier. A ClassifierAuditor then prints that fold's accuracy. The last attribute is always
 * the class to predict.
 */
package valdetor.ml.classifiers.test;

import java.io.File;
import java.util.ArrayList;

import valdetor.ml.classifiers.IClassifier;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.pytorch.Classifier;
import valdetor.ml.classifiers.tools.DataSetSlice;
import valdetor.util.Debug;
import valdetor.xml.doc.IXMLNode;

public class QuickTest {
	IDataSet arff;
	boolean bTestState;
	
	public QuickTest(IDataSet arff) {
		this.arff = arff;
	}
	
	public void setTestState(boolean bState) {
		// If true, test the getting/setting of state
		bTestState = bState;
	}
	
	public void test(IClassifier c) {
		test(c, 10);
	}
	
	public void test(IClassifier c, int nSets) {
		ArrayList<DataSetSlice> alSlice = new ArrayList<>();
		
		for (int nSet=0; nSet<nSets; nSet++) {
			alSlice.add(new DataSetSlice(arff, false));
		}
		
		// Each row is assigned independently, so fold sizes vary and a fold may be empty; with 10
		// folds and 100 rows, each holds about 10.
		for (int nRow=0; nRow<arff.getLength(); nRow++) {
			// Math.random is below 1, so the index runs from 0 to nSets-1.
			int nRSet = (int)(Math.random()*nSets);
			alSlice.get(nRSet).addRowFromDataSet(nRow);
		}
		
		for (int nSet=0; nSet<nSets; nSet++) {
			ClassifierAuditor audit = new ClassifierAuditor();
			DataSetSlice sliceTest = alSlice.get(nSet);
			DataSetSlice sliceTraining = sliceTest.getInverseSet();
			
			System.out.println("Training on "+sliceTraining.getLength()+", testing on "+sliceTest.getLength()+" rows");
			String strClassificationAttribute = arff.getAttributes().get(arff.getAttributes().size()-1);
			System.out.println("   ... learning ...");
			c.learn(sliceTraining, strClassificationAttribute);
			// Feeding the saved state straight back means the classifications that follow run on
			// the reloaded state.
			if (bTestState) {
				System.out.println("   ... reloading state = test save/load ...");
				IXMLNode n = c.getState();
				c.setState(n);
			}
			System.out.println("   ... testing ...");
			for (int nTest=0; nTest<sliceTest.getLength(); nTest++) {
				ITuple tuple = sliceTest.getTuple(nTest);
				IResult att = c.classify(tuple);
				// Compares the row's known class value with the predicted one.
				audit.count(tuple.getAttribute(strClassificationAttribute).getValue(), att.getValue());
			}
			audit.print();
		}
	}

	
	/***************************************************************************
	 * TEST
	 ***************************************************************************/
	public static void main(String[] args) {
		try {
			System.out.println("Loading data set");
			File file = new File("invoices.arff");	
			ARFF arff = new ARFF(file);
			
			System.out.println("Testing");
			QuickTest qt = new QuickTest(arff);
			Classifier c = new Classifier();
			c.setHiddenLayers(10);
			c.setEpochs(20);
			qt.setTestState(true);
			qt.test(c);
			
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
		
	}
}
