/*
 * Wraps the group that won a brute-force classification together with its weight. The predicted
 * value is that group's classification value, and the weight shows how strong the winning match
 * was.
 */
package valdetor.ml.classifiers.brute;

import valdetor.ml.classifiers.IResult;

public class Result
implements
	IResult
{
	Group g;
	String strExplaination;
	int nWeight;
	
	public Result(Group g, int nWeight)
	{
		this.g = g;
		this.nWeight = nWeight;
	}
	
	@Override
	public String getValue()
	{
		return g.strClassificationValue;
	}

	public double getOptionalAverage()
	{
		return 0;
	}

	@Override
	public boolean isAGuess()
	{
		return false;
	}

	@Override
	public String getExplaination()
	{
		return strExplaination;
	}

	public void addStep(String str)
	{
	}

	@Override
	public int getResultGenericQualification()
	{
		return IResult.RESULT_NOMINAL;
	}

	public int getStepCount()
	{
		return 0;
	}
	
	public int getWeight()
	{
		return nWeight;
	}
	
}
