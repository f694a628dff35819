/*
 * Swing panel showing one network input: its group and key as a caption, and its current value
 * below in a larger font. The caption is set once in the constructor, while update rereads the
 * value each time it is called.
 */
package valdetor.ml.classifiers.bnn1.test;

import valdetor.ml.classifiers.bnn1.Input;

public class InputViewer extends javax.swing.JPanel implements IViewer
    {
    Input input;
    
    public InputViewer(Input input)
        {
        initComponents();
        this.input = input;
        // Replaces the placeholder caption with group.key, e.g. Lamps.Red for a group "Lamps" and
        // key "Red".
        lblName.setText(input.getGroup() + "." + input.getKey());
        }

    public void update()
        {
        // Rereads the value on each call, so the label shows the latest value after training
        // steps.
        lblValue.setText("" + input.getValue());
        }
    
    /**
     * Caption at the top, value label in a vertical box in the center; the placeholder texts are
     * replaced by the constructor and update.
     */
    private void initComponents()//GEN-BEGIN:initComponents
        {
        lblName = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lblValue = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        lblName.setText("jLabel1");
        add(lblName, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        lblValue.setFont(new java.awt.Font("Helvetica Neue", 0, 18)); // NOI18N
        lblValue.setText("Value");
        jPanel1.add(lblValue);

        add(jPanel1, java.awt.BorderLayout.CENTER);
        }//GEN-END:initComponents
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblValue;
    // End of variables declaration//GEN-END:variables
    }
