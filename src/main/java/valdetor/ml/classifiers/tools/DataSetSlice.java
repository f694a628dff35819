/*
 * Presents a chosen subset of another data set's rows by keeping a list of row indices into it.
 * getTuple maps a slice position through that list, while attributes come straight from the
 * source. The add methods scan the source and append matches without checking for duplicates.
 * getInverseSet builds the complement, which QuickTest uses to pair test and training folds.
 */
package valdetor.ml.classifiers.tools;

import java.util.ArrayList;
import java.util.List;

import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.ITuple;
import valdetor.util.NString;

/*******************************************************************************
 * A subset of the rows of another data set.
 * 
 ******************************************************************************/
public class DataSetSlice implements IDataSet {
	IDataSet ds;
	ArrayList<Integer> alMap = new ArrayList<>();
	
	/**
	 * With bCopy true, the slice starts with every source row; otherwise it starts empty.
	 */
	public DataSetSlice(IDataSet ds, boolean bCopy) {
		this.ds = ds;
		if (bCopy) {
			for (int nRow=0; nRow<ds.getLength(); nRow++) {
				alMap.add(nRow);				
			}
		}
	}
	
	public void removeWhereAttributeEquals(String strAttributeName, String strAttributeValue) {
		ArrayList<Integer> alRemove = new ArrayList<>();
		
		// Scans positions in this slice, not rows of the source.
		for (int nRow=0; nRow<getLength(); nRow++) {
			ITuple tuple = getTuple(nRow);
			String strValue = tuple.getAttribute(strAttributeName).getValue();
				if (NString.equals(strAttributeValue,strValue)) {
				alRemove.add(nRow);
			}
		}

		// Removing from the highest position down keeps the earlier collected positions valid; the
		// int cast selects removal by position, not by value.
		for (int nIndex=alRemove.size()-1; nIndex>=0; nIndex--) {
			alMap.remove((int)alRemove.get(nIndex));
		}
	}
	
	public void addWhereAttributeEquals(String strAttributeName, String strAttributeValue) {
		for (int nRow=0; nRow<ds.getLength(); nRow++) {
			ITuple tuple = ds.getTuple(nRow);
			String strValue = tuple.getAttribute(strAttributeName).getValue();
			if (NString.equals(strAttributeValue,strValue)) {
				alMap.add(nRow);
			}
		}
	}
	
	public void addWhereAttributeNotBlank(String strAttributeName) {
		for (int nRow=0; nRow<ds.getLength(); nRow++) {
			ITuple tuple = ds.getTuple(nRow);
			String strValue = tuple.getAttribute(strAttributeName).getValue();
			if (!NString.isBlank(strValue)) {
				alMap.add(nRow);
			}
		}		
	}
	
	public void addWhereAttributeStartsWithNotBlank(String strAttributeNameSW) {
		for (int nRow=0; nRow<ds.getLength(); nRow++) {
			ITuple tuple = ds.getTuple(nRow);
			
			boolean bFound = false;
			for (String strAN : ds.getAttributes()) {
				// A row qualifies if any attribute whose name starts with the prefix has a
				// non-blank value.
				if (strAN.startsWith(strAttributeNameSW) && !NString.isBlank(tuple.getAttribute(strAN).getValue())) {
					bFound = true;
					break;
				}
			}
			
			if (bFound) {			
				alMap.add(nRow);
			}
		}		
	}
	
	
	public void addRowFromDataSet(int n) {
		// Out-of-range rows are ignored silently.
		if (n>=0 && n<ds.getLength()) {
			alMap.add(n);
		}
	}
	
	public DataSetSlice getInverseSet() {
		DataSetSlice slice = new DataSetSlice(ds,false);
		
		for (int nRow=0; nRow<ds.getLength(); nRow++) {
			// A source row belongs to the inverse exactly when its index is absent from this
			// slice.
			if (!alMap.contains(nRow)) {
				slice.addRowFromDataSet(nRow);
			}
		}
		
		return slice;
	}
	
	@Override
	public List<String> getAttributes() {
		return ds.getAttributes();
	}

	@Override
	public List<String> getAttributeValues(String strAttribute) {
		return ds.getAttributeValues(strAttribute);
	}

	@Override
	public int getLength() {
		return alMap.size();
	}

	@Override
	public ITuple getTuple(int nRow) {
		return ds.getTuple(alMap.get(nRow));
	}
	
}
