/*
 * Holds one input's value, named by group and key, where .9 and .1 stand for on and off.
 */
package valdetor.ml.classifiers.bnn1;

public class Input implements IInput {
  String       strGroup;
  String       strKey;
  /**
   * Starts at 0 until a setter or clearInput runs.
   */
  double       value;

  public Input( String strGroup, String strKey ) {
    this.strGroup = strGroup;
    this.strKey = strKey;
  }
  public String getGroup( )
  {
    return strGroup;
  }
  public String getKey( )
  {
    return strKey;
  }
  public void setValue( double value )
  {
    this.value = value;
  }
  public void setValue( boolean flag )
  {
    // Uses the same .9 on value as the classifier's dValueON.
    value = flag ? .9 : .1;
  }
  public void clearInput( )
  {
    // Clearing sets the off value .1, not zero.
    value = .1;
  }
  /* (non-Javadoc)
   * @see valdetor.ml.classifiers.bnn1.IInput#getValue()
   */
  public double getValue( )
  {
    return value;
  }
}
