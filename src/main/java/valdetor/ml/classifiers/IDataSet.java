package valdetor.ml.classifiers;

import java.util.List;

/**
 * The tabular source for learning. Tuples are read one at a time by index, up to getLength.
 */
public interface IDataSet
{
  /* Get the attribute list */
  public List<String> getAttributes();
  /* Get the unique values for the attribute in the data set */
  public List<String> getAttributeValues(String strAttributes);
  /* Get the number of tuples in the data set */
  public int getLength();
  /* Get the tuple */
  public ITuple getTuple(int nIndex);
}
