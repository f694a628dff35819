/*
 * Converts data-set tuples to float vectors for a neural network and converts predictions back.
 * learn picks the input attributes and collects every label in the goal attribute, whose values
 * may hold several labels joined by ':'. It gives each label a fixed output index, encodes the
 * rows as 0/1 inputs and multi-hot outputs, and trains the Network. classify encodes a tuple the
 * same way and joins the labels the network switches on. getState and setState carry the network
 * files plus the attribute order and label indexes, since both vectors depend on them.
 */
package valdetor.ml.classifiers.pytorch;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valdetor.io.RWFile;
import valdetor.io.TempFile;
import valdetor.io.ZipFileUtil;
import valdetor.ml.classifiers.IAttribute;
import valdetor.ml.classifiers.IClassifier;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.ITuple;
import valdetor.util.Debug;
import valdetor.util.NString;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class Classifier
implements
	IClassifier
{
	Network network = new Network();

	String strAttributeGoal;
	List<String> alAttrInput;
	/**
	 * Maps each label to its output position. Positions run from 0 to size - 1 with no gaps.
	 */
	HashMap<String,Integer> hmGoals;
	HashSet<String> hsIgnore = new HashSet<>();
	
	public int getEpochs()
	{
		return network.getEpochs();
	}
	
	public void setEpochs(int epochs)
	{
		network.setEpochs(epochs);
	}
	
	public int getHiddenLayers()
	{
		return network.getHiddenLayers();
	}

	public void setHiddenLayers(int nHiddenLayers)
	{
		network.setHiddenLayers(nHiddenLayers);
	}
	
	@Override
	public void setState(IXMLNode node)
	{
		try
		{
			// The sizes and hidden-layer count are set before load, because load rebuilds the
			// layer structure from them before reading the weights.
			network.setModelName(node.getAttributeValue("ModelName"));
			network.setHiddenLayers(node.getAttributeIntValue("HiddenLayers"));
			network.setInputs(node.getAttributeIntValue("Inputs"));
			network.setOutputs(node.getAttributeIntValue("Outputs"));
			File fileDir = TempFile.createTempFile("PTC");
			File fileZip = TempFile.createTempFile("PTCZ");
			RWFile.writeBytes(fileZip, node.getNodeBinaryValue());
			// The temp file is removed so the archive can be unpacked under its path.
			fileDir.delete();
			ZipFileUtil.unzip(fileDir, fileZip);
			network.load(fileDir);
			node.setNodeValue(RWFile.readBytes(fileZip));
			alAttrInput = new ArrayList<>();
			IXMLNode nAttributes = node.getNodeAtPath("Attributes");
			// Attributes are read back in stored order, which has to match the input positions the
			// model was trained with.
			for (IXMLNode nAttribute : nAttributes.getChildren())
			{
				alAttrInput.add(nAttribute.getAttributeValue("Value"));
			}
			hmGoals = new HashMap<>();
			IXMLNode nGoals = node.getNodeAtPath("Goals");
			for (IXMLNode nGoal : nGoals.getChildren())
			{
				hmGoals.put(nGoal.getAttributeValue("Value"), nGoal.getAttributeIntValue("Index"));
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	@Override
	public IXMLNode getState()
	{
		IXMLNode node = null;
		
		try
		{
			node = new XMLNode();
			node.setNodeName("PyTorchClassifier");
			node.setAttribute("ModelName", network.getModelName());
			node.setAttributeIntValue("HiddenLayers", network.getHiddenLayers());
			node.setAttributeIntValue("Inputs", network.getInputs());
			node.setAttributeIntValue("Outputs", network.getOutputs());
			
			// createTempFile makes a file, so it is deleted and recreated as a directory to
			// receive the model. The zip path is also cleared so compression writes a new file.
			File fileDir = TempFile.createTempFile("PTC");
			fileDir.delete();
			fileDir.mkdir();
			network.save(fileDir);
			File fileZip = TempFile.createTempFile("PTCZ");
			fileZip.delete();
			ZipFileUtil.compressFolder(fileDir, fileZip, false);
			
			node.setNodeValue(RWFile.readBytes(fileZip));
			
			IXMLNode nAttributes = node.addNew();
			nAttributes.setNodeName("Attributes");
			for (String strAttr : alAttrInput)
			{
				IXMLNode nAttribute = nAttributes.addNew();
				nAttribute.setNodeName("Attribute");
				nAttribute.setAttribute("Value", strAttr);
			}
			
			IXMLNode nGoals = node.addNew();
			nGoals.setNodeName("Goals");
			for (String strGoal : hmGoals.keySet())
			{
				IXMLNode nGoal = nGoals.addNew();
				nGoal.setNodeName("Goal");
				nGoal.setAttribute("Value", strGoal);
				nGoal.setAttributeIntValue("Index", hmGoals.get(strGoal));
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		
		return node;
	}

	@Override
	public void learn(IDataSet ids, String strAttributeGoal)
	{
		this.strAttributeGoal = strAttributeGoal;
		alAttrInput = new ArrayList<>();
		for (String strAttr : ids.getAttributes())
		{
			// Inputs are every data-set attribute except the ignored ones and the goal, in
			// data-set order.
			if (!hsIgnore.contains(strAttr) && !strAttr.equals(strAttributeGoal))
			{
				alAttrInput.add(strAttr);
			}
		}
		hmGoals = new HashMap<>();
		HashSet<String> hsGoals = new HashSet<>();
		
		for (int nRow = 0; nRow < ids.getLength(); nRow++)
		{
			ITuple tuple = ids.getTuple(nRow);
			IAttribute attr = tuple.getAttribute(strAttributeGoal);
			if (attr != null && attr.getValue() != null)
			{
				for (String strValue : NString.splitBy(attr.getValue(), ':'))
				{
					hsGoals.add(strValue);
				}
			}
		}
		// Indexes follow HashSet iteration order. Each put uses the current map size, so goals {a,
		// b, c} get 0, 1 and 2 in whatever order they arrive.
		for (String strGoal : hsGoals)
		{
			hmGoals.put(strGoal, hmGoals.size());
		}

		float[][] ffInputs = new float[ids.getLength()][];
		float[][] ffOutputs = new float[ids.getLength()][];
		
		for (int nRow = 0; nRow < ids.getLength(); nRow++)
		{
			ITuple tuple = ids.getTuple(nRow);
			ffInputs[nRow] = mapInputs(tuple);
			ffOutputs[nRow] = mapOutputs(tuple);
		}

		try
		{
			// Training failures are only logged, so learn returns normally even when training
			// failed.
			network.train(ffInputs, ffOutputs, alAttrInput.size(), hmGoals.size());
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

	float[] mapInputs(ITuple tuple)
	{
		float[] fInputs = new float[alAttrInput.size()];
		for (int nAttribute = 0; nAttribute < alAttrInput.size(); nAttribute++)
		{
			IAttribute attr = tuple.getAttribute(alAttrInput.get(nAttribute));
			fInputs[nAttribute] = toFloat(attr);
		}
		return fInputs;
	}
	
	float[] mapOutputs(ITuple tuple)
	{
		float[] fOutputs = new float[hmGoals.size()];
		
		IAttribute attr = tuple.getAttribute(strAttributeGoal);
		HashSet<String> hs = new HashSet<>();
		if (attr != null && attr.getValue() != null)
		{
			for (String strValue : NString.splitBy(attr.getValue(), ':'))
			{
				hs.add(strValue);
			}
		}
		for (String strGoal : hmGoals.keySet())
		{
			// Builds a multi-hot output. With indexes a→0, b→1, c→2, the goal value "a:c" yields
			// [1, 0, 1], and a missing goal yields all zeros.
			fOutputs[hmGoals.get(strGoal)] = hs.contains(strGoal) ? 1f : 0f;
		}
		
		return fOutputs;
	}
	
	/**
	 * Only the exact string "true" encodes as 1. Any other value, a null value or a missing
	 * attribute encodes as 0.
	 */
	float toFloat(IAttribute attr)
	{
		float f;
		if (attr != null && attr.getValue() != null)
		{
			if (attr.getValue().equals("true"))
			{
				f = 1f;
			}
			else
			{
				f = 0f;
			}
		}
		else
		{
			f = 0f;
		}
		return f;
	}
	
	/**
	 * Releases the model's native resources through the network.
	 */
	public void shutdown()
	{
		network.shutdown();
	}
	
	@Override
	public IResult classify(ITuple tuple)
	{
		IResult r = null;
		try
		{
			boolean[] b = network.predictLabels(mapInputs(tuple));
			String strR = null;
			// Labels are joined with ':' in the order getAndSortKeys returns them. If no output
			// passes the threshold, the result value is null. If prediction throws, the method
			// returns null instead of a Result.
			for (String strGoal : valdetor.util.HashMap.getAndSortKeys(hmGoals))
			{
				if (b[hmGoals.get(strGoal)])
				{
					if (strR == null)
					{
						strR = strGoal;
					}
					else
					{
						strR = strR + ":" + strGoal;
					}
				}
			}
			r = new Result(strR);
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
		return r;
	}

	@Override
	public void ignoreAttribute(String strAttribute)
	{
		hsIgnore.add(strAttribute);
	}

}
