package valdetor.ml.classifiers.Simplified;

import valdetor.ml.classifiers.IResult;

/**
 * Reads the value and average from the leaf where classification stopped. nSteps counts the
 * addStep calls.
 */
public class Result implements IResult
{
  /* Leaf object */
  Leaf l;
  /* Explaination */
  String strExplaination;
  /* Number of steps taken */
  int nSteps=0;
  /* Constructor */
  public Result(Leaf l)
  {
    this.l=l;
  }
  /**
   * Get the classification
   */
  @Override
  public String getValue()
  {
    return l.strMostPopularClassification;
  }
  /**
   * Get the optional average number calculated
   */
  public double getOptionalAverage()
  {
    return l.dOptionalAverage;
  }
  /**
   * Return true if this value is only a guess
   */
  @Override
  public boolean isAGuess()
  {
    // Zero or one recorded step counts as a guess, and the "~" fallback marker counts as a step.
    return nSteps<=1;
  }
  /**
   * Return the explaination for the classification
   */
  @Override
  public String getExplaination()
  {
    return strExplaination;
  }
  /**
   * Add a step
   */
  public void addStep(String str)
  {
    // Prepends, so steps added from the deepest level up read root first, for example "A=x; B=y".
    if(strExplaination==null) strExplaination=str;
    else strExplaination=str+"; "+strExplaination;
    nSteps++;
  }
  /**
   * Get the calculated difficulty of the calculation
   */
  @Override
  public int getResultGenericQualification()
  {
    // Only exactly one step gives RESULT_AVERAGED. Zero steps and two or more steps both give
    // RESULT_NONE.
    int nResult;
    switch(nSteps)
    {
      /* Direct */
      case 0: nResult=IResult.RESULT_NONE;break;
      /* One step */
      case 1:nResult=IResult.RESULT_AVERAGED;break;
      /* Anything else is lower accuracy (but possibly still accurate) */
      default: nResult=IResult.RESULT_NONE;break;
    }
    return nResult;
  }
  /**
   * Get the number of steps
   */
  public int getStepCount(){return nSteps;}
}
