/*
 * Holds a string key with an Integer count; Histogram builds one per distinct value, and
 * ComparatorPairInteger orders them by count.
 */
package valdetor.ml.classifiers.tools;

/*******************************************************************************
 * Pair
 * 
 ******************************************************************************/
public class PairInteger {
	String key;
	Integer value;
	
	public PairInteger(String key, Integer value) {
		this.key = key;
		this.value = value;
	}
	
	public String getKey() {
		return key;
	}
	
	public Integer getValue() {
		return value;
	}
}
