/*
 * Classifies by finding the best-fitting group. Learning splits the data set's tuples into one
 * Group per value of the classification attribute. Classifying asks every group for a match weight
 * and returns the heaviest. Groups read the active attribute list back from this classifier while
 * weighing, so learn must run before classify. Saving and loading state are not supported and
 * throw.
 */
package valdetor.ml.classifiers.brute;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valdetor.ml.classifiers.IAttribute;
import valdetor.ml.classifiers.IClassifier;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.test.ARFF;
import valdetor.ml.classifiers.test.QuickTest;
import valdetor.util.Debug;
import valdetor.xml.doc.IXMLNode;

public class BruteClassifier
implements
	IClassifier
{
	List<String> alAttributes;
	List<String> alIgnoreAttributes = new ArrayList<>();
	HashMap<String,Group> hm = new HashMap<>();
	
	@Override
	public void setState(IXMLNode node)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	@Override
	public IXMLNode getState()
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Returns the attributes of the last learned data set, in data-set order, minus every ignored
	 * one. After learn, the classification attribute is among the ignored.
	 */
	List<String> getActiveAttributes()
	{
		List<String> al = new ArrayList<>();
		for (String strAttribute : alAttributes)
		{
			if (!alIgnoreAttributes.contains(strAttribute))
			{
				al.add(strAttribute);
			}
		}
		return al;
	}
	
	@Override
	public void learn(IDataSet ds, String strClassificationAttribute)
	{
		// Any failure, including a Group's temp-file setup, is logged and stops learning, leaving
		// the groups built so far in place.
		try
		{
			// Ignoring the goal attribute keeps it out of the attribute subsets the groups weigh.
			ignoreAttribute(strClassificationAttribute);
			alAttributes = ds.getAttributes();
			// Each learn starts with new groups, so a retrained classifier forgets the earlier data.
			hm.clear();
			for (int nTuple = 0; nTuple < ds.getLength(); nTuple++)
			{
				ITuple t = ds.getTuple(nTuple);
				IAttribute aClassification = t.getAttribute(strClassificationAttribute);
				// A tuple without the classification attribute is left out, as the other
				// classifiers do.
				if (aClassification == null)
				{
					continue;
				}
				String strClassificationValue = aClassification.getValue();
				Group g = hm.get(strClassificationValue);
				if (g == null)
				{
					g = new Group(this, strClassificationAttribute, strClassificationValue);
					hm.put(strClassificationValue, g);
				}
				g.add(t);
			}
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}
	
	@Override
	public IResult classify(ITuple tuple)
	{
		Group gLast = null;
		int nWeight = 0;
		for (Group g : hm.values())
		{
			int nThisWeight = g.weighMatch(tuple);
			// The first group always replaces the initial null, and a later group replaces it only
			// with a strictly greater weight. So with weights 12, 12 and 8 in HashMap iteration
			// order, the first group wins.
			if (gLast == null || nThisWeight > nWeight)
			{
				gLast = g;
				nWeight = nThisWeight;
			}
		}
		return new Result(gLast, nWeight);
	}

	@Override
	public void ignoreAttribute(String strAttribute)
	{
		alIgnoreAttributes.add(strAttribute);
	}
	
	/**
	 * Loads an ARFF file from the working directory and runs the quick test against a fresh
	 * classifier.
	 */
	public static void main(String[] args)
	{
		try
		{
			System.out.println("Loading data set");
			File file = new File("Orders.arff");
			ARFF arff = new ARFF(file);
			System.out.println("Testing");
			QuickTest qt = new QuickTest(arff);
			qt.test(new BruteClassifier());
		}
		catch (Exception ex)
		{
			Debug.getInstance().log(ex);
		}
	}

}
