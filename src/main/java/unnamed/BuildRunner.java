package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Runs a project's generated Ant build in a child JVM through Ant's launcher, forwarding its
 * output to a ProcessListener and its progress (targets reached out of the script's targets) to
 * the progress window. The JVM is the run settings' JDK (the workspace's JDK home for the
 * project, else this JVM's), with the project's VM options; Ant comes from the machine: the
 * ant.home system property, else ANT_HOME, else Debian's /usr/share/ant.
 */
public abstract class BuildRunner implements BuildContributor {
  private static final LogFactory LOG = LogFactory.getLogger("com.weldenex.build.run.BuildRunner");

  /**
   * Found once, when the runner is created; later changes to the property or ANT_HOME are not
   * seen.
   */
  protected String antHome = findAntHome();
  private BuildProject project;
  private ConfigOwner owner;
  private String buildFile;
  private final List arguments = new ArrayList();
  private ProcessRunner processRunner;
  private ProcessListener listener;
  private ProjectWindow window;
  private HashSet targetNames = new HashSet();
  private int targetsReached;

  private static String findAntHome() {
    String home = System.getProperty("ant.home");
    if (home == null)
      home = System.getenv("ANT_HOME");
    // The Debian folder is used without checking that it exists.
    return home != null ? home : "/usr/share/ant";
  }

  /**
   * Quotes an argument holding spaces where the platform's command line needs it (Windows).
   */
  public static String formatArgument(String argument) {
    // An argument already starting with a quote is left as it is, so formatting twice does not
    // double the quotes: C:\Program Files becomes "C:\Program Files".
    if (EnvironmentFlags.quotePaths && argument.indexOf(' ') >= 0 && !argument.startsWith("\""))
      return "\"" + argument + "\"";
    return argument;
  }

  /**
   * The project to build, the workspace holding its run settings, and the build file Ant is given.
   */
  public void configure(BuildProject project, ConfigOwner owner, String buildFile) {
    this.project = project;
    this.owner = owner;
    this.buildFile = buildFile;
  }

  /**
   * The generated script; its targets measure the run's progress.
   */
  public void setDocument(Document document) {
    // Cleared first, so targets of an earlier script do not count towards this run's progress.
    targetNames.clear();
    List children = document.getRootElement().getChildren("target");
    for (int i = 0; i < children.size(); i++)
      targetNames.add(((Element) children.get(i)).getAttributeValue("name"));
  }

  public void addArguments(String[] args) {
    for (int i = 0; i < args.length; i++)
      arguments.add(args[i]);
  }

  public String getBuildFile() {
    return buildFile;
  }

  public BuildProject getProject() {
    return project;
  }

  public ConfigOwner getOwner() {
    return owner;
  }

  /**
   * Names the run in the log: the project's file.
   */
  public String getEntryId() {
    return project.getProjectFile().getPath();
  }

  public String getWorkingDir() {
    // Ant runs in the build file's folder; a relative build file is resolved against this
    // process's working directory.
    return new File(buildFile).getAbsoluteFile().getParent();
  }

  public String[] getVmArgs() {
    // No extra VM arguments unless a subclass adds them.
    return new String[0];
  }

  public String getLauncherJar() {
    return toCanonical(antHome + "/lib/ant-launcher.jar");
  }

  public String toCanonical(String path) {
    return PathUtil.canonicalPath(path);
  }

  /**
   * The command line: java, VM options, the launcher, the program's own classes for the Ant-side
   * helpers, the build file, one -D per target or flow call switched off, the Ant options and the
   * added arguments.
   */
  public String[] getCommand() {
    List command = new ArrayList();
    String jdkHome = owner != null ? owner.getJdkHome(project) : null;
    // An empty JDK home also falls back to the JVM running this code.
    if (ClassNames.isEmpty(jdkHome))
      jdkHome = System.getProperty("java.home");
    command.add(new File(new File(jdkHome, "bin"), "java").getPath());
    // Without a workspace, the project's own host settings give the options.
    AntSettings settings = owner != null ? owner.createHost(project) : project.getHost();
    // Options are split at whitespace only; quotes do not keep a value with spaces together.
    addSplit(command, settings != null ? settings.getVmOptions() : null);
    String[] vmArgs = getVmArgs();
    for (int i = 0; i < vmArgs.length; i++)
      command.add(vmArgs[i]);
    // The same Ant home as the launcher jar below, so Ant loads its libraries from the folder it
    // was started from.
    command.add("-Dant.home=" + antHome);
    command.add("-cp");
    command.add(getLauncherJar());
    command.add("org.apache.tools.ant.launch.Launcher");
    command.add("-lib");
    // Puts the jar or folder holding AntProjectHelper on Ant's classpath for the Ant-side helpers.
    command.add(new File(JavaPathUtil.classLocation(AntProjectHelper.class).getPath()).getAbsolutePath());
    command.add("-buildfile");
    command.add(buildFile);
    // The script's paths are relative to the configured build file's folder, also when Ant is
    // handed another file (AntBuildRunner serves the script over a socket).
    command.add("-Dbasedir=" + project.getConfigInfo().getBuildFile().getResolvedPath().getParentFile().getAbsoluteNormalizedPath());
    // One argument for each target or flow call switched off.
    String[] disabled = new JvmOptionsBuilder(project).getArguments();
    for (int i = 0; i < disabled.length; i++)
      command.add(disabled[i]);
    addSplit(command, settings != null ? settings.getCmdLineOptions() : null);
    // Added arguments come last, after the Ant options from the settings.
    command.addAll(arguments);
    return (String[]) command.toArray(new String[command.size()]);
  }

  private static void addSplit(List command, String options) {
    if (options == null)
      return;
    StringTokenizer tokens = new StringTokenizer(options);
    while (tokens.hasMoreTokens())
      command.add(tokens.nextToken());
  }

  public BuildRunner run(ProjectWindow window, ProcessListener caller) {
    this.window = window;
    this.listener = caller;
    targetsReached = 0;
    if (window != null)
      window.onRangeChanged(0, Math.max(1, targetNames.size()));
    LOG.debug("Starting build of " + getEntryId());
    try {
      // Output lines pass through addOutputLine to move the progress on; the other events go
      // straight to the listener.
      processRunner = new ProcessRunner(getCommand(), new File(getWorkingDir())).start(new ProcessListener() {
        public void onProcessStart(String commandLine) {
          setStatus(commandLine);
        }

        public void onOutputString(String line) {
          addOutputLine(line);
        }

        public void onErrorString(String line) {
          listener.onErrorString(line);
        }

        public void onException(Throwable e) {
          listener.onException(e);
        }

        public void onExitProcess(int exitCode) {
          listener.onExitProcess(exitCode);
        }
      });
    } catch (IOException e) {
      // A failed start reaches the caller as an error line and exit code -1, the same way a
      // finished process ends.
      caller.onErrorString(e.getMessage());
      caller.onExitProcess(-1);
    }
    return this;
  }

  public void stop() {
    // Stopping before run does nothing.
    if (processRunner != null)
      processRunner.stop();
  }

  /**
   * A line "name:" naming one of the script's targets moves the progress on.
   */
  public void addOutputLine(String line) {
    // "compile:" counts when the script has a target compile; a target reported twice counts
    // twice.
    if (window != null && line.endsWith(":") && targetNames.contains(line.substring(0, line.length() - 1))) {
      targetsReached++;
      // The index is capped at the number of targets, so repeated targets never push it past the
      // range.
      window.onIndexChanged(Math.min(targetsReached, targetNames.size()));
      window.onTextChanged(line.substring(0, line.length() - 1));
    }
    // Every line is forwarded, whether it counted or not.
    listener.onOutputString(line);
  }

  public void setStatus(String line) {
    listener.onProcessStart(line);
  }
}
