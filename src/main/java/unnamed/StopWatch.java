package unnamed;

/**
 * Millisecond wall-clock timer that prints to standard output; lap times count from the last mark,
 * total from start.
 */
public class StopWatch {

  private long lastMark;
  private long startTime;

  public StopWatch() {
    start();
  }

  public final void start() {
    mark();
    startTime = lastMark;
  }

  public final void mark() {
    lastMark = System.currentTimeMillis();
  }

  public final void printOperationTime() {
    printElapsed("Operation took");
  }

  /**
   * Does not reset the mark, so repeated calls keep growing.
   */
  public final void printElapsed(String label) {
    System.out.println(label + ": " + (System.currentTimeMillis() - lastMark));
  }

  /**
   * Prints then resets, so each lap covers only the time since the previous one.
   */
  public final void printLap(String label) {
    printElapsed(label);
    mark();
  }

  public final void printTotal() {
    System.out.println("Total: " + (System.currentTimeMillis() - startTime));
  }
}
