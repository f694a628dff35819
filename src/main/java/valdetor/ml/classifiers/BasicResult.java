package valdetor.ml.classifiers;

/**
 * A fixed result built by the caller. nResult should be one of the IResult.RESULT_* codes, and it
 * is returned unchanged.
 */
public class BasicResult implements IResult
{
  /* Classification value */
  String strValue;
  /* Explaination */
  String strExplaination;
  /* Result qualification */
  int nResult=0;
  /* True if the value is only a guess */
  boolean bIsAGuess;
  /* Constructor */
  public BasicResult(String strValue,String strExplaination,int nResult,boolean bIsAGuess)
  {
    this.strValue=strValue;
    this.strExplaination=strExplaination;
    this.nResult=nResult;
    this.bIsAGuess=bIsAGuess;
  }
  /* Return true if this value is only a guess */
  @Override
  public boolean isAGuess(){return bIsAGuess;}
  /* Return the classification value */
  @Override
  public String getValue(){return strValue;}
  /* Get the explaination */
  @Override
  public String getExplaination(){return strExplaination;}
  /* Get the calculated difficulty of the calculation */
  @Override
  public int getResultGenericQualification()
  {
    return nResult;
  }
}
