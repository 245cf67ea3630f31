package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;

/**
 * Visits the elements of the layout model.
 */
public interface FlyVisitor extends Visitor {
  void visit(FlyChild child);

  /**
   * A manifest is reported through this callback rather than through visit(FlyChild).
   */
  void visitManifest(FlyManifest manifest);
}
