/*
 * Root of the module group tree. It builds its children lazily from all project modules, nesting
 * each module under group nodes taken from its slash-separated group path.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class RootNode extends ModuleGroupNode {
   public RootNode(ScopedNode parent) {
      super(null, parent, "$$roo$$");
   }

   @Override
   public boolean isLeafNode() {
      return false;
   }

   /**
    * Removing the children and nulling the list makes the next getChildren call rebuild them.
    */
   public void invalidate() {
      removeAllChildren(true);
      children = null;
   }

   @Override
   public List getChildren() {
      // A null list marks the children as not built. Once the list is created and populated, later
      // calls reuse it.
      if (children == null) {
         children = new ArrayListEx();
         populate();
      }
      return super.getChildren();
   }

   public void populate() {
      Module[] modules = scope.getProject().getAllModules();
      for (int i = 0; i < modules.length; i++) {
         Module module = modules[i];
         String path = module.getGroupPath();
         if (path == null) {
            addModule(module);
            continue;
         }
         // For example, group path a/b puts the module under child a, then under a's child b,
         // creating either if absent. A null path places the module directly under the root.
         String[] names = path.split("/");
         ModuleGroupNode moduleNode = this;
         for (int j = 0; j < names.length; j++) {
            moduleNode = moduleNode.getOrCreateChild(names[j]);
         }
         moduleNode.addModule(module);
      }
   }
}
