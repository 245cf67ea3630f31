/*
 * Imports an IDEA project, given either as a single .ipr file or as a directory holding an .idea
 * folder, into a new BeeModelImpl. doImport must run first: it records the project path, the
 * project name and a fresh MacroManager, which createPostAction and the module processes read
 * later. createPostAction parses the project XML into one root element, sets path macros and reads
 * main classes from the workspace file. It then sorts the root's components and loads libraries,
 * then modules in two passes, then compiler resource and exclude settings. It returns a callback
 * that imports IDEA's global data, or one that does nothing when the skip option is set.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 This class knows how to import project structures from IDEA project files and directories.
*/
public class IdeaProjectReader extends ProjectImporter.Impl
{
  /**
   * Set by doImport. Module processes reach it through getMacroManager, and it is applied to the
   * result at the end of createPostAction.
   */
  private MacroManager macroManager;
  /**
   * The imported path: either the project directory or the .ipr file itself.
   */
  private FilePath projectDir;
  private String projectName;
  /**
   Option that skips the import of IDEA's global data
   */
  public static final String SKIP_GLOBALS_OPTION = "skipIdeaGlobals";
  /**
   User workspace file, skipped when collecting the project's XML files.
   */
  private static final String WORKSPACE_FILE_NAME = "workspace.xml";
  public IdeaProjectReader(EditorManager target)
  {
    super(target);
  }
  /**
   Called to import a project
   @param configSource the import source
   @return the new project
   */
  @Override
  public BeeModel doImport(ProjectWindow monitor, ConfiguredSource configSource, ImportSource source)
  {
    projectDir = configSource.getSource().getPath();
    // For an .ipr file the name loses its extension; a directory name is kept as it is.
    projectName = stripProjectExtension(projectDir);
    macroManager = new MacroManager(getImporter());
    boolean dpfMode = isIdeaDirectory(projectDir);
    // A directory-based project is rooted at its own path; a file-based project is rooted at the
    // directory that contains the .ipr file.
    return new BeeModelImpl(configSource.getSource(), dpfMode ? projectDir : projectDir.getParent(), projectName, source);
  }
  public static boolean isIdeaDirectory(FilePath projectDir)
  {
    // True only when an '.idea' entry exists directly under the given path.
    return getIdeaDir(projectDir).exists();
  }
  private static FilePath getIdeaDir(FilePath projectDir)
  {
    return new FilePath(projectDir, ".idea");
  }
  @Override
  public Runnable createPostAction(ProjectWindow monitor) throws CannotImportProjectException
  {
    // Default result: a callback that does nothing, kept when the import of global data is
    // skipped.
    Runnable callback = new Runnable()
    {
      public void run()
      {
      }
    };
    try
    {
      ImportSource ideaCtx = getContext();
      
      ideaCtx.trackFile(projectDir, false, null);
      SAXBuilder builder = createBuilder();
      
      // step 1 - load IDEA project data
      Document document = null;
      boolean directoryBasedProject = isIdeaDirectory(projectDir);
      Element rootElement;
      if(directoryBasedProject)
      {
        monitor.setText("Loading directory-based project format...");
        List fileList = listXmlFiles(getIdeaDir(projectDir));
        // The directory format is merged into one synthetic 'project' element, so the later steps
        // handle both formats the same way.
        rootElement = new Element("project");
        for(Iterator fli = fileList.iterator(); fli.hasNext();)
        {
          FilePath nextFile = (FilePath) fli.next();
          document = builder.build(nextFile.toFile());
          Element fileRoot = document.getRootElement();
          // Files rooted at 'project' give up their 'component' children, and files rooted at a
          // single 'component' are moved whole. A file with any other root is ignored.
          if("project".equals(fileRoot.getName()))
          {
            List components = fileRoot.getChildren("component");
            // The children are copied into an array first, because the JDOM child list is live and
            // each detach removes an entry from it.
            for(Object element : components.toArray(new Object[components.size()])) {
              Element component = (Element)element;
              component.detach();
              rootElement.addContent(component);
            }
          }
          else if("component".equals(fileRoot.getName()))
          {
            fileRoot.detach();
            rootElement.addContent(fileRoot);
          }
        }
      }
      else
      {
        document = builder.build(projectDir.toFile());
        rootElement = document.getRootElement();
      }
      
      // step 2 - check if we have a global data import
      if(getProject().isFlagSet(SKIP_GLOBALS_OPTION))
      {
      }
      else
      {
        // The globals callback is prepared here and returned for the caller to run.
        monitor.setText("Loading IDEA's global data");
        callback = createGlobalsRunnable();
      }
      
      // step 3 - import global macros
      if(getProject().getAttributes().size() > 0)
      {
        // Only attribute keys with the 'path.macro.' prefix produce a macro name; for any other
        // key toMacroName gives null and the key is skipped.
        final Map macros = getProject().getAttributes();
        for(Iterator keys = macros.keySet().iterator(); keys.hasNext();)
        {
          String nextType = (String) keys.next();
          String macroPath = (String) macros.get(nextType);
          String macro = toMacroName(nextType);
          if(macro != null)
          {
            monitor.setText("Loaded external path macro " + macro + "=" + macroPath);
            getImporter().getMacro(macro, true).setValue(macroPath);
          }
        }
      }

      // step 4 - load main classes from the workspace file
      final String name2;
      if(directoryBasedProject)
      {
        // The workspace file is '.idea/workspace.xml' for the directory format and
        // '<projectName>.iws' otherwise, looked up under the result's directory. If the file is
        // absent, no main classes are set.
        name2 = ".idea/" + WORKSPACE_FILE_NAME;
      }
      else
      {
        name2 = projectName + ".iws";
      }
      FilePath workspaceFile = new FilePath(getResult().getDirectory(), name2);
      if(workspaceFile.exists())
      {
        monitor.setText("Loading project workspace: " + name2);
        IdeaWorkspaceReader workspaceReader = new IdeaWorkspaceReader(workspaceFile, monitor);
        getResult().setMainClasses(workspaceReader.getMainClasses());
      }
      
      // step 5 - visit elements
      List moduleManagers = new ArrayList();
      List libraries = new ArrayList();
      List compilerConfigurations = new ArrayList();
      // look for project modules registrations
      List rootChildren = rootElement.getChildren();
      // Build files, the output path and JDK settings are applied as soon as they are met.
      // Libraries, module managers and compiler configurations are only collected here and are
      // handled afterwards in a fixed order.
      for(int i = 0; i < rootChildren.size(); i++)
      {
        Element nextElement = (Element) rootChildren.get(i);
        if(IdeaProjectXml.hasName(nextElement, "ProjectModuleManager"))
        {
          moduleManagers.add(nextElement);
        }
        else if(IdeaProjectXml.hasName(nextElement, "libraryTable"))
        {
          libraries.add(nextElement);
        }
        else if(IdeaProjectXml.hasName(nextElement, "CompilerConfiguration"))
        {
          compilerConfigurations.add(nextElement);
        }
        else if(IdeaProjectXml.hasName(nextElement, "AntConfiguration"))
        {
          applyBuildFiles(nextElement);
        }
        else if(IdeaProjectXml.hasName(nextElement, "ProjectRootManager"))
        {
          applyOutputPath(nextElement);
          applyJdkSettings(nextElement);
        }
      }
      // Libraries are loaded before any module process is created.
      monitor.setText("Loading libraries");
      for(int i = 0; i < libraries.size(); i++)
      {
        Element nextElement = (Element) libraries.get(i);
        loadLibrary(nextElement);
      }
      monitor.setText("Loading modules");
      for(int i = 0; i < moduleManagers.size(); i++)
      {
        Element hostElement = (Element)moduleManagers.get(i);
        loadModules(hostElement, monitor);
      }
      // Compiler configurations are applied last
      for(int i = 0; i < compilerConfigurations.size(); i++)
      {
        // applyCompileExcludes gathers source roots from the result when it is called, so it
        // matches the roots present after module loading.
        Element hostElement = (Element)compilerConfigurations.get(i);
        applyCompileExcludes(hostElement);
      }
      
      monitor.done();
      // Applies the macro definitions and usages that the module processes registered during
      // loadModules.
      macroManager.applyTo(getResult());
    }
    catch(JDOMException e)
    {
      // Parse failures and I/O failures are logged as warnings and rethrown as
      // CannotImportProjectException, each with its own message.
      monitor.logWarning("Cannot load IDE project file", e.getMessage(), e);
      throw new CannotImportProjectException("Not a valid IDEA project file", e);
    }
    catch(IOException e)
    {
      monitor.logWarning("Cannot load IDE project file", e.getMessage(), e);
      throw new CannotImportProjectException("I/O error: " + e.getMessage(), e);
    }
    return callback;
  }
  private static SAXBuilder createBuilder()
  {
    SAXBuilder builder = new SAXBuilder();
    builder.setEntityResolver(new EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        return new InputSource(new StringReader(""));
      }
    });
    return builder;
  }
  private List listXmlFiles(FilePath ideaDir)
  {
    List fileList = new ArrayList();
    collectXmlFiles(ideaDir, fileList);
    return fileList;
  }
  private void collectXmlFiles(FilePath path, List fileList)
  {
    if(!path.exists())
    {
      return;
    }
    // Walks the tree recursively. A path is kept when its name ends in '.xml' in any letter case
    // and is not 'workspace.xml', which is also compared ignoring case.
    if(path.getName().toLowerCase().endsWith(".xml") && !WORKSPACE_FILE_NAME.equalsIgnoreCase(path.getName()))
    {
      fileList.add(path);
    }
    if(path.isDirectory())
    {
      File[] dirFiles = path.listChildren();
      for(int i = 0; i < dirFiles.length; i++)
      {
        collectXmlFiles(new FilePath(dirFiles[i]), fileList);
      }
    }
  }
  private void applyOutputPath(Element nextElement)
  {
    Element outputElement = nextElement.getChild("output");
    if(outputElement == null)
    {
      return;
    }
    // The 'url' attribute is resolved through the importer's macros; an absent or empty value
    // leaves the output path unchanged.
    String output = outputElement.getAttributeValue("url");
    if(CommonUtils.isNotEmpty(output))
    {
      TestFlagElement outputPath = new TestFlagElement(new ProjectMacros(getImporter(), output, getResult(), null).getRef());
      getResult().setOutputPath(outputPath);
    }
  }
  private void applyJdkSettings(Element nextElement)
  {
    boolean assertKeyword = "true".equals(nextElement.getAttributeValue("assert-keyword"));
    boolean jdk15 = "true".equals(nextElement.getAttributeValue("jdk-15"));
    String jdkName = nextElement.getAttributeValue("project-jdk-name");
    LibraryItem jdk = null;
    // Language level: 'jdk-15' true gives 1.5, otherwise 'assert-keyword' true gives 1.4,
    // otherwise 1.3. Any value other than the exact string 'true' counts as false.
    String language = jdk15 ? "1.5" : (assertKeyword ? "1.4" : "1.3");
    getResult().setLanguageLevel(language);
    // The project SDK is set only when a JDK name is given, using the entry that getOrCreateJdk
    // supplies.
    if(jdkName != null)
    {
      jdk = getResult().getOrCreateJdk(jdkName);
      getResult().setProjectSdk(jdk);
    }
  }
  private void applyBuildFiles(Element parent)
  {
    List children = parent.getChildren();
    for(int i = 0; i < children.size(); i++)
    {
      Element child = (Element) children.get(i);
      if("buildFile".equals(child.getName()))
      {
        List buildFileChildren = child.getChildren();
        for(int i1 = 0; i1 < buildFileChildren.size(); i1++)
        {
          Element child1 = (Element) buildFileChildren.get(i1);
          if("executeOn".equals(child1.getName()))
          {
            // The build file's path is taken relative to $PROJECT_DIR$ and resolved against the
            // result; this local variable hides the projectDir field.
            String projectDir = IdeaProjectXml.getRelativeUrlPath(child, "$PROJECT_DIR$");
            String target = child1.getAttributeValue("target");
            PathElement pathElement = new PathElement(ProjectElementFactory.Default.resolve(getResult(), projectDir));
            // Only the 'beforeCompilation' and 'afterCompilation' events attach the target, to the
            // prebuild and postbuild tasks respectively; other events are ignored.
            if("beforeCompilation".equals(child1.getAttributeValue("event")))
            {
              getResult().getPrebuildTask().addScript(pathElement, target);
            }
            else if("afterCompilation".equals(child1.getAttributeValue("event")))
            {
              getResult().getPostbuildTask().addScript(pathElement, target);
            }
          }
        }
      }
    }
  }
  private void applyCompileExcludes(Element configurationElement)
  {
    final List roots = new ArrayList();
    // Collects every SourceRoot in the result with a deep visit before the configuration is read.
    getResult().accept(new TypeDispatchVisitor()
    {
      @Override
      public void visitNode(SourceRoot s)
      {
        roots.add(s);
      }
    }, true);
    List children = configurationElement.getChildren();
    for(int i = 0; i < children.size(); i++)
    {
      Element c = (Element) children.get(i);
      if("wildcardResourcePatterns".equals(c.getName()))
      {
        List children1 = c.getChildren();
        for(int j = 0; j < children1.size(); j++)
        {
          Element c1 = (Element) children1.get(j);
          if("entry".equals(c1.getName()))
          {
            String nameValue = c1.getAttributeValue("name");
            if(nameValue.length() > 1 && nameValue.startsWith("!"))
            {
              getResult().getCompilerResources().getExcluded("**/" + nameValue.substring(1, nameValue.length()));
            }
            else
            {
              getResult().getCompilerResources().getIncluded("**/" + nameValue);
            }
          }
        }
      }
      else if("excludeFromCompile".equals(c.getName()))
      {
        List children1 = c.getChildren();
        for(int j = 0; j < children1.size(); j++)
        {
          Element c1 = (Element) children1.get(j);
          String pathValue = c1.getAttributeValue("url");
          PathRef.Macroed sp = new ProjectMacros(getImporter(), pathValue, getResult(), null).getRef();
          // Entries whose URL cannot be resolved are skipped.
          if(sp == null)
          {
            // Skips an entry whose URL the importer's macros cannot resolve.
            continue;
          }
          String path = sp.getPath();
          // now we need to find matching root
          for(int rootIdx = 0; rootIdx < roots.size(); rootIdx++)
          {
            String rootPath = ((SourceRoot) roots.get(rootIdx)).getPath();
            if(path.startsWith(rootPath) && path.length() > rootPath.length())
            {
              String excludePath = path.substring(rootPath.length());
              String extraPattern = "";
              if("directory".equals(c1.getName()) && "true".equalsIgnoreCase(c1.getAttributeValue("includeSubdirectories")))
              {
                extraPattern = "/**";
              }
              if(excludePath.startsWith("/") && excludePath.length() > 1)
              {
                excludePath = excludePath.substring(1);
              }
              excludePath = PathUtil.canonicalPath(excludePath) + extraPattern;
              getResult().getCompilerIgnoredFiles().getExcluded(excludePath);
            }
          }
        }
      }
    }
  }
  private String stripProjectExtension(FilePath projectDir2)
  {
    String name = projectDir2.getName();
    // Cuts at the last '.ipr', so 'demo.ipr' gives 'demo'; a name without '.ipr' is returned
    // unchanged.
    int index = name.lastIndexOf(".ipr");
    if(index != -1)
    {
      name = name.substring(0, index);
    }
    return name;
  }
  private void loadLibrary(Element nextElement)
  {
    // Each library table gets its own import context over the result, with URLs resolved through
    // IdeaUrlFactory.
    ImportContext library = new ImportContext(getResult(), getResult(), new IdeaUrlFactory(getImporter(), getResult(), null));
    LibraryTableLoader optionsImporter = new LibraryTableLoader(library);
    optionsImporter.rejects(nextElement);
  }
  private void loadModules(Element parent, final ProjectWindow monitor)
  {
    // Progress is reported only when there are more than 15 modules, on a range of twice the
    // count. With 20 modules, the first pass reports 0 to 19 and the second pass reports 21 to 40.
    int showIt = 15;
    // First pass creates a dependency process for each module, second pass applies them.
    List keepModules = new ArrayList();
    List children = parent.getChildren();
    List modules = new ArrayList();
    for(int i = 0; i < children.size(); i++)
    {
      Element child = (Element) children.get(i);
      if("modules".equals(child.getName()))
      {
        modules = child.getChildren();
        int count = modules.size();
        if(count > showIt)
        {
          monitor.setRange(0, count * 2);
        }
        for(int j = 0; j < modules.size(); j++)
        {
          if(count > showIt)
          {
            monitor.setProgress(j);
          }
          // A module whose file URL cannot be resolved yields null and is left out of the second
          // pass.
          DependencyProcess process = loadModule((Element) modules.get(j), monitor);
          if(process != null)
          {
            keepModules.add(process);
          }
        }
      }
    }
    // Processes are applied only after every module element has produced a generator and had its
    // file tracked.
    for(int i = 0; i < keepModules.size(); i++)
    {
      DependencyProcess process = (DependencyProcess) keepModules.get(i);
      if(modules.size() > showIt)
      {
        monitor.setProgress(modules.size() + i + 1);
      }
      process.apply();
    }
  }
  private DependencyProcess loadModule(Element element, ProjectWindow monitor)
  {
    assert element != null;
    String fileUrl = element.getAttributeValue("fileurl");
    PathRef.Macroed sp = new ProjectMacros(getImporter(), fileUrl, getResult(), null).getRef();
    if(sp == null)
    {
      return null;
    }
    // The group attribute may be absent, in which case null is passed on as the group.
    String groupName = element.getAttributeValue("group");
    FilePath modulePath = new FilePath(sp.getPath());
    ImportSource ideaCtx = getContext();
    ideaCtx.trackFile(modulePath, false, null);
    NativeModuleGenerator generator = new NativeModuleGenerator(getResult(), getImporter(), sp, monitor);
    DependencyProcess process = new DependencyProcess(generator, groupName);
    return process;
  }
  /**
   Creates the callback that imports IDEA's global data
   */
  public Runnable createGlobalsRunnable()
  {
    // The import context is cast to ProjectSource, and the callback is whatever prepareImport
    // returns.
    IdeaConfigImporter configImporter = new IdeaConfigImporter(getResult(), getImporter(), (ProjectSource)getContext());
    Runnable callback = configImporter.prepareImport();
    return callback;
  }
  /**
   Converts an IDEA path macro option name into a macro name, with dots replaced by underscores
   */
  public static String toMacroName(String name)
  {
    if(name == null)
    {
      return null;
    }
    String prefix = "path.macro.";
    if(!name.startsWith(prefix))
    {
      return null;
    }
    // Trace: 'path.macro.MY.HOME' loses the prefix and becomes 'MY.HOME', is wrapped as
    // '$MY.HOME$', and its dots become underscores, giving '$MY_HOME$'.
    return ("$" + name.substring(prefix.length()) + "$").replace('.', '_');
  }
  /**
   Allows the module process to access the macro manager
   */
  public static MacroManager getMacroManager(IdeaProjectReader importer)
  {
    return importer.macroManager;
  }
  /**
   * Holds one module's generator and group until the second pass of loadModules calls apply.
   */
  private class DependencyProcess
  {
    private NativeModuleGenerator source;
    private String group;

    public DependencyProcess(NativeModuleGenerator source, String group)
    {
      this.source = source;
      this.group = group;
    }
    public void apply()
    {
      // Creates the module, sets its group and generates it, and only then registers its macro
      // definitions and usages with the shared macro manager.
      ProjectModule module = source.createModule();
      module.setGroup(group);
      source.generate();
      getMacroManager(IdeaProjectReader.this).registerDefinitions(module, source.getDefinitions());
      getMacroManager(IdeaProjectReader.this).registerUsages(module, source.getUsages());
    }
  }
}
