/*
 * A global path setting identified by a macro name, which sits at the top of FileLocation parent
 * chains because its own getParentLocation is null. updateFrom changes its path text and then
 * notifies every PathElement whose parent chain passes through this instance. findIn climbs from
 * any macroed reference to the nearest enclosing MacroPath.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class MacroPath extends PathSetting implements FileLocation.Macroed.Global {

  private String macroName;

  public MacroPath(String macro, boolean editableName) {
    super(null, "Macro path", true, editableName);
    macroName  = macro;
    // Until another path is set, the path text is the macro name itself.
    setPathText(macro);
  }

  public void updateFrom(String newValue, BeeModel projectBoots) {
    setPathText(newValue);
    // With no model, only the text changes and no element is notified.
    if (projectBoots == null) return;
    // notify all path elements located under this macro path
    final List matches = new ArrayList();

    projectBoots.accept(new TypeDispatchVisitor() {
      @Override
      public void visitPathElement(PathElement pathElement) {
        if (isOwnedBy(pathElement)) {
          matches.add(pathElement);
        }
      }
    }, true);

    // Change events are fired only after accept returns, so listeners never run while the model is
    // being traversed.
    for (int i = 0; i < matches.size(); i++) {
      PathElement element = (PathElement) matches.get(i);
      element.fireChanged();
    }

  }


  /**
   * Compares by identity, walking up the element's parent locations until the chain ends with
   * null.
   */
  public boolean isOwnedBy(PathElement element) {
    FileLocation parentLocation = element.getParentLocation();
    while (parentLocation != null) {
      if (parentLocation == this) {
        return true;
      }
      parentLocation = parentLocation.getParentLocation();
    }
    return false;
  }

  /**
   * Without a path this falls back to the macro name; otherwise the resolved path is preferred
   * over the raw one.
   */
  public String getPath() {
    if (!hasPath())
      return getMacro();
    return path.isResolved() ? path.getPath() : path.getRawPath();
  }

  public String getDirectory() {
    return PathUtil.canonicalPath(getResolvedPath().getRawPath());
  }

  public FileLocation getParentLocation() {
    return null;
  }

  public PathRef.Macroed getParentMacroed() {
    return FileLocation.Absolute.parentOf(getPath());
  }

  public String getMacro() {
    return macroName;
  }

  /**
   * The search starts at macroed's parent, so macroed itself is never returned even when it is a
   * MacroPath.
   */
  public static MacroPath findIn(PathRef.Macroed macroed) {
    // perform deep search for macro path
    FileLocation parent = macroed.getParentLocation();
    while (parent != null) {
      if (parent instanceof MacroPath) {
        return (MacroPath) parent;
      }
      parent = parent.getParentLocation();
    }
    return null;
  }
}
