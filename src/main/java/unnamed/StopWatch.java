package unnamed;

/**
 * Millisecond wall-clock timer that prints to standard output; lap times count from the last mark,
 * total from start. A labelled watch prints the seconds since it was made.
 */
public class StopWatch {

  private String label;
  private long lastMark;
  private long startTime;

  public StopWatch() {
    start();
  }

  public StopWatch(String label) {
    this.label = label;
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

  public void printElapsed() {
    long now = System.currentTimeMillis();
    // Milliseconds shown as seconds, for example 1500 ms prints "label: 1.5 s".
    System.out.println(label + ": " + (((double)(now - startTime)) / 1000.0) + " s");
  }
}
