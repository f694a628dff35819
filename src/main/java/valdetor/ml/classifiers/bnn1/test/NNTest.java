/*
 * Trains a network on a JSON training set and checks it. Each row maps group names to arrays of
 * keys. Keys under groups named as outputs get a training target of 1.0, and other keys get an
 * input value of 1.0. main builds every neuron in one pass, initializes and trains until the
 * average error falls to .001 or an epoch cap, showing progress in a viewer. It then tests, saves
 * the network state to XML, rebuilds a network from that state and tests again.
 */
package valdetor.ml.classifiers.bnn1.test;

import java.util.HashSet;

import valdetor.io.LoadResource;
import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.ml.classifiers.bnn1.Network;
import valdetor.util.Debug;
import valdetor.xml.doc.DocWriter;
import valdetor.xml.doc.IXMLNode;

public class NNTest
    {
    /**
     * Group names whose keys are training targets rather than inputs.
     */
    HashSet<String>      hsOutputs = new HashSet<>();
    /**
     * Replaced in main by a network rebuilt from saved state.
     */
    Network              nn = new Network();

    public static void main(String[] args)
        {
        try
            {
            NNTest nnTest = new NNTest();
            nnTest.addOutputGroupName("Lamps");
            String strJSON = LoadResource.loadAsString(NNTest.class, "training_set.json");
            JObject jo = new JObject(strJSON);
            JArray jaTraining = jo.getArrayForKey("training");
            // Visiting every row first creates every input and output neuron before initialize
            // sizes the network.
            nnTest.prepNetwork(jaTraining);
            nnTest.nn.initialize(4, 2);
            nnTest.nn.setLearningRate(.1);

            NNViewer viewer = null;
            // Stops after 10,000,000 epochs or once average error is no more than .001, whichever
            // comes first.
            for (int nCount = 0; nCount < 10000000 && nnTest.nn.getAverageError() > .001; nCount++)
                {
                nnTest.doTraining(jaTraining);

                // The viewer is built once, after the first epoch, so it sees the neurons created
                // so far.
                if (viewer == null)
                    {
                    viewer = new NNViewer();
                    viewer.setup(nnTest.nn);
                    viewer.setSize(800, 600);
                    viewer.setVisible(true);
                    }
                viewer.update(nCount);
                }

            nnTest.doTesting(jaTraining);
            
            // try state
            IXMLNode nState = nnTest.nn.getState();
            String strXML = DocWriter.getInstance().getString(nState);
            System.out.println();
            System.out.println();
            System.out.println(strXML);
            // Rebuilding from the saved state and testing again lets the two printed outputs be
            // compared.
            nnTest.nn = new Network(nState);
            nnTest.doTesting(jaTraining);
            }
       catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }
        }
    
    public void addOutputGroupName(String str)
        {
        hsOutputs.add(str);
        }
    
    public void prepNetwork(JArray jaTraining)
        {
        for (int n = 0; n < jaTraining.getSize(); n++)
            setValues(jaTraining.getObject(n));
        }
        
    public void doTraining(JArray jaTraining)
        {
        for (int n = 0; n < jaTraining.getSize(); n++)
            {
            // Clearing everything before each row keeps values from the previous row from carrying
            // over.
            nn.clearAll();
            setValues(jaTraining.getObject(n));
            nn.doTraining();
            }
        }

    public void doTesting(JArray jaTraining)
        {
        for (int n = 0; n < jaTraining.getSize(); n++)
            {
            // Only inputs are cleared, since testing sets no training targets.
            nn.clearInputs();
            setValues(jaTraining.getObject(n));
            nn.activate();
            nn.print(false);
            }
        }
    
    /**
     * Only keys present in a row are set, all to 1.0; keys that are absent keep their cleared
     * value.
     */
    public void setValues(JObject jo)
        {
        for (String strGroup: jo.getKeys())
            {
            if (hsOutputs.contains(strGroup))
                {
                JArray ja = jo.getArrayForKey(strGroup);
                for (int nValue = 0; nValue < ja.getSize(); nValue++)
                    {
                    String strKey = ja.getString(nValue);
                    nn.setOutputTrainingValue(strGroup, strKey, 1.0);
                    }
                }
           else
                {
                JArray ja = jo.getArrayForKey(strGroup);
                for (int nValue = 0; nValue < ja.getSize(); nValue++)
                    {
                    String strKey = ja.getString(nValue);
                    nn.setInputValue(strGroup, strKey, 1.0);
                    }
                }
            }
        }
    }
