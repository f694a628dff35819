/*
 * Parses an ARFF text file into an in-memory data set within the constructor, then serves it
 * through the IDataSet getters. Header lines starting with @ declare the relation, each attribute
 * in order, and finally the data section. After @data, every non-blank line is a comma-separated
 * row. Attribute order is kept in alAttributes and nominal domains in hsAttributes. Each row
 * becomes a Tuple whose fields are paired with attribute names by position.
 */
package valdetor.ml.classifiers.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import valdetor.ml.classifiers.Attribute;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.Tuple;
import valdetor.ml.classifiers.tools.Histogram;
import valdetor.util.Debug;
import valdetor.util.NString;

/*******************************************************************************
 * ARFF file format
 *
 ******************************************************************************/
public class ARFF implements IDataSet {
	String strRelation;		// Description of the relation within the data set.
	
	/** Map[Attribute Name, list of possible values];  For numeric types, the domain is empty. 	 */
	HashMap<String, List<String>> hsAttributes = new HashMap<>();
	
	/** Ordered list of attributes. */
	ArrayList<String> alAttributes = new ArrayList<>();
	
	/** Data.  Each row is an implementation of ITuple. */
	List<ITuple> alData = new ArrayList<>();

	/***************************************************************************
	 * Get list of attributes
	 ***************************************************************************/
	@Override
	public List<String> getAttributes() {
		// ArrayList.clone gives a new list, so callers can reorder or edit it without changing the
		// column order used to name row fields.
		return (List<String>)alAttributes.clone();
	}

	/***************************************************************************
	 * Get list of values for an attribute.  The list is empty if the attribute
	 * is numeric; null if the attribute is unknown.
	 ***************************************************************************/
	@Override
	public List<String> getAttributeValues(String strAttribute) {
		// Returns the stored list itself, not a copy.
		return hsAttributes.get(strAttribute);
	}
	
	/***************************************************************************
	 * Get length
	 ***************************************************************************/
	@Override
	public int getLength() {
		return alData.size();
	}

	/***************************************************************************
	 * Get a tuple
	 ***************************************************************************/
	@Override
	public ITuple getTuple(int nRow) {
		// nRow is the 0-based position among data rows in file order.
		return alData.get(nRow);
	}
	
	/***************************************************************************
	 * Constructor
	 ***************************************************************************/
	public ARFF(File file) throws Exception {
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// This flips to true at @data and never back, so comments and directives are
			// recognised only in the header.
			boolean bReadingData = false;
			int nLine = 0;
			
			for (String strLine = br.readLine(); strLine!=null; strLine = br.readLine()) {
				nLine++;
				// Because lines are trimmed, indented lines are accepted and lines holding only
				// spaces count as blank, which both sections skip.
				strLine = strLine.trim();
				if (strLine.length() != 0) {
					if (!bReadingData) {
						if (!strLine.startsWith("%")) {
							if (!strLine.startsWith("@")) {
								throw new Exception("Unexpected directive for line "+nLine);
							}
							
							// Delimiters come back as tokens, so "@attribute color {red,green}"
							// yields @, attribute, space, color, space, {, red, comma, green, }.
							StringTokenizer tok = new StringTokenizer(strLine, " ,{}@", true);
							
							// Consumes the leading @ token.
							tok.nextToken();
							if (!tok.hasMoreTokens()) {
								throw new Exception("Expected a directive at line "+nLine+" but only found @");
							}
							
							String strDirective = tok.nextToken();
							// Directive names match case-insensitively; directives other than
							// relation, attribute and data are ignored.
							if (strDirective.equalsIgnoreCase("relation")) {
								tok.nextToken();	// skip white space
								if (!tok.hasMoreTokens()) {
									throw new Exception("Expected the name of the relation on line "+nLine);
								}
								strRelation = tok.nextToken();
							} else if (strDirective.equalsIgnoreCase("attribute")) {
								// State 0 reads the type, state 3 collects nominal values inside
								// the braces, and state 100 rejects any token after the closing
								// brace.
								int nAState = 0;
								String strAttribute = null;
								List<String> alValues = new ArrayList<>();

								tok.nextToken();	// skip white space
								if (!tok.hasMoreTokens()) {
									throw new Exception("Expected the name of the attribute on line "+nLine);
								}
								
								strAttribute = tok.nextToken();		// Pick up the name of the attribute
								
								while (tok.hasMoreTokens()) {
									String strToken = tok.nextToken();
									switch(nAState) {
									// Numeric and real types leave the domain list empty; any
									// other type word, such as string or date, throws.
									case 0:
										// Looking for "numeric" or "real"
										if (strToken.equalsIgnoreCase("numeric") || strToken.equalsIgnoreCase("real") || strToken.equals(" ")) {
											// Do nothing
										} else if (strToken.equals("{")) {
											nAState = 3;
										} else {
											throw new Exception("Did not expect '"+strToken+"' at line "+nLine);
										}
										break;
									// Every token other than a comma or a space is taken as a
									// value, so values cannot contain spaces, commas or braces.
									case 3:
										// Looking for nominal values
										if (strToken.equals("}")) {
											nAState = 100;
										} else if (strToken.equals(",") || strToken.equals(" ")) {
											// Do nothing
										} else {
											alValues.add(strToken);
										}										
										break;
									case 100:
										// We are in the trash state
										throw new Exception("Did not expect anything but found '"+strToken+"' on line "+nLine);
									}
								}
								
								// A repeated attribute name replaces the earlier domain in the map
								// but adds a second entry to the ordered list.
								hsAttributes.put(strAttribute, alValues);
								alAttributes.add(strAttribute);
							} else if (strDirective.equalsIgnoreCase("data")) {
								bReadingData = true;
							}
						}
					} else {
						// Fields are split on commas and stored as they appear, with no check
						// against the nominal domain.
						String[] astr = NString.splitBy(strLine, ',');
						// Each row needs one field per declared attribute; any mismatch aborts the
						// whole load.
						if (astr.length != hsAttributes.size()) {
							throw new Exception("Bad data. Found "+astr.length +" attributes on line "+nLine +" but expected "+hsAttributes.size()+" attributes.");
						}
						Tuple tuple = new Tuple();
						for (int nIndex=0; nIndex<astr.length; nIndex++) {
							// Field i is named by the i-th declared attribute, so the column order
							// in the header decides the pairing.
							tuple.addAttribute(new Attribute(alAttributes.get(nIndex), astr[nIndex]));
						}
						alData.add(tuple);
					}
				}
			}
		}
	}

	/***************************************************************************
	 * TEST
	 ***************************************************************************/
	public static void main(String[] args) {
		try {
			// Reads invoices.arff from the working directory and prints a histogram for each
			// attribute; any failure goes to the debug log.
			File file = new File("invoices.arff");
			ARFF arff = new ARFF(file);
			System.out.println("Rows: "+arff.getLength());
			
			for (String strAttribute : arff.getAttributes()) {
				Histogram h = new Histogram(arff, strAttribute);
				System.out.println("\n\n");
				h.print();
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}
	}
}
