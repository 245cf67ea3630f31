/*
 * A worker thread that runs jobs from two queues: a deduplicated weighted queue of one-off jobs
 * and a timed queue ordered by date. Each pass of run first runs due timed jobs under timedLock,
 * then polls one weighted job under queueLock and runs it outside that lock. scheduleAfter wraps a
 * job in RepeatableJob, which reschedules itself after every run, and the filter methods rebuild a
 * queue without the jobs a filter matches. cancelAll queues a stop job and then refuses new work.
 */
package unnamed;

import java.util.Date;
import java.util.HashSet;

public class JobProcessor extends Thread
	implements Scheduler
{
	class RepeatableJob
		implements Runnable
	{

		public void run()
		{
			try
			{
				task.run();
			}
			finally
			{
				// Rescheduling sits in finally so the job keeps repeating even when the task
				// throws; the next run is due interval milliseconds after this one ends.
				nextRun.setTime(System.currentTimeMillis() + intervalMillis);
				scheduleAt(nextRun, this);
			}
		}

		private Runnable task;
		private long intervalMillis;
		private Date nextRun;

		public RepeatableJob(long interval, Runnable task)
		{
			this.task = null;
			this.task = task;
			intervalMillis = interval;
			nextRun = new Date(System.currentTimeMillis());
		}
	}

	class TimeSpannedJobQueue
		implements Runnable, JobGroup
	{

		public void add(Runnable job)
		{
			assert job != null;
			synchronized(jobs)
			{
				jobs.add(job);
			}
		}

		public void run()
		{
			Object elements[];
			int index;
			// jobs run from a snapshot taken under the lock
			synchronized(jobs)
			{
				elements = jobs.toArray();
				index = 0;
			}
			for(; index < elements.length; index++)
				((Runnable)elements[index]).run();
		}

		public void dispose()
		{
			// Disposing removes this queue from the timed queue, since scheduleNow filters timed
			// jobs equal to or wrapping the argument.
			scheduleNow(this);
		}

		private final HashSet jobs = new HashSet();

		public TimeSpannedJobQueue(JobProcessor processor, long timeToLive)
		{
			// Its jobs run together every timeToLive milliseconds, starting right away, until
			// dispose takes the queue off the timed queue.
			processor.scheduleAfter(timeToLive, this);
		}
	}

	class Disposer
		implements Runnable
	{

		public void run()
		{
			setStopped(JobProcessor.this, true);
		}

		public Disposer()
		{
		}
	}

	class AllJobFilter
		implements RunnableFilter
	{

		public boolean shouldRun(Runnable job)
		{
			return true;
		}

		public AllJobFilter()
		{
		}
	}

	class EqualsJobFilter
		implements RunnableFilter
	{

		public boolean shouldRun(Runnable job)
		{
			// Also matches a RepeatableJob that wraps the target, so a repeating schedule can be
			// cancelled with the job originally passed in.
			return target.equals(job)
				|| (job instanceof RepeatableJob && target.equals(((RepeatableJob)job).task));
		}

		private Runnable target;

		public EqualsJobFilter(Runnable target)
		{
			assert target != null;
			this.target = target;
		}
	}

	class UniquePriorityQueue
	{

		public void add(Weight command, Runnable job)
		{
			// A job already waiting is not queued again, even with another weight; it can be
			// queued again once poll has removed it.
			if(!pending.contains(job))
			{
				pending.add(job);
				queue.enqueue(command, job);
			}
		}

		public WeightedQueue.QueueEntry pollEntry()
		{
			return queue.pollEntry();
		}

		public Runnable poll()
		{
			Runnable job = null;
			if(queue.size() != 0)
			{
				job = (Runnable)queue.poll();
				pending.remove(job);
			}
			return job;
		}

		private final WeightedQueue queue = new WeightedQueue();
		private final HashSet pending = new HashSet(50);

		public UniquePriorityQueue()
		{
		}
	}


	public static Scheduler getDefault()
	{
		return defaultInstance;
	}

	public JobProcessor(String name)
	{
		// The default handler looks up the logger only when an error occurs. That way
		// defaultInstance, created before the static block assigns the logger, still gets a
		// working handler.
		this(name, new ExceptionHandler() {

			public void handle(Throwable t)
			{
				JobProcessor.getLogger().error(t);
			}

		}
);
	}

	public JobProcessor(String name, ExceptionHandler handler)
	{
		super(name);
		timedQueue = new TimedQueue();
		timedLock = new Object();
		jobQueue = new UniquePriorityQueue();
		queueLock = new Object();
		stopRequested = false;
		disposed = false;
		nextWakeTime = 0L;
		errorHandler = handler;
	}

	public JobProcessor()
	{
		this(new ExceptionHandler() {

			public void handle(Throwable t)
			{
				JobProcessor.getLogger().error(t);
			}

		}
);
	}

	public JobProcessor(ExceptionHandler exceptionHandler)
	{
		this("noname", exceptionHandler);
	}

	public void cancelAll()
	{
		if(disposed)
			throw new RuntimeException("Already disposed");
		// The stop job is queued before disposed is set, because scheduleFor drops work once
		// disposed is true.
		scheduleFor(Weight.HIGHEST, new Disposer());
		disposed = true;
	}

	public JobGroup getTask(long millis)
	{
		return new TimeSpannedJobQueue(this, millis);
	}

	public ExceptionHandler getExceptionHandler()
	{
		return errorHandler;
	}

	public void setExceptionHandler(ExceptionHandler handler)
	{
		errorHandler = handler;
	}

	public boolean isRunning()
	{
		return !disposed;
	}

	public void reset()
	{
		// Filters name the jobs to drop: reset empties the weighted queue, flush empties the timed
		// queue, and schedule and scheduleNow drop one job from each queue respectively.
		addListener(new AllJobFilter());
	}

	public void flush()
	{
		removeListener(new AllJobFilter());
	}

	public void schedule(Runnable job)
	{
		addListener(new EqualsJobFilter(job));
	}

	public void addListener(RunnableFilter filter)
	{
		assert filter != null;
		synchronized(queueLock)
		{
			UniquePriorityQueue newQueue = new UniquePriorityQueue();
			WeightedQueue.QueueEntry job;
			// Drains the whole queue and keeps, with their weights, only the jobs the filter
			// rejects.
			while((job = jobQueue.pollEntry()) != null)
			{
				Runnable runnable = (Runnable)job.getValue();
				if(!filter.shouldRun(runnable))
					newQueue.add(job.getWeight(), runnable);
			}
			jobQueue = newQueue;
		}
	}

	public void removeListener(RunnableFilter filter)
	{
		assert filter != null;
		synchronized(timedLock)
		{
			TimedQueue newQueue = new TimedQueue();
			TimedQueue.QueueEntry entry;
			while((entry = timedQueue.pollEntry()) != null)
				if(!filter.shouldRun((Runnable)entry.getValue()))
					newQueue.enqueue(entry.getDate(), entry.getValue());
			timedQueue = newQueue;
		}
	}

	public void scheduleNow(Runnable job)
	{
		removeListener(new EqualsJobFilter(job));
	}

	public void scheduleAt(Date when, Runnable job)
	{
		if(disposed)
			return;
		synchronized(timedLock)
		{
			timedQueue.enqueue(when, job);
			// Zero makes the run loop check the timed queue on its next pass, even if it was idle
			// at NO_TIME.
			nextWakeTime = 0L;
		}
	}

	public void scheduleAfter(long delayMillis, Runnable job)
	{
		RepeatableJob repeatableJob = new RepeatableJob(delayMillis, job);
		// The first run is due immediately, and later runs follow every delayMillis through
		// RepeatableJob.
		scheduleAt(new Date(System.currentTimeMillis()), repeatableJob);
	}

	public void scheduleLater(Runnable job)
	{
		if(disposed)
			return;
		scheduleFor(Weight.NORMAL, job);
	}

	public void scheduleFor(Weight priority, Runnable job)
	{
		if(disposed)
			return;
		synchronized(queueLock)
		{
			jobQueue.add(priority, job);
		}
	}

	private long runDueTimedJobs()
	{
		// Returns the next due time, or NO_TIME when the queue is empty. For example, with jobs
		// due at 100 and 500 and the clock at 200, the first job runs and 500 is returned, so the
		// loop waits until after 500.
		if(timedQueue.size() == 0)
			return NO_TIME;
		long nextWakeup = timedQueue.peekEntry().getDate().getTime();
		if(nextWakeup > System.currentTimeMillis())
			return nextWakeup;
		do
		{
			if(nextWakeup > System.currentTimeMillis())
				return nextWakeup;
			runSafely((Runnable)timedQueue.poll());
			TimedQueue.QueueEntry entry = timedQueue.peekEntry();
			if(entry == null)
				break;
			nextWakeup = entry.getDate().getTime();
		} while(true);
		return NO_TIME;
	}

	private void runSafely(Runnable job)
	{
		try
		{
			job.run();
		}
		catch(Throwable e)
		{
			// Any Throwable goes to the handler, so one failing job cannot end the thread's loop.
			errorHandler.handle(e);
		}
	}

	public void run()
	{
		while(!stopRequested) 
		{
			// Timed jobs are checked only once the stored wake time has passed; NO_TIME skips them
			// until scheduleAt resets the time to zero.
			if(nextWakeTime != NO_TIME && System.currentTimeMillis() > nextWakeTime)
			{
				synchronized(timedLock)
				{
					// Jobs run while timedLock is held, so a RepeatableJob that reschedules itself
					// re-enters the lock on the same thread.
					nextWakeTime = runDueTimedJobs();
				}
			}
			Runnable job;
			synchronized(queueLock)
			{
				job = jobQueue.poll();
				if(job == null)
					try
					{
						// With nothing queued, the loop sleeps 1 ms and polls again; an interrupt
						// is passed to the handler instead of ending the loop.
						sleep(1L);
					}
					catch(InterruptedException ex)
					{
						errorHandler.handle(ex);
					}
			}
			if(job != null)
				runSafely(job);
		}
	}

	private static final LogFactory logger;
	private static JobProcessor defaultInstance = new JobProcessor();
	private TimedQueue timedQueue;
	private final Object timedLock;
	private UniquePriorityQueue jobQueue;
	private final Object queueLock;
	private static long NO_TIME = -1L;
	private boolean stopRequested;
	private boolean disposed;
	private ExceptionHandler errorHandler;
	private long nextWakeTime;

	public static boolean setStopped(JobProcessor processor, boolean stopRequested)
	{
		return processor.stopRequested = stopRequested;
	}

	public static LogFactory getLogger()
	{
		return logger;
	}

	static 
	{
		logger = LogFactory.getLogger("#com.weldenex.util.async.impl.JobProcessor");
	}
}
