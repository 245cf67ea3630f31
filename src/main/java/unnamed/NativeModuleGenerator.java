package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads one IDEA module file (.iml) into a module of the project: the module folder, its outputs,
 * source folders, JDK, and the libraries and modules it depends on.
 */
public class NativeModuleGenerator {
  private BeeModel project;
  private EditorManager workspace;
  private PathRef.Macroed moduleFile;
  private ProjectWindow monitor;
  private ProjectModule module;
  /**
   * Insertion order is kept, so macros come out in the order the paths were read. Repeats
   * collapse.
   */
  private Set usages = new LinkedHashSet();

  public NativeModuleGenerator(BeeModel project, EditorManager workspace, PathRef.Macroed moduleFile, ProjectWindow monitor) {
    this.project = project;
    this.workspace = workspace;
    this.moduleFile = moduleFile;
    this.monitor = monitor;
  }

  /**
   * The module named after the file (core.iml gives core), in the folder of the file; a module of
   * that name that already exists is reused.
   */
  public ProjectModule createModule() {
    String name = new FilePath(moduleFile.getPath()).getFileName();
    // The extension check ignores case, so "Core.IML" gives "Core". A file without the extension
    // keeps its whole name.
    if (name.toLowerCase().endsWith(".iml")) {
      name = name.substring(0, name.length() - ".iml".length());
    }
    module = (ProjectModule) project.createModule(name);
    module.setContentRoot(new PathElement(moduleFile.getParentMacroed()));
    return module;
  }

  public void generate() {
    Element root;
    try {
      // generate needs createModule to have run first, because module is null until then.
      root = new SAXBuilder().build(new FilePath(moduleFile.getPath()).getFile()).getRootElement();
    }
    catch (JDOMException e) {
      // A malformed or unreadable file is only warned about. The module stays as createModule left
      // it, and its language level is not defaulted.
      monitor.logWarning("Not a valid IDEA module file: " + moduleFile.getPath(), e.getMessage());
      return;
    }
    catch (IOException e) {
      monitor.logWarning("Cannot read IDEA module file: " + moduleFile.getPath(), e.getMessage());
      return;
    }
    List components = root.getChildren(IdeaProjectXml.COMPONENT);
    for (int i = 0; i < components.size(); i++) {
      Element component = (Element) components.get(i);
      if (IdeaProjectXml.hasName(component, IdeaProjectXml.NEW_MODULE_ROOT_MANAGER)) {
        readRoots(component);
      }
    }
    // A module without its own level takes the project's.
    if (module.getLangLevel() == null) {
      module.setLangLevel(project.getLanguageLevel());
    }
  }

  private void readRoots(Element manager) {
    IdeaUrlFactory factory = new IdeaUrlFactory(workspace, project, module);
    List children = manager.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element child = (Element) children.get(i);
      String url = child.getAttributeValue("url");
      // Both output kinds become outputs, and the test flag tells them apart.
      if (IdeaProjectXml.OUTPUT.equals(child.getName()) || IdeaProjectXml.OUTPUT_TEST.equals(child.getName())) {
        TestFlagElement output = factory.createProperty(module, use(url));
        output.setTest(IdeaProjectXml.OUTPUT_TEST.equals(child.getName()));
        module.addOutput(output);
      }
      else if (IdeaProjectXml.CONTENT.equals(child.getName())) {
        List folders = child.getChildren(IdeaProjectXml.SOURCE_FOLDER);
        for (int j = 0; j < folders.size(); j++) {
          Element folder = (Element) folders.get(j);
          SourceRoot source = factory.createLookup(module, use(folder.getAttributeValue("url")));
          // Only the exact string "true" marks a test folder. A missing or other value gives a
          // main root.
          source.setTestSource("true".equals(folder.getAttributeValue("isTestSource")));
          String prefix = folder.getAttributeValue("packagePrefix");
          // With an empty prefix, the root gets no prefix.
          if (!ClassNames.isEmpty(prefix)) {
            source.setPrefix(prefix);
          }
          module.addSource(source);
        }
      }
      else if (IdeaProjectXml.ORDER_ENTRY.equals(child.getName())) {
        readOrderEntry(child, factory);
      }
    }
  }

  /**
   * Order entries: the module's JDK, project and application libraries by name, other modules by
   * name, and libraries of the module's own.
   */
  private void readOrderEntry(Element entry, IdeaUrlFactory factory) {
    String type = entry.getAttributeValue("type");
    if ("jdk".equals(type)) {
      module.setJdk(project.getOrCreateJdk(entry.getAttributeValue("jdkName")));
    }
    else if (IdeaProjectXml.LIBRARY.equals(type)) {
      String name = entry.getAttributeValue("name");
      // Libraries at the "application" level come from the global container. Any other level, or
      // none, comes from the project.
      LibraryContainer libraries = "application".equals(entry.getAttributeValue("level")) ? project.getGlobalContainer() : project;
      module.addDependency(libraries.createNamed(name, AccessMode.QUERY));
    }
    else if (IdeaProjectXml.MODULE.equals(type)) {
      // A module named here is created if it is not yet known, so module files can be read in any
      // order.
      module.addDependency((Dependee) project.createModule(entry.getAttributeValue("module-name")));
    }
    else if (IdeaProjectXml.MODULE_LIBRARY.equals(type)) {
      Element library = entry.getChild(IdeaProjectXml.LIBRARY);
      // A module library entry without a library element adds nothing.
      if (library == null) {
        return;
      }
      // The class roots are read only to note their path macros. The library itself comes from
      // LibraryParser.
      List roots = library.getChild(IdeaProjectXml.CLASSES) != null ? library.getChild(IdeaProjectXml.CLASSES).getChildren("root") : null;
      for (int i = 0; roots != null && i < roots.size(); i++) {
        use(((Element) roots.get(i)).getAttributeValue("url"));
      }
      LibraryParser parser = new LibraryParser(new ImportContext(module, module, factory));
      parser.rejects(library);
      for (Iterator it = parser.getEntries().iterator(); it.hasNext();) {
        module.addDependency((Dependee) it.next());
      }
    }
  }

  /** Notes the path macro the url starts with, if any. */
  private String use(String url) {
    String path = PathUtil.stripUrlPrefix(url);
    String macro = path != null ? PathUtil.dollarPrefix(path) : null;
    if (macro != null) {
      usages.add(macro);
    }
    // The url is returned unchanged, so the call can wrap any url argument.
    return url;
  }

  /** The path macros this module's paths could be resolved with. */
  public Set getDefinitions() {
    Set definitions = new LinkedHashSet();
    // The project and module folder macros always count as defined, along with the workspace's
    // path macros.
    definitions.add(ProjectMacros.PROJECT_DIR_MACRO);
    definitions.add(ProjectMacros.MODULE_DIR_MACRO);
    MacroPath[] macros = workspace.getMacroPaths();
    for (int i = 0; i < macros.length; i++) {
      definitions.add(macros[i].getMacro());
    }
    return definitions;
  }

  /** The path macros this module's paths use. */
  public Set getUsages() {
    return usages;
  }
}
