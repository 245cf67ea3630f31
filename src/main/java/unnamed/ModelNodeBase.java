package unnamed;

/**
 * Base of the build target models stored in the project file: a section model that Handler
 * visitors reach through accept(Handler, boolean).
 */
public abstract class ModelNodeBase extends ModelBase implements Trackable {
  public ModelNodeBase() {
  }

  @Override
  public void accept(Visitor visitor, boolean deep) {
    // A Handler visitor goes to the Handler overload, which reports only this node. Every other
    // visitor takes the base path.
    if (visitor instanceof unnamed.Handler) {
      accept((unnamed.Handler) visitor, deep);
    } else {
      super.accept(visitor, deep);
    }
  }

  public void accept(unnamed.Handler handler, boolean deep) {
    handler.report(this);
  }
}
