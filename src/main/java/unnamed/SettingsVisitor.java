package unnamed;

/**
 * Visits the workspace settings; every element ends in visitElement unless a more specific hook
 * is overridden.
 */
public class SettingsVisitor extends DispatchVisitor {
  public void report(ModelElement element) {
    visitElement(element);
  }

  public void visitElement(ModelElement element) {
  }

  /**
   * PathSettings pass through visitPathSetting, so a subclass can hook them before the general
   * dispatch.
   */
  public void dispatch(PathSetting setting) {
    visitPathSetting(setting);
  }

  public void visitPathSetting(PathSetting setting) {
    super.dispatch(setting);
  }

  public void visit(AntSettings settings) {
    dispatch(settings);
  }
}
