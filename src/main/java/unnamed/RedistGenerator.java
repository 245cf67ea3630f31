/*
 * Packs a redistributable jar of build tools and installer templates. save deletes any old file,
 * adds a "tools/" directory filled from getRedistFiles, then a "templates/" directory of fixed
 * files from the platform templates directory plus one classpath resource. getRedistFiles names
 * eight tool jars. The first is the Ant extensions jar, which is either taken from the bundled Ant
 * directory or built on the spot from this class's own class tree.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;

public class RedistGenerator extends ProjectCheck.Impl {
  private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.build.model.generators.redist.RedistFile");
  private static final String ANT_EXTENSIONS_JAR = "bd-ant-extensions.jar";

  public RedistGenerator(BuildProject project) {
    super(project, project.getConfigInfo().getRedistFile());
  }

  @Override
  public void save() throws CannotSaveException {
    File file = getProject().getConfigInfo().getRedistFile().getFile();
    // An old file that cannot be deleted stops the save before anything is written.
    if (file.exists() && !file.delete()) {
      throw new CannotSaveException("Cannot write to:" + file.getAbsolutePath());
    }

    JarBuilder jar = new JarBuilder(file);
    jar.addDirectory("tools/");

    // If the tool list could not be built, this array is empty and the jar holds only the two
    // directories and the templates.
    ExtensionJar[] redistFiles = getRedistFiles();
    for (int i = 0; i < redistFiles.length; i++) {
      ExtensionJar extensionJar = redistFiles[i];
      // Outside tools (ProGuard, the forms compiler) are packed where this machine has them; the
      // script's targets that use them are guarded or unused without them.
      if (!extensionJar.getFile().isFile()) {
        LOG.warn("Not in the redist file, not found: " + extensionJar.getFile());
        continue;
      }
      jar.addFile(extensionJar.getEntryName(), extensionJar.getFile());
    }

    jar.addDirectory("templates/");
    jar.addFile("templates/installer.nsi", new File(PlatformDirs.getTemplatesDir().getFile(), "installer.nsi"));
    // The resource chosen depends on the read-only setting, but both choices are stored under the
    // same entry name.
    String fileName = getProject().getBuildSettings().isReadOnly() ? "/com/weldenex/build/wln.png" : "/com/weldenex/build/wl.png";
    jar.addResource("templates/WinLauncher.exe", this.getClass().getResource(fileName));
    jar.addFile("templates/Desktop.ini", new File(PlatformDirs.getTemplatesDir().getFile(), "Desktop.ini"));
    jar.addFile("templates/ConfirmDeleteUserData.ini", new File(PlatformDirs.getTemplatesDir().getFile(), "ConfirmDeleteUserData.ini"));
    jar.addFile("templates/license.template", new File(PlatformDirs.getTemplatesDir().getFile(), "license.template"));
    jar.addFile("templates/mac.app", new File(PlatformDirs.getTemplatesDir().getFile(), "mac.app"));
    jar.addFile("templates/maclauncher", new File(PlatformDirs.getTemplatesDir().getFile(), "maclauncher"));
    jar.addFile("templates/launcher.icns", new File(PlatformDirs.getTemplatesDir().getFile(), "launcher.icns"));

    jar.addFile("templates/launcher.ico", new File(PlatformDirs.getTemplatesDir().getFile(), "launcher.ico"));
    jar.addFile("templates/white_pixel.bmp", new File(PlatformDirs.getTemplatesDir().getFile(), "white_pixel.bmp"));
    jar.addFile("templates/installer.ico", new File(PlatformDirs.getTemplatesDir().getFile(), "installer.ico"));
    jar.addFile("templates/uninstaller.ico", new File(PlatformDirs.getTemplatesDir().getFile(), "uninstaller.ico"));

    jar.close();
  }

  public static ExtensionJar[] getRedistFiles() {
    try {
      // The Proguard jar's place under the lib directory switches on
      // EnvironmentFlags.hasProguardLibDir.
      String suffix = EnvironmentFlags.hasProguardLibDir() ? "proguard/lib/proguard.jar" : "proguard/proguard.jar";

      // Getting this entry can throw CannotSaveException; the catch below then logs it and returns
      // an empty list rather than a partial one.
      FilePath path = getAntExtensionsJar();
      File sdkRoot = PlatformDirs.getLibDir().getFile();
      ExtensionJar[] fixes = {
          new ExtensionJar("tools/" + path.getFileName(), path.getFile()),
          new ExtensionJar("tools/proguard.jar", new File(sdkRoot, suffix)),
          new ExtensionJar("tools/javac2.jar", new File(sdkRoot, "javac2.jar")),
          new ExtensionJar("tools/forms_rt.jar", new File(sdkRoot, "forms_rt.jar")),
          new ExtensionJar("tools/jgoodies-forms.jar", new File(sdkRoot, "jgoodies-forms.jar")),
          new ExtensionJar("tools/asm.jar", new File(sdkRoot, "asm.jar")),
          new ExtensionJar("tools/asm-commons.jar", new File(sdkRoot, "asm-commons.jar")),
          new ExtensionJar("tools/jdom.jar", new File(sdkRoot, "jdom.jar"))
      };

      return fixes;
    } catch (CannotSaveException e) {
      LOG.warn(e);
      return new ExtensionJar[0];
    }
  }

  private static FilePath getAntExtensionsJar() throws CannotSaveException {
    FilePath path;

    if (EnvironmentFlags.useBundledAnt()) {
      path = new FilePath(PlatformDirs.getLibDir() + "/bd-ant", ANT_EXTENSIONS_JAR);
    } else {
      path = createAntExtensionsJar();
    }

    // Checked only when assertions are enabled; otherwise a missing jar passes through and save
    // later skips it with a warning through its isFile check.
    assert (path.exists()) : path.getPath();
    
    return path;
  }

  private static FilePath createAntExtensionsJar() throws CannotSaveException {
    File file = PlatformDirs.getModulesDir().getFile();
    FilePath path = new FilePath(file, ANT_EXTENSIONS_JAR);

    // With assertions on, an existing jar here must be writable, since every call that reaches
    // this method builds it again.
    assert !path.exists() || path.getFile().canWrite();

    // This program is built as one module: its class tree holds the Ant-side classes that the
    // build-redist, build-redist-private, launcher-generator and platform-utils trees held.
    JarBuilder jar = new JarBuilder(path.getFile(), true);
    // Everything under the location JavaPathUtil reports for this class goes in at the jar root.
    jar.addTree("", JavaPathUtil.classLocation(RedistGenerator.class).getFile());

    jar.close();

    return path;
  }
}
