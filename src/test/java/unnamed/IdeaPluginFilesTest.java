package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.prefs.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Where the IDEA plugin goes in an IDEA installation, and the plugin jar built from its trees (in a
 * development run, those the build lays out beside the class tree).
 */
public class IdeaPluginFilesTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private String oldHome;

  @Before
  public void keepHome() {
    // The IDEA home is kept in user preferences that outlive the test, so it is saved here and
    // restored after.
    oldHome = Preferences.userRoot().get(IdeaPaths.IDEA_HOME_KEY, null);
  }

  @After
  public void restoreHome() {
    if (oldHome == null) Preferences.userRoot().remove(IdeaPaths.IDEA_HOME_KEY);
    else IdeaPaths.setIdeaHome(oldHome);
  }

  private File write(String path, String text) throws Exception {
    File file = new File(tmp.getRoot(), path);
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes("UTF-8"));
    return file;
  }

  @Test
  public void userPluginsGoWhereTheInstallationsPropertiesSayElseIntoItsPluginsFolder() throws Exception {
    File home = tmp.newFolder("idea");
    new File(home, "plugins").mkdir();
    IdeaPaths.setIdeaHome(home.getPath());
    // With no idea.properties, the user plugins go into the installation's plugins folder.
    assertEquals(new File(home, "plugins").getAbsolutePath(), IdeaPaths.getPluginsPath(true));

    write("idea/bin/idea.properties", "idea.plugins.path=${idea.home}/user-plugins\n");
    // true follows idea.plugins.path; false keeps the installation's own plugins folder.
    assertEquals(new File(home, "user-plugins").getAbsolutePath(), IdeaPaths.getPluginsPath(true));
    assertEquals(new File(home, "plugins").getAbsolutePath(), IdeaPaths.getPluginsPath(false));
  }

  @Test
  public void treesAreMergedAtTheJarRootAndAnExistingJarIsKeptUnlessReplaced() throws Exception {
    write("work/idea-plugin/com/example/Plugin.class", "classes");
    write("source/META-INF/plugin.xml", "<idea-plugin/>");
    write("source/com/example/plugin.properties", "name=plugin");
    File jar = new File(tmp.getRoot(), "builddesk-idea.jar");

    JarBuilder builder = new JarBuilder(jar, true);
    // Both trees are added with an empty prefix, so their entries merge at the jar root. A shared
    // folder such as com/ becomes a single entry, and the entries of the first tree come first.
    builder.addTree("", new File(tmp.getRoot(), "work/idea-plugin"));
    builder.addTree("", new File(tmp.getRoot(), "source"));
    builder.close();

    List names = new ArrayList();
    JarFile read = new JarFile(jar);
    names.addAll(Collections.list(read.entries()));
    read.close();
    assertEquals("[com/, com/example/, com/example/Plugin.class, META-INF/, META-INF/plugin.xml, com/example/plugin.properties]",
        names.toString());

    try {
      // The one-argument constructor refuses a jar that already exists and leaves it as it was.
      new JarBuilder(jar);
      fail();
    } catch (CannotSaveException e) {
      assertTrue(jar.length() > 0);
    }

    // A development run builds it from the trees the build lays out: the stand-in's descriptor.
    JarFile plugin = new JarFile(IdeaPluginInstaller.locatePluginJarFor(new IdeaPluginInstaller(null, null, null)).getFile());
    assertTrue(plugin.getEntry("META-INF/plugin.xml") != null);
    plugin.close();
  }
}
