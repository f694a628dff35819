/*
 * Builds, trains and saves a layered sigmoid network whose inputs and outputs are addressed by
 * group name and key. Callers set input values and output targets by name, which creates groups on
 * demand, and then call initialize once to create the hidden layers and wire the weights.
 * bInitialized gates activate and doTraining, and decides whether later additions are wired at
 * once. activate runs the hidden groups in list order and then the output groups, and doTraining
 * follows it with learning from the outputs back to the first hidden layer. getState writes
 * structure and weights to an XML tree that the second constructor reads back into an initialized
 * network.
 */
package valdetor.ml.classifiers.bnn1;

import java.util.ArrayList;
import java.util.HashMap;

import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class Network {

	/**
	 * Keyed by group name; getInputCount adds up the hmInputs of each group.
	 */
	HashMap<String, InputGroup> hmInputs = new HashMap<String, InputGroup>(); 
	/**
	 * Hidden layers in feed order: index 0 reads the inputs and each later layer reads the one
	 * before it. Names are H0, H1 and so on by position, which the XML constructor checks.
	 */
	ArrayList<NeuronGroup> alHiddenGroups = new ArrayList<NeuronGroup>(); 
	HashMap<String, NeuronGroup> hmOutputs = new HashMap<String, NeuronGroup>(); 
	double dLearningRate = 0.05D;
	boolean bInitialized = false;
	/**
	 * Starts at 1, so early averages lean high until several samples have been folded in by
	 * doTraining.
	 */
	double dLastAverageError = 1D;
	/**
	 * Lowest value dLastAverageError has reached, saved and restored with the state.
	 */
	double dLastMinimunAverageError = 1D;
	
	public Network() {
		super();
	}


	/**
	 * Unlike getInputGroup, which returns null for an unknown name, this adds an empty group under
	 * that name.
	 */
	private InputGroup getOrCreateInputGroup(String strGroupName) {
		InputGroup g = hmInputs.get(strGroupName);
		if (g == null) {
			g = new InputGroup(this, strGroupName);
			hmInputs.put(strGroupName, g);
		}
		return(g);
	}


	public double getLearningRate() {
		return dLearningRate;
	}

	public void setLearningRate(double d) {
		dLearningRate = d;
	}
	
	public InputGroup getInputGroup(String strGroupName) {
		InputGroup g = hmInputs.get(strGroupName);
		return(g);
	}
	
	public void setInputValue(String strGroupName, String strInputKey, double d) {
		InputGroup g = getOrCreateInputGroup(strGroupName);
		g.setInputValue(strInputKey, d);
	}

	public void clearAll() {
		clearInputs();
		clearHidden();
		clearOutputs();
	}

	public void clearInputs() {
		for (InputGroup g : hmInputs.values()) {
			g.clearInputs();
		}
	}

	public void clearHidden() {
		for (NeuronGroup g : alHiddenGroups) {
			g.clearOutputs();
		}
	}
	
	boolean bAutoAdd = true;



	public void setAutoAdd(boolean b) {
		bAutoAdd = b;
	}

	public boolean getAutoAdd() {
		return(bAutoAdd);
	}
	
	public NeuronGroup getOrCreateOutputGroup(String strGroupName) {
		NeuronGroup g = hmOutputs.get(strGroupName);
		if (g == null) {
			g = new NeuronGroup(this, strGroupName, true);
			hmOutputs.put(strGroupName, g);
		}
		return(g);
	}

	
	public void setOutputValue(String strGroupName, String strOutputKey, double d) {
		NeuronGroup g = getOrCreateOutputGroup(strGroupName);
		g.setOutputValue(strOutputKey, d);
	}
	
	
	public void setOutputTrainingValue(String strGroupName, String strOutputKey, double d) {
		NeuronGroup g = getOrCreateOutputGroup(strGroupName);
		g.setOutputTrainingValue(strOutputKey, d);
	}
	
	public void clearOutputs() {
		for (NeuronGroup g : hmOutputs.values()) {
			g.clearOutputs();
		}
	}


	public int getInputCount() {
		int n = 0;
		for (InputGroup gI : hmInputs.values()) {
			n += gI.hmInputs.size();
		}
		return(n);
	}

	public int getOutputCount() {
		int n = 0;
		for (NeuronGroup g : hmOutputs.values()) {
			n += g.hmOutputs.size();
		}
		return(n);
	}

	public int getHiddenLayerCount() {
		return(alHiddenGroups.size());
	}

	public int getHiddenLayerNeruonCount() {
		int n = 0;
		for (NeuronGroup g : alHiddenGroups) {
			n += g.hmOutputs.size();
		}
		return(n);
	}

	/**
	 * Runs only once; later calls return without change, even with other arguments. Every hidden
	 * layer gets the same size: the larger of the input and output counts, plus the offset. With
	 * 10 inputs, 3 outputs and offset 2, each layer has 12 neurons, N0 to N11. Only inputs and
	 * outputs present now are wired here. With zero or fewer layers, the outputs read the inputs
	 * directly.
	 */
	public void initialize(int nHiddenLayers, int nHiddenLayerSizeOffset) {
		if (!bInitialized) {


			if (nHiddenLayers > 0) {
				int nHiddenLayerSize = getInputCount();
				if (nHiddenLayerSize < getOutputCount()) {
					nHiddenLayerSize = getOutputCount();
				}
				nHiddenLayerSize += nHiddenLayerSizeOffset;

				for (int nLayer = 0; nLayer < nHiddenLayers; nLayer++) {
					NeuronGroup g = new NeuronGroup(this, "H"+nLayer, false);
					alHiddenGroups.add(g);
					for (int nNeuron = 0; nNeuron < nHiddenLayerSize; nNeuron++) {
						Neuron nNew = g.getCreateNeuron("N"+nNeuron);
						if (nLayer == 0) {
							nNew.buildWeightsFromInputs(this);
						} else {
							// Each neuron of a later layer takes one weight from every neuron of
							// the layer before, and that weight is registered forward on the
							// source neuron so hidden learning can reach it.
							nNew.buildWeigthsFromHiddenGroup(alHiddenGroups.get(nLayer-1));
						}
					}
				}

				for (NeuronGroup gO : hmOutputs.values()) {
					for (Neuron nO : gO.hmOutputs.values()) {
						nO.buildWeigthsFromHiddenGroup(alHiddenGroups.get(getHiddenLayerCount()-1));
					}
				}

			} else {
				for (NeuronGroup gO : hmOutputs.values()) {
					for (Neuron nO : gO.hmOutputs.values()) {
						nO.buildWeightsFromInputs(this);
					}
				}
			}
			bInitialized = true;
		}
	}

	/**
	 * After initialize, a new input gets a fresh weight in each neuron of the first hidden layer,
	 * or in each output neuron when there are no hidden layers. No forward reference is recorded
	 * for it.
	 */
	protected void inputAdded(Input i) {
		if (bInitialized) {
			if (getHiddenLayerCount() > 0) {
				for (Neuron n : alHiddenGroups.get(0).hmOutputs.values()) {
					Weight w = new Weight(i);
					n.addWeight(w);
				}
			} else {
				for (NeuronGroup g : hmOutputs.values()) {
					for (Neuron n : g.hmOutputs.values()) {
						Weight w = new Weight(i);
						n.addWeight(w);
					}
				}
				
			}
		}
	}

	protected void outputAdded(Neuron nOutput) {
		if (bInitialized) {
			if (getHiddenLayerCount() > 0) {
				nOutput.buildWeigthsFromHiddenGroup(alHiddenGroups.get(getHiddenLayerCount()-1));
			} else {
				nOutput.buildWeightsFromInputs(this);						
			}
		}
	}


	public NeuronGroup getHiddenGroup(int n) {
		return(alHiddenGroups.get(n));
	}



	/**
	 * Grows every hidden layer by one neuron, named after the layer's current size, so a 12-neuron
	 * layer gets N12, and wires it both ways. Does nothing before initialize or with no hidden
	 * layers, because nPrevious then stays null.
	 */
	public void addNeuronToHiddenLayers() {
		if (bInitialized) {
			Neuron nPrevious = null;
			for (int nLayer = 0; nLayer < getHiddenLayerCount(); nLayer ++) {
				NeuronGroup g = alHiddenGroups.get(nLayer);
				if (nLayer == 0) {
					Neuron n = g.getCreateNeuron("N"+g.getNeuronCount());
					n.buildWeightsFromInputs(this);
					nPrevious = n;
				} else {
					// Fix weights on this group to previous neuron
					for (Neuron nG : g.hmOutputs.values()) {
						Weight w = new Weight(nPrevious);
						nG.addWeight(w);
						nPrevious.addForwardReference(w);
					}
					Neuron n = g.getCreateNeuron("N"+g.getNeuronCount());
					n.buildWeigthsFromHiddenGroup(alHiddenGroups.get(nLayer-1));
					nPrevious = n;
				}
			}

			if (nPrevious != null) {
				// Now need to add the new neuron to all the outputs
				for (NeuronGroup g: hmOutputs.values()) {
					for (Neuron nO : g.hmOutputs.values()) {
						Weight w = new Weight(nPrevious);
						nO.addWeight(w);
						nPrevious.addForwardReference(w);
					}
					
				}
			}
			
		}
		
	}

	


	/**
	 * Half the sum of squared output errors: errors of 0.2 and -0.4 give 0.02 + 0.08 = 0.10. The
	 * errors reflect the last activate and the targets currently set.
	 */
	public double getSystemError() {
		double d = 0;
		for (NeuronGroup g : hmOutputs.values()) {
			for (Neuron n : g. hmOutputs.values()) {
				double e = n.getError();
				d += (e * e) / 2;
			}
		}
		return(d);
	}

	
	/**
	 * Activation comes first so outputs and errors are current. Hidden layers learn last to first,
	 * because each hidden neuron sums deltas that the layer after it has just stored on its
	 * weights.
	 */
	public void doTraining() {
		if (!bInitialized) {
			throw(new IllegalStateException("Must initailze network first"));
		}

		activate();
		
		for (NeuronGroup g : hmOutputs.values()) {
			g.learn_output_only(dLearningRate);
		}
		
		for (int nGroup = getHiddenLayerCount()-1; nGroup >= 0; nGroup--) {
			alHiddenGroups.get(nGroup).learn_hidden_only(dLearningRate);
		}

		double dError = getSystemError();
		// Averages the old value with the new error, so each older sample counts half as much:
		// from 1, errors of 0.1 and 0.1 give 0.55, then 0.325.
		dLastAverageError = (dLastAverageError + dError) / 2;

		if (dLastMinimunAverageError > dLastAverageError) {
			dLastMinimunAverageError = dLastAverageError;
		}
	}

	
	public double getAverageError() {
		return(dLastAverageError);
	}
	
	
	/**
	 * Hidden layers must run in list order so each reads values the previous one just computed.
	 * Output groups run last, in any order.
	 */
	public void activate() {
		if (!bInitialized) {
			throw(new IllegalStateException("Must initailze network first"));
		}
		for (NeuronGroup g : alHiddenGroups) {
			g.activate();
		}
		for (NeuronGroup g : hmOutputs.values()) {
			g.activate();
		}
	}
	
	public void printOutputs() {
		for (NeuronGroup ng: hmOutputs.values()) {
			ng.printGroup();
		}
	}
	

	public String[] getInputGroupNames() {
		return(valdetor.util.HashMap.getAndSortKeys(hmInputs));
	}

	/**
	 * Inputs are listed only for groups with a nonzero input; a value of 1 or more prints as the
	 * bare key, and anything less as key=value.
	 */
	public void print(boolean bShowHidden) {
		System.out.println("*** Network State Dump ***");
		System.out.println("Inputs --->");
		for (InputGroup g: hmInputs.values()) {
			if (g.hasNonZeroInputs()) {
				System.out.print("  "+g.getName()+": ");
				boolean bFirst = true;
				for (Input i : g.hmInputs.values()) {
					if (bFirst) {bFirst = false;} else {System.out.print(", ");}
					System.out.print(i.getKey());
					if (i.getValue() < 1D) {
						System.out.print("="+i.getValue());
					}
				}
				System.out.println();
			}
		}
		if (bShowHidden) {
			System.out.println("--- Hidden Layers ---");
			for (NeuronGroup g: alHiddenGroups) {
				System.out.println("  "+g.getName());
				for (Neuron n : g.hmOutputs.values()) {
					System.out.print("    ");
					n.print();
				}
			}
		}
		System.out.println("Outputs <---");
		for (NeuronGroup g: hmOutputs.values()) {
			System.out.println("  "+g.getName());
			for (Neuron n : g.hmOutputs.values()) {
				System.out.print("    ");
				n.print();
			}
		}
	}
	

	public String[] getOutputGroupNames() {
		return(valdetor.util.HashMap.getAndSortKeys(hmOutputs));
	}


	public NeuronGroup getOutputGroup(String str) {
		return(hmOutputs.get(str));
	}


	/**
	 * Saves input keys but not input values or targets, plus each neuron's bias and incoming
	 * weights. Hidden groups go out in list order, which the XML constructor relies on.
	 */
	public IXMLNode getState() {
		IXMLNode nRoot = new XMLNode();
		nRoot.setNodeName("NN001A");
		nRoot.setAttribute("LearningRate", ""+dLearningRate);
		nRoot.setAttribute("LastAverageError", ""+dLastAverageError);
		nRoot.setAttribute("LastMinimunAverageError", ""+dLastMinimunAverageError);

		IXMLNode nInputs = nRoot.addNew();
		nInputs.setNodeName("Inputs");
		for (InputGroup g : hmInputs.values()) {
			IXMLNode nGroup = nInputs.addNew();
			nGroup.setNodeName("Group");
			nGroup.setAttribute("name", g.getName());
			for (Input i : g.hmInputs.values()) {
				IXMLNode nInput = nGroup.addNew();
				nInput.setNodeName("Input");
				nInput.setAttribute("key", i.getKey());
			}
		}

		IXMLNode nHidden = nRoot.addNew();
		nHidden.setNodeName("Hidden");
		for (NeuronGroup g : alHiddenGroups) {
			IXMLNode nGroup = nHidden.addNew();
			nGroup.setNodeName("Group");
			nGroup.setAttribute("name", g.getName());
			for (Neuron n : g.hmOutputs.values()) {
				n.addState(nGroup);
			}
		}

		IXMLNode nOutputs = nRoot.addNew();
		nOutputs.setNodeName("Outputs");
		for (NeuronGroup g : hmOutputs.values()) {
			IXMLNode nGroup = nOutputs.addNew();
			nGroup.setNodeName("Group");
			nGroup.setAttribute("name", g.getName());
			for (Neuron n : g.hmOutputs.values()) {
				n.addState(nGroup);
			}
		}

		return(nRoot);
	}


	/**
	 * Marks the result initialized, so initialize does nothing on it. Inputs are rebuilt first
	 * because every saved weight is resolved to its source by group and key. Hidden groups must
	 * appear in the order H0, H1 and so on, or an IllegalStateException is thrown.
	 */
	public Network(IXMLNode nRoot) {
		super();
		
		dLearningRate = Double.parseDouble(nRoot.getAttributeValue("LearningRate"));
		dLastAverageError = Double.parseDouble(nRoot.getAttributeValue("LastAverageError"));
		dLastMinimunAverageError = Double.parseDouble(nRoot.getAttributeValue("LastMinimunAverageError"));

		IXMLNode nInputs = nRoot.getNodeAtPath("Inputs");
		for (IXMLNode nGroup : nInputs.getChildren()) {
			for (IXMLNode nInput : nGroup.getChildren()) {
				getOrCreateInputGroup(nGroup.getAttributeValue("name")).getOrCreateInput(nInput.getAttributeValue("key"));
			}
		}

		IXMLNode nHidden = nRoot.getNodeAtPath("Hidden");
		NeuronGroup nGroupPrevious = null;
		if ((nHidden != null) && (nHidden.getChildren() != null)) {
			for (IXMLNode nGroup : nHidden.getChildren()) {
				String strGroup = "H"+alHiddenGroups.size();
				String strThisGroup = nGroup.getAttributeValue("name");
				if (!strThisGroup.equals(strGroup)) {
					throw(new IllegalStateException("Bad group name "+strThisGroup+". Expected "+strGroup));
				}
				NeuronGroup g = new NeuronGroup(this, strThisGroup, false);
				alHiddenGroups.add(g);
				if (strThisGroup.equals("H0")) {
					for (IXMLNode nNeuron : nGroup.getChildren()) {
						Neuron n = g.getCreateNeuron(nNeuron.getAttributeValue("key"));
						n.buildWeightsFromInputs(this, nNeuron);
					}
				} else {
					for (IXMLNode nNeuron : nGroup.getChildren()) {
						Neuron n = g.getCreateNeuron(nNeuron.getAttributeValue("key"));
						n.buildWeigthsFromHiddenGroup(nGroupPrevious, nNeuron);
					}
				}
				nGroupPrevious = g;
			}
		}
		
		IXMLNode nOutputs = nRoot.getNodeAtPath("Outputs");
		// With no hidden groups in the file, output neurons take their weights straight from the
		// inputs; otherwise they take them from the last restored hidden group.
		if (nGroupPrevious == null) {
			for (IXMLNode nGroup : nOutputs.getChildren()) {
				for (IXMLNode nNeuron : nGroup.getChildren()) {
					Neuron n = (getOrCreateOutputGroup(nGroup.getAttributeValue("name"))).getCreateNeuron(nNeuron.getAttributeValue("key"));
					n.buildWeightsFromInputs(this, nNeuron);
				}
			}			
		} else {
			for (IXMLNode nGroup : nOutputs.getChildren()) {
				for (IXMLNode nNeuron : nGroup.getChildren()) {
					Neuron n = (getOrCreateOutputGroup(nGroup.getAttributeValue("name"))).getCreateNeuron(nNeuron.getAttributeValue("key"));
					n.buildWeigthsFromHiddenGroup(nGroupPrevious, nNeuron);
				}
			}
		}

		bInitialized = true;
	}


}
