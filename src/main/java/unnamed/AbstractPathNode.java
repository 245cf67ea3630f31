package unnamed;

/**
 * Base of the build flow's nodes; NodeVisitor2 visitors reach them through visit.
 */
public abstract class AbstractPathNode extends ProjectItemBase implements PathIdentifiable {
  public String getPathID() {
    return null;
  }

  public ChildrenInfo getChildrenInfo() {
    return null;
  }

  public TrackablePath getTrackablePath() {
    return TrackablePath.of(this);
  }

  @Override
  public void accept(Visitor visitor, boolean deep) {
    if (visitor instanceof NodeVisitor2) {
      accept((NodeVisitor2) visitor, deep);
    } else {
      super.accept(visitor, deep);
    }
  }

  public void accept(NodeVisitor2 visitor, boolean deep) {
    visit(visitor, deep);
  }

  public void visit(NodeVisitor2 visitor, boolean deep) {
    visitor.visit((PathIdentifiable) this);
  }
}
