/*
 * An application action, always visible with a plugin icon, that runs IdeaPluginInstaller for the
 * project in its context.
 */
package unnamed;

public class InstallPluginFrame extends ActionBase.DefaultAppFrame {
  public InstallPluginFrame() {
    super("Install IDEA plugin", "Make BuildDesk friend of IDEA");
  }

  @Override
  public void update(FrameContext context) {
    context.setIcon("/build/plugin.png");
    context.setVisible(true);
  }

  public void perform(FrameContext context) {
    IdeaPluginInstaller.installPlugin(context.getProject());
  }
}
