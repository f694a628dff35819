/*
 * Window that draws a network as columns, left to right: one for inputs, one per hidden layer and
 * one for outputs, inside a scroll pane, with a bottom bar holding Close, epoch and error labels.
 * setup builds one viewer per input and neuron present at that moment and keeps them in a list.
 * update then refreshes each of them and the two labels, so setup must be called first.
 */
package valdetor.ml.classifiers.bnn1.test;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import valdetor.ml.classifiers.bnn1.Input;
import valdetor.ml.classifiers.bnn1.InputGroup;
import valdetor.ml.classifiers.bnn1.Network;
import valdetor.ml.classifiers.bnn1.Neuron;
import valdetor.ml.classifiers.bnn1.NeuronGroup;

/**
 * Neural Network window
 */
public class NNViewer extends javax.swing.JFrame 
    {
    /**
     * Network being shown; null until setup.
     */
    Network network;
    /**
     * Every input and neuron panel; update refreshes them in the order they were added.
     */
    List<IViewer> alViewers;
    
    public NNViewer()
        {
        initComponents();
        }
    
    /**
     * Throws a NullPointerException if called before setup, since alViewers and network are
     * assigned there.
     */
    public void update(int nEpoc)
        {
        for (IViewer v: alViewers)
            v.update();
        // Shows the network's system error next to the epoch count passed in by the caller.
        lblError.setText("error=" + network.getSystemError());
        lblEpoc.setText("epoc=" + nEpoc);
        }
    
    /**
     * Meant to run once: a second call adds another full set of columns while replacing the viewer
     * list.
     */
    public void setup(Network network)
        {
        this.network = network;
        alViewers = new ArrayList<>();
        
        JPanel pnlInput = new JPanel();
        pnlInput.setLayout (new BoxLayout(pnlInput, BoxLayout.Y_AXIS));
        pnlInput.add (new JLabel ("Inputs"));
        // pnlNetwork uses a horizontal box, so each panel added here becomes a column.
        pnlNetwork.add(pnlInput);
        // All inputs of all groups share one column, in the order the network and groups return
        // their names.
        for (String strIGN: network.getInputGroupNames())
            {
            InputGroup ig = network.getInputGroup(strIGN);
            for (String strIN: ig.getInputNames())
                {
                Input input = ig.getInput(strIN);
                InputViewer iv = new InputViewer(input);
                alViewers.add(iv);
                pnlInput.add(iv);
                }
            }

        // One column per hidden layer, in index order, titled with the group's name.
        for (int nH = 0; nH < network.getHiddenLayerCount(); nH ++)
            {
            NeuronGroup ng = network.getHiddenGroup(nH);
            JPanel pnlHidden = new JPanel();
            pnlHidden.setLayout (new BoxLayout(pnlHidden, BoxLayout.Y_AXIS));
            pnlHidden.add (new JLabel (ng.getName()));
            pnlNetwork.add(pnlHidden);
            // Only neurons that exist at this point get a panel; neurons added later are not
            // shown.
            for (Neuron neuron: ng.getNeurons())
                {
                NeuronViewer nv = new NeuronViewer (neuron);
                alViewers.add(nv);
                pnlHidden.add(nv);
                }
            }
        
        JPanel pnlOutput = new JPanel();
        pnlOutput.setLayout (new BoxLayout(pnlOutput, BoxLayout.Y_AXIS));
        pnlOutput.add (new JLabel ("Outputs"));
        pnlNetwork.add(pnlOutput);
        // Neurons of every output group share a single Outputs column.
        for (String strOGN: network.getOutputGroupNames())
            {
            NeuronGroup ng = network.getOutputGroup(strOGN);
            for (Neuron neuron: ng.getNeurons())
                {
                NeuronViewer nv = new NeuronViewer (neuron);
                alViewers.add(nv);
                pnlOutput.add(nv);
                }
            }
        }
    private void initComponents()//GEN-BEGIN:initComponents
        {
        jPanel1 = new javax.swing.JPanel();
        cmdClose = new javax.swing.JButton();
        lblEpoc = new javax.swing.JLabel();
        lblError = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnlNetwork = new javax.swing.JPanel();

        // Closing the window from its frame ends the whole JVM, while the Close button only
        // disposes the frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdClose.setText("Close");
        cmdClose.addActionListener(new java.awt.event.ActionListener() 
            {
            public void actionPerformed(java.awt.event.ActionEvent evt) 
                {
                cmdCloseActionPerformed(evt);
                }
            });
        jPanel1.add(cmdClose);

        lblEpoc.setText("epoc");
        jPanel1.add(lblEpoc);

        lblError.setText("System Error");
        jPanel1.add(lblError);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // Horizontal layout is what lays the input, hidden and output panels side by side.
        pnlNetwork.setLayout(new javax.swing.BoxLayout(pnlNetwork, javax.swing.BoxLayout.X_AXIS));
        jScrollPane1.setViewportView(pnlNetwork);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
        }//GEN-END:initComponents
    
    /**
     * Disposes this frame only; code that is still training keeps running.
     */
    private void cmdCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCloseActionPerformed
        {//GEN-HEADEREND:event_cmdCloseActionPerformed
        dispose();
        }//GEN-LAST:event_cmdCloseActionPerformed
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdClose;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblEpoc;
    private javax.swing.JLabel lblError;
    private javax.swing.JPanel pnlNetwork;
    // End of variables declaration//GEN-END:variables
    
    }
