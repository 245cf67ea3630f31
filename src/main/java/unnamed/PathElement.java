/*
 * Model element for one path, backed by a PathRef.Macroed that provides the raw, expanded,
 * canonical and macro forms; most getters just forward to it. setMacroed swaps that reference and
 * recomputes resolvedPath, the text shown while the node is selected. The display name is the
 * expanded form for absolute paths and otherwise a path relative to the build project root,
 * computed lazily. An optional collectFiles pattern is changed through execute as a model change
 * and saved to and loaded from a JDOM attribute.
 */
package unnamed;

import org.jdom.Element;

public class PathElement extends DependencyNode implements PathRef.Macroed, Dependee {
  public interface Owner {
    void removeChild(PathElement element);
  }

  private String collectFiles;
  private PathRef.Macroed macroed;
  private Dependee.Facade facade = new WeakElementFacade(this);
  /**
   * When the path lies under the project root the relative form is used, otherwise the raw path.
   */
  private LazyValue displayPath = new LazyValue(this) {
    @Override
    public Object compute() {
      BeeModel buildProject = resolveProject(true);
      String root = buildProject.getPath();
      String path = getPath();
      if (PathUtil.isUnderDirectory(root, path)) {
        return PathUtil.relativePath(root, path);
      }
      else {
        return getRawPath();
      }
    }
  };
  private String resolvedPath;

  public PathElement(final String path) {
    super(path);
    setMacroed(new PathRef.Absolute(path));
  }

  public PathElement(final PathRef.Macroed macroed) {
    super(macroed.getRawPath());
    setMacroed(macroed);
  }

  public PathElement(final FileLocation location, final String path) {
    // The node name is the canonical form of path, while the reference keeps path relative to
    // location.
    super(PathUtil.canonicalPath(path));
    setMacroed(new PathRef.Relative(location, path));
  }

  public void setMacroed(PathRef.Macroed macroed) {
    this.macroed = macroed;
    // resolvedPath is derived from the reference, so it is recomputed on every swap.
    resolvePath();
  }

  private void resolvePath() {
    FilePath fp = new FilePath(getPath());
    // The name FilePath gives for the path, used as the text when the node is selected.
    resolvedPath = fp.getFileName();
  }

  public final String getPathName() {
    return getName();
  }

  public final String getRawPath() {
    return macroed.getRawPath();
  }

  public final String getPath() {
    return macroed.getPath();
  }

  public String getDisplayName() {
    // Absolute paths show with macros expanded; others use the lazily computed value from displayPath.
    return getNormalized().isAbsolute() ? expandMacros() : (String)displayPath.get() ;
  }

  public final String getDirectory() {
    return PathUtil.canonicalPath(macroed.getPath());
  }

  public String expandMacros() {
    return macroed.expandMacros();
  }

  public String getMacro() {
    return macroed.getMacro();
  }

  public FileLocation getParentLocation() {
    return macroed.getParentLocation();
  }

  public PathRef.Macroed getParentMacroed() {
    return macroed.getParentMacroed();
  }

  public String getCanonicalPath() {
    return macroed.getCanonicalPath();
  }

  public boolean isAbsolute() {
    return macroed.isAbsolute();
  }

  @Override
  public String toString() {
    return getRawPath();
  }

  public String getPathID() {
    return getRawPath();
  }

  public ChildrenInfo getChildrenInfo() {
    return ChildrenInfo.instance;
  }

  @Override
  public void visit(ProjectVisitor v, boolean visitTopDown) {
    v.visitPathElement(this);
  }

  public void fireChanged() {
    fireAfterChange(new ModelChangeEvent.PathChanged(this));
  }

  @Override
  public IconSource createPresentation() {
    return new IconSource.Impl() {
      public String getText(boolean selected) {
        // The text depends on selection: resolvedPath when selected, otherwise getPath for
        // included elements and the expanded macros for the rest.
        return selected ? resolvedPath
                        : PathElement.this.isIncluded()
                        ? PathElement.this.getPath()
                        : PathElement.this.expandMacros();
      }
    };
  }

  @Override
  public void delete() {
    // Deletion is left to the parent when it implements Owner; with any other parent this element
    // stays in place.
    ModelElement parentElement = getParentElement();
    if (parentElement instanceof Owner) {
      ((Owner)parentElement).removeChild(this);
    }
  }

  public FilePath getNormalized() {
    return new FilePath(getPath());
  }

  public void saveAttributes(final Element node) {
    // The attribute is written only when a pattern is set, so loading a node without it leaves
    // collectFiles null.
    if (hasCollectFiles()) {
      node.setAttribute(COLLECT_FILES, collectFiles);
    }
  }

  public void loadAttributes(final Element node) {
    String collectFiles = node.getAttributeValue(COLLECT_FILES);
    if (collectFiles != null) {
      setCollectFiles (collectFiles);
    }
  }

  private boolean flyweight = false;
  @Override
  public boolean isFlyweightChild() {
    return flyweight;
  }
  public void setFlyweight(boolean value) {
    flyweight = value;
  }

  public MacroPath toFileRef() {
    return MacroPath.findIn((PathRef.Macroed) this);
  }

  public Facade getFacade() {
    return facade;
  }

	//////////////////////////////////////////////////////////////////////////////
	// collect files  handling

	public final boolean hasCollectFiles() {
    return collectFiles != null;
	}

  public String getCollectFiles() {
    return collectFiles;
  }

	public final void setCollectFiles(final String aggPattern) {
    // The assignment runs inside execute as a ChangeAction named aggregatedPatternProperty rather
    // than directly.
    execute(new ModelElement.ChangeAction() {
			public void run() {
        collectFiles = aggPattern;
			}
		}, "aggregatedPatternProperty");
	}

  ////////////////////////////////////////////////////////////////////////////////
	// Jdom node keys

	private static final String COLLECT_FILES = "collectFiles";

}
