/*
 * Holds a layout's manifest settings (startable flag, main class, built-by text and an
 * everything-to-class-path flag) and builds a class-path string from the layout tree. getClassPath
 * walks the LayoutModel root folder through prepareClassPath, which recurses into folders and
 * hands each file or library path to addPathForFlyFile. That method assembles each entry in the
 * shared myClassPath buffer and either adds it to myJarPaths or records it as myJarPath.
 * getClassPath then reuses the same buffer to join the collected entries. Settings persist through
 * the "manifest" config section, and writing is skipped while startable, main class and the
 * class-path flag are all unset.
 */
package com.weldenex.build.model.fly.layout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

import unnamed.Node;
import unnamed.NodeTree;
import unnamed.PathElement;
import unnamed.PathUtil;
import unnamed.LayoutModel;
import unnamed.ClassNames;

public class FlyManifest extends unnamed.FlyChild implements Serializable {
  private boolean startable;
  private String mainClass = null;
  private String builtBy = null;
  private boolean everythingToClassPath;

  /**
   * Scratch buffer shared by addPathForFlyFile and getClassPath; each clears it with setLength(0)
   * before use, so its contents only mean something right after a call.
   */
  private transient StringBuffer myClassPath = new StringBuffer();
  /**
   * Entries collected during one getClassPath call; null until the first call, which replaces it
   * with a fresh list each time.
   */
  private transient ArrayList myJarPaths = null;
  /**
   * Location of the manifest's parent element inside the layout, recorded during the walk;
   * @-prefixed entries are made relative to it.
   */
  private transient String myJarPath = "";
  private transient unnamed.ConfigSection myXStream = new unnamed.ConfigSection("manifest", this, true);

  public String getMainClass() {
    return mainClass;
  }

  public void setMainClass(final String value) {
    execute(new unnamed.ModelElement.ChangeAction() {
      public void run() {
        mainClass = value;
      }
    }, "mainClass");
  }

  /**
   * Depth-first walk: folder names are joined with "/" into the prefix, so root > lib > ext gives
   * "lib" and then "lib/ext". Files, and each path of a referenced library, are passed on with the
   * current prefix.
   */
  private void prepareClassPath(unnamed.NodeTree folder, String namePrefix, boolean atPrefix) {
    Node[] nodes = folder.getChildren();

    for(int i = 0; i < nodes.length; i++) {
      Node node = nodes[i];

      if(node.isFolder()) {
        NodeTree tree = node.getFolder();
        StringBuffer prefix = new StringBuffer(namePrefix);

        if(namePrefix.length() > 0) {
          prefix.append("/");
        }

        prefix.append(tree.getName());

        prepareClassPath(tree, prefix.toString(), atPrefix);
      } else
      if(node.isFile()) {
        // A file node equal to this manifest's parent element is recorded as the base location
        // instead of being listed.
        addPathForFlyFile(namePrefix, node.getName(), (getParentElement() != node), atPrefix);
      } else
      if(node.isPathReference()) {
        List pathElements = node.getPathReference().getLibrary().getPaths();

        for(int index = 0; index < pathElements.size(); index++) {
          PathElement pathElement = (PathElement)pathElements.get(index);
          String fileName = new unnamed.FilePath(pathElement.getRawPath()).getPathText();

          addPathForFlyFile(namePrefix, fileName, true, atPrefix);
        }
      }
    }
  }

  /**
   * Example: prefix "lib" and name "a.jar" give "@/lib/a.jar" with atPrefix and "lib/a.jar"
   * without. With an empty prefix the listed forms are "@/a.jar" and "/a.jar".
   */
  private void addPathForFlyFile(String namePrefix, String name, boolean inList, boolean atPrefix) {
    myClassPath.setLength(0);
    
    if(atPrefix) myClassPath.append("@");

    if(namePrefix.length() > 0) {
      if(atPrefix) myClassPath.append("/");
      myClassPath.append(namePrefix);
    }

    if(inList) {
      myClassPath.append("/");
      myClassPath.append(name);
      myJarPaths.add(myClassPath.toString());
    } else {
      // the manifest's own location, used as the base for relative paths
      myJarPath = myClassPath.toString();
    }
  }

  public String getClassPath() {
    return getClassPath("\u0020");
  }

  public String getClassPath(String separator) {
    return getClassPath("", separator, true);
  }

  /**
   * Returns "" when the class-path flag is off; otherwise it collects the entries and then joins
   * them with separator.
   */
  public String getClassPath(String userNamePrefix, String separator, boolean atPrefix) {
    if(!isEverythingToClassPath()) return "";

    myJarPaths = new ArrayList();

    LayoutModel model = (LayoutModel)getParentOfType(LayoutModel.class, false);
    
    if(!ClassNames.isEmpty(userNamePrefix)) {
      prepareClassPath(model.getRootFolder(), userNamePrefix, atPrefix);
    } else {
      prepareClassPath(model.getRootFolder(), "", atPrefix);
    }

    myClassPath.setLength(0);

    for(int i = 0; i < myJarPaths.size(); i++) {
      String jarPath = (String)myJarPaths.get(i);
      String path = null;

      if(atPrefix) {
        // Only the @-prefixed form is made relative to myJarPath; without atPrefix the layout path
        // is used as collected.
        path = PathUtil.relativePath(myJarPath, jarPath);
      }

      if(myClassPath.length() != 0) {
        myClassPath.append(separator);
      }

      if(path != null) {
        myClassPath.append(path);
      } else
      if(jarPath.length() > 0) {
        myClassPath.append(jarPath);
      }
    }

    return myClassPath.toString();
  }

  public String getBuiltBy() {
    return builtBy;
  }

  public void setBuiltBy(String _builtBy) {
    builtBy = _builtBy;
  }

  public boolean isStartable() {
    return startable;
  }

  public void setStartable(final boolean value) {
    execute(new unnamed.ModelElement.ChangeAction() {
      public void run() {
        startable = value;
      }
    }, "startable");
  }

  public boolean isEverythingToClassPath() {
    return everythingToClassPath;
  }

  public void setEverythingToClassPath(final boolean value) {
    execute(new unnamed.ModelElement.ChangeAction() {
      public void run() {
        everythingToClassPath = value;
      }
    }, "evertythingToClassPath");
  }

  @Override
  public void write(Element element) throws unnamed.XmlPersistable.WriteError {
    if(noContentToWrite()) return;
    myXStream.writeTo(element);
  }

  /**
   * A blank or whitespace-only main class counts as unset; builtBy is not checked.
   */
  private boolean noContentToWrite() {
    return !startable &&
           (mainClass == null || mainClass.trim().length() == 0) &&
           !everythingToClassPath;
  }

  @Override
  public void read(Element element) throws unnamed.XmlPersistable.ReadError {
    myXStream.readFrom(element);
  }

  public String getPathID() {
    return null;
  }

  public unnamed.ChildrenInfo getChildrenInfo() {
    return null;  
  }

  @Override
  public void accept(unnamed.FlyVisitor visitor, boolean fullTraversal) {
    visitor.visitManifest(this);
  }
}
