package unnamed;

/**
 * An action of the action system: updatePresentation fills the frame context (enabled, shown,
 * text, icon) for one place, and perform runs the action in it.
 */
public interface ActionBase {
  void updatePresentation(FrameContext context);

  void perform(FrameContext context);

  /**
   * Action with a fixed text, description and icon path; update may change the presentation after
   * these defaults are set.
   */
  public static abstract class Default implements ActionBase {
    public String name;
    public String text;
    public String icon;

    public Default(String name) {
      this(name, null, null);
    }

    public Default(String name, String text) {
      this(name, text, null);
    }

    public Default(String name, String text, String icon) {
      this.name = name;
      this.text = text;
      this.icon = icon;
    }

    public void updatePresentation(FrameContext context) {
      // The fixed defaults are set before update runs, so whatever update sets wins.
      context.setPresentation(true, name, text, icon);
      update(context);
    }

    /**
     * Empty by default, so the presentation stays at the fixed defaults.
     */
    public void update(FrameContext context) {
    }

    public String toString() {
      return name;
    }
  }

  /**
   * Action that works on the application's frames; it needs an active frame when it runs without a
   * component, e.g. from a shortcut. An action that opens a dialog shows "..." after its name.
   */
  public static abstract class DefaultAppFrame extends Default implements NoContextAction {
    public DefaultAppFrame(String name) {
      super(name);
    }

    public DefaultAppFrame(String name, String text) {
      super(name, text);
    }

    public DefaultAppFrame(String name, String text, String icon) {
      super(name, text, icon);
    }

    public DefaultAppFrame(String name, String text, String icon, boolean opensDialog) {
      // With opensDialog, the name "Open" becomes "Open...".
      super(opensDialog ? name + "..." : name, text, icon);
    }

    /**
     * Sets what the four-argument constructor sets, for subclasses whose base constructor cannot.
     */
    public final void setPresentation(String name, String text, String icon, boolean opensDialog) {
      // Same suffix rule as the four-argument constructor. Final, so subclasses cannot change how
      // it is applied.
      this.name = opensDialog ? name + "..." : name;
      this.text = text;
      this.icon = icon;
    }

    public final DispatchContext getDesk(FrameContext context) {
      // The dispatch context is taken from the frame context's project.
      return DispatchContext.forProject(context.getProject());
    }
  }
}
