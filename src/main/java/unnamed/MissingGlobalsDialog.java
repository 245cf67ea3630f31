/*
 * A dialog that shows, as a tree, the JDKs, global libraries and relative paths handed to it. The
 * root builds one bold, auto-expanding group node per list in that order and skips any empty list.
 * Each item becomes a node that navigates to its element when activated.
 */
package unnamed;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

public class MissingGlobalsDialog extends OkCancelDialog {
  private List relativePaths;
  private List globalLibraries;
  private List jdks;


  /**
   * The lists are kept, not copied; each must contain only ModelElement items.
   */
  public MissingGlobalsDialog(JComponent owner, List relativePaths, List globalLibraries, List jdks) {
    super(owner, "Missing Global Data");

    this.relativePaths = relativePaths;
    this.globalLibraries = globalLibraries;
    this.jdks = jdks;

    initLayout();
  }

  @Override
  public JComponent createContent() {
    TreeNodeBase root = new TreeNodeBase(null) {
        @Override
        public List computeChildren() {
          java.util.ArrayList nodeList = new ArrayList();
          // For example, no JDKs, two libraries and one path give a root with two groups: "Global
          // Libraries", then the relative-paths group.
          new Group(this, "JDKs", jdks).addTo(nodeList);
          new Group(this, "Global Libraries", globalLibraries).addTo(nodeList);
          new Group(this, "Relative paths to IntelliJ IDEA's home", relativePaths).addTo(nodeList);
          return nodeList;
        }
    };

    return new Scrolls(new SimpleTreeImpl(new SimpleTreeModel(root), false, "GlobalsPopup"));

  }

  private class Group extends TreeNodeBase {
    private List items;

    /**
     * The group's text is passed to the base node and is also added as a bold black text item.
     */
    public Group(TreeNodeBase parent, String text, List collection) {
      super (parent, text);
      addText(text, new DefaultItem(Font.BOLD, Color.black));
      items = collection;
    }

    @Override
    public boolean isAutoExpandable() {
      return true;
    }

    @Override
    public List computeChildren() {
      List nodeList = new ArrayList();
      for (int i=0; i<items.size(); i++) {
        // Each anonymous node captures its own element, so getElement and onActivate answer for
        // that item alone.
        final ModelElement element = (ModelElement) items.get(i);
        nodeList.add(new ItemNode(this, element) {
          @Override
          public ModelElement getElement() {
            return element;
          }

          @Override
          public boolean onActivate() {
            navigate(this, element, true, false);
            return true;
          }

          @Override
          public List computeChildren() {
            return children;
          }
        });
      }
      return nodeList;
    }

    public void addTo(ArrayList nodeList) {
      // A group is added to the parent's list only when it has at least one item.
      if (items.size() > 0) nodeList.add(this);
    }
  }
}
