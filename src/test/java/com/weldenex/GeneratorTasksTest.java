package com.weldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ClassesProvider;

/** The three build-time generators, run as the Ant tasks they are. */
public class GeneratorTasksTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File write(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private static String read(File f) throws IOException {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  /**
   * Each run gets a fresh Project. The output path has no extension, and the generator writes the
   * .java file next to it.
   */
  private static void run(AbstractGenerator task, File input, File output) {
    task.setProject(new Project());
    task.setInputPath(input.getPath());
    task.setOutputPath(output.getPath());
    task.execute();
  }

  @Test
  public void configListsComponentsWithImportsInPlaceAndLoadsAsClassesProvider() throws Exception {
    // Imported file; its components must appear where the import stands.
    write("sub/more.xml", "<components><component impl='java.util.HashMap'/></components>");
    File xml = write("components.xml", "<application>"
        + "<component impl='java.util.ArrayList'/>"
        + "<import file='sub/more.xml'/>"
        + "<other impl='java.lang.Thread'/>"
        + "<component impl='java.util.TreeMap'/></application>");
    // The folder matches the package the generator writes (com.weldenex.config), so the compiled
    // class loads under that name.
    File out = new File(tmp.newFolder("com", "weldenex", "config"), "TestComponents");
    run(new GenerateConfig(), xml, out);

    File source = new File(out.getPath() + ".java");
    // Compiles with the test classpath so ClassesProvider resolves; 0 means success.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-cp", System.getProperty("java.class.path"), "-d", tmp.getRoot().getPath(), source.getPath()));
    // Parent is the test's loader, so the cast to ClassesProvider uses the same class.
    try (URLClassLoader loader = new URLClassLoader(new URL[]{tmp.getRoot().toURI().toURL()}, getClass().getClassLoader())) {
      ClassesProvider provider = (ClassesProvider) loader.loadClass("com.weldenex.config.TestComponents").newInstance();
      // ArrayList, then the imported HashMap in place, then TreeMap; the Thread in <other> is
      // skipped.
      assertEquals(java.util.Arrays.asList(java.util.ArrayList.class, java.util.HashMap.class, java.util.TreeMap.class),
          java.util.Arrays.asList(provider.getClasses()));
    }
  }

  @Test
  public void actionsRegisterGroupsActionsStrokesAndRefs() throws Exception {
    write("edit.xml", "<actions><group id='Edit'><action class='a.RenameProvider' id='RenameAction' stroke='F2'/></group></actions>");
    File xml = write("actions.xml", "<actions>"
        + "<group id='Menu'><group id='_Files' class='a.FilesGroup'>"
        + "<action class='a.OpenProjectAction' stroke='control O'/><separator/>"
        + "<action class='a.DebugAction' internal='TRUE'/></group></group>"
        + "<import file='edit.xml'/>"
        + "<popup id='Tree'><actionRef id='Edit.RenameAction'/></popup></actions>");
    File out = new File(tmp.getRoot(), "TestActions");
    run(new GenerateActions(), xml, out);
    String src = read(new File(out.getPath() + ".java"));

    assertTrue(src.startsWith("package com.weldenex.config;"));
    assertTrue(src.contains("public TestActions( ApplicationContainer app,"));
    // Group id "_Files" is expected to give display text "&Files", variable Menu_Files and id
    // Menu.Files.
    assertTrue(src.contains("ActionGroup Menu_Files = new a.FilesGroup(\"&Files\", false);"));
    assertTrue(src.contains("myActions.registerAction(\"Menu.Files\", Menu_Files);"));
    assertTrue(src.contains("action = Menu_Files.addAction((a.OpenProjectAction)app.getService(a.OpenProjectAction.class));"));
    assertTrue(src.contains("myActions.registerAction(\"Menu.Files.OpenProjectAction\", action);"));
    // The stroke goes into the keymap under the action's full id.
    assertTrue(src.contains("myKeymap.putProperty(\"Menu.Files.OpenProjectAction\", \"control O\");"));
    assertTrue(src.contains("Menu_Files.addAction(new SeparatorAction());"));
    // internal='TRUE' wraps the action in if (myInternal) and registers it under an "Internal::"
    // id.
    assertTrue(src.contains("if (myInternal) {\naction = Menu_Files.addAction((a.DebugAction)"));
    assertTrue(src.contains("myActions.registerAction(\"Internal::Menu.Files.DebugAction\", action);"));
    assertTrue(src.contains("Menu.addAction(Menu_Files);"));
    // Popups are expected to pass true where groups pass false.
    assertTrue(src.contains("ActionGroup Tree = new ActionGroup(\"Tree\", true);"));
    // An actionRef is resolved from the actions already registered.
    assertTrue(src.contains("Tree.addAction(myActions.getAction(\"Edit.RenameAction\"));"));
    assertTrue(src.contains("public static final String ID = \"Menu.Files.OpenProjectAction\";"));
    // The imported action registers under its id attribute; actions without one take the simple
    // class name.
    assertTrue(src.contains("action = Edit.addAction((a.RenameProvider)app.getService(a.RenameProvider.class));\nmyActions.registerAction(\"Edit.RenameAction\", action);"));
  }

  @Test
  public void actionsRejectDuplicateIdsAndUnknownRefs() throws Exception {
    // Both actions take the simple name X, so they collide as G.X.
    File dup = write("dup.xml", "<actions><group id='G'><action class='a.X'/><action class='b.X'/></group></actions>");
    assertFails(new GenerateActions(), dup, "Duplicate registration id=G.X");
    // The ref comes before its target registers, so refs must follow their actions.
    File ref = write("ref.xml", "<actions><group id='G'><actionRef id='Later.Y'/></group>"
        + "<group id='Later'><action class='a.Y'/></group></actions>");
    assertFails(new GenerateActions(), ref, "Referenced action wasn't registered, id=Later.Y");
    // A missing input file must fail.
    assertFails(new GenerateConfig(), new File(tmp.getRoot(), "missing.xml"), "Cannot find file");
  }

  private void assertFails(AbstractGenerator task, File input, String message) {
    try {
      run(task, input, new File(tmp.getRoot(), "Out"));
      fail("expected " + message);
    } catch (BuildException e) {
      // Matches on toString, which holds the message together with the exception class.
      assertTrue(e.toString(), e.toString().contains(message));
    }
  }

  @Test
  public void proguardConfigKeepsMainAndListsLibraryJars() throws Exception {
    File libs = tmp.newFolder("lib");
    File app = write("lib/app.jar", "");
    write("lib/util.jar", "");
    write("lib/readme.txt", "");
    File config = new File(tmp.getRoot(), "proguard.cfg");
    GenerateProguardConfig task = new GenerateProguardConfig();
    task.setProject(new Project());
    // Two entries, one missing; the missing one must not stop the task.
    task.setLibPath(libs.getPath() + ";" + new File(tmp.getRoot(), "none").getPath());
    task.setSourceJar(app.getAbsolutePath());
    task.setTargetJar("out.jar");
    task.setConfigPath(config.getPath());
    task.setMappingFile("map.txt");
    task.execute();

    String text = read(config);
    assertTrue(text.startsWith("-injars " + app.getAbsolutePath() + "\n-outjars out.jar\n-libraryjars "));
    String libraryJars = text.split("\n")[2];
    assertTrue(libraryJars.contains(new File(libs, "util.jar").getAbsolutePath()));
    // The first library entry must be a file that exists.
    assertTrue(new File(libraryJars.substring("-libraryjars ".length()).split(File.pathSeparator)[0]).exists());
    // The source jar lies in lib but must not be listed as a library; non-jar files are skipped
    // too.
    assertFalse(libraryJars.contains("app.jar"));
    assertFalse(libraryJars.contains("readme.txt"));
    assertTrue(text.contains("-dontoptimize\n-dontshrink\n-printmapping map.txt\n"));
    // Ends with the keep rule for com.weldenex.Main's main method.
    assertTrue(text.endsWith("-keep public class com.weldenex.Main {\n    public static void main(java.lang.String[]);\n}"));
  }
}
