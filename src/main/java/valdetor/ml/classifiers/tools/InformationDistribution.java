package valdetor.ml.classifiers.tools;

import java.util.HashSet;

import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.ITuple;

/*******************************************************************************
 * Number of distinct combinations of two attributes.
 * 
 * @param strAttributeName1 Name of first attribute
 * @param strAttributeName2 Name of second attribute
 * 
 ******************************************************************************/
public class InformationDistribution {
	/**
	 * Distinct values are joined with "|", so values containing "|" may merge into one
	 * combination.
	 */
	int nCount;
	int nCombinations;
	int nDistinct1;
	int nDistinct2;
	
	public InformationDistribution(IDataSet ds, String strAttributeName1, String strAttributeName2) {
		HashSet<String> hs = new HashSet<>();
		HashSet<String> hsDistinct1 = new HashSet<>();
		HashSet<String> hsDistinct2 = new HashSet<>();
		
		for (int nRow=0; nRow<ds.getLength(); nRow++) {
			ITuple tuple = ds.getTuple(nRow);
			
			String strAV1 = tuple.getAttribute(strAttributeName1).getValue();
			String strAV2 = tuple.getAttribute(strAttributeName2).getValue();
			
			hs.add(strAV1+"|"+strAV2);
			hsDistinct1.add(strAV1);
			hsDistinct2.add(strAV2);
		}
		
		// Counts rows, including rows with repeated combinations.
		nCount = ds.getLength();
		nCombinations = hs.size();
		nDistinct1 = hsDistinct1.size();
		nDistinct2 = hsDistinct2.size();
	}
	
	public int getCount() {
		return nCount;
	}
	
	public int getCombinations() {
		return nCombinations;
	}
	
	/** Weight in percent: (d1*d2 + d1 + d2) relative to the number of combinations; 0 if there are none. */
	public int getWeight() {
		int n;
		
		if (nCombinations>0) {
			// For example, 3 and 2 distinct values with 6 combinations gives 100*(6+2+3)/6 = 183.
			n = 100*(nDistinct2*nDistinct1+nDistinct2+nDistinct1) / nCombinations;
		} else {
			n = 0;
		}
		return n;
	}
}
