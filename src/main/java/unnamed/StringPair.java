package unnamed;

/**
 * Two strings kept together, such as an alias and the path it stands for.
 */
public class StringPair {
  private final String first;
  private final String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public String getFirst() {
    return first;
  }

  public String getSecond() {
    return second;
  }
}
