package unnamed;

/**
 * Receives what a child process started by ProcessRunner does: its command line, each line of
 * output and error output, failures while reading, and its exit code.
 */
public interface ProcessListener {
  void onProcessStart(String commandLine);

  void onOutputString(String line);

  void onErrorString(String line);

  void onException(Throwable e);

  /**
   * Receives the child process's exit code.
   */
  void onExitProcess(int exitCode);
}
