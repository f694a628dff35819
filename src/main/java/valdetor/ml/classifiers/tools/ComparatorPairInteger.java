/*
 * Orders PairInteger objects by their integer value, ascending by default or descending when built
 * with true; Histogram uses descending order to list the most frequent values first.
 */
package valdetor.ml.classifiers.tools;

import java.util.Comparator;

/*******************************************************************************
 * Compare PairInteger
 * 
 ******************************************************************************/
public class ComparatorPairInteger implements Comparator<PairInteger> {
	boolean bDescending;
	
	public ComparatorPairInteger(boolean b) {
		bDescending = b;
	}
	
	@Override
	public int compare(PairInteger o1, PairInteger o2) {
		int n = o1.getValue() - o2.getValue();
		
		if (bDescending) {
			n = -n;
		}
		return n;
	}

}
