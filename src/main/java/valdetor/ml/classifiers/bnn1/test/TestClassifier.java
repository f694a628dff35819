/*
 * Trains the bnn1 Classifier on data read from test.json and scores it. main sets a goal
 * attribute, one hidden layer, 500 epochs, learning rate 0.4 and the UI on, and excludes one
 * attribute. test classifies each tuple, tallies expected against predicted labels and returns the
 * fraction that is correct. When accuracy is under 0.6, test writes the classifier's state and a
 * statistics file to the working directory.
 */
package valdetor.ml.classifiers.bnn1.test;

import java.io.File;

import valdetor.io.RWFile;
import valdetor.ml.classifiers.IClassifier;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.bnn1.Classifier;
import valdetor.ml.classifiers.test.ClassifierAuditor;
import valdetor.util.Debug;
import valdetor.xml.doc.DocWriter;

public class TestClassifier
    {
    public static void main(String[] args)
        {
        try
            {
            File file = new File("test.json");
            TestData ds = new TestData(file);
            String strGoal = "Z Seek Subcategory";
            
            Classifier c = new Classifier();
            c.setShowUI(true);
            c.setEpocs(500);
            c.setHiddenLayers(1);
            c.setLearningRate(0.4);
            c.ignoreAttribute("Z Seek Category");
            c.learn(ds, strGoal);
            test(c, ds, strGoal);
            }
       catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }
        }
    
    /**
     * Works with any IClassifier and IDataSet; the goal attribute must be present on every tuple.
     */
    static double test(IClassifier c, IDataSet sliceTest, String strGoal)
        {
        double        dAccuracy;
        ClassifierAuditor  audit = new ClassifierAuditor();
        for (int nTest = 0; nTest < sliceTest.getLength(); nTest++)
            {
            ITuple tuple = sliceTest.getTuple(nTest);
            IResult     att = c.classify(tuple);
            // A null result is counted as the label "-", so it scores as a miss against any real
            // label.
            String str = (att == null) ? "-" : att.getValue();
            audit.count(tuple.getAttribute(strGoal).getValue(), str);
            }
        audit.print();
        dAccuracy = 0;
        // An empty data set gives accuracy 0; otherwise, e.g., 45 correct of 60 gives 0.75, which
        // passes the 0.6 bar.
        if (audit.getTotalCount() > 0)
            dAccuracy = ((double) audit.getTotalCorrect()) /  audit.getTotalCount();
        if (dAccuracy >= .6)
            {
            Debug.getInstance().log("Accuracy: " + dAccuracy + " - ok.");
            }
       else
            {
            Debug.getInstance().log("Accuracy: " + dAccuracy + " *** BAD - WILL NOT USE CLASSIFIER ***");

            try
                {
                String         strXML = DocWriter.getInstance().getString(c.getState());
                // Overwrites Classifier.xml in the working directory with the classifier's
                // serialized state.
                RWFile.writeString(new File("Classifier.xml"), strXML);

                // Statistics.csv gets only the header row Word,Count.
                StringBuilder sb = new StringBuilder();
                sb.append("Word");
                sb.append(",");
                sb.append("Count");
                sb.append("\n");
                RWFile.writeString(new File("Statistics.csv"), sb.toString());
                }
           catch (Exception ex)
                {
                // A write failure is logged and the computed accuracy is still returned.
                Debug.getInstance().log(ex);
                }
            }
        return dAccuracy;
        }
    }
