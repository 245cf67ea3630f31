/*
 * A write action that, when run, asks the project opener obtained from the outer helper to open
 * each item asynchronously, in array order.
 */
package unnamed;

public class BatchAction extends WriteAction {
  public final ModuleHelpers outer;
  public final String[] items;

  public BatchAction(ModuleHelpers outer, String[] items, ModelElement trigger) {
    super(trigger);
    this.outer = outer;
    this.items = items;
  }

  @Override
  public void run() {
    ProjectOpener projectOpener = ModuleHelpers.getProjectOpener(outer);
    for (int i = 0; i < items.length; i++) {
      String item = items[i];
      projectOpener.openProjectAsync(item);
    }
  }
}
