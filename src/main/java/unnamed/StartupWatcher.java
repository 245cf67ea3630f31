package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Debug aid: if the application shows no window within a minute of its start, the stacks of all
 * threads are logged, to show where the start hangs.
 */
public class StartupWatcher extends Thread {
  private static final LogFactory LOG = LogFactory.getLogger("#com.weldenex.platform.application.StartupWatcher");
  private static final long TIMEOUT = 60000;
  private final AbstractApplication application;

  public StartupWatcher(AbstractApplication application) {
    super("StartupWatcher");
    this.application = application;
    // Daemon, so the watcher never keeps the application alive; it starts itself from the
    // constructor.
    setDaemon(true);
    start();
  }

  public void run() {
    // An interrupt during the wait ends the watch without a dump.
    try {
      sleep(TIMEOUT);
    } catch (InterruptedException e) {
      return;
    }
    // Any open frame at the deadline means the start went through, and nothing is logged.
    if (AbstractApplication.getOpenFrames().length > 0) return;
    // TIMEOUT / 1000 puts 60 into the text.
    StringBuffer dump = new StringBuffer(application.getId() + " shows no window after " + TIMEOUT / 1000 + " s:\n");
    for (Iterator i = Thread.getAllStackTraces().entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      dump.append(((Thread) e.getKey()).getName()).append('\n');
      StackTraceElement[] stack = (StackTraceElement[]) e.getValue();
      for (int j = 0; j < stack.length; j++) dump.append("    at ").append(stack[j]).append('\n');
    }
    LOG.warn(dump.toString());
  }
}
