package valdetor.ml.classifiers;

import java.util.ArrayList;
import java.util.List;

public class Tuple implements ITuple
{
  /* Attribute list */
  List<IAttribute> al;
  /* Constructor, load from array */
  public Tuple(List<IAttribute> al)
  {
    // The caller's list is kept, not copied, so the caller's later changes show here.
    this.al=al;
  }
  /* Constructor */
  public Tuple()
  {
    al=new ArrayList<IAttribute>();
  }
  /* Get the value of an attribute */
  @Override
  public IAttribute getAttribute(String strAttribute)
  {
    IAttribute attr=null;
    // The first name that matches without regard to case wins. The result is null if no name
    // matches.
    for(IAttribute a : al)
    {
      if(a.getAttributeName().equalsIgnoreCase(strAttribute)){attr=a;break;}
    }
    return attr;
  }
  /* Add one attribute */
  public void addAttribute(IAttribute attr)
  {
    al.add(attr);
  }
}
