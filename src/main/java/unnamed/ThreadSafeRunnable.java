/*
 * Runnable whose run schedules the overridable execute on the Swing event thread with invokeLater.
 * run returns before execute happens, even when called on that thread. Equality uses the runtime
 * class and the key.
 */
package unnamed;

import javax.swing.SwingUtilities;

public class ThreadSafeRunnable implements Runnable
{
    /**
     * Public and mutable. Changing it after the object has been put into a hashed collection
     * changes its hash.
     */
    public String key = null;

    public ThreadSafeRunnable(String key)
    {
        this.key = key;
    }

    class RunnableInSwing implements Runnable
    {
        private ThreadSafeRunnable wrapped = null;

        public RunnableInSwing(ThreadSafeRunnable runnable)
        {
            this.wrapped = runnable;
        }

        public void run()
        {
            wrapped.execute();
        }
    }

    /**
     * Empty by default. Subclasses put the work to run on the event thread here.
     */
    public void execute()
    {
    }

    public void run()
    {
        // Wraps this object so that execute, not run, is what the event thread calls.
        SwingUtilities.invokeLater(new RunnableInSwing(this));
    }

    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;

        // Requires the exact same runtime class, so instances of a subclass and its parent are
        // never equal.
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;

        final ThreadSafeRunnable runnable = (ThreadSafeRunnable) obj;
        return key != null ?
            key.equals(runnable.key) :
            runnable.key == null;
    }

    public int hashCode()
    {
        // Equal non-null keys give equal hashes. A null key falls back to identity hashing.
        return (key != null) ? key.hashCode() : super.hashCode();
    }
}
