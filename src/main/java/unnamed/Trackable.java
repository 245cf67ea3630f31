package unnamed;

/**
 * A settings model stored in the project file and addressed by trackable path.
 */
public interface Trackable extends TrackableNode, XmlPersistable {
  void accept(unnamed.Handler handler, boolean deep);

  boolean isInProject();
}
