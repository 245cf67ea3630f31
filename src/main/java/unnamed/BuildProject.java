/*
 * Holds a build project definition that is read from and written to one XML project file, and owns
 * its section models: a 'bee' model plus 'fly', target, beetle, wasp, flow and config models.
 * loadProject calls readProjectFile, which parses the file and hands the root element to
 * readProjectElement. That method first builds the 'bee' model through readFly, then builds the
 * 'fly' model on top of it through readBee, then fills the other sections from their child
 * elements. write emits the same child elements in the same order, and isOutOfDate compares check
 * digests and the stored version to decide whether a load marks the project modified. After
 * dispose, getOptions hands out a processor that drops scheduled actions.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.build.model.project.CannotLoadProjectException;
import com.weldenex.build.model.project.impl.ProjectConfigImpl;
import com.weldenex.build.model.wasp.impl.WaspModelImpl;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 This class represents the project definition root object, loaded from a project file.
 */
public class BuildProject extends ProjectItemBase
  implements ProjectConstants, TrackableNode.Root, Disposable, ConfigNode, Navigable.Handler, FileHolder, ModelParent
{
  private static final LogFactory log = LogFactory.getLogger("com.weldenex.build.model.project.BuildProject");
  public static ValueHolder DATA_KEY = new ValueHolder("DataKey");
  /**
    The XML file, backed by the current project
   */
  private FilePath file;
  public static final String PROJECT_EXTENSION = ".bdp";
  public static final String XML_EXTENSION = ".xml";
  /**
    The 'bee' configuration model
   */
  private BeeModel model;
  /**
    The 'fly' configuration model
   */
  private ScopedNode flyModel;
  /**
    The 'target-model' configuration
   */
  private TargetSettings targetModel = new TargetSettings(this);
  /**
    The 'beetle' configuration model
   */
  private JarSelection beetleModel = new JarSelection(this);
  /**
    The 'wasp' model
   */
  private LauncherSettings waspModel = new WaspModelImpl(this);
  /**
    The 'flow' model
   */
  private FlowModel flowModel = new DefaultFlowModel(this);
  /**
    The 'config' model
   */
  private ProjectConfigImpl config = new ProjectConfigImpl(this);
  /**
    The state of the project
   */
  private TemplateStore state = new TemplateStore();
  /**
   This flag is set to true when this project was disposed (should not be used anymore)
   */
  private boolean disposed = false;
  /**
   Fake option processor that is returned when this project is disposed
   */
  private CaretModel disposedProcessor = new MyDisposedProcessor();
  /**
    Navigation handler
   */
  private Navigable.Handler navigationHandler;
  /**
    The version information of the project model
   */
  public ProjectRef versionInfo;
  /**
    The version read from the project file
   */
  public int version = -1;
  /**
   Creates a project model, loaded from the given file
   */
  public BuildProject(FilePath file)
  {
    // Leaves the model and the fly model null; they are created later, when readProjectFile runs.
    this(file, null, null);
  }
  public BuildProject(FilePath file, BeeModel model)
  {
    // The fly model is built over the given model before both are installed.
    this(file, model, new FlyModel(model));
  }
  public BuildProject(FilePath file, BeeModel model, ScopedNode flyModel)
  {
    this.file = file;
    // Null models are left unset so that a later read can create them; setModel and setFlyModel
    // also attach the models to this project.
    if(model != null)setModel(model);
    if(flyModel != null)setFlyModel(flyModel);
    versionInfo = createVersionInfo();
  }
  public ProjectRef createVersionInfo()
  {
    return new ProjectRef(this);
  }
  public void setFlyModel(ScopedNode flyModel)
  {
    this.flyModel = flyModel;
    // Every assignment of flyModel goes through this setter, so the fly model is attached to this
    // project each time it is replaced.
    this.flyModel.attachTo(this);
  }
  public String getDisplayName()
  {
    return "Project: " + file.getPath();
  }
  /**
   Writes the configuration to the specified element
   */
  @Override
  public void write(Element element) throws XmlPersistable.WriteError
  {
    // Test runs omit the version attribute. Otherwise the versionInfo counter is both written and
    // copied into version, so isOutOfDate finds no newer counter right after a write.
    if(!EnvironmentFlags.isTesting())
    {
      version = versionInfo.getCounter();
      element.setAttribute("version", version + "");
    }
    // Children are written as bee, fly, target-model, beetle, wasp, flow and config;
    // readProjectElement looks them up by the same names.
    writeBee(element);
    writeChild(flyModel, element, "fly");
    writeChild(targetModel, element, "target-model");
    writeChild(beetleModel, element, "beetle");
    writeChild(waspModel, element, "wasp");
    writeChild(flowModel, element, "flow");
    writeChild(config, element, "config");
  }
  private void writeChild(XmlPersistable child, Element element, String id) throws XmlPersistable.WriteError
  {
    // Each section writes into a fresh element named by id, and that element is then appended to
    // the parent.
    Element childElement = new Element(id);
    child.write(childElement);
    element.addContent(childElement);
  }
  private void writeBee(Element element) throws XmlPersistable.WriteError
  {
    // A cached model writes nothing, so the saved file then has no 'bee' child.
    if(model instanceof BeeModelImpl.Cached)return;
    Element beeElement = new Element("bee");
    element.addContent(beeElement);
    // SDK loader attributes, file system data and the model's own content all go into the same
    // 'bee' element.
    model.getSdkLoader().writeAttributes(beeElement);
    model.getFileSystem().apply(beeElement, this);
    model.write(beeElement);
  }
  public BuildProject loadProject(ProjectWindow monitor, AppContainer app)
    throws CannotLoadProjectException
  {
    // Read failures propagate as CannotLoadProjectException before the modified flag is touched.
    readProjectFile(monitor, app);
    // An out-of-date file leaves the project modified so that it gets saved again; a current file
    // starts clean.
    if(isOutOfDate())
    {
      Resolver handler = findNotifier(app);
      handler.resolve(new EventLog.Info("Build file seems to be out-of-date, project saving recommended", null));
      setModified();
    }
    else
    {
      clearModified();
    }
    // On every platform other than Windows, an informational note about installer generation is
    // posted as well.
    if(!EnvironmentFlags.IS_WINDOWS)
    {
      findNotifier(app).resolve(new EventLog.Info("Generation of the Windows installer is possible only if you run your build under the Windows platform", null));
    }
    return this;
  }
  private Resolver findNotifier(AppContainer app)
  {
    // Looks up the Resolver service in the application container; the cast assumes the service is
    // registered.
    return (Resolver) app.find(Resolver.class, false);
  }
  public void readProjectFile(ProjectWindow monitor, AppContainer app) throws CannotLoadProjectException
  {
    // A missing file fails at once, before any stream is opened.
    if(!file.toFile().exists())throw new CannotLoadProjectException("Project file doesn exist: " + file.getPath());
    FileInputStream in = null;
    try
    {
      in = new FileInputStream(file.toFile());
      monitor.setText("Reading project file");
      SAXBuilder bld = createBuilder();
      Document doc = bld.build(in);
      readProjectElement(doc.getRootElement(), monitor, app);
    }
    catch(JDOMException e)
    {
      // JDOM parse errors and section read errors both become 'Incorrect project format' failures.
      // I/O errors and any other throwable get their own messages, and the other throwables are
      // also logged.
      failFormat(e);
    }
    catch(IOException e)
    {
      throw new CannotLoadProjectException("I/O error", e);
    }
    catch(XmlPersistable.ReadError e)
    {
      failFormat(e);
    }
    catch(Throwable e)
    {
      log.error(e);
      throw new CannotLoadProjectException(file.getPath(), e);
    }
    // Every catch branch throws, so this check and the stream close below run only after a
    // successful read.
    checkCacheSource(monitor);
    if(in != null)
    {
      try
      {
        in.close();
      }
      catch(IOException e)
      {
        throw new RuntimeException(e);
      }
    }
  }
  private static SAXBuilder createBuilder()
  {
    SAXBuilder builder = new SAXBuilder();
    // Every external entity, such as a DTD reference, is answered with an empty input, so parsing
    // never loads it.
    builder.setEntityResolver(new EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        return new InputSource(new StringReader(""));
      }
    });
    return builder;
  }
  private void checkCacheSource(ProjectWindow monitor)
  {
    // A missing 'bee' model after reading is only reported through the monitor; it does not fail
    // the load.
    BeeModel source = getModel();
    if(source == null)
    {
      monitor.logError("Cannot take input source not from original location, not from cache");
    }
  }
  private void failFormat(Exception e) throws CannotLoadProjectException
  {
    throw new CannotLoadProjectException("Incorrect project format: " + file.getPath(), e);
  }
  /**
   This method is called when project file is already parsed against XML structure
   and individual model elements should be initialized
   */
  public void readProjectElement(Element root, ProjectWindow monitor, AppContainer app) throws XmlPersistable.ReadError
  {
    // A missing version attribute keeps the current value, which starts at -1, and a non-integer
    // value resets it to -1. A version below the versionInfo counter makes isOutOfDate report
    // true.
    String ver = root.getAttributeValue("version");
    if(ver != null)
    {
      try
      {
        version = Integer.valueOf(ver);
      }
      catch(NumberFormatException ignore)
      {
        version = -1;
      }
    }
    monitor.setText("Loading BuildDesk project");
    // The 'bee' element goes to readFly and the 'fly' element goes to readBee. readFly must run
    // first, because readBee builds the fly model over whatever model readFly installed.
    Element beElem = findOrCreateChild(root, "bee");
    readFly(beElem, app, monitor);
    Element flyElem = findOrCreateChild(root, "fly");
    readBee(flyElem, app);
    // Sections missing from the file are skipped by readChild and keep the defaults created with
    // this object.
    readChild(targetModel, root, "target-model");
    readChild(beetleModel, root, "beetle");
    readChild(waspModel, root, "wasp");
    readChild(flowModel, root, "flow");
    readChild(config, root, "config");
  }
  private void readChild(XmlPersistable child, Element root, String id) throws XmlPersistable.ReadError
  {
    Element childElement = root.getChild(id);
    if(childElement != null)
    {
      child.read(childElement);
    }
  }
  private void readBee(Element fly, AppContainer app) throws XmlPersistable.ReadError
  {
    // Creates a cached model only when none is set yet, then replaces the fly model with one read
    // from the given element.
    if(model == null)
    {
      model = createModel(app);  // Will be BeeModelImpl.Cached
      setModel(model);
    }
    FlyModel newModel = new FlyModel(model);
    newModel.read(fly);
    setFlyModel(newModel);
  }
  private void readFly(Element beElem, AppContainer app, ProjectWindow monitor) throws XmlPersistable.ReadError
  {
    // The registry picks the import source from the element. When the element refers to an
    // original project, that project is imported and the element is read into the imported model.
    final LibraryTypeRegistry reg = (LibraryTypeRegistry) app.find(LibraryTypeRegistry.class, false);
    final ImportSource source = reg.resolveElement(app, beElem);
    final ProjectNode originalProject = DefaultExecutionSettings.findOriginalProject(beElem, this);
    if(originalProject != null)
    {
      try
      {
        // The import receives the original project plus this project's file and its name; the
        // result is cast to BeeModelImpl.
        final BeeModelImpl hostProject = (BeeModelImpl) source.importProject(new ConfiguredSource(originalProject, this.getProjectFile(), this.getProjectFile().getName()), monitor);
        setModel(hostProject);
        hostProject.read(beElem);
        return;
      }
      catch(CannotImportProjectException e)
      {
        // A failed import is only logged, and control falls through to loading the model from the
        // element itself.
        monitor.logWarning("Cannot load original project", e.getMessage(), e);
      }
    }
    loadFromSource(app, beElem, source);
  }
  /**
   Loads the model directly from the project file element
   */
  private BeeModel loadFromSource(AppContainer app, Element beElem, ImportSource source) throws XmlPersistable.ReadError
  {
    BeeModel newModel;
    // The new model is installed and attached before it reads, so it already has this project as
    // its parent while reading.
    newModel = createModel(app);
    setModel(newModel);
    newModel.read(beElem);
    return newModel;
  }
  public void setModel(BeeModel model)
  {
    // Every model installed here is attached to this project and registered with Disposer under
    // it.
    this.model = model;
    this.model.attachTo(this);
    Disposer.register(this, this.model);
  }
  private BeeModel createModel(AppContainer app)
  {
    // The cached model lives in the project file's directory and takes the file's name without
    // ".bdp", the name a new project was given.
    return new BeeModelImpl.Cached(app, file.getParent(), PathUtil.stripExtension(file.getName()));
  }
  public ScopedNode getFlyModel()
  {
    return flyModel;
  }
  public FilePath getProjectFile()
  {
    return this.file;
  }
  /**
   * Relative paths of the project's settings resolve against the project directory.
   */
  public FilePath getFile()
  {
    return getProjectDir();
  }
  public FilePath getProjectDir()
  {
    return getProjectFile().getParent();
  }
  public void setFile(FilePath file)
  {
    this.file = file;
  }
  public BeeModel getModel()
  {
    return model;
  }
  public void setConfig(ProjectConfigImpl config)
  {
    this.config = config;
  }
  public final ProjectConfig getConfigInfo()
  {
    return config;
  }
  /** Callers' names for the project's sections. */
  public final ProjectConfig getConfiguration()
  {
    return config;
  }
  public BeeModel getRootNode()
  {
    return model;
  }
  public BeeModel getProjectNode()
  {
    return model;
  }
  /** Some module of the project has test sources. */
  public boolean hasTests()
  {
    // Stops at the first module that has test sources; a project without modules returns false.
    Module[] modules = model.getAllModules();
    for (int i = 0; i < modules.length; i++)
    {
      if (modules[i].hasTestSources()) return true;
    }
    return false;
  }
  public LauncherSettings getLauncherSettings()
  {
    return waspModel;
  }
  public TargetSettings getConfigurations()
  {
    return targetModel;
  }
  public void setViewDispatcher(Navigable.Handler handler)
  {
    setNavigationHandler(handler);
  }
  public String getPathID()
  {
    return "project";
  }
  public ChildrenInfo getChildrenInfo()
  {
    // Child path names match the XML element names except 'targets', which stands for the
    // 'target-model' section.
    final ChildrenInfo ci = new ChildrenInfo();
    ci.addPath("bee", model);
    ci.addPath("fly", flyModel);
    ci.addPath("targets", targetModel);
    ci.addPath("beetle", beetleModel);
    ci.addPath("wasp", waspModel);
    ci.addPath("flow", flowModel);
    ci.addPath("config", config);
    return ci;
  }
  @Override
  public TrackablePath getTrackablePath()
  {
    // for TrackableNode interface
    return TrackablePath.of(this);
  }
  @Override
  public void accept(Visitor vis, boolean deep)
  {
    super.accept(vis, deep);
    // Sections are visited only on a deep visit, after this node itself, in the same order in
    // which they are written.
    if(deep)
    {
      model.accept(vis, deep);
      flyModel.accept(vis, deep);
      targetModel.accept(vis, deep);
      beetleModel.accept(vis, deep);
      waspModel.accept(vis, deep);
      flowModel.accept(vis, deep);
      config.accept(vis, deep);
    }
  }
  public String getModelName()
  {
    // Falls back to the literal name 'project' while no model is set.
    return model != null ? model.getName() : "project";
  }
  @Override
  public void dispose()
  {
    // Setting the flag switches getOptions to the disconnected processor before the project
    // detaches.
    disposed = true;
    detach();
  }
  public TargetSettings getTargetSettings()
  {
    return targetModel;
  }
  public JarSelection getBeetleModel()
  {
    return beetleModel;
  }
  public LauncherSettings getWaspModel()
  {
    return waspModel;
  }
  public TemplateStore getState()
  {
    return state;
  }
  //=========================   check processors  ================================
  public final ProjectCheck[] createChecks()
  {
    // Four checks, in this order: main, wasp, beetle, model.
    return new ProjectCheck[]{createMainCheck(), createWaspCheck(), createBeetleCheck(), createModelCheck()};
  }
  public ProjectCheck createMainCheck()
  {
    return new BuildDeskProjectSaver(this);
  }
  public ProjectCheck createModelCheck()
  {
    return new RedistGenerator(this);
  }
  public ProjectCheck createBeetleCheck()
  {
    return new WorkspaceSaver(this);
  }
  public ProjectCheck createWaspCheck()
  {
    return new BuildFileSaver(this);
  }
  public boolean isOutOfDate()
  {
    long mainCrc = getChecksum(createMainCheck());
    long fileCrc = getChecksum(createWaspCheck());
    long modelCrc = getChecksum(createModelCheck());
    // The result is true when the wasp or model digest has a bit that the main digest lacks. With
    // mainCrc 1010b, fileCrc 0010b and modelCrc 0, the OR equals mainCrc, giving false; with
    // fileCrc 0100b the OR is 1110b, giving true.
    boolean csumOutOfDate = (mainCrc | fileCrc | modelCrc) != mainCrc;
    // A version counter newer than the version read from the file also marks the project out of
    // date.
    boolean verOutOfDate = versionInfo.getCounter() > this.version;
    return verOutOfDate || csumOutOfDate;
  }
  private long getChecksum(ProjectCheck mainCheck)
  {
    return mainCheck.getDigest().getValue();
  }
  public FlowModel getFlowModel()
  {
    return flowModel;
  }
  /**
   Resolves a relative path to a project element
   */
  public ModelElement resolvePath(String path)
  {
    return TrackablePath.resolve(this, path);
  }
  
  public boolean isEnabledInApp()
  {
    return getApp().getSettingsStore().isActive();
  }
  /**
   Project used in tests
   */
  public static class Test extends BuildProject
  {
    /**
     * Hides the parent's file field and holds only the test path returned by getProjectDir.
     */
    private FilePath file;

    public Test(AppContainer project, Disposable disposable, FilePath testPath)
    {
      this(project, disposable, testPath, new ImportSource.Unknown(project));
    }
    public Test(AppContainer project, Disposable disposable, FilePath testPath,
      ImportSource source)
    {
      // The project file is a fixed test path, and the model is a cached model named 'test' in
      // that directory.
      super(new FilePath("@/work/project/project.bdp"));
      final BeeModelImpl.Cached model = new BeeModelImpl.Cached(project,
        new FilePath("@/work/project/"), "test", source);
      FlyModel pm3 = new FlyModel(model);
      setModel(model);
      setFlyModel(pm3);
      Disposer.register(disposable, this);
      file = testPath;
    }
    public Test(AppContainer project, Disposable disposable)
    {
      // Without a test path, getProjectDir returns null for this project.
      this(project, disposable, null);
    }
    @Override
    public FilePath getProjectDir()
    {
      return file;
    }
  }
  
  public static BuildProject createNamed(AppContainer project, FilePath pathFile, String ext)
  {
    final BeeModelImpl.Cached model = new BeeModelImpl.Cached(project, pathFile.getParent(), ext);
    FlyModel pm3 = new FlyModel(model);
    BuildProject newProject = new BuildProject(new FilePath(pathFile.getParent(), ext + ".bdp"), model, pm3);
    return newProject;
  }
  /**
   Once the project is disposed, returns a disconnected processor instead of the parent's one.
   */
  public CaretModel getOptions()
  {
    // Once disposed, the project no longer asks its parents for a processor.
    if(disposed)
    {
      return disposedProcessor;
    }
    else
    {
      return findProcessorFrom(getParentElement());
    }
  }
  /**
   * The one-argument schedule forwards to the two-argument one, which does nothing, so every
   * action scheduled on a disposed project is dropped.
   */
  private class MyDisposedProcessor extends ModelElement.PassThorughProcessor
  {
    @Override
    public void schedule(ElementAction action)
    {
      schedule(action, 0L);
    }
    @Override
    public void schedule(ElementAction action, long actionKey)
    {
    }
  }
  public final void navigate(Navigable nav, boolean showErrors)
  {
    // Needs a handler set earlier through setNavigationHandler or setViewDispatcher; with
    // assertions off, a missing handler fails on the call below.
    assert navigationHandler != null : "No navigation handler registered";
    navigationHandler.navigate(nav, showErrors);
  }
  public final void setNavigationHandler(Navigable.Handler navigationHandler)
  {
    this.navigationHandler = navigationHandler;
  }
  @Override
  public IconSource createPresentation()
  {
    // The icon comes from a fixed resource path, and the text is 'Project' whether the full text
    // is asked for or not.
    IconSource src = new IconSource.Impl("/build/ideaIconSmall.png")
    {
      public String getText(boolean full)
      {
        return "Project";
      }
    };
    return src;
  }
  @Override
  public AppContainer getApp()
  {
    // AppContainer is found by walking the parents; a detached project may yield null and the callers
    // below do not check for it.
    return (AppContainer) getParentOfType(AppContainer.class, false);
  }
  public ProjectElement getBuildSettings()
  {
    return getApp().getSettingsStore();
  }
  public FilePath getDirectory()
  {
    return getProjectDir();
  }
  public AntSettings getHost()
  {
    // Asks the ConfigOwner registered in the application container to create the host for this
    // project.
    return ((ConfigOwner)getAppContainer().find(ConfigOwner.class, false)).createHost(this);
  }
  public boolean isAllowed()
  {
    // These three flags read the SDK loader of the current model, so a model must be set before
    // they are called.
    return getModel().getSdkLoader().isExternalSource();
  }
  public boolean isFlagged()
  {
    return getModel().getSdkLoader().isGlobalSource();
  }
  public boolean isLocked()
  {
    return getModel().getSdkLoader().isBuildSource();
  }

  /**
   * An imported project builds its jars from modules, so a folder dropped into the layout is
   * copied as it is; a project of plain files takes the jars out of a dropped folder as jar boxes.
   */
  public boolean isCopyFoldersAsIs()
  {
    return isAllowed();
  }
}
