/*
 * Builds a fresh JDOM element, lets the project fill it, and writes it to the project file through
 * JDomConverter. I/O failures surface as CannotSaveException.ByIo, while XML write errors are
 * rethrown unchecked, so callers only have to handle the checked save exception.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;

import org.jdom.Element;

/**
 * Saves the project by writing it under a "build-desk-project" root element into the file that the
 * project's getProjectFile() points to.
 */
public class BuildDeskProjectSaver extends ProjectCheck.Impl {

  public BuildDeskProjectSaver(BuildProject project) {
    // The same project file is handed to the superclass, which later calls read back through
    // getProject().
    super(project, project.getProjectFile());
  }

  @Override
  public void save() throws CannotSaveException {
    Writer writer = null;
    try {
      File file = getProject().getProjectFile().getFile();
      Element element = new Element("build-desk-project");
      getProject().write(element);
      JDomConverter.write(element, file);
    } catch (IOException e) {
      // Only IOException is converted to the checked save failure; any other exception escapes
      // save() unwrapped.
      throw new CannotSaveException.ByIo(e);
    } catch (XmlPersistable.WriteError e) {
      throw new RuntimeException(e);
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
      }
    }
  }
}
