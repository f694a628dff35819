package valdetor.ml.classifiers;

/**
 * A name and value pair. The fields have package access, so classes in this package can overwrite
 * the constructor's values.
 */
public class Attribute implements IAttribute
{
  /* Name */
  String strName;
  /* Value */
  String strValue;
  /* Constructor */
  public Attribute(String strName,String strValue)
  {
    this.strName=strName;
    this.strValue=strValue;
  }
  /* Return the attribute name */
  @Override
  public String getAttributeName(){return strName;}
  /* Return the attribute value */
  @Override
  public String getValue(){return strValue;}
}
