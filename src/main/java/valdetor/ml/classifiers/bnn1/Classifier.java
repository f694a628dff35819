/*
 * Trains and applies a set of neural networks, one for each distinct combination of values of the
 * isolated attributes, and uses them to classify tuples. Each tuple's key is built by joining
 * those attribute values with colons, and the key selects a Network in hmNetworks. Single-threaded
 * learning first walks the data once so the networks gain inputs and outputs for every value seen.
 * It then trains epoch by epoch until the epoch count runs out or the error falls below the
 * minimum. Multithreaded learning instead hands each key's tuples to a LearningThread run through
 * a ThreadBottle. getState and setState carry the isolation keys and networks as XML.
 */
package valdetor.ml.classifiers.bnn1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import valdetor.ml.classifiers.IAttribute;
import valdetor.ml.classifiers.IClassifier;
import valdetor.ml.classifiers.IDataSet;
import valdetor.ml.classifiers.IResult;
import valdetor.ml.classifiers.ITuple;
import valdetor.ml.classifiers.bnn1.test.NNViewer;
import valdetor.util.Debug;
import valdetor.util.ThreadBottle;
import valdetor.xml.doc.IXMLNode;
import valdetor.xml.doc.XMLNode;

public class Classifier implements IClassifier {
  /**
   * Activation value passed for an attribute value that is present, for both inputs and training
   * targets; it matches the .9 that Input uses for true.
   */
  double              dValueON          = .9;
  HashMap<String, Network> hmNetworks     = new HashMap<String, Network>();

  /**
   * Upper bound on training passes; doLearning may stop sooner, while LearningThread always runs
   * all of them.
   */
  int                 nEpocs            = 1000;

  /**
   * Set by each learn path and read by LearningThread.run to tell the target attribute from the
   * inputs.
   */
  String              strClassificationAttribute;
  int                 nHiddenLayers     = 10;
  int                 nHiddenLayerSizeOffset = 2;
  double              dLR               = .5;
  /**
   * doLearning stops once a pass's average error falls below this; the multithreaded path does not
   * read it.
   */
  double              dMinError         = .001;

  /**
   * Attributes whose values form the network key rather than network inputs; both sets are skipped
   * when inputs are fed.
   */
  HashSet<String>     hsIsolatedNetworks   = new HashSet<String>();
  HashSet<String>     hsIgnoreAttribute   = new HashSet<String>();

  boolean bMT = false;
  /**
   * Created on the first multithreaded learn and reused by later ones.
   */
  ThreadBottle tb;

  public void addIsolatedNetworkAttribute( String attributeName )
  {
    hsIsolatedNetworks.add( attributeName );
  }
  /**
   * @return the nEpocs
   */
  public int getEpocs() {
    return nEpocs;
  }

  /**
   * @param epocs
   *          the nEpocs to set
   */
  public void setEpocs( int epocs ) {
    nEpocs = epocs;
  }

  /**
   * @return the nHiddenLayers
   */
  public int getHiddenLayers() {
    return nHiddenLayers;
  }

  /**
   * @param hiddenLayers
   *          the nHiddenLayers to set
   */
  public void setHiddenLayers( int hiddenLayers ) {
    nHiddenLayers = hiddenLayers;
  }

    /**
   * @return the nHiddenLayerSizeOffset
   */
  public int getHiddenLayerSizeOffset() {
    return nHiddenLayerSizeOffset;
  }

  /**
   * @param offset
   *          the hidden layer size offset to set --- default=2
   */
  public void setHiddenLayerSizeOffset( int offset) {
    nHiddenLayerSizeOffset = offset;
  }

  /**
   * @param learningRate
   *          the dLR to set
   */
  public void setLearningRate( double learningRate ) {
    dLR = learningRate;
  }

  /*
   * (non-Javadoc)
   * 
   * @see valdetor.ml.classifiers.IClassifier#ignoreAttribute(java.lang.String)
   */
  public void ignoreAttribute( String attributeName ) {
    hsIgnoreAttribute.add( attributeName );
  }
  /**
   * Adds to the current state without clearing it first. Each child of IsolationKeys contributes
   * its value as an isolated attribute, and each child of Networks becomes a Network stored under
   * its BNN1_KEY attribute, the form getState writes.
   */
  public void setState( IXMLNode node )
  {
    if(node.getNodeAtPath( "IsolationKeys" ).getChildren() != null)
      for(IXMLNode nIsolationKey : node.getNodeAtPath( "IsolationKeys" ).getChildren() )
        hsIsolatedNetworks.add( nIsolationKey.getNodeValue() );
    
    for(IXMLNode nNetwork : node.getNodeAtPath( "Networks" ).getChildren() )
    {
      Network nn = new Network( nNetwork );
      hmNetworks.put( nNetwork.getAttributeValue("BNN1_KEY"), nn );
    }
  }
  /**
   * Builds a BNN1 root with an IsolationKeys node holding one child per isolated attribute and a
   * Networks node holding each network's own state tagged with its map key; setState reads every
   * child under those two node names regardless of the child's name.
   */
  public IXMLNode getState()
  {
    IXMLNode nRoot = new XMLNode();
    nRoot.setNodeName( "BNN1" ); 
    IXMLNode nIsolationKeys = nRoot.addNew();
    nIsolationKeys.setNodeName( "IsolationKeys" );
    for(String isolatedKey : hsIsolatedNetworks )
    {
      nIsolationKeys.addNew( "IsolatinoKey", isolatedKey );
    }
    IXMLNode nNetworks = nRoot.addNew();
    nNetworks.setNodeName( "Networks" );
    for(String strKey : hmNetworks.keySet() )
    {
      Network nn = hmNetworks.get( strKey );
      IXMLNode nNN = nn.getState();
      nNN.setAttribute("BNN1_KEY", strKey );
      nNetworks.add(nNN); 
    }
    return nRoot;
  }
  public void setLearningMutliThreaded( boolean enabled)
  {
    bMT = enabled;
  }
  public boolean getLearningMultiThreaded( )
  {
    return bMT;
  }
  /*
   * (non-Javadoc)
   * 
   * @see valdetor.ml.classifiers.IClassifier#learn(valdetor.ml.classifiers.IDataSet, java.lang.String)
   */
  public void learn( IDataSet ds, String strClassificationAttribute ) {
    // The choice is fixed by setLearningMutliThreaded; only the single-threaded path does the
    // discovery pass and the error-based stop.
    if( bMT )
      learnMT(ds, strClassificationAttribute );
    else
      learn1T(ds, strClassificationAttribute );
  }
  /**
   * Walks every tuple once with networks created in auto-add mode, so each keyed network registers
   * an input for every non-target attribute value and an output for each target value before any
   * training happens; doLearning then finds these networks already laid out.
   */
  void doAutoDiscover(IDataSet ds, String strClassificationAttribute ) 
  {
    this.strClassificationAttribute = strClassificationAttribute;
    for( int nTuple = 0; nTuple < ds.getLength() ; nTuple++)
    {
      ITuple tuple = ds.getTuple( nTuple );

      // create key from isolated network attribute values
      String strKey = "";
      for( String strIsolatedAttribute: hsIsolatedNetworks )
      {
        IAttribute attribute = tuple.getAttribute( strIsolatedAttribute );
        String strK1 = attribute == null ? "" : attribute.getValue();
        strKey += strK1+":";
      }

      // get and insure NN for the keyed data
      Network nn = hmNetworks.get( strKey );
      if( nn == null )
      {
        nn = new Network();
        nn.initialize(nHiddenLayers, nHiddenLayerSizeOffset);
        nn.setAutoAdd(true); // allow dynamic network building on specific input neuron additions.
        nn.setLearningRate( dLR );
        hmNetworks.put( strKey, nn );
      }
      for( String strAttribute : ds.getAttributes() )
      {
        if( hsIsolatedNetworks.contains( strAttribute ) 
            || hsIgnoreAttribute.contains( strAttribute ) )
          continue;

        // The target value becomes a training output rather than an input, so every class value
        // seen is added as an output.
        if( strAttribute.equals( strClassificationAttribute ) )
        {
          IAttribute attribute = tuple.getAttribute( strAttribute );
          if( attribute != null )
            nn.setOutputTrainingValue( strAttribute, attribute.getValue(), dValueON );

        } else
        {
          IAttribute attribute = tuple.getAttribute( strAttribute );
          if( attribute != null )
            nn.setInputValue( strAttribute, attribute.getValue(), dValueON );
        }
      }
    }    
  }
  void learn1T(IDataSet ds, String strClassificationAttribute ) {

    // auto discover the data parsing, network groupings, and inputs/outputs
    doAutoDiscover(ds, strClassificationAttribute);

    // now that networks have inputs and outputs defined, load test data
    // and iterate for requested epocs
    doLearning( ds,  strClassificationAttribute );
  }
  NNViewer viewer = null;
  boolean bShowUI;
  public void setShowUI( boolean show )
  {
    bShowUI = show;
  }
  public void setMinError( double minError )
  {
    dMinError = minError;
  }
  public double getMinError( )
  {
    return dMinError;
  }
  /**
   * Runs up to nEpocs passes. Each pass trains every tuple's keyed network once and sums the
   * per-tuple average errors, and the mean over the data set becomes the error checked at the
   * start of the next pass.
   */
  void doLearning( IDataSet ds, String strClassificationAttribute )
  {
    this.strClassificationAttribute = strClassificationAttribute;
    
    double dLastError = 0;
    double dThisError = 0;
    
    // Last logged percentage, so a log line is written only when the integer percentage changes.
    int nLast = -1;

    // iterate learning for requested epocs
    for( int nEpoc = 0; nEpoc < nEpocs; nEpoc++ )
    {
      dThisError = 0;
      
      // show some logging
      int nThis = (nEpoc * 100 / nEpocs);
      if (nThis != nLast)
      {
        Debug.getInstance().log( "Learning epoc " + nEpoc + ": " + nThis + "%" + "  Error=" + dLastError );
        nLast = nThis;
      }
     
      // exit learning loop if min specified error was reached
      if( nEpoc > 0 && dLastError < dMinError )
      {
        Debug.getInstance().log( "Learning epoc " + nEpoc + ": " + nThis + "%" + "  Error=" + dLastError + "  *** Below min specified error. Quitting." );
        break;
      }

      // Key derivation is the same as in doAutoDiscover.
      for( int nTuple = 0; nTuple < ds.getLength() ; nTuple++)
      {
        ITuple tuple = ds.getTuple( nTuple );

        // create key from isolated network attribute values
        String strKey = "";
        for( String strIsolatedAttribute: hsIsolatedNetworks )
        {
          IAttribute attribute = tuple.getAttribute( strIsolatedAttribute );
          String strK1 = attribute == null ? "" : attribute.getValue();
          strKey += strK1+":";
        }

        // get and insure NN for the keyed data
        Network nn = hmNetworks.get( strKey );
        if( nn == null )
        {
          // Network for a key not seen during discovery; unlike doAutoDiscover, it is created
          // without turning auto-add on.
          nn = new Network();
          nn.initialize(nHiddenLayers, nHiddenLayerSizeOffset);
          nn.setLearningRate( dLR );
          hmNetworks.put( strKey, nn );
        }

        // reset all inputs
        nn.clearAll();

        // set all inputs
        for( String strAttribute : ds.getAttributes() )
        {
          if( hsIsolatedNetworks.contains( strAttribute ) 
              || hsIgnoreAttribute.contains( strAttribute ) )
            continue;

          // The target is applied separately after this loop, using strClassificationAttribute.
          if( strAttribute.equals( strClassificationAttribute ) )
          {

          } else
          {
            IAttribute attribute = tuple.getAttribute( strAttribute );
            if( attribute != null )
              nn.setInputValue( strAttribute, attribute.getValue(), dValueON );
            else
              Debug.getInstance().log("NN Input not initialized: "+strAttribute  );
          }
        }


        // set output
        IAttribute attribute = tuple.getAttribute( strClassificationAttribute );
        if( attribute != null )
          nn.setOutputTrainingValue( strClassificationAttribute, attribute.getValue(), dValueON );
        else
          Debug.getInstance().log("NN Ouput not initialized: "+strClassificationAttribute  );

        // do training for the current NN
        nn.doTraining();

        // Accumulates the per-tuple error; the sum is divided by the tuple count after the pass.
        dThisError += nn.getAverageError();

        // is ui requested?
        if( bShowUI )
        {
          // The viewer is built once, around the first network trained while UI display is on, and
          // is refreshed after every tuple.
          if( viewer == null )
          {
            viewer = new NNViewer();
            viewer.setup( nn );
            viewer.setSize( 1024, 768 );
            viewer.setVisible( true );
          }
          viewer.update( nEpoc );
        }

      }    
    
      // calculate the average error during this epoc
      dThisError = dThisError / ds.getLength();
      
      // first time, so let learning continue
      if( dLastError ==  0)
        dLastError = dThisError;
        
      // not first time, so check if we are getting anywhere
      else
      {
        // Absolute change between consecutive pass errors; the dLastError == 0 test above acts as
        // the first-pass marker. The average is a double division, so an empty data set yields NaN
        // rather than an exception.
        double dDifference = dThisError - dLastError;
        if( dDifference < 0 )
          dDifference = -dDifference;
        
        // if our error is not changing very much, we probably arent doing anything anymore
        if( dDifference <= .0000001 )
        {
          Debug.getInstance().log( "Not getting anywhere. Stopping learning: e=" + dThisError + ", d=" + dDifference );
        }
        
        // set the last error, and continue
        dLastError = dThisError;
      }
    }    
  }
  /**
   * Groups the tuples by network key, giving each key one LearningThread that owns that key's
   * network, then runs all the threads through the ThreadBottle and waits on them. There is no
   * discovery pass and no error-based stop here.
   */
  void learnMT(IDataSet ds, String strClassificationAttribute ) {
    this.strClassificationAttribute = strClassificationAttribute;

    HashMap<String, LearningThread> hm = new HashMap<String, LearningThread>();

    for( int nTuple = 0; nTuple < ds.getLength() ; nTuple++)
    {
      ITuple tuple = ds.getTuple( nTuple );

      // create key from isolated network attribute values
      String strKey = "";
      for( String strIsolatedAttribute: hsIsolatedNetworks )
      {
        IAttribute attribute = tuple.getAttribute( strIsolatedAttribute );
        String strK1 = attribute == null ? "" : attribute.getValue();
        strKey += strK1+":";
      }

      // One thread per key, so no two threads train the same network.
      LearningThread lt = hm.get( strKey );
      if( lt == null )
      {
        Network nn = hmNetworks.get( strKey );
        if( nn == null )
        {
          nn = new Network();
          nn.initialize(nHiddenLayers, nHiddenLayerSizeOffset);
          nn.setLearningRate( dLR );
          hmNetworks.put( strKey, nn );
        }
        lt = new LearningThread(nn, ds, strKey);
        hm.put(strKey, lt );
      }
      lt.addData( tuple );
    }
    if( tb == null )
      tb = new ThreadBottle( "BNN1-NN", 10 );
    for(String strKey : hm.keySet() )
    {
      LearningThread lt = hm.get( strKey );
      tb.add( lt );
    }
    tb.start();
    tb.waitAllDone();
  }

  /**
   * Trains one network on the tuples collected for its key, reading nEpocs, the attribute sets,
   * dValueON and strClassificationAttribute from the enclosing Classifier.
   */
  public class LearningThread implements Runnable {
    Network nn;
    IDataSet ds;
    String strKey;
    ArrayList<ITuple> al = new ArrayList<ITuple>();
    public LearningThread(Network nn, IDataSet ds, String strKey)
    {
      this.nn = nn;
      this.ds = ds;
      this.strKey = strKey;
    }
    public void addData( ITuple data )
    {
      al.add( data );
    }
    /**
     * Runs exactly nEpocs passes over its tuples in the order they were added, with no error
     * check. For each tuple it clears the network, sets the inputs and the target, and trains
     * once.
     */
    public void run() {
      for( int nEpoc = 0; nEpoc < nEpocs ; nEpoc++)
      for( ITuple tuple: al )
      {
        // reset all inputs
        nn.clearAll();

        // set all inputs
        for( String strAttribute : ds.getAttributes() )
        {
          if( hsIsolatedNetworks.contains( strAttribute ) 
              || hsIgnoreAttribute.contains( strAttribute ) )
            continue;

          if( strAttribute.equals( strClassificationAttribute ) )
          {
            IAttribute attribute = tuple.getAttribute( strAttribute );
            if( attribute != null )
              nn.setOutputTrainingValue( strAttribute, attribute.getValue(), dValueON );
          } else
          {
            IAttribute attribute = tuple.getAttribute( strAttribute );
            if( attribute != null )
              nn.setInputValue( strAttribute, attribute.getValue(), dValueON );
          }
        }
        nn.doTraining();
      }
    }
  }
  /**
   * Prints each network's key and its getAverageError value, labelled RMS, to standard output.
   */
  public void printAverageErrorForAll( )
  {
    for( String strKey : hmNetworks.keySet() )
    {
      Network nn = hmNetworks.get( strKey );
      System.out.println( strKey + ":  RMS=" + nn.getAverageError() );
    }
  }
  /*
   * (non-Javadoc)
   * 
   * @see valdetor.ml.classifiers.IClassifier#classify(valdetor.ml.classifiers.ITuple)
   */
  public IResult classify( ITuple tuple ) {

    // create key from isolated network attribute values
    String strKey = "";
    // Key derivation matches training, so the tuple reaches the network trained on its isolated
    // values.
    for( String strIsolatedAttribute: hsIsolatedNetworks )
    {
      IAttribute attribute = tuple.getAttribute( strIsolatedAttribute );
      String strK1 = attribute == null ? "" : attribute.getValue();
      strKey += strK1+":";
    }

    // get network for the tuple
    Network nn = hmNetworks.get( strKey );
    // Stays null when no network exists for the key or when no output group's best neuron reports
    // true.
    Result result = null;

    // network found for the tuple, so ...
    if( nn != null )
    {
      // reset all inputs
      nn.clearAll();

      // grab all input values from the tuple, an set 
      // to the network
      for( InputGroup group : nn.hmInputs.values() )
      {
        // Inputs are driven by the network's known input groups, not by the tuple, so attributes
        // never seen in training are ignored.
        IAttribute attribute = tuple.getAttribute( group.getName() );
        if( attribute != null )
          nn.setInputValue( group.getName(), attribute.getValue(), dValueON );
      }

      // activate the network. You MUST do this before
      // grabbing output values.
      nn.activate();

      // now find the first TRUE output, and build new result from it
      for( NeuronGroup group : nn.hmOutputs.values() )
      {
        // The first output group in hmOutputs iteration order whose best neuron is true supplies
        // the result key.
        Neuron neuron = group.getBestOutput();
        if( neuron.getBooleanValue() )
        {
          result = new Result( neuron.getKey() );
          break;
        }
      }
    }
    return result;
  }
}
