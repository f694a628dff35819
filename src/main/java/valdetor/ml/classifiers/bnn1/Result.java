/*
 * Wraps one classification label as an IResult from neural-network activation. It always reports
 * itself as a certain result reached in one step.
 */
package valdetor.ml.classifiers.bnn1;

import valdetor.ml.classifiers.IResult;
import valdetor.util.NString;

public class Result implements IResult
    {
    String strValue;

    public Result(String str)
        {
        strValue = str;
        }

    public String getValue()
        {
        return strValue;
        }

    /**
     * Always false: an activation result is never flagged as a guess.
     */
    public boolean isAGuess()
        {
        return false;
        }

    public String getExplaination()
        {
        return "NN activation";
        }

    /**
     * RESULT_NONE when NString.blank rejects the value, otherwise RESULT_AVERAGED.
     */
    public int getResultGenericQualification()
        {
        int nResult;
        if (NString.blank(strValue))
            nResult = IResult.RESULT_NONE;
       else
            nResult = IResult.RESULT_AVERAGED;
        return nResult;
        }

    public int getStepCount()
        {
        return 1;
        }
    }
