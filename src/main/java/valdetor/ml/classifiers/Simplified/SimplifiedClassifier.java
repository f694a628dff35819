package valdetor.ml.classifiers.Simplified;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import valdetor.ml.classifiers.IClassifier;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.test.ARFF;
import valdetor.ml.classifiers.test.QuickTest;
import valdetor.util.Debug;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

/**
 * Wraps a Leaf tree. The saved state, the pruning mode and the classify path all depend on
 * bPruneChildrenOnly.
 */
public class SimplifiedClassifier implements IClassifier
{
  /* Leaf object */
  Leaf leaf;
  /* First attribute */
  String strFirstAttribute=null;
  /* Attributes to ignore */
  ArrayList<String> alIgnore=new ArrayList<String>();
  /* Minimum count */
  int nMinCount=10;
  /* Prune children only */
  boolean bPruneChildrenOnly=true;
  /* Set state */
  @Override
  public void setState(IXMLNode n)
  {
    if(n!=null)
    {
      // Only the prune mode and the tree are restored. The first attribute, ignore list and
      // minimum count are not saved.
      bPruneChildrenOnly=n.getAttributeBooleanValue("PruneChildrenOnly");
      if(n.getNodeAtPath("Leaf")!=null) leaf=new Leaf(n.getNodeAtPath("Leaf"));
    }
  }
  /* Get state */
  @Override
  public IXMLNode getState()
  {
    XMLNode n=new XMLNode();
    n.setNodeName("SimplifiedClassifier");
    n.setAttribute("PruneChildrenOnly",""+bPruneChildrenOnly);
    // With no tree, only the prune flag is written.
    if(leaf!=null)
    {
      IXMLNode nLeaf=leaf.getState();
      n.add(nLeaf);
    }
    return n;
  }
  /**
   * Set first attribute
   */
  public void setFirstAttribute(String strFirstAttribute)
  {
    this.strFirstAttribute=strFirstAttribute;
  }
  /**
   * Set the minimum count
   */
  public void setMinCount(int n)
  {
    nMinCount=n;
  }
  /**
   * Learn data set
   */
  @Override
  public void learn(IDataSet ds,String strClassificationAttribute)
  {
    /* Reset the leaf */
    leaf=null;
    /* Get the list */
    List<String> alAttributes=ds.getAttributes();
    /* Get the attribute list and remove the classification */
    if(alAttributes!=null)
    {
      // Copied so that the removals below do not alter the data set's own list.
      alAttributes=new ArrayList<String>(alAttributes);
      String strFirstAttributeP=null;
      // A first attribute that is not among the data set's attributes is dropped, and the root
      // then picks by weight. This check runs before the classification and ignored attributes are
      // removed.
      if(alAttributes.contains(strFirstAttribute))
      {
        strFirstAttributeP=strFirstAttribute;
      }
      alAttributes.remove(strClassificationAttribute);
      // Ignored names accumulate across learn calls, and remove drops one occurrence of each.
      for(String str : alIgnore) alAttributes.remove(str);
      /* Create the leaf */
      leaf=new Leaf(ds,strClassificationAttribute,alAttributes,strFirstAttributeP);
      /* Calculate the optional averages */
      leaf.calculateOptionalAverages();
      /* Prune the tree */
      prune(nMinCount);
    }
  }
  /**
   * Ignore the specified attribute
   */
  @Override
  public void ignoreAttribute(String str)
  {
    alIgnore.add(str);
  }
  /**
   * Prune the tree
   */
  public void prune(int nMinCount)
  {
    /* Prune the leaf */
    if(bPruneChildrenOnly)
    {
      // Requires a learned tree, because leaf must not be null. Averages are computed before
      // pruning, so they still include branches removed here.
      leaf.pruneChildrenOnly(nMinCount);
    }
    else
    {
      leaf.prune(nMinCount);      
    }
  }
  /**
   * Set prune children only
   */
  public void setPruneChildrenOnly(boolean b)
  {
    bPruneChildrenOnly=b;
  }
  /**
   * Get prune children only
   */
  public boolean getPruneChildrenOnly()
  {
    return bPruneChildrenOnly;
  }
  /**
   * Classify
   */
  @Override
  public IResult classify(ITuple tuple)
  {
    IResult r=null;
    if(leaf!=null)
    {
      /* Calculate using prune children only logic */
      if(bPruneChildrenOnly)
      {
        // Matches the pruning mode. Direct children are kept unpruned, so the first level is
        // followed without the MIN_COUNT check.
        r=leaf.classifyLevel1Required(tuple);        
      }
      /* Classify through the leaf pruned heirarchy */
      else
      {
        r=leaf.classify(tuple);
      }
    }
    // Null when no tree has been learned or loaded.
    return r;
  }
  /* Get the size of the tree (The total number of leafs int he tree) */
  public int getLeafCount()
  {
    return (leaf==null)?0:leaf.getLeafCount();
  }
  public static void main(String[] args)
  {
    try
    {
      System.out.println("Loading data set");
      File file=new File("Orders.arff");
      ARFF arff=new ARFF(file);
      System.out.println("Testing");
      QuickTest qt=new QuickTest(arff);
      qt.setTestState(true);
      SimplifiedClassifier c=new SimplifiedClassifier();
      c.setFirstAttribute("Manufacturer");
      qt.test(c);
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
  /* Get the attributes used in the tree */
  public HashSet<String> getAttributesUsed()
  {
    HashSet<String> hs=new HashSet<String>();
    // Requires a learned or loaded tree.
    leaf.getAttributesUsed(hs);
    return hs;
  }
}
