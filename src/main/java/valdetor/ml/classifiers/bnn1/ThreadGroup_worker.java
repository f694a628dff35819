/*
 * Worker loop for ThreadGroup. Each round it marks itself active and takes the current group. It
 * pulls batches sized by nNeuronsPerThread, applies the current action to each neuron and reports
 * the count back to the group. The worker whose report finishes the group marks it inactive and
 * notifies it; every worker then parks on the ThreadGroup until the next dispatch or shutdown
 * wakes it.
 */
package valdetor.ml.classifiers.bnn1;

import valdetor.util.Debug;

public class ThreadGroup_worker implements Runnable
    {
    private final ThreadGroup tg;
    /**
     * Batch buffer reused across rounds and reallocated only when the batch size changes.
     */
    Neuron[]             neurons;
    
    public ThreadGroup_worker(ThreadGroup tg)
        {
        this.tg = tg;
        }
    
    public void run()
        {
        try
            {
            // Shutdown is checked only here, so a parked worker must be notified to see it.
            while (!tg.bShutdown)
                {
                // do work!
                tg.threadActive();
                boolean bComplete = false;
                NeuronGroup group = tg.getGroup();
                if (neurons == null || neurons.length != tg.nNeuronsPerThread)
                    neurons = new Neuron[tg.nNeuronsPerThread];
                // Keeps pulling until the group has no neurons left; other workers drain the same
                // countdown concurrently.
                for (int nCount = group.getNextNeuronWork(neurons); nCount > 0; nCount = group.getNextNeuronWork(neurons))
                    {
                    // Activity is read per batch from the pool, so it is the value set by the
                    // current dispatch.
                    switch (tg.getActivity())
                        {
                        case ThreadGroup.ACTION_ACTIVATE:
                            for (int nNeuron = 0; nNeuron < nCount; nNeuron++)
                                neurons[nNeuron].activate();
                            break;

                        case ThreadGroup.ACTION_LEARN_HIDDEN_ONLY:
                            for (int nNeuron = 0; nNeuron < nCount; nNeuron++)
                                neurons[nNeuron].learn_hidden_only(tg.getLearningRate());
                            break;

                        case ThreadGroup.ACTION_LEARN_OUTPUT_ONLY:
                            for (int nNeuron = 0; nNeuron < nCount; nNeuron++)
                                neurons[nNeuron].learn_output_only(tg.getLearningRate());
                            break;
                        }
                    // Ends true only for the worker whose batch completed the total; other workers
                    // finish the round with false.
                    bComplete = group.completedNeuron(nCount);
                    }

                // if we are the last worker to complete, notify the group!
                if (bComplete && group.isActive())
                    {
                    synchronized(group)
                        {
                        // Done under the group's monitor so notify wakes the dispatcher waiting on
                        // the group.
                        group.setInactive();
                        group.notify();
                        }
                    }

                // we are finished with work and will now wait for more work
                synchronized(tg)
                    {
                    // Decrement and wait sit in one block on tg, so a dispatcher's notifyAll,
                    // which also needs tg, cannot run between them.
                    tg.threadWait();
                    tg.wait();
                    }
                }
            }
       catch (Exception ex)
            {
            // Any exception ends this worker thread after it is logged.
            Debug.getInstance().log(ex);
            }
        }
    }
