package unnamed;

import java.util.Map;

/**
 * An entry the issue tracker lists by id and name: a component, an issue type or a priority.
 */
public class RemoteComponent {
  private final String id;
  private final String name;

  public RemoteComponent(Map fields) {
    // String.valueOf turns a missing field into the text "null", not a null reference; numeric ids
    // become text.
    id = String.valueOf(fields.get("id"));
    name = String.valueOf(fields.get("name"));
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String toString() {
    return name;
  }
}
