package valdetor.ml.classifiers;

import valdetor.xml.doc.IXMLNode;

/**
 * What getState returns is what setState reads back. learn takes the name of the attribute to
 * predict.
 */
public interface IClassifier
{
  /**
   * Set the state of the classifier
   */
  public void setState(IXMLNode n);
  /**
   * Return the state of the classifier
   */
  public IXMLNode getState();
  /**
   * Learn data set
   */
  public void learn(IDataSet ds,String strClassificationAttribute);
  /**
   * Classify
   */
  public IResult classify(ITuple tuple);
  /**
   * Ignore the specified attribute
   */
  void ignoreAttribute(String strAttribute);
}
