/*
 * A model element that has a path id, children info and a trackable path. Basic supplies the path
 * from itself through TrackablePath.of, and Root marks root nodes.
 */
package unnamed;

public interface TrackableNode extends ModelElement {
  String getPathID();

  ChildrenInfo getChildrenInfo();
  TrackablePath getTrackablePath();

  interface Root extends TrackableNode {}

  public static abstract class Basic extends ModelElement.Basic implements TrackableNode {
    public Basic() {
    }

    public Basic(ModelElement parent) {
      super(parent);
    }

    public TrackablePath getTrackablePath() {
      return TrackablePath.of(this);
    }
  }
}
