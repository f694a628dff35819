/*
 * Holds a named set of neurons, keyed by string and created on first use, and coordinates work
 * over them. getCreateNeuron keeps a map for lookup and rebuilds a flat array that activation,
 * learning, printing and the best-output scan walk. Activation and learning go to the shared
 * ThreadGroup. It either loops on the caller's thread or lets workers pull batches through the
 * synchronized worker methods, so resetThreads must run before getNextNeuronWork.
 */
package valdetor.ml.classifiers.bnn1;

import java.util.HashMap;

public class NeuronGroup
    {
    /**
     * Owning network, told about new neurons when this is an output group.
     */
    Network              nn;
    String               strName;
    /**
     * New neurons are reported to the network via outputAdded only when this is true and the
     * network's auto-add is on.
     */
    boolean              bOutput;
    /**
     * Key to neuron; its size is what getNeuronCount reports.
     */
    HashMap<String, Neuron> hmOutputs = new HashMap<>();
    /**
     * Array view of the map's values, rebuilt on each new key and null until the first neuron is
     * created.
     */
    Neuron[]             neurons;
    
    /**
     * True from resetThreads until the worker that finishes the last batch calls setInactive.
     */
    boolean              bActive;
    /**
     * nNeuron is the index of the next neuron to hand out, counting down; nNeuronProcessed counts
     * neurons reported finished.
     */
    int                  nNeuron, nNeuronProcessed;
    
    public NeuronGroup(Network nn, String str, boolean bOutput)
        {
        strName = str;
        this.nn = nn;
        this.bOutput = bOutput;
        }
    
    public String getName()
        {
        return strName;
        }
    
    public int getNeuronCount()
        {
        return hmOutputs.size();
        }
    
    public void clearOutputs()
        {
        for (Neuron neuron: neurons)
            neuron.clearOutput();
        }
    
    public Neuron getCreateNeuron(String strKey)
        {
        Neuron neuron = hmOutputs.get(strKey);
        if (neuron == null)
            {
            neuron = new Neuron(strName, strKey);
            hmOutputs.put(strKey, neuron);

            // The whole array is rebuilt so it includes the new neuron; order follows HashMap
            // iteration, so existing neurons can change index when a key is added.
            neurons = new Neuron[hmOutputs.size()];
            int nN = 0;
            for (Neuron n: hmOutputs.values())
                neurons[nN++] = n;
            
            if (bOutput && nn.getAutoAdd())
                nn.outputAdded(neuron);
            }
        
        return neuron;
        }
    
    public void setOutputValue(String strKey, double d)
        {
        Neuron neuron = getCreateNeuron(strKey);
        neuron.setValue(d);
        }

    public void setOutputTrainingValue(String strKey, double d)
        {
        Neuron neuron = getCreateNeuron(strKey);
        neuron.setTrainingValue(d);
        }
    
    public Neuron getOutput(String strKey)
        {
        return hmOutputs.get(strKey);
        }

    public Neuron[] getNeurons()
        {
        return neurons;
        }

    public void learn_hidden_only(double dLearningRate)
        {
        ThreadGroup.getInstance().group_learn_hidden_only(this, dLearningRate);
        }

    public void learn_output_only(double dLearningRate)
        {
        ThreadGroup.getInstance().group_learn_output_only(this, dLearningRate);
        }

    public void activate()
        {
        ThreadGroup.getInstance().groupActivate(this);
        }

    /**
     * Strict greater-than keeps the earliest of equal values, e.g. values 0.2, 0.7, 0.7 return the
     * first 0.7.
     */
    public Neuron getBestOutput()
        {
        Neuron n = null;
        for (Neuron nT: neurons)
            {
            if (n == null || nT.getValue() > n.getValue())
                n = nT;
            }
        return n;
        }
    
    public void printGroup()
        {
        System.out.println("Group: " + strName);
        for (Neuron nT: neurons)
            {
            System.out.println("    " + nT.getKey() + " = " + nT.getValue());
            }
        }

    /*
    Synchronized group worker methods
     */
    public synchronized void resetThreads()
        {
        bActive = true;
        nNeuronProcessed = 0;
        // Starts at the last index because work is handed out from the end of the array down to
        // zero.
        nNeuron = neurons.length - 1;
        }

    public synchronized int getNextNeuronWork(Neuron[] neuronCells)
        {
        int nCount = 0;
        // Fills up to neuronCells.length slots. With 10 neurons and 3 cells, calls return 3
        // (indices 9,8,7), 3, 3, then 1 (index 0), then 0 once nNeuron is -1.
        for (int nNeuronCell = 0; nNeuronCell < neuronCells.length && nNeuron >= 0; nNeuronCell++)
            {
            neuronCells[nNeuronCell] = neurons[nNeuron--];
            nCount++;
            }
        return nCount;
        }

    public synchronized boolean completedNeuron(int nCount)
        {
        // Returns true only to the caller whose batch brings the running total up to the neuron
        // count, marking it as the last finisher.
        nNeuronProcessed += nCount;
        return nNeuronProcessed >= neurons.length;
        }

    public synchronized boolean isDone()
        {
        // True once every neuron has been handed out, not finished, which is why waiting also
        // checks for active worker threads.
        return (nNeuron < 0);
        }

    public synchronized boolean isActive()
        {
        return bActive;
        }

    public synchronized void setInactive()
        {
        bActive = false;
        }
    }
