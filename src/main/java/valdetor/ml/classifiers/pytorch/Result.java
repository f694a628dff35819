/*
 * Holds a neural-network prediction: the matched labels joined by ':', or null when none matched.
 * It has a fixed explanation and no generic qualification.
 */
package valdetor.ml.classifiers.pytorch;

import valdetor.ml.classifiers.IResult;

public class Result
implements
	IResult
{
	String strValue;
	
	public Result(String strValue)
	{
		this.strValue = strValue;
	}
	
	@Override
	public String getValue()
	{
		return strValue;
	}

	@Override
	public boolean isAGuess()
	{
		return false;
	}
	
	@Override
	public String getExplaination()
	{
		return "PyTorch";
	}

	@Override
	public int getResultGenericQualification()
	{
		return IResult.RESULT_NONE;
	}

}
