/*
 * Swing panel for one neuron showing its key, its current value and its bias weight, each
 * formatted to at most four decimal places. update rereads both numbers on each call.
 */
package valdetor.ml.classifiers.bnn1.test;

import java.text.NumberFormat;

import valdetor.ml.classifiers.bnn1.Neuron;

public class NeuronViewer extends javax.swing.JPanel implements IViewer
    {
    Neuron neuron;
    /**
     * Shared by all instances and created on first use by format.
     */
    static NumberFormat nf;
    
    /**
     * Uses the default locale's number format with up to four fraction digits, e.g. 0.123456 shows
     * as 0.1235 in an English locale.
     */
    String format(double d)
        {
        if (nf == null)
            {
            nf = NumberFormat.getNumberInstance(); 
            nf.setMaximumFractionDigits(4);
            }
        return nf.format(d);
        }
    
    public NeuronViewer(Neuron neuron)
        {
        initComponents();
        this.neuron = neuron;
        lblName.setText(neuron.getKey());
        }

    public void update()
        {
        lblValue.setText(format(neuron.getValue()));
        // The label named lblError shows the neuron's bias weight, not an error value.
        lblError.setText(format(neuron.getBiasWeight()));
        }
    
    /**
     * Name at the top, with value and bias labels stacked in a vertical box in the center;
     * placeholder texts are replaced by the constructor and update.
     */
    private void initComponents()//GEN-BEGIN:initComponents
        {
        lblName = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lblValue = new javax.swing.JLabel();
        lblError = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        lblName.setText("jLabel1");
        add(lblName, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        lblValue.setFont(new java.awt.Font("Helvetica Neue", 0, 18)); // NOI18N
        lblValue.setText("Value");
        jPanel1.add(lblValue);

        lblError.setText("error");
        jPanel1.add(lblError);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblError;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblValue;
    // End of variables declaration//GEN-END:variables
    }
