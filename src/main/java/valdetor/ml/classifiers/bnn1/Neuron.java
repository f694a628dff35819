/*
 * Computes one sigmoid unit and learns its incoming weights by backpropagation. As an IInput, its
 * output is read by weights in the next layer. aWeights holds the incoming links, and aForward
 * holds the outgoing links that later neurons register on it. Learning stores a delta on each
 * incoming weight, which the previous layer's learn_hidden_only sums through its own aForward, so
 * the layer after must learn first.
 */
package valdetor.ml.classifiers.bnn1;

import valdetor.xml.doc.IXMLNode;

public class Neuron implements IInput, Runnable {
	
	String strGroup;
	String strKey;
	double dOutput;
	double dTraining;
	/**
	 * Starts random in [0, 1); the XML build methods overwrite it.
	 */
	double dBiasW = Math.random();
	Weight[] aWeights;
	Weight[] aForward;
	
	
	public Neuron(String strGroup, String strKey) {
		super();
		this.strGroup = strGroup;
		this.strKey = strKey;
	}

	
	protected void buildWeightsFromInputs(Network nn) {
		for (InputGroup gI : nn.hmInputs.values()) {
			for (Input i : gI.hmInputs.values()) {
				Weight w = new Weight(i);
				addWeight(w);
			}
		}
	}
	
	
	protected void buildWeightsFromInputs(Network nn, IXMLNode nNeuron) {
		dBiasW = Double.parseDouble(nNeuron.getAttributeValue("biasw"));
		for (IXMLNode nWeight : nNeuron.getNodeAtPath("Weights").getChildren()) {
			String strInput = nWeight.getAttributeValue("key");
			String strGroup = nWeight.getAttributeValue("group");
			Input i = (nn.getInputGroup(strGroup)).getInput(strInput);
			if (i == null) {throw(new IllegalStateException("Could not find input "+strGroup+"."+strInput));}
			Weight w = new Weight(i);
			w.setWeight(Double.parseDouble(nWeight.getAttributeValue("weight")));
			addWeight(w);
		}
	}

	
	protected void buildWeigthsFromHiddenGroup(NeuronGroup g) {
		for (Neuron nLn1 : g.hmOutputs.values()) {
			Weight w = new Weight(nLn1);
			addWeight(w);
			nLn1.addForwardReference(w);
		}
	}
	
	
	protected void buildWeigthsFromHiddenGroup(NeuronGroup g, IXMLNode nNeuron) {
		dBiasW = Double.parseDouble(nNeuron.getAttributeValue("biasw"));
		for (IXMLNode nWeight : nNeuron.getNodeAtPath("Weights").getChildren()) {
			Neuron n = g.getOutput(nWeight.getAttributeValue("key"));
			Weight w = new Weight(n);
			w.setWeight(Double.parseDouble(nWeight.getAttributeValue("weight")));
			addWeight(w);
			n.addForwardReference(w);
		}
	}

	
	@Override
	public String getGroup() {
		return strGroup;
	}

	
	@Override
	public String getKey() {
		return strKey;
	}
	
	
	/**
	 * Resets both value and target to 0.1, not to zero.
	 */
	public void clearOutput() {
		dOutput = 0.1D;
		dTraining = 0.1D;
	}
	
	
	public void setValue(double d) {
		dOutput = d;
	}
	
	
	public void setTrainingValue(double d) {
		dTraining = d;
	}
	
	
	@Override
	public double getValue() {
		return dOutput;
	}
	
	
	public double getError() {
		return dOutput - dTraining;
	}
	
	
	public void addWeight(Weight w) {
		aWeights = addWeight(aWeights, w);
	}
	
	
	/**
	 * Grows by copying into an array one element longer, so n additions cost on the order of n
	 * squared copies; a null array becomes a one-element array.
	 */
	Weight[] addWeight(Weight[] aWeights, Weight w) {
		if (aWeights == null) {
			aWeights = new Weight[1];
			aWeights[0] = w;
			
			
		} else {
			Weight[] a = new Weight[aWeights.length+1];
			for (int n = 0; n < aWeights.length; n ++) {
				a[n] = aWeights[n];
			}
			a[a.length-1] = w;
			
			
			aWeights = a;
		}
		
		
		return(aWeights);
	}

	
	public void addForwardReference(Weight w) {
		aForward = addWeight(aForward, w);
	}
	
	
	public double getBiasWeight() {
		return dBiasW;
	}
	
	public void setBiasWeight(double d) {
		dBiasW = d;
	}

	
	@Override
	public void run() {
		activate();
	}
	
	
	/**
	 * Averages rather than sums the weighted inputs before adding the bias: inputs totalling 1.5
	 * over 3 weights give 0.5, plus a bias of 0.5 gives 1.0 and an output of about 0.731.
	 */
	public void activate() {
		
		double dBiasWPrevious = dBiasW;
		double d = 0D;
		for (Weight w : aWeights) {
			d += w.getWeightedInput();
		}
		d /= aWeights.length;
		d += dBiasW;
		dOutput = 1D / (1D + Math.exp(-d));
		
		// Keeps the output inside 0.0001 to 0.9999; a NaN output is reported as 0.9999.
		if ((dOutput > 0.9999D) || (Double.isNaN(dOutput)) || (Double.isInfinite(dBiasW))) {
			dOutput = 0.9999D;
			if ((dBiasW > 0D) || (Double.isInfinite(dBiasW))) {dBiasW = dBiasWPrevious;}
		} else if ((dOutput < 0.0001D) || (Double.isNaN(dBiasW))) {
			dOutput = 0.0001D;
			if ((dBiasW < 0D) || (Double.isNaN(dBiasW))) {dBiasW = dBiasWPrevious;}
		}

	}

	
	/**
	 * With output 0.8 and target 1, error 0.2 and slope 0.16 give delta 0.032. At rate 0.05, each
	 * weight moves by its input times 0.0016, and the bias moves by 0.0016.
	 */
	public void learn_output_only(double rate) {
		
		double dBiasWPrevious = dBiasW;
		
		double error = dTraining - dOutput;
		double gradient = dOutput * (1D - dOutput);
		// Output exactly 1 with target 0 has zero slope, so the rate stands in for the slope and
		// the weights still move.
		if ((error == -1D) && (gradient == 0D)) {
			gradient = rate;
		}
		double delta = gradient * error;
		double dr = delta * rate;

		for (Weight w : aWeights) {
			w.addWeight(w.getInputValue() * dr);
			// Stored after the update, so the delta passed back uses the new weight.
			w.setDelta(delta * w.getWeight());				
		}
		dBiasW += dr;
		// A bias step above 100 or giving NaN is discarded; unlike the hidden version, there is no
		// lower bound.
		if ((dBiasW > 100D) || (Double.isNaN(dBiasW))) {
			dBiasW = dBiasWPrevious;
		}
		return;

	}

	
	public void learn_hidden_only(double rate) {
		
		double dBiasWPrevious = dBiasW;
		
		double error = 0D;
		// Error is the sum of deltas that next-layer neurons stored on the weights this neuron
		// feeds.
		for (Weight w: aForward) {
			error += w.getDelta();
		}

		double gradient = dOutput * (1D - dOutput);
		if ((error == -1D) && (gradient == 0D)) {
			gradient = rate;
		}
		double delta = gradient * error;
		double dr = delta * rate;

		for (Weight w : aWeights) {
			w.addWeight(w.getInputValue() * dr);
			w.setDelta(delta * w.getWeight());				
		}
		dBiasW += dr;
		if ((dBiasW > 100D) || (dBiasW < -100D)|| (Double.isNaN(dBiasW))) {
			dBiasW = dBiasWPrevious;
		}
		return;
	}

	
	/**
	 * Stores the summed downstream delta as the target and reuses the output rule, overwriting
	 * dTraining.
	 */
	public void learn_hidden_onlyA(double rate) {
		
		double d = 0D;
		for (Weight w : aForward) {
			d += w.getDelta();
		}
		dTraining = d;
		
		learn_output_only(rate);
		
		return;
	}

	
	public void print() {
		System.out.print(getKey()+" = "+getValue()+" <= ");
		for (Weight w : aWeights) {
			System.out.print("("+w.getInputValue()+" * "+w.getWeight()+") + ");
		}
		System.out.println(""+dBiasW);
	}


	public boolean getBooleanValue() {
		return(getValue() > 0.5D);
	}


	/**
	 * Each weight records its source group and key so the build methods can find that source again
	 * on load.
	 */
	public void addState(IXMLNode nGroup) {
		IXMLNode nNeuron = nGroup.addNew();
		nNeuron.setNodeName("Neuron");
		nNeuron.setAttribute("key", getKey());
		nNeuron.setAttribute("biasw", ""+dBiasW);

		IXMLNode nWeights = nNeuron.addNew();
		nWeights.setNodeName("Weights");
		for (Weight w: aWeights) {
			IXMLNode nWeight = nWeights.addNew();
			nWeight.setNodeName("Weight");
			nWeight.setAttribute("weight", ""+w.getWeight());
			nWeight.setAttribute("group", ""+w.getInputGroup());
			nWeight.setAttribute("key", ""+w.getInputKey());
		}
		return;
	}


}
