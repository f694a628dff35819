/*
 * Prints an indented outline of a saved Leaf tree read from an XML file. parse recurses from the
 * root's first child and prints each node's ParentValue and MostPopularClassification under its
 * parent's Attribute name. It skips any node whose DSCount is 50 or less, along with its whole
 * subtree.
 */
package valdetor.ml.classifiers;

import java.io.File;
import java.io.FileReader;

import valdetor.util.Debug;
import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.IXMLNode;

public class XMLPrint
{
  public static void main(String[] args)
  {
    try
    {
      File file=new File("/Users/user/work/batch/analysis_orders.xml");
      IXMLNode root=DocReader.getInstance().parse(new FileReader(file));
      parse(0,"Overall",root.getChildren().get(0));
    }
    catch (Exception ex)
    {
      Debug.getInstance().log(ex);
    }
  }
  
  static void parse(int nTabs,String strBase,IXMLNode n)
  {
    int nDSCount=valdetor.math.Integer.parse(n.getAttributeValue("DSCount"));
    if(nDSCount>50)
    {
      System.out.println(getTabs(nTabs)+strBase+" = "+n.getAttributeValue("ParentValue")+"  Average: "+n.getAttributeValue("MostPopularClassification"));
      
      if(n.getChildren()!=null)
      {
        // Leaf.getState puts all children under one wrapper node, and that wrapper is the first
        // child here.
        for(IXMLNode nC : n.getChildren().get(0).getChildren())
        {
          parse(nTabs+1,n.getAttributeValue("Attribute"),nC);
        }
      }
      
    }
  }
  
  static String getTabs(int n)
  {
    StringBuilder sb=new StringBuilder();
    for(;n>0;n--)sb.append("  ");
    return sb.toString();
  }
}
