/*
 * Loads a JSON file as an IDataSet over its "training" array, with one tuple per element. The
 * attribute list is the union of keys across all elements, in first-seen order with duplicates
 * dropped. Each getTuple call wraps a fresh Tuple around that row's object.
 */
package valdetor.ml.classifiers.bnn1.test;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import valdetor.json.JArray;
import valdetor.json.JObject;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.ITuple;

public class TestData implements IDataSet
    {
    /**
     * Parsed root object of the file.
     */
    JObject              joTest;
    /**
     * Rows of the data set; its size is getLength.
     */
    JArray               jaData;
    /**
     * Distinct keys across all rows, in the order they first appear.
     */
    List<String>         alAttributes = new ArrayList<>();
    
    public TestData(File file) throws Exception
        {
        try (FileReader rdr = new FileReader(file))
            {
            // try-with-resources closes the reader once parsing ends, even if parsing throws.
            joTest = new JObject(rdr);
            }
        jaData = joTest.getArrayForKey("training");
        for (int n = 0; n < jaData.getSize(); n++)
            {
            JObject jo = jaData.getObject(n);
            for (String str: jo.getKeys())
                {
                // A linear contains check keeps the list free of duplicates while preserving
                // first-seen order.
                if (!alAttributes.contains(str))
                    alAttributes.add(str);
                }
            }
        }

    @Override
    public List<String> getAttributes()
        {
        return alAttributes;
        }

    /**
     * Returns null; no per-attribute value list is built.
     */
    @Override
    public List<String> getAttributeValues(String strAttribute)
        {
        return null;
        }
    
    public int getLength()
        {
        return jaData.getSize();
        }

    /**
     * Builds a new Tuple on every call, so two calls for one row give separate objects over the
     * same JSON row.
     */
    public ITuple getTuple(int nRow)
        {
        return new Tuple(jaData.getObject(nRow));
        }
    }
