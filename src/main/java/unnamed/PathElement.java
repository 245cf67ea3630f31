package unnamed;

import org.jdom.Element;

/**
 * Path entry whose path values all come from the current Macroed holder; replacing the holder
 * recomputes the cached short name.
 */
public class PathElement extends DependencyNode implements MacroHolder.Macroed, Dependency {
  public interface Owner {
    void removeChild(PathElement element);
  }

  private String collectFiles;
  private MacroHolder.Macroed macroed;
  private Dependency.Facade facade = new WeakElementFacade(this);
  /**
   * Display text for relative paths: relative to the project root when the path lies under it,
   * otherwise the raw path.
   */
  private LazyValue cache2 = new LazyValue(this) {
    @Override
    public Object compute() {
      BuildProject buildProject = resolveProject(true);
      String root = buildProject.getMacroed().getPath();
      String path = getPath();
      if (PathUtils.isUnderDirectory(root, path)) {
        return PathUtils.relativePath(root, path);
      }
      else {
        return getRawPath();
      }
    }
  };
  private String resolvedPath;

  public PathElement(final String path) {
    super(path);
    setMacroed(new MacroHolder.Absolute(path));
  }

  public PathElement(final MacroHolder.Macroed macroed) {
    super(macroed.getRawPath());
    setMacroed(macroed);
  }

  public PathElement(final Location location, final String path) {
    super(PathUtils.canonicalPath(path));
    setMacroed(new MacroHolder.Relative(location, path));
  }

  public void setMacroed(MacroHolder.Macroed macroed) {
    this.macroed = macroed;
    // Must follow the field assignment, since resolvePath reads getPath through the new holder.
    resolvePath();
  }

  private void resolvePath() {
    FilePath fp = new FilePath(getPath());
    resolvedPath = fp.getShortName();
  }

  public final String getPathName() {
    return getName2();
  }

  public final String getRawPath() {
    return macroed.getRawPath();
  }

  public final String getPath() {
    return macroed.getPath();
  }

  public String getDisplayName() {
    // Absolute paths show with macros expanded; others use the lazily computed value from cache2.
    return getNormalized().isAbsolute() ? expandMacros() : (String)cache2.get() ;
  }

  public final String getDirectory() {
    return PathUtils.canonicalPath(macroed.getPath());
  }

  public String expandMacros() {
    return macroed.expandMacros();
  }

  public String getMacro() {
    return macroed.getMacro();
  }

  public Location getParentLocation() {
    return macroed.getParentLocation();
  }

  public MacroHolder.Macroed getParentMacroed() {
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
    return ChildrenInfo.EMPTY;
  }

  @Override
  public void visit(ProjectVisitor v, boolean visitTopDown) {
    v.visitPathElement(this);
  }

  public void fireChanged() {
    fireAfterChange(new ModelEvents.PathChanged(this));
  }

  @Override
  public Presentation createPresentation() {
    return new Presentation.Impl() {
      public String getText(boolean selected) {
        // Selected shows the short file name; unselected shows the path when included, else the
        // macro-expanded form.
        return selected ? resolvedPath
                        : PathElement.this.isIncluded()
                        ? PathElement.this.getPath()
                        : PathElement.this.expandMacros();
      }
    };
  }

  @Override
  public void delete() {
    Element2 parentElement = getParentElement();
    // Deletion is delegated to the parent; a parent that is not an Owner leaves the element in
    // place.
    if (parentElement instanceof Owner) {
      ((Owner)parentElement).removeChild(this);
    }
  }

  public FilePath getNormalized() {
    return new FilePath(getPath());
  }

  public void saveAttributes(final Element node) {
    // Attribute is written only when set, so load leaves collectFiles null when it is absent.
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
    return MacroPath.findIn((MacroHolder.Macroed) this);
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
    // Goes through execute with a property name, so the change is made as a named change action
    // rather than a bare field write.
    execute(new Element2.ChangeAction() {
			public void run2() {
        collectFiles = aggPattern;
			}
		}, "aggregatedPatternProperty");
	}

  ////////////////////////////////////////////////////////////////////////////////
	// Jdom node keys

	private static final String COLLECT_FILES = "collectFiles";

}
