package valdetor.ml.classifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

import valdetor.ml.Fixtures;
import valdetor.xml.doc.DocReader;
import valdetor.xml.doc.IXMLNode;

class XMLPrintTest
{
	@Test
	void printsTheSavedTreeByDepthWithoutSmallNodes() throws Exception
	{
		IXMLNode root = DocReader.getInstance().parse(new StringReader("""
			<SimplifiedClassifier PruneChildrenOnly="true">
			  <Leaf Attribute="Color" MostPopularClassification="A" DSCount="120">
			    <Children>
			      <Leaf Attribute="Shape" MostPopularClassification="B" DSCount="70" ParentValue="red">
			        <Children>
			          <Leaf Attribute="Size" MostPopularClassification="C" DSCount="51" ParentValue="round"/>
			          <Leaf Attribute="Size" MostPopularClassification="D" DSCount="19" ParentValue="square"/>
			        </Children>
			      </Leaf>
			      <Leaf Attribute="Shape" MostPopularClassification="E" DSCount="50" ParentValue="blue">
			        <Children>
			          <Leaf Attribute="Size" MostPopularClassification="F" DSCount="90" ParentValue="round"/>
			        </Children>
			      </Leaf>
			    </Children>
			  </Leaf>
			</SimplifiedClassifier>
			"""));
		String str = Fixtures.printed(() -> XMLPrint.parse(0, "Overall", root.getChildren().get(0)));
		assertEquals("Overall = null  Average: A\n"
				+ "  Color = red  Average: B\n"
				+ "    Shape = round  Average: C\n", str);
	}
}
