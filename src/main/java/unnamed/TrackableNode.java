package unnamed;

public interface TrackableNode extends Element2 {
  String getPathID();

  ChildrenInfo getChildrenInfo();
  TrackablePath getTrackablePath();

  interface Root extends TrackableNode {}

  /**
   * The path is computed on each call, not cached.
   */
  public static abstract class Basic extends Element2.Basic implements TrackableNode {
    public Basic() {
    }

    public Basic(Element2 parent) {
      super(parent);
    }

    public TrackablePath getTrackablePath() {
      return TrackablePath.of(this);
    }
  }
}
