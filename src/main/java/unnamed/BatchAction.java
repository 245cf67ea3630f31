package unnamed;

public class BatchAction extends WriteAction {
  public final ModuleHelpers$4 source;

  public BatchAction(ModuleHelpers$4 source, Element2 trigger) {
    super(trigger);
    this.source = source;
  }

  /**
   * Opens each item in order; the openings are asynchronous, so completion order is not
   * guaranteed.
   */
  @Override
  public void run() {
    ProjectOpener projectOpener = ModuleHelpers.getProjectOpener(source.outer);
    for (int i = 0; i < source.items.length; i++) {
      String item = source.items[i];
      projectOpener.openProjectAsync(item);
    }
  }
}
