package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Generates obfuscation phase script.
 */
public class ObfuscationBuildPhase extends AbstractHandler {
  public static final String OBFUSCATION = "Obfuscation";

  public ObfuscationBuildPhase(AntScriptBuilder builder) {
    super(builder);
  }

  public void execute() {
    if (!getTarget().isObfuscate())
      return;

    NamedOptionNode node = new NamedOptionNode(OBFUSCATION, getProject(), "Obfuscation properties");
    getContext().getAntProject().addChild(node);

    node.addNamed("proguard.output.dir", PathUtil.canonicalPath("${build.work.dir}/obfuscator_output"));
    node.addNamed("proguard.map.file", getMapFilePath());

    AntTarget targetCopy = resolveName("obfuscation.copy", false);
    targetCopy.setIf(getContext().getDisabledName("buildphase-obfuscate"));
    targetCopy.addChild(new MkdirTask("${proguard.output.dir}"));
    configureTasks(targetCopy, false);
    wrapItem(targetCopy);

    AntTarget targetObfuscate = resolveName("obfuscate.impl", false);
    // setIf on one target and setUnless on the other, with the same property, means Ant runs
    // exactly one of the two in any build.
    targetObfuscate.setUnless(getContext().getDisabledName("buildphase-obfuscate"));
    targetObfuscate.addChild(new MkdirTask("${proguard.output.dir}"));
    targetObfuscate.addChild(new MkdirTask("${build.work.dir}/obfuscator_input"));
    configureTasks(targetObfuscate, true);
    wrapItem(targetObfuscate);
  }

  private void configureTasks(AntTarget target, boolean obfuscating) {
    // LinkedHashSet drops duplicate paths while keeping first-seen order, so injar and libraryjar
    // entries come out in a stable order.
    Set inputJars = new LinkedHashSet();
    Set libraryJars = new LinkedHashSet();

    // The copy variant writes jars straight into proguard.output.dir, the directory the proguard
    // outjar points at, so the jars end up there in both variants.
    String obfuscatorInputDir = obfuscating ? "${build.work.dir}/obfuscator_input"
        : "${proguard.output.dir}";

    AntElement taskProguard = new AntElement("proguard");
    if (obfuscating) {
      // define the proguard ant task
      addProguardTask((AntElement) target);
      // collect jars of project models
      getSettings().getFlyModel().accept(new TypeDispatchVisitor() {
        @Override
        public void visitProjectModel(ProjectModel projectModel) {
          if (projectModel.isDirty()) {
            String targetPath = ((PathElement) projectModel.getRoot().getProperties().get(0)).getPath();
            if (getSettings().getBeetleModel().isSelected(projectModel.asObfuscatable())) {
              inputJars.add(targetPath);
            } else {
              libraryJars.add(getContext().resolveMacroedFile(new FilePath(targetPath)).getPath());
            }
          }
        }
      }, true);
      // setup proguard script
      taskProguard.addText(buildScript(getSettings()));
      // Appended after the generated script so the mapping is written to proguard.map.file.
      taskProguard.addText("-printmapping \"${proguard.map.file}\"");
    }
    // collect source paths
    ArrayList sources = getTarget().getObfuscatedMembers();
    for (int i = 0; i < sources.size(); i++) {
      SourceRoot source = (SourceRoot) sources.get(i);
      // inputJars is passed as the exclusion set, checked against each dependency's normalized
      // path.
      collectLibraries(source, inputJars, libraryJars);

      String targetPath = AntScriptBuilder.getLayoutPath(source.getModule(), source.getPath());
      target.addChild(new MkdirTask("${compiled.ready.dir}/" + targetPath));
      String jarPath = jarPath(obfuscatorInputDir, source, targetPath);
      target.addChild(new JarTask("${compiled.ready.dir}/" + targetPath, jarPath));
      taskProguard.addChild(new AntElement("injar").putAttribute("path", jarPath));
    }
    if (obfuscating) {
      for (Iterator it = inputJars.iterator(); it.hasNext();) {
        String inputJar = (String) it.next();
        FilePath inputJarPath = getContext().resolveMacroedFile(new FilePath(inputJar));
        taskProguard.addChild(new AntElement("injar").putAttribute("path", inputJarPath.getPath()));
      }
      String[] libs = (String[]) libraryJars.toArray(new String[libraryJars.size()]);
      for (int i = 0; i < libs.length; i++) {
        String libPath = libs[i];
        taskProguard.addChild(new AntElement("libraryjar").putAttribute("path", libPath));
      }
      // ${java.classes.dir} is always the last libraryjar, and the whole output directory is the
      // outjar.
      taskProguard.addChild(new AntElement("libraryjar").putAttribute("path", "${java.classes.dir}"));
      taskProguard.addChild(new AntElement("outjar").putAttribute("path", "${proguard.output.dir}"));
      // add proguard only when there is at least one input
      if (sources.size() > 0 || inputJars.size() > 0) {
        target.addChild(taskProguard);
      }
    }
  }

  public static String jarPath(String obfuscatorInputDir, SourceRoot source, String targetPath) {
    return obfuscatorInputDir + "/" + source.getModule().getName() + "_"
        + new FilePath(targetPath).getFileName() + ".jar";
  }

  /**
   * Adds each path of the module's LibraryEntry dependencies that the target includes and that is
   * not in excluded, resolved through the build context's macros.
   */
  private void collectLibraries(SourceRoot source, Set excluded, Set libraries) {
    List libraryModules = source.getModule().getDependenciesOfType(LibraryEntry.class);
    for (int i = 0; i < libraryModules.size(); i++) {
      LibraryEntry libItem = (LibraryEntry) libraryModules.get(i);
      List libElements = libItem.getPaths();
      for (int j = 0; j < libElements.size(); j++) {
        PathElement element = (PathElement) libElements.get(j);
        if (
            getTarget().shouldInclude(element, false)
                && !excluded.contains(new FilePath(element.getPath()).getNormalizedPath())) {
          libraries.add(getContext().resolveMacroedFile(element).getPath());
        }
      }
    }
  }

  public static String buildScript(BuildProject settings) {
    KeepOptions keepOptions = settings.getBeetleModel().getGeneralOptions();
    // A one-element array because the anonymous visitor can only capture final locals yet must set
    // the flag.
    final boolean[] keepFound = new boolean[1];
    final Script script = new Script();
    if (keepOptions.isKeepAllPublic()) {
      keepFound[0] = true;
      // With both keep-all flags on, this appends three lines: -keep public class * {, then public
      // protected *;, then }.
      script.append("-keep public class * {");
      if (keepOptions.isKeepAllProtected()) {
        script.append("public protected *;");
      } else {
        script.append("public *;");
      }
      script.append("}");
    }
    settings.getFlyModel().accept(new TypeDispatchVisitor() {
      @Override
      public void visitProjectModel(ProjectModel projectModel) {
        if (projectModel.getManifest().isStartable()) {
          String classFqn = projectModel.getManifest().getMainClass();
          // A null or blank main class is skipped; the name is trimmed before use.
          if (classFqn != null && classFqn.trim().length() > 0) {
            keepFound[0] = true;
            script.append("-keep class " + classFqn.trim() + " {*;}");
          }
        }
      }
    }, true);
    String[] implementInterfaces = keepOptions.getKeepByImplements();
    for (int i = 0; i < implementInterfaces.length; i++) {
      String className = implementInterfaces[i];
      script.append("-keep class * implements " + className + " {*;}");
      keepFound[0] = true;
    }
    String[] extendBaseClasses = keepOptions.getKeepByExtends();
    for (int i = 0; i < extendBaseClasses.length; i++) {
      String className = extendBaseClasses[i];
      script.append("-keep class * extends " + className + " {*;}");
      keepFound[0] = true;
    }
    String[] classNames = keepOptions.getKeepByPattern();
    for (int i = 0; i < classNames.length; i++) {
      String className = classNames[i];
      script.append("-keep class " + className + " {*;}");
      keepFound[0] = true;
    }
    // no 'keep' section was user-defined, let's provide default one = [public class * {public static void main(String[]);]
    if (!keepFound[0]) {
      script.append("-keep public class * {public static void main(java.lang.String[]);}");
    }
    if (keepOptions.isRepackageObfuscated()) {
      script.append("-defaultpackage ''");
    }
    String obfuscatingScript = settings.getState().getTemplate("proguard.template");
    // The template must contain the $USER_KEEP$ and $USER_PROCEDURES$ markers for the generated
    // text to appear.
    obfuscatingScript = replaceSection(obfuscatingScript, "USER_KEEP", script.build());
    Script procedures = new Script();
    if (!keepOptions.isToShrink())
      procedures.append("-dontshrink");
    if (!keepOptions.isToOptimize())
      procedures.append("-dontoptimize");
    // When both shrinking and optimizing are enabled, procedures is empty and its marker is
    // removed.
    obfuscatingScript = replaceSection(obfuscatingScript, "USER_PROCEDURES", procedures.build());
    return obfuscatingScript;
  }

  private static String replaceSection(String script, String section, String content) {
    // Dollars are escaped because $ is a regex anchor; USER_KEEP gives a pattern matching the
    // literal $USER_KEEP$.
    String sectionMarker = "\\$" + section + "\\$";
    if (content.length() == 0) {
      // remove section if it's empty
      return script.replaceAll("\n" + sectionMarker, "");
    } else {
      // replace marker with content
      return script.replaceAll(sectionMarker, Matcher.quoteReplacement(content));
    }
  }

  private void addProguardTask(AntElement target) {
    TaskdefTask taskProguardDefinition = new TaskdefTask();
    taskProguardDefinition.putAttribute("resource", "proguard/ant/task.properties");
    taskProguardDefinition.putAttribute("classpath", "${build.redist.dir}/tools/proguard.jar");
    target.addChild(taskProguardDefinition);
  }

  public String getMapFilePath() {
    BuildProject settings = getSettings();
    // Example: a package file name of app gives ${proguard.output.dir}/app.map.
    String storagePath = settings.getWaspModel().getPackageFileName().getValue() + ".map";
    return "${proguard.output.dir}/" + storagePath;
  }

  /**
   * Joins appended lines with single newlines, with none before the first line or after the last;
   * an empty Script builds an empty string, which makes replaceSection drop its marker.
   */
  private static class Script {
    private StringBuffer buffer = new StringBuffer();

    public void append(String s) {
      if (buffer.length() > 0)
        buffer.append("\n");
      buffer.append(s);
    }

    public String build() {
      return buffer.toString();
    }
  }

}
