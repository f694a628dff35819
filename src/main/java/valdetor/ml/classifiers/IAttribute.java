package valdetor.ml.classifiers;

/**
 * One named value of a tuple. Tuple matches these names without regard to case.
 */
public interface IAttribute
{
  /* Get the attribute name */
  public String getAttributeName();
  /* Get the attribute value */
  public String getValue();
}
