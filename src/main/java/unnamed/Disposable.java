package unnamed;

import javax.swing.SwingUtilities;

public interface Disposable
{
    /**
     * Frees any resources, including but just not limiting listeners,
     * off the object. The object is known not to be referenced anymore.
     */
    public void dispose();

    public static abstract class Awt implements Disposable
    {
        /**
         * Runs on the event dispatch thread; during shutdown it runs on the current thread
         * instead, since a queued task might never run.
         */
        public final void dispose()
        {
            if (SwingUtilities.isEventDispatchThread() || EnvironmentFlags.isShuttingDown())
            {
                disposeInternal();
                return;
            }
            
            // When called from another thread, disposeInternal runs later and dispose returns
            // before it is done.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    disposeInternal();
                }
            });
        }

        public abstract void disposeInternal();
    }
}
