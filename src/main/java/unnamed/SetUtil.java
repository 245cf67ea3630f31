package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Set helpers.
 */
public class SetUtil {
  /**
   * The set's elements in a new list, in the set's iteration order.
   */
  public static List toList(Set set) {
    // A new list on each call; changing it leaves the set untouched.
    return new ArrayList(set);
  }
}
