package valdetor.ml.classifiers.Simplified;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.tools.DataSetSlice;
import valdetor.ml.classifiers.tools.Histogram;
import valdetor.ml.classifiers.tools.InformationDistribution;
import valdetor.util.NString;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

/**
 * A decision tree node. It splits on strAttribute, with one child in hm per attribute value, and
 * it also predicts its own most popular classification.
 */
public class Leaf
{
  /* Minimum leaf count for selecting */
  static final int MIN_COUNT=10;
  /* Most popular classification */
  String strMostPopularClassification;
  /* Leaf map */
  HashMap<String,Leaf> hm=new HashMap<String,Leaf>();
  /* Attribute at the node */
  String strAttribute;
  
  /* Number of tuples in the data set */
  int nDSCount;
  /* Number of classification values */
  int nHistCount;
  /* Average */
  double dOptionalAverage;
  /* Get the size of the tree (The total number of leafs int he tree) */
  public int getLeafCount()
  {
    // Counts this node plus all its descendants, so a node with no children gives 1.
    int n=1;
    for(Leaf l : hm.values()){n+=l.getLeafCount();}
    return n;
  }
  /* Return the state of the classifier */
  public IXMLNode getState()
  {
    IXMLNode n=new XMLNode();
    n.setNodeName("Leaf");
    n.setAttribute("Attribute",strAttribute);
    n.setAttribute("MostPopularClassification",strMostPopularClassification);
    n.setAttribute("DSCount",""+nDSCount);
    n.setAttribute("HistCount",""+nHistCount);
    n.setAttribute("OptionalAverage",""+dOptionalAverage);
    if(!hm.isEmpty())
    {
      IXMLNode nChildren=n.addNew();
      nChildren.setNodeName("Children");
      for(String strValue : hm.keySet())
      {
        Leaf leaf=hm.get(strValue);
        IXMLNode nLeaf=leaf.getState();
        // ParentValue holds the branch value, which the XML constructor uses again as the map key.
        nLeaf.setAttribute("ParentValue",strValue);
        nChildren.add(nLeaf);
      }
    }
    return n;
  }
  /* Prune the tree, removing childless branches that repeat the parent's most popular
   * classification and branches with fewer than nMinCount tuples. This is to save space. */
  public void prune(int nMinCount)
  {
    // Keys are collected first and removed after the loop, because removing from hm while
    // iterating its keySet throws ConcurrentModificationException.
    ArrayList<String> al=new ArrayList<String>();
    for(String strValue : hm.keySet())
    {
      Leaf leaf=hm.get(strValue);
      // Children are pruned first, so a child that has lost all its children can then be dropped
      // for repeating this node's value.
      leaf.prune(nMinCount);
      if(leaf.hm.isEmpty()&&NString.equals(strMostPopularClassification,leaf.strMostPopularClassification))
      {
        al.add(strValue);
      }
      else if(leaf.nDSCount<nMinCount)
      {
        al.add(strValue);        
      }
    }
    for(String strValue : al)
    {
      hm.remove(strValue);
    }
  }
  /* Get the optional (alternate) average for this classification */
  public double getOptoinalAverage()
  {
    return dOptionalAverage;
  }
  /* Calculate the optional averages */
  void calculateOptionalAverages()
  {
    dOptionalAverage=0;
    int nCount=getSumOfLeafs();
    if(nCount>0)
    {
      int nTotal=getSumOfMostPopularIntegerClassifications();
      // Each node in the subtree is counted once. For example, classifications 2, 4 and 6 over 3
      // nodes give 4.0.
      dOptionalAverage=(double)nTotal/nCount;
    }
    for(Leaf leaf : hm.values()) leaf.calculateOptionalAverages();
  }
  /* Sum the most popular classifications (as integers) over the subtree */
  int getSumOfMostPopularIntegerClassifications()
  {
    // Each node adds its own value once, matching the node count from getSumOfLeafs.
    int nSum=valdetor.math.Integer.parse(strMostPopularClassification);
    for(Leaf leaf : hm.values())
    {
      nSum+=leaf.getSumOfMostPopularIntegerClassifications();
    }
    return nSum;
  }
  /* Add the total amount of leafs to the sum */
  int getSumOfLeafs()
  {
    int nSum=1;
    for(Leaf leaf : hm.values()){nSum+=leaf.getSumOfLeafs();}
    return nSum;
  }
  /* Prune the subtrees of the children, keeping the direct children themselves */
  public void pruneChildrenOnly(int nMinCount)
  {
    // Only grandchildren and deeper nodes can be removed. Direct children stay, even if they are
    // small or repeat this node.
    for(String strValue : hm.keySet())
    {
      Leaf leaf=hm.get(strValue);
      leaf.prune(nMinCount);
    }
  }
  /* Constructor */
  public Leaf(IXMLNode n)
  {
    strAttribute=n.getAttributeValue("Attribute");
    strMostPopularClassification=n.getAttributeValue("MostPopularClassification");
    nDSCount=valdetor.math.Integer.parse(n.getAttributeValue("DSCount"));
    dOptionalAverage=n.getAttributeDoubleValue("OptionalAverage");
    nHistCount=valdetor.math.Integer.parse(n.getAttributeValue("HistCount"));
    IXMLNode nChildren=n.getNodeAtPath("Children");
    // A missing or empty Children node gives a leaf with no branches.
    if(nChildren!=null&&nChildren.getChildren()!=null)
    {
      for(IXMLNode nLeaf : nChildren.getChildren())
      {
        // Child keys come from ParentValue, mirroring getState.
        hm.put(nLeaf.getAttributeValue("ParentValue"),new Leaf(nLeaf));
      }
      
    }    
  }
  /* Constructor */
  public Leaf(IDataSet ds,String strClassificationAttribute,List<String> alAttributes,String strFirstAttribute)
  {
    /* Get the classification histogram */
    Histogram histClassification=new Histogram(ds,strClassificationAttribute);
    /* Set the most popular classification */
    strMostPopularClassification=histClassification.getAttributeValue(0);
    /* Get the number of tuples in this data set */
    nDSCount=ds.getLength();
    /* Set the number of classification values */
    nHistCount=histClassification.getCount();
    /* Start with the first attribute if there is one */
    if(strFirstAttribute!=null)
    {
      // A forced first attribute applies only at this level. Children are built with null and
      // choose by weight.
      strAttribute=strFirstAttribute;
    }
    /* if not then determine an attribute based upon the weight the information has with regards
     * to the classification attribute. */
    else
    {
      /* Loop through the attributes to determine which one most allows us to discern */
      InformationDistribution idLast=null;
      for(String str : alAttributes)
      {
        /* Get the information distribution for this attribute */
        InformationDistribution id=new InformationDistribution(ds,strClassificationAttribute,str);
        // The strict comparison keeps the earliest attribute on ties. If alAttributes is empty,
        // strAttribute stays null.
        if(idLast==null||idLast.getWeight()<id.getWeight())
        {
          /* Set this attribute */
          strAttribute=str;
          idLast=id;
        }
      }
    }

    /* if the branch is not unique then create a subtree */
    if(histClassification.getCount()>1)
    {
      /* The remaining attributes (Prevent selection of the same attribute twice) */
      List<String> alChildren=new ArrayList<String>();
      alChildren.addAll(alAttributes);
      // Removing the split attribute means each path tests an attribute at most once. This also
      // limits recursion depth to the number of attributes.
      alChildren.remove(strAttribute);
      /* If there are more attributes then create sub tree */
      if(!alChildren.isEmpty())
      {
        /* Loop over the branch states */
        Histogram hist=new Histogram(ds,strAttribute);
        // One child is built per value seen in this data set. A value not seen in training has no
        // branch, so classify stops at this node.
        for(int nValue=0;nValue<hist.getCount();nValue++)
        {
          /* Get the value */
          String strValue=hist.getAttributeValue(nValue);
          /* Create a new data set slice for this specific value */
          DataSetSlice slice=new DataSetSlice(ds,false);
          // The slice keeps only tuples whose split attribute equals this value.
          slice.addWhereAttributeEquals(strAttribute,strValue);
          /* Get the current branch at this level for the current attribute value */
          Leaf leaf=new Leaf(slice,strClassificationAttribute,alChildren,null);
          /* Add to current heirarchy */
          hm.put(strValue,leaf);
        }        
      }
    }
  }
  /* Classify */
  public Result classify(ITuple tuple)
  {
    /* Determine the proper child to move to */
    String strValue=tuple.getAttribute(strAttribute).getValue();
    /* Get the appropiriate leaf */
    Leaf leaf=hm.get(strValue);
    /* If leaf does not exist, or does not qualify, break out and return */
    Result result;
    // There is no branch for this value, so this node answers, and "~" marks the fallback as a
    // step.
    if(leaf==null)
    {
      result=new Result(this);
      result.addStep("~");
    }
    else if(leaf.nDSCount<MIN_COUNT)
    {
      // A child with fewer than MIN_COUNT tuples is not followed. This node answers, and no step
      // is recorded.
      result=new Result(this);
    }
    else
    {
      result=leaf.classify(tuple);
      // Steps are prepended as the recursion unwinds, so the explanation reads from the root down.
      result.addStep(strAttribute+"="+strValue);
    }
    return result;
  }
  /* Classify  */
  public Result classifyLevel1Required(ITuple tuple)
  {
    /* Determine the proper child to move to */
    String strValue=tuple.getAttribute(strAttribute).getValue();
    /* Get the appropiriate leaf */
    Leaf leaf=hm.get(strValue);
    /* If leaf does not exist, break out and return */
    Result result;
    // Unlike classify, the first-level child is used whatever its nDSCount. Deeper levels go
    // through classify and its MIN_COUNT check.
    if(leaf==null)
    {
      result=new Result(this);
      result.addStep("~");
    }
    else result=leaf.classify(tuple);
    return result;
  }
  /* Add the attributes used to a list */
  protected void getAttributesUsed(HashSet<String> hs)
  {
    // Includes the attribute of every node, even nodes with no children whose attribute never
    // split anything.
    hs.add(strAttribute);
    for(Leaf l : hm.values()) l.getAttributesUsed(hs);
  }
}
