package unnamed;

import java.awt.Component;

/**
 * A dialog in which the user picks something; OK hands the pick on through onConfirm.
 */
public abstract class PickerDialog extends OkCancelDialog {
  public PickerDialog(Component parent, String title) {
    super(parent, title);
  }

  /**
   * Builds the dialog's layout; subclasses call it once their own fields are set.
   */
  public final void initialize() {
    // Must come after the subclass fields are set, since the layout is built from them.
    initLayout();
  }

  public abstract void onConfirm();

  @Override
  public void accept() {
    // The pick is handed on before the base accept runs; if onConfirm throws, accept does not
    // finish.
    onConfirm();
    super.accept();
  }

  public void show() {
    display();
  }
}
