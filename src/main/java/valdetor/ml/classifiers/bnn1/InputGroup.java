/*
 * Holds the inputs of one named attribute, one Input per distinct value key, and creates them on
 * demand. When its Network has auto-add on, each new Input is reported to the network and the
 * network's hidden layers are grown.
 */
package valdetor.ml.classifiers.bnn1;

import java.util.HashMap;

public class InputGroup {
  String                     strName;
  Network                     nn;
  HashMap<String, Input> hmInputs = new HashMap<String, Input>();
   
  public InputGroup( Network nn, String name ) {
    strName = name;
    this.nn = nn;
  }
  /**
   * Delegates to the project's own HashMap utility, not java.util.HashMap.
   */
  public String[] getInputNames( )
  {
    return valdetor.util.HashMap.getAndSortKeys( hmInputs );
  }

  /**
   * @return the strName
   */
  public String getName() {
    return strName;
  }
  public void clearInputs( )
  {
    for( Input input : hmInputs.values() )
      input.clearInput();
  }
  /**
   * After clearInputs every value is .1, so this returns true whenever the group holds an input;
   * only values at or below zero count as off.
   */
  public boolean hasNonZeroInputs( )
  {
    for( Input input : hmInputs.values() )
    {
      if( input.getValue() > 0 )
        return true;
    }
    return false;
  }
  protected Input getOrCreateInput( String strKey )
  {
    // A null key is stored as "null", so null and that string share one input.
    if( strKey == null )
      strKey = "null";
    Input input = hmInputs.get( strKey );
    if( input == null )
    {
      input = new Input( strName, strKey );
      hmInputs.put( strKey, input );
      // Growth happens only on first sight of a key, so repeated values never add neurons twice.
      if( nn.getAutoAdd() )
      {
        nn.inputAdded( input );
        nn.addNeuronToHiddenLayers( );
      }
    }
    return input;
  }

  public void setInputValue( String strKey, double value )
  {
    Input input = getOrCreateInput( strKey );
    input.setValue( value );
  }
  public Input getInput( String strKey )
  {
    if( strKey == null )
      strKey = "null";
    return hmInputs.get( strKey );
  }
}
