/*
 * Holds the training tuples that share one classification value and scores how well a new tuple
 * fits them. weighMatch tries every non-empty subset of the owning classifier's active attributes
 * and keeps the highest weight. Each subset is weighed as the number of members agreeing with the
 * tuple on it, times the square of the number of distinct value combinations the group has there.
 * Weights and distinct counts are cached in JDBM tree maps backed by a temp file, so all add calls
 * must come before the first weighing.
 */
package valdetor.ml.classifiers.brute;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jdbm.PrimaryTreeMap;
import jdbm.RecordManager;
import jdbm.RecordManagerFactory;

import valdetor.io.TempFile;
import valdetor.ml.classifiers.IAttribute;
import valdetor.ml.classifiers.ITuple;
import valdetor.util.NString;

public class Group
{
	BruteClassifier bc;
	String strClassification;
	String strClassificationValue;
	List<ITuple> alGroup = new ArrayList<>();
	File fileHash;
	RecordManager recman;
	PrimaryTreeMap<String,Integer> hmWeights = null;
	PrimaryTreeMap<String,Integer> hmHistogram = null;

	public Group(BruteClassifier bc, String strClassification, String strClassificationValue)
	throws
		IOException
	{
		this.bc = bc;
		this.strClassification = strClassification;
		this.strClassificationValue = strClassificationValue;
		// Each group has its own temp file and record manager, so a group built later, by a
		// retrained or a second classifier, never reads the maps of an earlier one.
		fileHash = TempFile.createTempFile("BruteClassifier");
		recman = RecordManagerFactory.createRecordManager(fileHash.getAbsolutePath());
		hmWeights = recman.treeMap(strClassification + "_" + strClassificationValue + "_Weights");
		hmHistogram = recman.treeMap(strClassification + "_" + strClassificationValue + "_Histogram");
	}
	
	public void add(ITuple t)
	{
		alGroup.add(t);
	}
	
	/**
	 * Counts the distinct values of one attribute across the group, counting a missing attribute
	 * as the empty string. The cache key is the bare attribute name.
	 */
	int getUniqueCount(String strAttribute)
	{
		Integer nCount = hmHistogram.get(strAttribute);
		if (nCount == null)
		{
			HashSet<String> hs = new HashSet<>();
			for (ITuple t : alGroup)
			{
				IAttribute a = t.getAttribute(strAttribute);
				if (a != null)
				{
					hs.add(a.getValue());
				}
				else
				{
					hs.add("");
				}
			}
			nCount = hs.size();
			hmHistogram.put(strAttribute, nCount);
		}
		return nCount;
	}
	
	int getUniqueCount(List<IAttribute> al)
	{
		// The key lists attribute names only, for example "color:size:", so the count is cached
		// per attribute combination rather than per value.
		String strKey = "";
		for (IAttribute a : al)
		{
			strKey += a.getAttributeName() + ":";
		}
		Integer nCount = hmHistogram.get(strKey);
		if (nCount == null)
		{
			// Counts distinct value combinations. A member lacking an attribute contributes
			// "name=;" for it, so absence counts as one more value.
			HashSet<String> hs = new HashSet<>();
			for (ITuple t : alGroup)
			{
				String strValue = "";
				for (IAttribute a : al)
				{
					IAttribute aT = t.getAttribute(a.getAttributeName());
					if (aT != null)
					{
						strValue += aT.getAttributeName() + "=" + aT.getValue() + ";";
					}
					else
					{
						strValue += a.getAttributeName() + "=;";
					}
				}
				hs.add(strValue);
			}
			nCount = hs.size();
			hmHistogram.put(strKey, nCount);
		}
		return nCount;
	}
	
	public int weighMatch(ITuple t)
	{
		int nWeight = 0;
		List<String> alActiveAttributes = bc.getActiveAttributes();
		boolean[] b = new boolean[alActiveAttributes.size()];
		HashSet<String> hs = new HashSet<>();
		// Enumerate every subset of the active attributes and keep the highest weight
		ArrayList<IAttribute> al = new ArrayList<>();
		// countup treats b as a binary counter, so the loop visits all 2^n - 1 non-empty subsets
		// and stops when b wraps back to all false. With no active attributes it never runs and
		// the weight stays 0.
		while (!countup(b))
		{
			String strKey = "";
			String strKeyValue = "";
			al.clear();
			for (int nIndex = 0; nIndex < b.length; nIndex++)
			{
				if (b[nIndex])
				{
					String strAttribute = alActiveAttributes.get(nIndex);
					IAttribute a = t.getAttribute(strAttribute);
					// Attributes the tuple lacks are dropped, so different subsets can reduce to
					// the same key. For example, with active [a, b] and no b, subsets {a} and {a,
					// b} both give "a:", and hs skips the second.
					if (a != null && a.getValue() != null)
					{
						al.add(a);
						strKey += strAttribute + ":";
						strKeyValue += strAttribute + "=" + a.getValue() + ";";
					}
				}
			}
			if (!al.isEmpty() && !hs.contains(strKey))
			{
				hs.add(strKey);
				// Weights are cached by name=value pairs, so a later classify with the same values
				// reuses the earlier count.
				Integer nThisWeight = hmWeights.get(strKeyValue);
				if (nThisWeight == null)
				{
					nThisWeight = weigh(al);
					hmWeights.put(strKeyValue, nThisWeight);
				}
				if (nThisWeight > nWeight)
				{
					nWeight = nThisWeight;
				}
			}
		}
		return nWeight;
	}

	/**
	 * Example: four members, three of them with color=red, and two distinct colors in the group
	 * give 3 * 2 * 2 = 12.
	 */
	int weigh(ArrayList<IAttribute> al)
	{
		// Number of group members matching, times the square of the unique value count
		int nCount = 0;
		for (ITuple t : alGroup)
		{
			if (match(t, al))
			{
				nCount++;
			}
		}
		int nMultiplier = getUniqueCount(al);
		return nCount * nMultiplier * nMultiplier;
	}

	boolean match(ITuple t, ArrayList<IAttribute> al)
	{
		// An empty list never matches. Otherwise every attribute must be present in the member
		// with an equal value.
		boolean bMatch = !al.isEmpty();
		for (IAttribute a : al)
		{
			IAttribute aT = t.getAttribute(a.getAttributeName());
			if (aT == null)
			{
				bMatch = false;
				break;
			}
			if (!NString.equals(a.getValue(), aT.getValue()))
			{
				bMatch = false;
				break;
			}
		}
		return bMatch;
	}
	
	/**
	 * Adds one with b[0] as the lowest bit, so [true, false] becomes [false, true]. Returns true
	 * only when the carry runs off the end, that is, when all bits were true and are now all
	 * false.
	 */
	boolean countup(boolean[] b)
	{
		boolean bCarry = true;
		for (int nIndex = 0; nIndex < b.length && bCarry; nIndex++)
		{
			bCarry = b[nIndex];
			b[nIndex] = !b[nIndex];
		}
		return bCarry;
	}

}
