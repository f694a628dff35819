/*
 * Adapts a JSON object to the tuple interface, so that a classifier reads each key as a nominal
 * attribute with a string value.
 */
package valdetor.ml.classifiers.bnn1.test;

import valdetor.json.JFalse;
import valdetor.json.JObject;
import valdetor.json.JString;
import valdetor.json.JTrue;
import valdetor.ml.classifiers.Attribute;
import valdetor.ml.classifiers.IAttribute;
import valdetor.ml.classifiers.ITuple;

public class Tuple
implements
	ITuple
{
	JObject jo;
	
	public Tuple(JObject jo)
	{
		this.jo = jo;
	}
	
	
	@Override
	public IAttribute getAttribute(String strAttribute)
	{
		IAttribute attr;
		// JSON strings keep their text and the two booleans become "true" or "false". Any other
		// kind of value, or a missing key, yields null.
		if (jo.getForKey(strAttribute) instanceof JString)
		{
			attr = new Attribute(strAttribute, jo.getStringForKey(strAttribute));
		}
		else if (jo.getForKey(strAttribute) instanceof JFalse)
		{
			attr = new Attribute(strAttribute, "false");
		}
		else if (jo.getForKey(strAttribute) instanceof JTrue)
		{
			attr = new Attribute(strAttribute, "true");
		}
		else
		{
			attr = null;
		}
		return attr;
	}

}
