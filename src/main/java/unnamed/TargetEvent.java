package unnamed;

/**
 * A change of the build targets: a target added, removed, or one of its settings changed.
 */
public abstract class TargetEvent extends ModelElementEvent {
  private final ModelElement target;

  /**
   * The target is held as a ModelElement; getTarget casts it to ProjectSettings.
   */
  public TargetEvent(ModelElement target) {
    this.target = target;
  }

  /** The target: TargetSettings and the targets' change facades fire these for ProjectSettings. */
  public ProjectSettings getTarget() {
    return (ProjectSettings) target;
  }

  /**
   * Each subclass calls the listener method for its own kind of change.
   */
  public abstract void accept(TargetEventListener listener);

  public static class TargetAdded extends TargetEvent {
    public TargetAdded(ModelElement target) {
      super(target);
    }

    public void accept(TargetEventListener listener) {
      listener.onTargetAdded(this);
    }
  }

  public static class TargetRemoved extends TargetEvent {
    public TargetRemoved(ModelElement target) {
      super(target);
    }

    public void accept(TargetEventListener listener) {
      listener.onTargetRemoved(this);
    }
  }

  /**
   * A setting of the target changed; made by UndoableProxy with the field's name.
   */
  public static class TargetChanged extends TargetEvent implements SettingsChange {
    private final String field;

    /**
     * field names the setting that changed.
     */
    public TargetChanged(ModelElement target, String field) {
      super(target);
      this.field = field;
    }

    public String getField() {
      return field;
    }

    public void accept(TargetEventListener listener) {
      listener.onTargetChanged(this);
    }
  }
}
