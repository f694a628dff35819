/*
 * Counts how often each value of one attribute occurs in a data set. It keeps the counts as
 * PairInteger objects sorted from most to least frequent, for lookup by rank or for printing.
 */
package valdetor.ml.classifiers.tools;

import java.util.Arrays;
import java.util.HashMap;

import valdetor.ml.classifiers.IAttribute;
import valdetor.ml.classifiers.IDataSet;

/*******************************************************************************
 * Count the number of occurrences of a value.
 *
 ******************************************************************************/
public class Histogram {
	String strAttributeName;
	PairInteger[] pairs;
	
	public Histogram(IDataSet ds, String strAttributeName) {
		this.strAttributeName = strAttributeName;
		
		HashMap<String, Integer> hm = new HashMap<>();
		for (int nRow=0; nRow<ds.getLength(); nRow++) {
			IAttribute attr = ds.getTuple(nRow).getAttribute(strAttributeName);
			// Each distinct value string gets its own count, and HashMap also allows a null key.
			Integer count = hm.get(attr.getValue());
			if (count == null) {
				count = 1;
			} else {
				count++;
			}
			hm.put(attr.getValue(), count);
		}
		
		pairs = new PairInteger[hm.size()];
		int nIndex = 0;
		for (String strKey : hm.keySet()) {
			pairs[nIndex++] = new PairInteger(strKey, hm.get(strKey));
		}
		// For example, the values a, b, a give (a,2) then (b,1); since the sort is stable, ties
		// keep the map's iteration order.
		Arrays.sort(pairs, new ComparatorPairInteger(true));
	}
	
	public String getAttributeName() {
		return strAttributeName;
	}
	
	public int getCount() {
		return pairs.length;
	}
	
	public String getAttributeValue(int n) {
		String value;
		// Returns null when there are no values; otherwise n must be a valid rank.
		if (pairs.length ==0) {
			value = null;
		} else {
			value = pairs[n].getKey();
		}
		return value;
	}
	
	public int getAttributeValueCount(int n) {
		return pairs[n].getValue();
	}
	
	public void print() {
        System.out.println("*** HISTOGRAM: "+getAttributeName());
        for (PairInteger pi : pairs) {
                System.out.println("  "+pi.getKey() + "\t" + pi.getValue());
        }
	}
}
