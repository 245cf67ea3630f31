package unnamed;

/**
 * Ant echo task printing one message; Error prints it at error level.
 */
public class MessageTask extends NamedNode {
  public MessageTask(String message) {
    super("echo");
    // The message goes as an attribute of the echo element.
    putAttribute("message", message);
  }

  public static class Error extends MessageTask {
    public Error(String message) {
      super(message);
      // Adds the level attribute to the same echo element.
      putAttribute("level", "error");
    }
  }
}
