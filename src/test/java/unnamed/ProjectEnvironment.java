package unnamed;

/**
 * The application container as the test cases set it up: the host application and the objects
 * under test are its components.
 */
public class ProjectEnvironment extends ApplicationContainer {
  public void attach(ProjectElement application, ProjectWindow context) {
    // The host application is added as a component under the context, like any object under test.
    addComponent(application, context);
  }

  public void initialize(ProjectWindow context) {
    startWith(context);
  }

  public void register(Object component, ProjectWindow context) {
    addComponent(component, context);
  }

  /**
   * Stops the plugins and the container.
   */
  public void dispose() {
    stopAllPlugins();
  }
}
