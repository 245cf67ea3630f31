/*
 * Binds a path setting to a text field with a browse button, for files or for directories. The
 * base constructor stores the setting, the document updater, parent and disposable taken from the
 * model context, and the field options. Each subclass constructor then calls setupField, which
 * asks the subclass's createField for the concrete field and wires it to those values. read copies
 * the setting's relative path into the field, and write stores the field's text back as a
 * FilePath.
 */
package unnamed;

import com.weldenex.ui.components.TextFieldWithBrowse;

import javax.swing.filechooser.FileFilter;

public abstract class BrowseFieldEditor implements ModelBinding {

  private PathSetting setting;
  private DocumentUpdater fieldContext;
  private FieldOwner.Parent dialogContext;
  private Disposable notifier;

  private TextFieldWithBrowse field;

  public OwnerWindow context;
  public String label;
  public int columns;
  public FileFilter fileFilter;

  /**
   * Assigns the public options before any subclass calls setupField, since createField reads
   * context, label, columns and fileFilter.
   */
  public BrowseFieldEditor(OwnerWindow context, PathSetting PathSetting, ModelContext context2, String label, int columns, FileFilter fileFilter) {
    this.context = context;
    this.setting = PathSetting;
    this.fieldContext = context2.getDocumentUpdater();
    this.dialogContext = context2.getParent();
    this.notifier = context2.getDisposable();
    this.label = label;
    this.columns = columns;
    this.fileFilter = fileFilter;
  }

  public void read() {
    field.getField().setText(setting.getRelativePath());
  }

  public TextFieldWithBrowse getField() {
    return field;
  }

  /** The dialogs' name for getField. */
  public TextFieldWithBrowse getPathEditor() {
    return getField();
  }

  /**
   * A null text from getText(true) stores FilePath.Invalid rather than keeping the old path; the
   * result is always true.
   */
  public boolean write() {
    String text = field.getText(true);

    if (text == null) {
      setting.setPath(new FilePath.Invalid());
    }
    else {
      setting.setPath(new FilePath(text));
    }

    return true;
  }

  /**
   * Must run before read, write or getField, which all use field and would otherwise meet null.
   */
  public final void setupField() {
    field = createField();
    field.setup(fieldContext, setting, dialogContext, notifier);
  }

  public abstract TextFieldWithBrowse createField();

  public static class ForFile extends BrowseFieldEditor {

    public ForFile(OwnerWindow context, PathSetting PathSetting, ModelContext context2, String label, FileFilter fileFilter) {
      super(context, PathSetting, context2, label, 0, fileFilter);
      setupField();
    }

    public ForFile(OwnerWindow context, PathSetting PathSetting, ModelContext context2, String label, int columns,
        FileFilter fileFilter) {
      super(context, PathSetting, context2, label, columns, fileFilter);
      setupField();
    }

    @Override
    public TextFieldWithBrowse createField() {
      return new TextFieldWithBrowse.ForFile(context, null, label, columns, null, fileFilter);
    }
  }

  public static class ForDirectory extends BrowseFieldEditor {

    public ForDirectory(OwnerWindow context, PathSetting PathSetting, ModelContext context2, String label, int columns,
        FileFilter fileFilter) {
      super(context, PathSetting, context2, label, columns, fileFilter);

      setupField();
    }

    @Override
    public TextFieldWithBrowse createField() {
      return new TextFieldWithBrowse.ForDirectory(context, null, label, columns, null, fileFilter);
    }
  }
}
