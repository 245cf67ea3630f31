package unnamed;

/**
 * The component an application hands itself to once it is wired into its container and its
 * plugins have started.
 */
public interface ApplicationHook {
  void attach(AbstractApplication application);
}
