/*
 * Launches an external command and passes its standard output lines, error lines and exit code to
 * a ProcessListener. start builds a ReadProcessOutputImpl, which execs the command and creates one
 * StreamConsumer per stream. Each consumer reads a line at a time on its own job thread and queues
 * it on a shared output thread, so the listener is called from that single thread. ConsumerBulk
 * counts finished consumers; once all are done it waits for the process and queues the exit code
 * behind the lines already queued. stop destroys the process and disables the listener.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProcessRunner {

  private String[] command;
  private File directory;
  /**
   * Null before start and after stop. While it is set, a further start call does nothing.
   */
  private ReadProcessOutputImpl reader;
  private static final LogFactory LOG;

  static {
    LOG = LogFactory.getLogger("com.weldenex.util.process.ReadProcessOutput");
  }

  public ProcessRunner(String[] command) {
    this.command = command;
  }

  /**
   * Runs the command in the given working directory.
   */
  public ProcessRunner(String[] command, File directory) {
    this.command = command;
    this.directory = directory;
  }

  public ProcessRunner start(ProcessListener listener) throws IOException {
    assert listener != null;
    if (reader == null) {
      // The listener is wrapped in a ToggleableProcessListener so that stop can disable it.
      reader = new ReadProcessOutputImpl(new ToggleableProcessListener(listener));
    }
    return this;
  }

  public ProcessRunner stop() {
    if (reader != null) {
      reader.stop();
      // Clearing the reader lets a later start launch the command again.
      reader = null;
    }
    return this;
  }

  class ReadProcessOutputImpl implements ExceptionHandler {

    private Process process = null;
    private ToggleableProcessListener listener;
    private JobProcessor outputThread;

    public ReadProcessOutputImpl(final ToggleableProcessListener listener) {
      assert listener != null;
      this.listener = listener;

      outputThread = new JobProcessor("Output Listener", this);
      try {
        // A null environment makes the child inherit this process's environment. A null directory
        // runs it in the current working directory.
        process = Runtime.getRuntime().exec(command, null, directory);
      } catch (IOException e) {
        // On exec failure the listener gets the message and exit code -1. The output thread is
        // never started, and process stays null, so stop returns at once.
        listener.onErrorString(e.getMessage());
        listener.onExitProcess(-1);
        return;
      }
      outputThread.start();
      listener.onProcessStart(ClassNames.join(command, " "));
      // The ConsumerBulk constructor starts both consumers. Error-stream lines pass through
      // ErrorOutputProxy, so they reach the listener as onErrorString.
      new ConsumerBulk(process,
        new StreamConsumer[]{
          new StreamConsumer(process.getInputStream(), outputThread, listener),
          new StreamConsumer(process.getErrorStream(), outputThread, new ErrorOutputProxy(listener))},
        listener);
    }

    public void stop() {
      if (process == null) {
        return;
      }
      process.destroy();
      // checkCondition turns true once exitValue stops throwing, which happens only after the
      // destroyed process has exited.
      new TimedWait(5000, 100) {
        @Override
        public boolean checkCondition() {
          try {
            process.exitValue();
            return true;
          } catch (IllegalThreadStateException e) {
            //process has not exited yet
            return false;
          }
        }
      }.isSatisfied();
      // Stopping always reports -1 rather than the real exit code. It then disables the wrapper
      // and cancels the output jobs still pending.
      listener.onExitProcess(-1);
      listener.disable();
      outputThread.cancelAll();

    }

    public void handle(Throwable e) {
      e.printStackTrace();
    }

    class ErrorOutputProxy implements ProcessListener {

      public ProcessListener delegate;

      public ErrorOutputProxy(ProcessListener delegate) {
        this.delegate = delegate;
      }

      public void onProcessStart(String commandString) {
        delegate.onProcessStart(commandString);
      }

      public void onOutputString(String string) {
        // Standard-output calls are rerouted to onErrorString. This is what marks every line read
        // from the error stream as error output.
        delegate.onErrorString(string);
      }

      public void onErrorString(String string) {
        delegate.onErrorString(string);
      }

      public void onException(Throwable e) {
        delegate.onException(e);
      }

      public void onExitProcess(int errorCode) {
        delegate.onExitProcess(errorCode);
      }
    }
  }

  class OutputString implements Runnable {

    private ProcessListener listener;
    private String text;

    public OutputString(ProcessListener listener, String text) {
      this.listener = listener;
      this.text = text;
    }

    public void run() {
      listener.onOutputString(text);
    }
  }

  class OutputException implements Runnable {

    private ProcessListener listener;
    private Throwable error;

    public OutputException(ProcessListener listener, Throwable error) {
      this.listener = listener;
      this.error = error;
    }

    public void run() {
      listener.onException(error);
    }
  }

  class StreamConsumer implements Runnable,ExceptionHandler {

    private BufferedReader reader;
    private ProcessListener listener;
    private JobProcessor readerThread;
    private JobProcessor outputThread;
    private Runnable onComplete;

    public StreamConsumer(InputStream stream, JobProcessor outputThread, final ProcessListener listener) {
      assert listener != null;
      this.listener = listener;
      this.outputThread = outputThread;
      readerThread = new JobProcessor("Stream Consumer", this);
      readerThread.start();
      reader = Utf8Files.wrapReader(stream);
    }

    /**
     * onComplete is the ConsumerBulk. Only the first read is queued here; each later read is
     * queued by run itself.
     */
    public void start(Runnable onComplete) {
      this.onComplete = onComplete;
      readerThread.scheduleLater(this);
    }

    /**
     * Each run reads one line and reschedules itself, so every line is a separate job. For
     * example, three lines followed by end-of-stream take four runs.
     */
    public void run() {
      String s;
      try {
        s = reader.readLine();
        if (s != null) {
          outputThread.scheduleLater(new OutputString(listener, s));
          readerThread.scheduleLater(this);
        } else {
          // At end-of-stream, completion is reported exactly once. Then the reader's remaining
          // jobs are cancelled and the listener reference is dropped.
          onComplete.run();
          readerThread.cancelAll();
          listener = null;
        }
      } catch (IOException e) {
        // A read error queues the exception for the listener and reports completion without
        // rescheduling, so reading that stream stops.
        outputThread.scheduleLater(new OutputException(listener, e));
        onComplete.run();
      }

    }

    public void handle(Throwable e) {
      outputThread.scheduleLater(new OutputException(listener, e));
    }
  }

  class ConsumerBulk implements Runnable {

    public StreamConsumer[] consumers;
    private int finishedCount;
    private Process process;
    private ProcessListener listener;

    public ConsumerBulk(Process process, StreamConsumer[] consumers, ProcessListener listener) {
      this.process = process;
      this.listener = listener;
      this.consumers = consumers;
      for (int i = 0; i < consumers.length; i++) {
        consumers[i].start(this);
      }
    }

    public synchronized void run() {
      // Each consumer calls this from its own reader thread, so the count is kept under a lock.
      finishedCount++;
      // With the two consumers built in ReadProcessOutputImpl, only the second completion reaches
      // waitFor.
      if (finishedCount >= consumers.length) {
        try {
          process.waitFor();
        } catch (InterruptedException e) {
          // If interrupted while waiting, the interruption is only logged and no exit code is
          // reported.
          LOG.info(e);
          return;
        }
        // Reported through the output thread, after every line already read from the streams.
        final int exitValue = process.exitValue();
        // Both consumers share one output thread, so taking it from the first consumer queues the
        // exit code after every line either stream has queued.
        consumers[0].outputThread.scheduleLater(new Runnable() {
          public void run() {
            listener.onExitProcess(exitValue);
          }
        });
      }

    }
  }


  public static String[] getCommand(ProcessRunner processRunner){
    return processRunner.command;
  }

  public static LogFactory getLog() {
    return LOG;
  }

}
