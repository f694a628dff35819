package valdetor.util;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs what was added on at most nMaxThreads threads. Each add, start and waitAllDone round gets
 * its own threads, so one bottle serves any number of rounds.
 */
public class ThreadBottle
{
	String strName;
	int nMaxThreads;
	ArrayList<Runnable> alWaiting = new ArrayList<>();
	ExecutorService es;

	public ThreadBottle(String strName, int nMaxThreads)
	{
		this.strName = strName;
		this.nMaxThreads = nMaxThreads;
	}

	public synchronized void add(Runnable r)
	{
		alWaiting.add(r);
	}

	public synchronized void start()
	{
		es = Executors.newFixedThreadPool(nMaxThreads, r -> new Thread(r, strName));
		for (Runnable r : alWaiting)
		{
			es.execute(r);
		}
		alWaiting.clear();
		es.shutdown();
	}

	/**
	 * Returns when everything started has ended.
	 */
	public void waitAllDone()
	{
		try
		{
			es.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException ex)
		{
			Debug.getInstance().log(ex);
			Thread.currentThread().interrupt();
		}
	}
}
