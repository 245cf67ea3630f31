package unnamed;

/**
 * What a settings field needs to bind to its model: the updater that writes edits back, the view
 * it sits in and the disposable that lives as long as the field.
 */
public class ModelContext {
  private final DocumentUpdater updater;
  private final FieldOwner.Parent parent;
  private final Disposable owner;

  public ModelContext(DocumentUpdater updater, FieldOwner.Parent parent, Disposable owner) {
    this.updater = updater;
    this.parent = parent;
    this.owner = owner;
  }

  public ModelContext(ModelContext context) {
    // The copy shares the updater, view and owner objects; it does not copy them.
    this(context.updater, context.parent, context.owner);
  }

  public ModelContext withParentView(FieldOwner.Parent parent) {
    // Returns a new context; this one keeps its view.
    return new ModelContext(updater, parent, owner);
  }

  public DocumentUpdater getUpdater() {
    return updater;
  }

  public DocumentUpdater getDocumentUpdater() {
    // Same object as getUpdater.
    return updater;
  }

  public FieldOwner.Parent getParent() {
    return parent;
  }

  public Disposable getOwner() {
    return owner;
  }

  /**
   * Same object as getOwner.
   */
  public Disposable getDisposable() {
    return owner;
  }
}
