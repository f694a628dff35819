/*
 * Builds, trains, saves, loads and runs a multi-label feed-forward network with DJL. The layer
 * structure depends on nHiddenLayers, nInputs and nOutputs, so these must be set, by train or by
 * the setters, before load rebuilds it. The model holds native resources until shutdown, which
 * train and load also call before replacing it. Prediction applies a sigmoid to each output and
 * compares it with threshold, so several labels can be on at once.
 */
package valdetor.ml.classifiers.pytorch;

import ai.djl.Model;
import ai.djl.metric.Metrics;
import ai.djl.ndarray.NDArray;
import ai.djl.ndarray.NDList;
import ai.djl.ndarray.NDManager;
import ai.djl.ndarray.types.Shape;
import ai.djl.nn.Activation;
import ai.djl.nn.Block;
import ai.djl.nn.SequentialBlock;
import ai.djl.nn.core.Linear;
import ai.djl.training.DefaultTrainingConfig;
import ai.djl.training.EasyTrain;
import ai.djl.training.ParameterStore;
import ai.djl.training.Trainer;
import ai.djl.training.dataset.ArrayDataset;
import ai.djl.training.evaluator.Accuracy;
import ai.djl.training.listener.TrainingListener;
import ai.djl.training.loss.Loss;
import ai.djl.training.loss.SigmoidBinaryCrossEntropyLoss;
import ai.djl.training.optimizer.Optimizer;
import ai.djl.training.tracker.Tracker;

import java.io.File;
import java.nio.file.Path;
import java.util.Objects;
import java.util.function.Function;

// Rudimentary PyTorch ANN using DJL
public class Network
{
	String strModelName = "Classifier";
	int nHiddenLayers = 1;
	int batchSize = 256;
	int epochs = 10;
	float learningRate = 1e-3f;
	float threshold = 0.5f;

	/**
	 * Null before training or loading, and after shutdown.
	 */
	Model model;

	int nInputs;
	int nOutputs;

	public String getModelName()
	{
		return strModelName;
	}

	public void setModelName(String strModelName)
	{
		this.strModelName = strModelName;
	}

	public int getHiddenLayers()
	{
		return nHiddenLayers;
	}

	public void setHiddenLayers(int nHiddenLayers)
	{
		this.nHiddenLayers = nHiddenLayers;
	}
	
	public int getBatchSize()
	{
		return batchSize;
	}

	public void setBatchSize(int batchSize)
	{
		this.batchSize = batchSize;
	}

	public int getEpochs()
	{
		return epochs;
	}

	public void setEpochs(int epochs)
	{
		this.epochs = epochs;
	}

	public float getLearningRate()
	{
		return learningRate;
	}

	public void setLearningRate(float learningRate)
	{
		this.learningRate = learningRate;
	}

	public float getThreshold()
	{
		return threshold;
	}

	public void setThreshold(float threshold)
	{
		this.threshold = threshold;
	}

	public int getInputs()
	{
		return nInputs;
	}

	public void setInputs(int nInputs)
	{
		this.nInputs = nInputs;
	}

	public int getOutputs()
	{
		return nOutputs;
	}

	public void setOutputs(int nOutputs)
	{
		this.nOutputs = nOutputs;
	}

	public void shutdown()
	{
		if (model != null)
		{
			model.close();
			model = null;
		}
	}

	/**
	 *
	 * @param x01 [N][nInputs] training inputs
	 * @param y01 [N][nOutputs] training outputs (0/1)
	 * @throws Exception
	 */
	public void train(
		float[][] x01,
		float[][] y01,
		int nInputs,
		int nOutputs
	) throws Exception
	{
		// Closing any earlier model first means a retrain does not leave the old model open.
		shutdown();
		this.nInputs = nInputs;
		this.nOutputs = nOutputs;

		Objects.requireNonNull(x01, "x01");
		Objects.requireNonNull(y01, "y01");
		if (x01.length == 0)
		{
			throw new IllegalArgumentException("Empty training set.");
		}
		if (x01.length != y01.length)
		{
			throw new IllegalArgumentException("x/y row counts must match.");
		}
		
		model = Model.newInstance(strModelName);
		model.setBlock(buildMlp());
		
		// === Loss: multi-label training (sigmoid cross entropy) ===
		Loss loss = new SigmoidBinaryCrossEntropyLoss("Loss", 1.0f, false);
		
		// The loss takes raw logits (fromSigmoid is false) and applies the sigmoid itself, which
		// fits the last Linear layer that outputs logits. Adam uses a fixed learning rate.
		DefaultTrainingConfig tcfg = new DefaultTrainingConfig(loss)
				.addEvaluator(new Accuracy())
				.optOptimizer(Optimizer.adam().optLearningRateTracker(Tracker.fixed(learningRate)).build())
				.addTrainingListeners(TrainingListener.Defaults.logging());
		
		try (NDManager manager = NDManager.newBaseManager())
		{
			NDArray X = manager.create(x01);
			NDArray Y = manager.create(y01);
			
			// Rows are drawn in shuffled batches of batchSize.
			ArrayDataset dataset = new ArrayDataset.Builder()
					.setData(X)
					.optLabels(Y)
					.setSampling(batchSize, true)
					.build();
			
			try (Trainer trainer = model.newTrainer(tcfg))
			{
				trainer.setMetrics(new Metrics());
				
				// Initialization fixes the first layer's input width at nInputs.
				trainer.initialize(new Shape(batchSize, nInputs));
				
				// No validation set is passed, so only training metrics are logged.
				EasyTrain.fit(trainer, epochs, dataset, null);
			}
		}
	}
	
	/**
	 * Writes the model parameters under the model name into the directory. This requires a trained
	 * or loaded model.
	 */
	public void save(File fileDir)
	throws
		Exception
	{
		Path modelDir = fileDir.toPath();
		model.save(modelDir, strModelName);
	}
	
	/**
	 * Each hidden layer is a Linear layer of nInputs units followed by ReLU. For example, 1 hidden
	 * layer with 5 inputs and 3 outputs gives 5→5→3. A zero or negative nHiddenLayers gives a
	 * single linear layer.
	 */
	private Block buildMlp()
	{
		SequentialBlock block = new SequentialBlock();
		if (nHiddenLayers > 0)
		{
			for (int nHL = 0; nHL < nHiddenLayers; nHL++)
			{
				block.add(Linear.builder().setUnits(nInputs).build());
				block.add((Function<NDList, NDList>)Activation::relu);
			}
		}
		block.add(Linear.builder().setUnits(nOutputs).build()); // logits
		return block;
	}

	public void load(File fileDir)
	throws
		Exception
	{
		Path modelDir = fileDir.toPath();
		shutdown();
		model = Model.newInstance(strModelName);
		model.setBlock(buildMlp());
		// load weights
		model.load(modelDir, strModelName);
	}

	/**
	 * Runs one row as a batch of 1 in inference mode and returns one sigmoid probability per
	 * output. The row length must equal nInputs.
	 */
	public float[] predictProbs(float[] x01) throws Exception
	{
		if (x01.length != nInputs)
		{
			throw new IllegalArgumentException("x length != nInputs");
		}
		try (NDManager manager = NDManager.newBaseManager())
		{
			NDArray x = manager.create(x01).reshape(1L, nInputs);
			// Forward through block directly
			NDList logitsList = model.getBlock().forward(
				new ParameterStore(manager, false),
				new NDList(x),
				false
			);
			NDArray logits = logitsList.singletonOrThrow();
			NDArray probs = Activation.sigmoid(logits);
			float[] out = probs.toFloatArray();
			if (out.length != nOutputs)
			{
				throw new IllegalStateException("Unexpected output size: " + out.length);
			}
			return out;
		}
	}

	public boolean[] predictLabels(float[] x01) throws Exception
	{
		float[] probs = predictProbs(x01);
		boolean[] labels = new boolean[nOutputs];
		for (int i = 0; i < nOutputs; i++)
		{
			// Example with threshold 0.5: probabilities [0.7, 0.5, 0.2] give [true, true, false],
			// because the comparison includes the threshold itself.
			labels[i] = probs[i] >= threshold;
		}
		return labels;
	}
}
