/*
 * Writes the workspace settings file. It loads the workspace.txt template and appends comments and
 * properties to its root. These cover the path variables in use, each JDK that is used and each
 * global class-path library that is used. The result is saved to the output file. Nothing is
 * written when isSaveNeeded is false.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class WorkspaceSaver extends ProjectCheck.Impl
{
  public WorkspaceSaver(BuildProject project)
  {
    super(project, project.getConfigInfo().getWorkspaceFile());
  }

  @Override
  public void save() throws CannotSaveException
  {
    if (! isSaveNeeded())
      return;
    try {
      // The template is loaded fresh on each save, so earlier output never builds up in it.
      Document doc = unnamed.JDomConverter.loadDocument(getProject().getState().getTemplate("workspace.txt"));
      writeWorkspaceSettings(doc.getRootElement());

      unnamed.JDomConverter.saveDocument(doc, getOutput().getFile());
    } catch (IOException e) {
      throw new CannotSaveException.ByIo(e);
    } catch (JDOMException e) {
      throw new CannotSaveException(e.getMessage(), e);
    }
  }

  private void writeWorkspaceSettings(Element root)
  {
    BeeModel projectModel = getProject().getModel();

    // Outside release mode, a makensis.path property is written with two explanatory comments.
    if (! EnvironmentFlags.isReleaseMode()) {
      CommentingWriter comment = new CommentingWriter("Path to NSIS  - a Windows installer generator");
      comment.writeTo(root);
      comment = new CommentingWriter("NSIS is not included in your project's redist file (.xml.zip) because of its big size.");
      comment.writeTo(root);
      Property prop = new Property.Named("makensis.path", MakensisLocator.getPath());
      prop.writeTo(root);
    }

    // Write the used path variables;
    CommentingWriter comment = new CommentingWriter("Used path variables");
    comment.writeTo(root);

    MacroPath[] pathVariableNames = AntScriptBuilder.findAllElements(getProject());
    for (int i = 0; i < pathVariableNames.length; i++) {
      MacroPath pathVariable = pathVariableNames[i];
      String pathVariableName = AntScriptBuilder.getPathMacroName(pathVariable.getMacro());
      String value;
      // A variable with no path is written with its macro name as its value.
      if (pathVariable.hasPath())
        value = pathVariable.getPath();
      else
        value = pathVariable.getMacro();

      Property prop = new Property.Named(pathVariableName, value);
      prop.writeTo(root);
    }

    // Write available jdks.
    comment = new CommentingWriter("Used JDKs");
    comment.writeTo(root);

    LibraryItem[] otherJdks = projectModel.getJdks();
    for (int i = 0; i < otherJdks.length; i++) {
      LibraryItem jdk = otherJdks[i];
      // An enabled JDK is written with home "${jdk.home}" and an empty class path. A disabled one
      // is written with its location path and each of its files.
      String home = jdk.isEnabled() ? "${jdk.home}" : jdk.getLocation().getPath();

      // If the jdk is used or is the default jdk, then write its dir.
      if (jdk == projectModel.getProjectSdk() || projectModel.getModulesForJdk(jdk).length != 0) {
        Property prop = new Property.Named(ModuleCompileAntGenerator.getJdkHomeProperty(jdk), home);
        prop.writeTo(root);

        PathBuilder builder = new PathBuilder(ModuleCompileAntGenerator.getJdkClasspathProperty(jdk));
        String[] paths = jdk.isEnabled() ? new String[0] : jdk.getFiles();
        for (int j = 0; j < paths.length; j++)
          builder.addPath(paths[j]);
        builder.writeTo(root);
      }
    }

    // Write used global libraries
    comment = new CommentingWriter("Used global libraries");
    comment.writeTo(root);

    LibraryEntry[] libs = projectModel.getGlobalLibraries();
    for (int i = 0; i < libs.length; i++) {
      LibraryEntry tab = libs[i];
      // Only LibraryClassPath entries that at least one module uses produce a class path element.
      if (tab instanceof LibraryClassPath) {
        LibraryClassPath class_path = (LibraryClassPath)tab;
        if (projectModel.getModulesForLibrary((LibraryEntry)class_path).length > 0) {
          ModuleCompileAntGenerator.createLibraryClasspath(class_path).writeTo(root);
        }
      }
    }
  }
}
