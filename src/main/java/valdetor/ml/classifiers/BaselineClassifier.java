/*
 * Predicts one fixed classification for every tuple. learn stores the value at position 0 of a
 * Histogram built over the classification attribute, and classify returns it as a guess marked
 * RESULT_AVERAGED. getState and setState save and restore the two fields through child nodes with
 * matching names, so a restored classifier can classify without calling learn.
 */
package valdetor.ml.classifiers;

import valdetor.ml.classifiers.tools.Histogram;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class BaselineClassifier implements IClassifier
{
  /* Classification attribute */
  String strClassificationAttribute;
  /* Most popular (average) value */
  String strMostPopularClassification;
  /* Set state */
  @Override
  public void setState(IXMLNode n)
  {
    strClassificationAttribute=n.getNodeValueAtPath("ClassificationAttribute");
    strMostPopularClassification=n.getNodeValueAtPath("MostPopularClassification");
  }
  /* Get state */
  @Override
  public IXMLNode getState()
  {
    XMLNode n=new XMLNode();
    n.setNodeName("BaselineClassifier");
    n.addNew("ClassificationAttribute",strClassificationAttribute);
    n.addNew("MostPopularClassification",strMostPopularClassification);
    return n;
  }
  /**
   * Learn data set
   */
  @Override
  public void learn(IDataSet ds,String strClassificationAttribute)
  {
    this.strClassificationAttribute=strClassificationAttribute;
    Histogram hist=new Histogram(ds,strClassificationAttribute);
    strMostPopularClassification=hist.getAttributeValue(0);
  }
  /**
   * Classify
   */
  @Override
  public IResult classify(ITuple tuple)
  {
    // The tuple is never read, and before learn or setState the returned value is null.
    return new BasicResult(strMostPopularClassification,"Basic average value return",IResult.RESULT_AVERAGED,true);
  }
  @Override
  public void ignoreAttribute(String strAttribute){}
}
