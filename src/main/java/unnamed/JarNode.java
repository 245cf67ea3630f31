package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The installation layout tree's node of a jar or jar box. Its children are the jar's contents: a
 * group per module holding the module's source roots in the jar, and each library in the jar.
 */
public class JarNode extends ContextNode {
  private final ProjectModel jar;
  private final boolean standalone;

  /**
   * With standalone the node is the root of a tree of its own (the inspector's Contents tab).
   */
  public JarNode(ModelNode parent, ScopedNode fly, ProjectModel jar, boolean standalone) {
    super(parent, fly, jar);
    this.jar = jar;
    this.standalone = standalone;
  }

  /**
   * Standing alone, the jar opens to show its contents.
   */
  public boolean isAutoExpandable() {
    return standalone;
  }

  public final ProjectModel getJar() {
    return jar;
  }

  public boolean hasExtraChildren() {
    return jar.getItems().length > 0;
  }

  public List computeChildren() {
    List result = new ArrayList();
    // Keyed by module, in first-seen order. A module's group takes the place of its first source
    // root, and the module's later roots join it. For example, [root of A, library, root of A]
    // gives [group A with two roots, library].
    Map groups = new LinkedHashMap();
    ChildNode[] items = jar.getItems();
    for (int i = 0; i < items.length; i++) {
      if (items[i] instanceof SourceRoot) {
        SourceRoot root = (SourceRoot) items[i];
        TargetGroupNode group = (TargetGroupNode) groups.get(root.getModule());
        if (group == null) {
          group = new TargetGroupNode(this, jar, root.getModule());
          groups.put(root.getModule(), group);
          result.add(group);
        }
        group.addChild(root);
      } else {
        // Every item that is not a source root gets its own node.
        result.add(new JarItemNode(this, jar, items[i]));
      }
    }
    return result;
  }
}
