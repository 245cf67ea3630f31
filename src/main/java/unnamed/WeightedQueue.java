package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue served by weight: the heaviest entry comes out first, and entries of equal weight come out
 * in the order they went in.
 */
public class WeightedQueue {
  private final List entries = new ArrayList();

  public void enqueue(Weight weight, Object value) {
    int i = entries.size();
    while (i > 0 && ((QueueEntry) entries.get(i - 1)).getWeight().compareTo(weight) < 0) i--;
    entries.add(i, new QueueEntry(weight, value));
  }

  /**
   * The heaviest entry, removed; null when the queue is empty.
   */
  public QueueEntry pollEntry() {
    // remove(0) shifts the list, so each poll is linear in size.
    return entries.isEmpty() ? null : (QueueEntry) entries.remove(0);
  }

  public Object poll() {
    QueueEntry entry = pollEntry();
    return entry == null ? null : entry.getValue();
  }

  public int size() {
    return entries.size();
  }

  public static class QueueEntry {
    private final Weight weight;
    private final Object value;

    public QueueEntry(Weight weight, Object value) {
      this.weight = weight;
      this.value = value;
    }

    public Weight getWeight() {
      return weight;
    }

    public Object getValue() {
      return value;
    }
  }
}
