/*
 * Models a project module that owns a content root, source roots, output paths, a library
 * container and a JDK, and reads and writes them as a module XML element. Each change to its
 * fields runs through execute with a ChangeAction and a property name or change event, and the
 * static accessors at the end let those actions reach the private fields. Adding a source or
 * output reuses an equivalent root when one exists, and removing the last other output brings back
 * the implicit output. read and write keep the order of child elements by recording each element's
 * index with addAt.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class ProjectModule extends DependencyNode implements Module, FileLocation.Macroed, LibraryContainer {
  private PathElement contentRoot = new PathElement(".");
  private String group;
  private NamedObjectList sources = new NamedObjectList(SourceRoot.class);
  private NamedObjectList outputs = new NamedObjectList(TestFlagElement.class);
  /**
   * Cached list of the sources without the generated ones, computed through LazyValue from
   * filterVisible.
   */
  private LazyValue visibleSources = new LazyValue(this) {
    @Override
    public Object compute() {return ProjectModule.this.filterVisible(getSources(ProjectModule.this).asList());}
  };
  private String langLevel;
  /**
   * Placeholder output with no path; write emits it as an empty output-path element, and
   * readOutput maps such an element back to it.
   */
  public final TestFlagElement implicitOutput = new TestFlagElement.Empty();
  private LibraryContainer libraries = new LibrarySet(this, this);
  private boolean implicit;
  private LibraryItem jdk;
  /**
   * Cached flag telling whether any visible source root is a test source; generated test roots do
   * not count.
   */
  private LazyValue testSourcesCache = new LazyValue(this) {
    @Override
    public Object compute() {
      final List l = ProjectModule.this.getSourceList(false);
      for (int i = 0; i < l.size(); i++) {
        if (((SourceRoot)l.get(i)).isTestSource()) {
          return Boolean.TRUE;
        }
      }
      return Boolean.FALSE;
    }
  };
  private WeakElementFacade facade = new WeakElementFacade(this);
  /**
   * Content roots of the source roots, keyed by the path string each was created from, kept in
   * insertion order.
   */
  private Map contentRoots = new LinkedHashMap();

  /**
   * Keeps the roots not tagged "generated" in input order in a new list; an empty input gives an
   * empty list.
   */
  public List filterVisible(final List sources) {
    final List l = new ArrayList();
    for (int i = 0; i < sources.size(); i++) {
      final SourceRoot sourceRoot = (SourceRoot)sources.get(i);
      if (!sourceRoot.is("generated")) l.add(sourceRoot);
    }
    return l;
  }

  /**
   * Both constructors end with ensureImplicitOutput, so a new module starts with the implicit
   * output at index 0.
   */
  public ProjectModule(String name) {
    super(name);
    ensureImplicitOutput();
  }

  public ProjectModule(String name, PathElement contentRoot) {
    super(name);
    setContentRoot(contentRoot);
    ensureImplicitOutput();
  }

  /**
   * Does nothing when the group is unchanged; otherwise the assignment runs inside execute under
   * the property name "group".
   */
  public final void setGroup(final String group) {
    if (ClassNames.equal(this.group, group)) return;
    execute(new ModelElement.ChangeAction() {
      public void run() {
        setGroup(ProjectModule.this, group);
      }
    }, "group");
  }

  public final String getGroup() {
    return group;
  }

  public PathElement getContentRoot() {
    return contentRoot;
  }

  public String getPath() {
    return contentRoot.getPath();
  }

  public String getDirectory() {
    return contentRoot.getDirectory();
  }

  public FileLocation getParentLocation() {
    return contentRoot.getParentLocation();
  }

  public PathRef.Macroed getParentMacroed() {
    return contentRoot.getParentMacroed();
  }

  public String getMacro() {
    return "$MODULE_DIR$";
  }

  /**
   * The null check is an assert, so with assertions disabled a null root is stored.
   */
  public void setContentRoot(final PathElement contentRoot) {
    assert contentRoot != null;
    execute(new ModelElement.ChangeAction() {
      public void run() {
        setContentRoot(ProjectModule.this, contentRoot);
      }
    }, "path");
  }

  /**
   * Looks for an equivalent among all sources, generated ones included; when one is found, that
   * existing root is marked processed and returned instead of adding the argument.
   */
  public SourceRoot addSource(SourceRoot source) {
    final SourceRoot equivalent = findSource(source);
    final ModelChangeEvent.Module.SourceAdded evt = new ModelChangeEvent.Module.SourceAdded(source);
    return (SourceRoot) addOrReuseRoot(equivalent, sources, source, evt);
  }

  public TestFlagElement addOutput(final TestFlagElement element) {
    final TestFlagElement equivalent = findOutput(element);
    // An equivalent output with the same test flag is reused without firing OutputAdded.
    if (equivalent != null && equivalent.isTest() == element.isTest()) {
      equivalent.setProcessed(true);
      return equivalent;
    }
    final ModelChangeEvent.Module.OutputAdded evt = new ModelChangeEvent.Module.OutputAdded(element);
    final TestFlagElement result = (TestFlagElement) addOrReuseRoot(equivalent, outputs, element, evt);
    // Adding any non-implicit output removes the implicit placeholder; removeOutput ignores it
    // when it is already gone.
    if (!element.is(IMPLICIT_KEY)) {
      removeOutput(implicitOutput);
    }
    return result;
  }

  /**
   * Outputs the module does not hold are ignored. After a non-implicit output is removed,
   * ensureImplicitOutput puts the placeholder back if no output remains.
   */
  public void removeOutput(final TestFlagElement output) {
    if (!outputs.contains(output)) return;
    execute(new ModelElement.ChangeAction() {
      public void run() {
        output.detach();
        getOutputs(ProjectModule.this).remove(output);
        ProjectModule.this.remove(output);
        if (!output.is(IMPLICIT_KEY)) {
          ProjectModule.this.ensureImplicitOutput();
        }
      }
    }, new ModelChangeEvent.Module.OutputRemoved(output));
  }

  /**
   * Shared by sources and outputs. It reuses equivalent when one is given; otherwise a single
   * change action carrying evt adds the element to the list, attaches it, marks the module
   * implicit and marks the element processed.
   */
  private PathElement addOrReuseRoot(PathElement equivalent, final NamedObjectList list, final PathElement element, ModelChangeEvent.Module evt) {
    if (equivalent != null) {
      equivalent.setProcessed(true);
      return equivalent;
    }

    execute(new ModelElement.ChangeAction() {
      public void run() {
        list.add(element);
        element.attachTo(ProjectModule.this);
        setImplicit(ProjectModule.this, true);
        element.setProcessed(true);
      }
    }, evt);

    return element;
  }

  public SourceRoot findSource(SourceRoot source) {
    return (SourceRoot) findEquivalent(getSourceList(true), source);
  }

  public TestFlagElement findOutput(TestFlagElement element) {
    return (TestFlagElement) findEquivalent(outputs.asList(), element);
  }

  /**
   * Two roots are equivalent when they are the same object, or when their raw paths are equal and
   * they share the same parent location object; the first match in list order wins.
   */
  private PathElement findEquivalent(final List list, final PathElement element) {
    for (int i = 0; i < list.size(); i++) {
      final PathElement test = (PathElement) list.get(i);
      if (test == element) return test;
      if (!test.getRawPath().equals(element.getRawPath())) continue;
      if (test.getParentLocation() != element.getParentLocation()) continue;
      return test;
    }

    return null;
  }

  /**
   * Sources the module does not hold are ignored. Removing the last source clears the implicit
   * flag, which addOrReuseRoot sets on each add.
   */
  public void removeSource(final SourceRoot source) {
    if (!sources.contains(source)) return;
    execute(new ModelElement.ChangeAction() {
      public void run() {
        source.getFacade().updateAll();
        source.detach();
        getSources(ProjectModule.this).remove(source);
        if (getSources(ProjectModule.this).size() == 0) setImplicit(ProjectModule.this, false);
      }
    }, new ModelChangeEvent.Module.SourceRemoved(source));
  }

  public SourceRoot getSource(String name) {
    return (SourceRoot) sources.findByName(name);
  }
  public boolean hasSources(boolean includeGenerated) {
    return getSourceList(includeGenerated).size() != 0;
  }
  /**
   * With includeGenerated the full list is returned; otherwise the cached visible list is.
   */
  public List getSourceList(boolean includeGenerated) {
    return (List) (includeGenerated ? sources.asList() : visibleSources.get());
  }
  public SourceRoot[] getSourceArray() {
    return (SourceRoot[])sources.toArray();
  }

  /**
   * visitScope runs for the module even when descend is false; with descend the visit goes on to
   * sources, outputs and library entries, in that order.
   */
  @Override
  public void visit(ProjectVisitor path, boolean descend) {
    path.visitScope(this);
    if (descend) {
      for (int i = 0; i < getSourceArray().length; i++) {
        getSourceArray()[i].visit(path, descend);
      }
      for (int i = 0; i < getOutputArray().length; i++) {
        getOutputArray()[i].accept(path, descend);
      }
      LibraryEntry[] library = getModules();
      for (int i = 0; i < library.length; i++) {
        library[i].accept(path, descend);
      }
    }
  }

  public LibraryClassPath resolveNode(final LibraryClassPath entry) {
    return libraries.resolveNode(entry);
  }

  public boolean containsModule(LibraryEntry entry) {
    return libraries.containsModule(entry);
  }

  public SourceFolderNode resolveItem(SourceFolderNode sourceFolderNode) {
    return libraries.resolveItem(sourceFolderNode);
  }

  public LibraryContainer.Registry getRegistry() {
    return libraries.getRegistry();
  }

  public void removeModule(LibraryEntry entry) {
    libraries.removeModule(entry);
  }

  public LibraryClassPath findByName(String name) {
    return libraries.findByName(name);
  }

  /**
   * Delegates to resolveNode, so adding a library entry is the same call as resolving it against
   * the container.
   */
  public LibraryClassPath addLibraryEntry(LibraryClassPath library) {
    return libraries.resolveNode(library);
  }

  public SourceFolderNode findItemFor(PathElement element) {
    return libraries.findItemFor(element);
  }

  public LibraryClassPath createNamed(String name, final AccessMode scope) {
    LibraryClassPath newLibrary = libraries.createNamed(name, scope);
    return newLibrary;
  }

  public SourceFolderNode resolveItemIn(SourceFolderNode sourceFolderNode, final AccessMode scope) {
    return libraries.resolveItemIn(sourceFolderNode, scope);
  }

  public LibraryClassPath findOrCreate(String name) {
    return libraries.findOrCreate(name);
  }

  public LibraryEntry[] getModules() {
    return libraries.getModules();
  }

  public KeymapContext getRootModel() {
    return this;
  }

  public String getPathID() {
    return getName();
  }

  public ChildrenInfo getChildrenInfo() {
    final ChildrenInfo c = new ChildrenInfo();
    c.addPaths("source", sources.asList());
    c.addPaths("output", outputs.asList());
    c.addPathArray("library", libraries.getModules());
    return c;
  }

  @Override
  public String toString() {
    return "Module name=" + getName() + " group=" + getGroup();
  }

  @Override
  public void write(Element parent) throws XmlPersistable.WriteError {
    final Element module = new Element("module");
    parent.addContent(module);

    module.setAttribute("name", getName());
    if (getGroup() != null) {
      module.setAttribute("group", getGroup());
    }

    // Child elements are collected in ew and attached to module only at the end by writeTo; addAt
    // puts outputs and dependencies at the index each holds in the module's ordering.
    final XmlWriter ew = new XmlWriter();
    // A JDK is written only when it differs from the project SDK; since getJdk falls back to that
    // SDK, an unset JDK writes nothing.
    if (getJdk() != null && getJdk() != resolveProject(true).getProjectSdk()) {
      final Element e = new Element("jdk");
      e.setText(getJdk().getName());
      ew.writeElement(e, getJdk(), this);
    }
    // The path attribute is left out only for the relative content root "."; an absolute path or
    // any other raw path is written with its macros expanded.
    if (!(!getContentRoot().isAbsolute() && ".".equals(getContentRoot().getRawPath()))) {
      module.setAttribute("path", getContentRoot().expandMacros());
    }
    if (getLangLevel() != null) {
      module.setAttribute("lang-level", getLangLevel());
    }
    for (int i = 0; i < sources.size(); i++) {
      final SourceRoot sourceRoot = (SourceRoot) sources.get(i);
      final Element sourceRootElement = new Element("path");
      sourceRootElement.setText(sourceRoot.expandMacros());
      if (sourceRoot.isTestSource()) {
        sourceRootElement.setAttribute("isTest", "true");
      }
      final String s = sourceRoot.resolvePath();
      // A prefix made only of spaces is not written.
      if (s != null && s.trim().length() > 0) {
        sourceRootElement.setAttribute("prefix", s);
      }
      final PathElement root = sourceRoot.getContentRoot();
      // content-root is written only when the source root's content directory differs from the
      // module directory; when it is missing, readSource falls back to the module directory.
      if (root != null && !root.getDirectory().equals(getDirectory())) {
        sourceRootElement.setAttribute("content-root", root.expandMacros());
      }
      ew.writeElement(sourceRootElement, sourceRoot, this);
    }
    for (int i = 0; i < outputs.size(); i++) {
      final TestFlagElement outputPath = (TestFlagElement) outputs.get(i);
      final Element outputPathElement = new Element("output-path");
      // The implicit output becomes an output-path element with no text and no isTest, which
      // readOutput maps back to implicitOutput.
      if (!outputPath.is(IMPLICIT_KEY)) {
        outputPathElement.setText(outputPath.expandMacros());
        if (outputPath.isTest()) {
          outputPathElement.setAttribute("isTest", "true");
        }
      }
      ew.addAt(outputPathElement, indexOf(outputPath));
    }
    libraries.write(ew, this);

    final List deps = getDependenciesOfType(Dependee.class);
    for (int i = 0; i < deps.size(); i++) {
      final Dependee dep = (Dependee) deps.get(i);

      // Library entries that the library container holds are skipped here and left to
      // libraries.write.
      if (dep instanceof LibraryEntry) {
        LibraryEntry libraryEntry = (LibraryEntry) dep;
        if (libraries.containsModule(libraryEntry)) continue;
      }

      final Element dependencyElement = new Element("dependency");
      dependencyElement.setAttribute("path", dep.getTrackablePath().asString());
      ew.addAt(dependencyElement, indexOf(dep));
    }

    ew.writeTo(module);
  }

  @Override
  public void read(Element e) throws XmlPersistable.ReadError {
    // The enclosing BeeModel resolves dependency paths and anchors the default content root.
    final BeeModel p = (BeeModel) getParentOfType(BeeModel.class, false);
    assert p != null;

    setGroup(e.getAttributeValue("group"));

    // The JDK name comes from a jdk attribute or, failing that, a jdk child element; only the
    // child form has a position, so jdkIndex stays 0 for the attribute.
    String jdk = e.getAttributeValue("jdk");
    int jdkIndex = 0;
    if (jdk == null) {
      final Element jdkElement = e.getChild("jdk");
      if (jdkElement != null) {
        jdk = jdkElement.getText();
        jdkIndex = e.getChildren().indexOf(jdkElement);
      }
    }
    if (jdk != null) {
      LibraryItem found = resolveProject(true).findJdk(jdk);
      final LibraryItem lc = setJdk(found);
      addAt(lc, jdkIndex);
    }

    setLangLevel(e.getAttributeValue("lang-level"));

    final String path = e.getAttributeValue("path");
    // Without a path attribute the content root is "." under the enclosing model, matching write,
    // which leaves the attribute out in that case.
    if (path != null) {
      setContentRoot(getCache().createElement(resolveProject(true), path));
    } else {
      setContentRoot(new PathElement(p, "."));
    }

    libraries.read(e);
    // The module depends on the libraries it declares; write leaves them out of its dependency
    // elements. Over an imported original project the module may already depend on them, and a
    // second entry would outlive the library's removal by a reload.
    LibraryEntry[] declared = libraries.getModules();
    for (int k = 0; k < declared.length; k++) {
      if (hasDependency((Dependee) declared[k])) continue;
      getDependencyList(this).add(declared[k]);
      declared[k].getFacade().add(this);
    }
    final List contentElements = e.getChildren();
    // The loop index i is the element's position among all children, so addAt restores each
    // source, output and dependency to the order it had in the file.
    for (int i = 0; i < contentElements.size(); i++) {
      final Element element = (Element) contentElements.get(i);
      if ("path".equals(element.getName())) {
        readSource(element, i);
      } else if ("output-path".equals(element.getName())) {
        readOutput(element, i);
      } else if ("dependency".equals(element.getName())) {
        final String dependencyPath = element.getAttributeValue("path");
        // A path that resolves to anything other than a Dependee is skipped; instanceof also skips
        // null.
        DependencyNode dep = (DependencyNode) TrackablePath.resolve(p, dependencyPath);
        if (dep instanceof Dependee) {
          addDependency((Dependee) dep);
          addAt(dep, i);
        }
      }
    }
  }

  private void readOutput(Element element, int index) {
    final String outputText = element.getTextTrim();
    final TestFlagElement output;
    if (outputText.length() > 0) {
      // A missing isTest attribute reads as false, because Boolean.valueOf(null) is false.
      final boolean isTest = Boolean.valueOf(element.getAttributeValue("isTest")).booleanValue();
      output = getCache().createProperty(this, outputText);
      output.setTest(isTest);
      addOutput(output);
    } else {
      output = implicitOutput;
    }
    addAt(output, index);
  }

  private void readSource(Element element, int index) {
    final String sourceText = element.getTextTrim();
    final boolean isTest = Boolean.valueOf(element.getAttributeValue("isTest")).booleanValue();
    final SourceRoot root = getCache().createLookup(this, sourceText);
    root.setTestSource(isTest);
    addSource(root);
    addAt(root, index);
    // Content roots are shared through getOrCreateContentRoot, so sources with the same
    // content-root text get the same PathElement.
    final String contentRootPath = element.getAttributeValue("content-root");
    if (contentRootPath != null) {
      root.setContentRoot(getOrCreateContentRoot(contentRootPath));
    } else {
      root.setContentRoot(getOrCreateContentRoot(getDirectory()));
    }
    final String prefix = element.getAttributeValue("prefix");
    if (prefix != null) {
      root.setPrefix(prefix);
    }
  }

  /**
   * An unset JDK falls back to the project SDK on each call, so the returned value follows later
   * SDK changes.
   */
  public LibraryItem getJdk() {
    return jdk == null ? resolveProject(true).getProjectSdk() : jdk;
  }

  /**
   * Within one change action the dependency on the previous explicit JDK is dropped and one on the
   * new JDK is added; a fallback project SDK is never removed here, because only the field is
   * checked.
   */
  public LibraryItem setJdk(final LibraryItem jdk) {
    execute(new ModelElement.ChangeAction() {
      public void run() {
        if (getJdk(ProjectModule.this) != null) {
          ProjectModule.this.removeDependency(getJdk(ProjectModule.this));
        }
        setJdk(ProjectModule.this, jdk);
        ProjectModule.this.addDependency((Dependee) getJdk(ProjectModule.this));
      }
    }, "jdk");
    return jdk;
  }

  public String getLangLevel() {
    return langLevel;
  }

  public void setLangLevel(final String langLevel) {
    execute(new ModelElement.ChangeAction() {
      public void run() {
        setLangLevel(ProjectModule.this, langLevel);
      }
    }, "langLevel");
  }

  @Override
  public IconSource createPresentation() {
    return new IconSource.Impl("/nodes/moduleOpen.png", "/nodes/moduleClosed.png") {
      public String getText(boolean open) {
        return open ? ProjectModule.this.getName() : ProjectModule.this.getPath();
      }
    };
  }

  @Override
  public void addDependency(Dependee component) {
    super.addDependency(component);
  }

  public boolean isImplicit() {
    return implicit;
  }

  /** Whether the module has an output for main (or test) classes; the implicit one is a main output. */
  public boolean hasMainOutput() {
    return hasOutput(false);
  }

  public boolean hasTestOutput() {
    return hasOutput(true);
  }

  /**
   * True as soon as one output has the requested test flag; with no outputs, both variants are
   * false.
   */
  private boolean hasOutput(boolean test) {
    TestFlagElement[] outputs = getOutputArray();
    for (int i = 0; i < outputs.length; i++)
      if (outputs[i].isTest() == test)
        return true;
    return false;
  }

  public boolean hasTestSources() {
    return ((Boolean)testSourcesCache.get()).booleanValue();
  }

  /**
   * A module that is not attached to a BeeModel is left as it is.
   */
  @Override
  public void delete() {
    final BeeModel project = getProject(false);
    if (project == null) return;
    project.removeModule(this);
  }
  public Dependee.Facade getFacade() {
    return facade;
  }

  /**
   * The one-element array lets the change action hand back the created root. Roots are cached by
   * the exact path string, so two spellings of one folder give two roots.
   */
  public PathElement getOrCreateContentRoot(final String path) {
    final PathElement[] result = new PathElement[] {(PathElement)contentRoots.get(path)};
    if (result[0] == null) {
      execute(new ModelElement.ChangeAction() {
        public void run() {
          result[0] = ProjectModule.this.getCache().createElement(ProjectModule.this, path);
          result[0].attachTo(ProjectModule.this);
          getContentRoots(ProjectModule.this).put(path, result[0]);
        }
      }, "contentRootAdded");
    }
    return result[0];
  }

  public TestFlagElement[] getOutputArray() {
    return (TestFlagElement[])outputs.toArray();
  }

  /**
   * Sets the placeholder's value to "implicit" on every call, but adds it at index 0 only when the
   * module has no outputs.
   */
  public void ensureImplicitOutput() {
    implicitOutput.set("implicit");
    if (getOutputArray().length == 0) {
      addOutput(implicitOutput);
      addAt(implicitOutput, 0);
    }
  }

  /**
   * Every output is placed at the same index, in array order.
   */
  public void updateOutputs(int index) {
    TestFlagElement[] outputs = getOutputArray();
    for (int i = 0; i < outputs.length; i++) {
      addAt(outputs[i], index);
    }
  }

    /**
     * Static accessors through which the change actions reach the private fields; each setter
     * returns the value it assigned.
     */
    public static NamedObjectList getSources(ProjectModule module) {
        return module.sources;
    }

    public static String setGroup(ProjectModule module, String value) {
        return module.group = value;
    }

    public static PathElement setContentRoot(ProjectModule module, PathElement value) {
        return module.contentRoot = value;
    }

    public static NamedObjectList getOutputs(ProjectModule module) {
        return module.outputs;
    }

    public static boolean setImplicit(ProjectModule module, boolean value) {
        return module.implicit = value;
    }

    public static LibraryItem getJdk(ProjectModule module) {
        return module.jdk;
    }

    public static LibraryItem setJdk(ProjectModule module, LibraryItem value) {
        return module.jdk = value;
    }

    public static String setLangLevel(ProjectModule module, String value) {
        return module.langLevel = value;
    }

    public static Map getContentRoots(ProjectModule module) {
        return module.contentRoots;
    }
}
