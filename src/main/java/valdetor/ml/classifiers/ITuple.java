package valdetor.ml.classifiers;

/**
 * Lookup is by attribute name. Tuple returns null when the name is absent.
 */
public interface ITuple
{
  /* Get the value of an attribute */
  IAttribute getAttribute(String strAttribute);
}
