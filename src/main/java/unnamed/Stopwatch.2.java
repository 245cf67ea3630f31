package unnamed;

/**
 * Times from construction to each printElapsed call; it cannot be reset.
 */
public class Stopwatch {

    private String label;
    private long startTime;

    public Stopwatch(String label) {
        this.label = label;
        startTime = System.currentTimeMillis();
    }

    public void printElapsed() {
        long now = System.currentTimeMillis();
        // Milliseconds shown as seconds, for example 1500 ms prints "label: 1.5 s".
        System.out.println(label + ": " + (((double)(now - startTime)) / 1000.0) + " s");
    }
}
