package valdetor.ml.classifiers;

/**
 * getResultGenericQualification returns one of the RESULT_* codes. RESULT_NONE is 0, which is also
 * an int field's default.
 */
public interface IResult
{
  /* Result none */
  public static final int RESULT_NONE=0;
  /* Result averaged */
  public static final int RESULT_AVERAGED=1;
  /* Result nominal */
  public static final int RESULT_NOMINAL=2;
  /* Get the classification */
  String getValue();
  /* Return true if this value is only a guess */
  boolean isAGuess();
  /* Return the explaination for the classification */
  String getExplaination();
  /* Get the calculated difficulty of the calculation */
  int getResultGenericQualification();

}
