/*
 * Links one input to a neuron with a multiplier that starts at a random value in [0, 1), and
 * exposes the input's value, group and key through it. A delta value is stored for callers and is
 * read and set only through its accessors.
 */
package valdetor.ml.classifiers.bnn1;

public class Weight
    {
    private IInput           input;
    private double           dWeight = Math.random();
    double                   delta;
    
    public Weight(IInput input)
        {
        this.input = input;
        }
    
    public void setDelta(double d)
        {
        delta = d;
        }
    
    public double getDelta()
        {
        return delta;
        }
    
    public double getInputValue()
        {
        return input.getValue();
        }
    
    public String getInputGroup()
        {
        return input.getGroup();
        }
    
    public String getInputKey()
        {
        return input.getKey();
        }
    
    public void setWeight(double d)
        {
        dWeight = d;
        }
    
    public void addWeight(double d)
        {
        dWeight += d;
        }
    
    public double getWeight()
        {
        return dWeight;
        }
    
    public double getWeightedInput()
        {
        // Input value times weight, e.g. input 1.0 with weight 0.3 gives 0.3.
        return (input.getValue() * dWeight);
        }
    }
