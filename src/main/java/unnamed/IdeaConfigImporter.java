/*
 * Imports global settings from the IDE's configuration directory into the build model.
 * applyChanges builds the directory from config.getConfigPath(false) and runs five importers in a
 * fixed order: path macros, general options, application libraries, the JDK table and file types.
 * Each reads one XML file under options/, parses it with its own reader and copies the results
 * into project or config. Every importer except general options first registers its file with
 * projectSource.trackFile. Load and parse failures are caught and logged inside each importer, so
 * one bad file doesn't stop the ones after it.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * Parses Idea configuration files and populates build settings.
 */
public class IdeaConfigImporter extends GlobalSettingsApplier {
  private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.build.model.bee.importer.idea.config.IdeaConfigReader");
  private ComponentReader componentReader = new ComponentReader();
  /**
   * Receives a trackFile call, under the globalSettingsFile key, for each settings file that is
   * found, except ide.general.xml.
   */
  private ProjectSource projectSource;

  public IdeaConfigImporter(BeeModel project, EditorManager manager, ProjectSource projectSource) {
    super(manager, project);
    this.project = project;
    this.projectSource = projectSource;
  }

  public void applyChanges() {
    FilePath ideaSettingsPath = new FilePath(config.getConfigPath(false));
    importPathMacros(ideaSettingsPath);
    importGeneralOptions(ideaSettingsPath);
    importLibraries(ideaSettingsPath);
    importJdks(ideaSettingsPath);
    importFileTypes(ideaSettingsPath);
  }

  private void importPathMacros(FilePath ideaSettingsPath) {
    FilePath file = new FilePath(ideaSettingsPath, "options/path.macros.xml");
    if (file.exists()) {
      projectSource.trackFile(file, true, "globalSettingsFile");
      try {
        Element xml = JDomConverter.load(file.getFile()).getRootElement();
        MacroComponent macroComponent = new MacroComponent();
        macroComponent.load(xml);
        Map macros = macroComponent.getMacros();
        // The map is raw, so names and values are cast to String; a non-String entry throws
        // ClassCastException, which the catch below logs.
        for (Iterator it = macros.keySet().iterator(); it.hasNext();) {
          String macroName = (String) it.next();
          String macroValue = (String) macros.get(macroName);
          // wrap macro name in '$'
          String nameWithDollar = "$" + macroName + "$";
          config.getMacro(nameWithDollar).setValue(macroValue);
        }
      } catch (Exception e) {
        LOG.error(e);
      }
    }
  }

  private void importGeneralOptions(FilePath ideaSettingsPath) {
    // import General options
    CharsetOptionReader filter = new CharsetOptionReader();
    FilePath settingsFile = new FilePath(ideaSettingsPath, "options/ide.general.xml");
    if (settingsFile.exists()) {
      try {
        Element xml = JDomConverter.load(settingsFile.getFile()).getRootElement();
        filter.readOptions(xml);
      } catch (Exception e) {
        LOG.error(e);
      }
    }
    // Runs even when the file is missing or fails to load, so the project charset is always set to
    // whatever the reader holds.
    project.setCharset(filter.getCharset());
  }

  private void importFileTypes(FilePath ideaSettingsPath) {
    FilePath file = new FilePath(ideaSettingsPath, "options/filetypes.xml");
    if (file.exists()) {
      projectSource.trackFile(file, true, "globalSettingsFile");
      try {
        Element xml = JDomConverter.load(file.getFile()).getRootElement();
        IgnoredFilesConfig component = new IgnoredFilesConfig();
        component.readFrom(xml);
        // populate path ignore list
        String[] list = component.getIgnoredFiles();
        for (int i = 0; i < list.length; i++) {
          project.getIgnoredFile("**/" + list[i] + "/**");
        }
      } catch (Exception e) {
        LOG.error(e);
      }
    }
  }

  private void importJdks(FilePath ideaSettingsPath) {
    FilePath jdkTableLocation = new FilePath(ideaSettingsPath, "options/jdk.table.xml");
    if (jdkTableLocation.exists()) {
      projectSource.trackFile(jdkTableLocation, true, "globalSettingsFile");
      try {
        Element xml = JDomConverter.load(jdkTableLocation.getFile()).getRootElement();
        JdkTableReader component = new JdkTableReader(project);
        component.readFrom(xml);
        List parsedJdks = component.getJdks();
        for (int i = 0; i < parsedJdks.size(); i++) {
          LibraryItem jdk = (LibraryItem) parsedJdks.get(i);
          // Parsed JDKs are matched to project JDKs by name; location, version and root files are
          // then copied over.
          LibraryItem targetJdk = project.getOrCreateJdk(jdk.getName());
          targetJdk.setLocation(jdk.getLocation());
          targetJdk.setVersion(jdk.getVersion());

          // Every imported JDK gets setEnabled(false) whatever its type; only the separate
          // enabled2 flag follows the table entry.
          targetJdk.setEnabled(false);
          // setup files for each created library
          targetJdk.setFiles(jdk.getFiles());
          targetJdk.setProcessed(true);

          // jdk is enabled depending on entry type:
          // JDK is enabled when it's original Java SDK; 
          // JDK is disabled when it's IntelliJ IDEA JDK
          targetJdk.setEnabled2(jdk.isEnabled2());
        }
      } catch (Exception e) {
        LOG.error(e);
      }
    }
  }


  private void importLibraries(FilePath ideaSettingsPath) {
    FilePath settingsFile = new FilePath(ideaSettingsPath, "options/applicationLibraries.xml");
    if (settingsFile.exists()) {
      projectSource.trackFile(settingsFile, true, "globalSettingsFile");
      try {
        Element xml = JDomConverter.load(settingsFile.getFile()).getRootElement();
        // Library entries are read into the project's global container, with an IdeaUrlFactory
        // built from config and project passed in the context.
        componentReader.read(xml, new ImportContext(project, project.getGlobalContainer(), new IdeaUrlFactory(config, project, null)));
      } catch (Exception e) {
        LOG.error(e);
      }
    }
  }

}
