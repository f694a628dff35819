/*
 * Common refresh hook for panels that show live network values.
 */
package valdetor.ml.classifiers.bnn1.test;

public interface IViewer
    {
    public void update();
    }
