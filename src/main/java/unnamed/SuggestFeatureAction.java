package unnamed;

/**
 * Opens the dialog that sends a feature request.
 */
public class SuggestFeatureAction extends ActionBase.Default {
  public SuggestFeatureAction() {
    super("Suggest Feature...");
  }

  /**
   * The frame context is not used; the dialog opens on its own.
   */
  public void perform(FrameContext context) {
    new FeatureReportDialog().showModal();
  }
}
