package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** ProcessRunner: a child process's output, errors and exit code reach the listener; stop ends it. */
public class ProcessRunnerTest {

  /** The child process the tests start. */
  public static class Child {
    /**
     * Prints one line to each stream and exits with 3, a code that cannot be mistaken for success
     * or for the runner's -1. Any argument adds "ready" and a minute-long sleep, so stop has a
     * live process to end.
     */
    public static void main(String[] args) throws Exception {
      System.out.println("out line");
      // Flushed so each line reaches the pipe before the process sleeps or exits.
      System.out.flush();
      System.err.println("err line");
      System.err.flush();
      if (args.length > 0) {
        // This tells the test that the child runs and its output is being read, so stop is not
        // racing the start.
        System.out.println("ready");
        System.out.flush();
        Thread.sleep(60000);
      }
      System.exit(3);
    }
  }

  static class Recorder implements ProcessListener {
    /**
     * The test thread reads these fields while the listener callbacks write them, hence the
     * synchronized list, the latches and the volatile code.
     */
    final List events = Collections.synchronizedList(new ArrayList());
    final CountDownLatch exited = new CountDownLatch(1);
    final CountDownLatch ready = new CountDownLatch(1);
    /**
     * MIN_VALUE means no exit has been reported yet; it differs from both 3 and -1.
     */
    volatile int exitCode = Integer.MIN_VALUE;

    public void onProcessStart(String commandLine) {
      events.add("start " + commandLine);
    }

    public void onOutputString(String line) {
      events.add("out " + line);
      if (line.equals("ready"))
        ready.countDown();
    }

    public void onErrorString(String line) {
      events.add("err " + line);
    }

    public void onException(Throwable e) {
      events.add("exception " + e);
    }

    public void onExitProcess(int exitCode) {
      events.add("exit " + exitCode);
      this.exitCode = exitCode;
      exited.countDown();
    }
  }

  private static String[] child(boolean waitForStop) {
    // The child runs on the test's own JVM and class path, so Child is found without a separate
    // build.
    String java = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
    String cp = System.getProperty("java.class.path");
    return waitForStop ? new String[] {java, "-cp", cp, Child.class.getName(), "wait"}
        : new String[] {java, "-cp", cp, Child.class.getName()};
  }

  @Test
  public void reportsOutputErrorsAndExitCode() throws Exception {
    Recorder recorder = new Recorder();
    String[] command = child(false);
    new ProcessRunner(command, new File(".")).start(recorder);
    assertTrue(recorder.exited.await(30, TimeUnit.SECONDS));
    assertEquals(3, recorder.exitCode);
    // The start event comes first and carries the command joined with single spaces.
    assertEquals("start " + ClassNames.join(command, " "), recorder.events.get(0));
    assertTrue(recorder.events.contains("out out line"));
    assertTrue(recorder.events.contains("err err line"));
    // The exit event comes last, after all output and error lines.
    assertEquals("exit 3", recorder.events.get(recorder.events.size() - 1));
  }

  @Test
  public void stopEndsTheProcessAndReportsExitOnce() throws Exception {
    Recorder recorder = new Recorder();
    ProcessRunner runner = new ProcessRunner(child(true)).start(recorder);
    assertTrue(recorder.ready.await(30, TimeUnit.SECONDS));
    long before = System.currentTimeMillis();
    runner.stop();
    assertTrue(recorder.exited.await(10, TimeUnit.SECONDS));
    assertTrue(System.currentTimeMillis() - before < 10000);
    // The killed process's own code (143) or stop's -1, whichever comes first; never success.
    assertTrue(recorder.exitCode != 0);
    // Gives a second exit report, if one were sent, time to arrive before the exits are counted.
    Thread.sleep(300);
    int exits = 0;
    for (int i = 0; i < recorder.events.size(); i++)
      if (((String) recorder.events.get(i)).startsWith("exit"))
        exits++;
    assertEquals(1, exits);
  }

  @Test
  public void aCommandThatCannotStartReportsTheErrorAndExitsWithMinusOne() throws Exception {
    Recorder recorder = new Recorder();
    // A program that cannot start reports an error line before anything else, with no start event,
    // and then exits with -1.
    new ProcessRunner(new String[] {"/no/such/program-h-ant"}).start(recorder);
    assertTrue(recorder.exited.await(10, TimeUnit.SECONDS));
    assertEquals(-1, recorder.exitCode);
    assertTrue(((String) recorder.events.get(0)).startsWith("err "));
  }

  /** Stopping a command that could not start ends quietly. */
  @Test
  public void stoppingACommandThatCouldNotStartEndsQuietly() throws Exception {
    Recorder recorder = new Recorder();
    ProcessRunner runner = new ProcessRunner(new String[] {"/no/such/program"}).start(recorder);
    assertTrue(recorder.exited.await(10, TimeUnit.SECONDS));
    // Stopping after a failed start must not throw or report a second, different exit code.
    runner.stop();
    assertEquals(-1, recorder.exitCode);
  }
}
