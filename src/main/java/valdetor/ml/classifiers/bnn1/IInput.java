/*
 * Read-only view of one input: its group, key and current value.
 */
package valdetor.ml.classifiers.bnn1;

public interface IInput
{
  public String getGroup( );
  public String getKey( );
  public double getValue( );
}
