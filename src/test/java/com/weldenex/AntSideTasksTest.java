package com.weldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The generated script's own tasks (innerCall, barsuchok, launchergeneratortask), run by Ant. */
public class AntSideTasksTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File write(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return f;
  }

  private Project run(String targets, String target) throws IOException {
    // Declares all three tasks in every script, so a test needs only to supply its targets.
    File build = write("build.xml", "<project name='t' basedir='.'>"
        + "<taskdef name='innerCall' classname='com.weldenex.InnerCall'/>"
        + "<taskdef name='barsuchok' classname='com.weldenex.Barsuchok'/>"
        + "<taskdef name='launchergeneratortask' classname='com.weldenex.LauncherGeneratorTask'/>"
        + targets + "</project>");
    Project project = new Project();
    project.init();
    // init() copies system properties, and Maven's "basedir" would win over the script's own.
    project.setBasedir(build.getParent());
    ProjectHelper.configureProject(project, build);
    // A failing task throws BuildException out to the test.
    project.executeTarget(target);
    return project;
  }

  @Test
  public void innerCallRunsTheTargetInTheSameProject() throws IOException {
    Project p = run("<target name='a'><innerCall target='b'/><property name='seen' value='${from.b}'/></target>"
        + "<target name='b'><property name='from.b' value='set'/></target>", "a");
    assertEquals("set", p.getProperty("seen"));
    try {
      // An unknown target must fail, and the message must name it.
      run("<target name='a'><innerCall target='missing'/></target>", "a");
      fail();
    } catch (BuildException e) {
      assertTrue(e.getMessage().contains("missing"));
    }
  }

  @Test
  public void barsuchokCopiesTheClassesOfEachSourceRoot() throws IOException {
    // Sources decide what is copied: B and its inner class B$1, and res.txt, have files in src.
    write("src/a/B.java", "");
    write("src/a/res.txt", "");
    write("src2/D.java", "");
    write("out/a/B.class", "");
    write("out/a/B$1.class", "");
    // C has no source in either root, so it must not be copied.
    write("out/a/C.class", "");
    write("out/a/res.txt", "");
    // src2 has prefix p, so its classes are looked up under out/p and land under ready/two/p.
    write("out/p/D.class", "");
    run("<target name='a'><barsuchok><classes dir='out'/>"
        + "<roots srcroot='src' destroot='ready/one'/><roots srcroot='src2' destroot='ready/two' prefix='p'/>"
        + "</barsuchok></target>", "a");
    File one = new File(tmp.getRoot(), "ready/one/a");
    assertTrue(new File(one, "B.class").isFile());
    assertTrue(new File(one, "B$1.class").isFile());
    assertTrue(new File(one, "res.txt").isFile());
    assertFalse(new File(one, "C.class").exists());
    assertTrue(new File(tmp.getRoot(), "ready/two/p/D.class").isFile());
  }

  @Test
  public void launcherIsTheTemplateWithTheSettingsAppended() throws IOException {
    // The launcher must be this template, followed by a [launcher] section of CRLF lines.
    write("WinLauncher.exe", "MZtemplate");
    run("<target name='a'><launchergeneratortask templatepath='WinLauncher.exe' launcherpath='out/App.exe'"
        + " javaversion='1.5' VmParameters='-Xmx256m' startjar='app.jar'/></target>", "a");
    String launcher = new String(Files.readAllBytes(new File(tmp.getRoot(), "out/App.exe").toPath()), StandardCharsets.UTF_8);
    assertTrue(launcher.startsWith("MZtemplate\r\n[launcher]\r\n"));
    assertTrue(launcher.contains("javaversion=1.5\r\n"));
    // The VmParameters attribute is expected to appear under the lower-case key vmparameters.
    assertTrue(launcher.contains("vmparameters=-Xmx256m\r\n"));
    assertTrue(launcher.endsWith("[/launcher]\r\n"));
    try {
      // A missing template must fail, not produce a launcher.
      run("<target name='a'><launchergeneratortask templatepath='none.exe' launcherpath='x.exe'/></target>", "a");
      fail();
    } catch (BuildException e) {
      assertTrue(e.getMessage().startsWith("Launcher template not found"));
    }
  }
}
