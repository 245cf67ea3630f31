package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldenex.build.obfuscation.ObfuscationPage;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTextArea;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The obfuscation and packaging pages' settings: set, kept in the project file, and used by the
 * generated build and by the project checker.
 */
public class PackagingOptionsTest {
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  private BuildProject project;

  @BeforeClass
  public static void testMode() {
    System.setProperty("bd.test", "true");
    // Set for the whole class. Processing is turned back on after it, but bd.test stays set.
    EnvironmentFlags.setProcessingDisabled(true);
  }

  @AfterClass
  public static void processingBack() {
    EnvironmentFlags.setProcessingDisabled(false);
  }

  private BuildProject project() throws Exception {
    ApplicationContainer app = new ApplicationContainer();
    // Settings go to a temp folder, so the test does not touch a real configuration.
    app.setSettingsFile(dir.newFolder("config"));
    app.registerComponentClass(EditorManager.class);
    app.registerComponentClass(ViewDispatcher.class);
    app.startWith(new CallContext());
    BeeModelImpl bee = new BeeModelImpl.Cached(null, new FilePath(dir.getRoot()), "demo");
    project = new BuildProject(new FilePath(new File(dir.getRoot(), "demo.bdp")), bee);
    project.attachTo((ModelElement) app);
    return project;
  }

  /** The page's fields, in the order the page builds them. */
  private static java.awt.Component[] fields(java.awt.Container page, Class type) {
    // Traversal is depth first, and a matching container is added before its children. The indexes
    // the tests use follow this order, so a field added earlier on a page shifts them.
    List found = new java.util.ArrayList();
    collect(page, type, found);
    return (java.awt.Component[]) found.toArray(new java.awt.Component[found.size()]);
  }

  private static void collect(java.awt.Container parent, Class type, List found) {
    for (int i = 0; i < parent.getComponentCount(); i++) {
      java.awt.Component c = parent.getComponent(i);
      if (type.isInstance(c)) found.add(c);
      if (c instanceof java.awt.Container) collect((java.awt.Container) c, type, found);
    }
  }

  @Test
  public void obfuscationOptionsSetOnThePageAreSavedAndMakeTheProGuardScript() throws Exception {
    ObfuscationPage page = new ObfuscationPage();
    page.init(project());
    FlyJar jar = new FlyJar("app");
    // The jar is added before page.read(), so the page builds a check box for it at checks[0].
    project.getFlyModel().asNode().getLayout().getRootFolder().addChild(jar);
    page.read();
    // checks[0], [3] and [5] are the jar, shrink and repackage. Optimize stays unchecked.
    java.awt.Component[] checks = fields(page, JCheckBox.class);
    // The blank line and padded name check that empty lines are dropped and names trimmed, leaving
    // two entries.
    java.awt.Component[] lists = fields(page, JTextArea.class);
    ((JCheckBox) checks[0]).setSelected(true); // the layout's jar app.jar
    ((JCheckBox) checks[3]).setSelected(true); // shrink
    ((JCheckBox) checks[5]).setSelected(true); // repackage
    ((JTextArea) lists[0]).setText("com.acme.Plugin\n\n  com.acme.Extension  ");
    page.write();

    // Written to a fresh element and read back through a new JarSelection, so the saved form is
    // checked and not the page's state.
    Element saved = new Element("beetle");
    project.getBeetleModel().write(saved);
    JarSelection read = new JarSelection(project);
    read.read(saved);
    assertTrue(read.isSelected(jar));
    KeepOptions options = read.getGeneralOptions();
    assertTrue(options.isToShrink());
    assertFalse(options.isToOptimize());
    assertTrue(options.isRepackageObfuscated());
    assertEquals(Arrays.asList(new String[] {"com.acme.Plugin", "com.acme.Extension"}), Arrays.asList(options.getKeepByExtends()));

    String script = ObfuscationBuildPhase.buildScript(project);
    assertTrue(script.indexOf("-keep class * extends com.acme.Plugin {*;}") >= 0);
    // Repackaging shows up as -defaultpackage ''. Optimize unchecked gives -dontoptimize, and
    // shrink checked means no -dontshrink.
    assertTrue(script.indexOf("-defaultpackage ''") >= 0);
    assertTrue(script.indexOf("-dontoptimize") >= 0);
    assertFalse(script.indexOf("-dontshrink") >= 0);
  }

  @Test
  public void thePackagingPageShowsTheLauncherSwitchesItKeeps() throws Exception {
    LauncherSettings launcher = project().getWaspModel();
    // These values are set before page.read(), so a selected box can only come from the page
    // reading them.
    launcher.isEa().setValue(true);
    launcher.getMac().isScreenMenu().setValue(true);
    launcher.getWindows().getBundledJrePath().setValue("../jre");
    com.weldenex.build.packaging.PackagingPage page = new com.weldenex.build.packaging.PackagingPage(new OwnerWindow());
    page.init(project);
    page.read();
    java.awt.Component[] checks = fields(page, JCheckBox.class);
    List shown = new java.util.ArrayList();
    for (int i = 0; i < checks.length; i++) {
      if (((JCheckBox) checks[i]).isSelected()) shown.add(((JCheckBox) checks[i]).getText());
    }
    // Boxes left unread would show off and write off back with the next edit.
    assertTrue(shown.toString(), shown.contains("Enable assertions"));
    assertTrue(shown.toString(), shown.contains("Screen menu bar"));
    assertFalse(shown.toString(), shown.contains("\"Brushed Metal\" look"));
    // A JRE kept relative to the project folder shows as its own absolute path.
    java.awt.Component[] texts = fields(page, javax.swing.JTextField.class);
    List paths = new java.util.ArrayList();
    for (int i = 0; i < texts.length; i++) paths.add(((javax.swing.JTextField) texts[i]).getText());
    // "../jre" resolves against the project folder. With the project at /tmp/x it shows as
    // /tmp/jre.
    assertTrue(paths.toString(), paths.contains(new File(dir.getRoot().getParentFile(), "jre").getPath()));
  }

  @Test
  public void launcherSettingsAreKeptAndAStartJarOutsideTheLayoutIsReported() throws Exception {
    LauncherSettings launcher = project().getWaspModel();
    launcher.getLauncherName().setValue("demo");
    launcher.getPackageFileName().setValue("demo-setup");
    launcher.getStartJar().setValue("/lib/missing.jar");
    launcher.getWorkingDir().setValue("/");
    // Stored as "256" and expected in the VM options as -Xmx256m.
    launcher.getXmx().setValue("256");

    Element saved = new Element("wasp");
    launcher.write(saved);
    // A fresh model reads the saved element, so only what write() stored comes back.
    LauncherSettings read = new com.weldenex.build.model.wasp.impl.WaspModelImpl((ModelParent) project);
    read.read(saved);
    assertEquals("demo", read.getLauncherName().getValue());
    assertEquals("/lib/missing.jar", read.getStartJar().getValue());
    assertTrue(read.getTotalVmOptionsLine().indexOf("-Xmx256m") >= 0);

    // With a jar laid out, the launcher is checked: its start jar is not in the layout.
    project.getFlyModel().asNode().getLayout().getRootFolder().addChild(new FlyJar("app"));
    // Only the start jar is reported. The package name and the working dir "/" raise no problem.
    HighlightResult problems = new ProjectValidator().validate(project);
    List titles = Arrays.asList(problems.getHighlightTypes());
    assertTrue(titles.contains("Cannot find start jar"));
    assertFalse(titles.contains("Invalid file name"));
    assertFalse(titles.contains("File doesn't exist"));
  }
}
