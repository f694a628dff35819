/*
 * Tallies classifier outcomes as a confusion matrix. The count method records each known/predicted
 * pair under the key "known|deduced" and collects both values into the domain. The print method
 * shows overall accuracy, then a grid whose rows are known values and whose columns are predicted
 * values.
 */
package valdetor.ml.classifiers.test;

import java.util.HashMap;
import java.util.HashSet;

import valdetor.util.NString;

public class ClassifierAuditor {
	HashMap<String, Integer> hm = new HashMap<>();
	HashSet<String> hDomain = new HashSet<>();
	int nCount;
	int nCorrectCount;

	public void count(String strKnown, String strDeduced) {
		nCount++;
		if (NString.equals(strKnown, strDeduced)) {
			nCorrectCount++;
		}

		String strKey = strKnown + "|" + strDeduced;
		Integer nPair = hm.get(strKey);
		if (nPair == null) {
			nPair = 1;
		} else {
			nPair++;
		}
		hm.put(strKey, nPair);
		hDomain.add(strKnown);
		hDomain.add(strDeduced);
	}

	public int getTotalCount() {
		return nCount;
	}

	public int getTotalCorrect() {
		return nCorrectCount;
	}

	public void print() {
		// With no counts, this is 0.0/0 and prints NaN.
		double dPercent = 100.0 * nCorrectCount / nCount;
		System.out.println("Overall " + dPercent + "% or " + nCorrectCount + " correct of " + nCount);
		String[] strs = valdetor.util.HashSet.getAndSortKeys(hDomain);

		System.out.print(getPadded(""));
		for (String strHead : strs) {
			System.out.print(getPadded(strHead));
		}
		System.out.println();

		for (String strRow : strs) {
			System.out.print(getPadded(strRow));
			for (String strCol : strs) {
				System.out.print(getPadded(hm.get(strRow + "|" + strCol)));
			}
			System.out.println();
		}
	}

	String getPadded(Integer n) {
		if (n == null)
			n = 0;
		return getPadded(n.toString());
	}

	String PAD = "         ";

	/**
	 * Right-aligns text in a nine-character field, keeping only the last nine characters of longer
	 * text. For example, "abc" becomes six spaces then abc, framed by single spaces.
	 */
	String getPadded(String text) {
		if (text == null)
			text = "";
		text = PAD + text;
		text = text.substring(text.length() - PAD.length());
		return " " + text + " ";
	}
}
