/*
 * Runs an action over every neuron in a group, either inline or on a shared pool of worker
 * threads. Groups below nSingleThreadCount neurons loop on the caller's thread. Larger ones are
 * published through groupThis, nActivity and dLearningRate; then workers are started or woken to
 * pull batches from the group, and the caller polls until the group is done and no worker is
 * active. One instance is shared through getInstance until doShutdown clears it.
 */
package valdetor.ml.classifiers.bnn1;

import valdetor.util.Debug;

public class ThreadGroup
    {
    public static final int          ACTION_ACTIVATE           = 0,
                                     ACTION_LEARN_HIDDEN_ONLY  = 1,
                                     ACTION_LEARN_OUTPUT_ONLY  = 2;
    
    /**
     * Shared instance, created lazily and cleared by doShutdown so the next getInstance builds a
     * fresh pool.
     */
    static ThreadGroup one;
    /**
     * Read directly by each worker at the top of its loop.
     */
    boolean              bShutdown = false;
    /**
     * Four workers; the batch size is recomputed on each threaded dispatch.
     */
    int                  nThreadCount = 4,
                         nNeuronsPerThread = 3;
    /**
     * Groups with fewer neurons than this run inline, e.g. 40 neurons loop here while 150 go to
     * the workers.
     */
    int                  nSingleThreadCount = 100;
    /**
     * Which ACTION_ constant workers run for the current dispatch.
     */
    int                  nActivity = 0;
    /**
     * Learning rate for worker-run learning, set only on the threaded path.
     */
    double               dLearningRate;
    Thread[]             threads;
    /**
     * Workers between threadActive and threadWait; the wait loop treats any nonzero count as still
     * running.
     */
    int                  nActiveThreads;
    /**
     * Group that workers pull neurons from in the current dispatch.
     */
    NeuronGroup          groupThis;
    
    public static ThreadGroup getInstance()
        {
        if (one == null)
            one = new ThreadGroup();
        return one;
        }
    
    public int getActivity()
        {
        return nActivity;
        }

    public double getLearningRate()
        {
        return dLearningRate;
        }

    public void groupActivate(NeuronGroup group)
        {
        if (group.getNeuronCount() < nSingleThreadCount)
            {
            for (Neuron n: group.getNeurons())
                n.activate();
            }
       else
            {
            groupDoActivity(group, ACTION_ACTIVATE);
            waitForGroupToFinish(group);
            }
        }
    
    public void group_learn_hidden_only(NeuronGroup group, double dLearningRateP)
        {
        if (group.getNeuronCount() < nSingleThreadCount)
            {
            for (Neuron n: group.getNeurons())
                n.learn_hidden_only(dLearningRateP);
            }
       else
            {
            // Stored before dispatch so workers read the rate for this pass through
            // getLearningRate.
            dLearningRate = dLearningRateP;
            groupDoActivity(group, ACTION_LEARN_HIDDEN_ONLY);
            waitForGroupToFinish(group);
            }
        }
    
    public void group_learn_output_only(NeuronGroup group, double dLearningRateP)
        {
        if (group.getNeuronCount() < nSingleThreadCount)
            {
            for (Neuron n: group.getNeurons())
                n.learn_output_only(dLearningRateP);
            }
       else
            {
            dLearningRate = dLearningRateP;
            groupDoActivity(group, ACTION_LEARN_OUTPUT_ONLY);
            waitForGroupToFinish(group);
            }
        }

    synchronized void startThreads(NeuronGroup group)
        {
        // divide work
        nNeuronsPerThread = group.getNeuronCount() / nThreadCount;
        if (nNeuronsPerThread <= 0)
            nNeuronsPerThread = 1;
        
        // On the first dispatch the threads are created and started, and they find groupThis
        // already set because groupDoActivity assigns it first.
        if (threads == null)
            {
            threads = new Thread[nThreadCount];
            for (int nThread = 0; nThread < nThreadCount; nThread++)
                {
                threads[nThread] = new Thread(new ThreadGroup_worker(this), "BNN1 Thread Group-" + nThread);
                threads[nThread].start();
                }
            }
       else
            {
            // Later dispatches wake workers parked in tg.wait(); this method holds the monitor
            // that notifyAll needs.
            this.notifyAll();
            }
        }

    synchronized void groupDoActivity(NeuronGroup group, int nActivityP)
        {
        // Group, reset and activity must be in place before workers are started or woken, since
        // they read them as soon as they run.
        groupThis = group;
        groupThis.resetThreads();
        nActivity = nActivityP;
        startThreads(group);
        }

    void waitForGroupToFinish(NeuronGroup group)
        {
        try
            {
            do
                {
                synchronized(group)
                    {
                    // Timed wait so a missed notify from a worker only delays the check by 10 ms.
                    group.wait(10);
                    }
                }
           while (!group.isDone() || isActive());
            }
       catch (InterruptedException ex)
            {
            // An interrupt must not end the wait while workers still run: wait again, then keep
            // the thread's interrupt for its caller.
            waitForGroupToFinish(group);
            Thread.currentThread().interrupt();
            }
       catch (Exception ex)
            {
            Debug.getInstance().log(ex);
            }
        }

    public synchronized void doShutdown()
        {
        bShutdown = true;
        // Wakes parked workers so they loop back, see bShutdown and leave run.
        this.notifyAll();
        one = null;
        }
    
    public synchronized NeuronGroup getGroup()
        {
        return groupThis;
        }
    
    /**
     * Called by a worker as it begins a round.
     */
    synchronized void threadActive()
        {
        nActiveThreads++;
        }

    /**
     * Called by a worker, under this monitor, just before it parks.
     */
    synchronized void threadWait()
        {
        nActiveThreads--;
        }

    public synchronized boolean isActive()
        {
        return (nActiveThreads > 0);
        }
    }
