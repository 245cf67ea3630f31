package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Templates come from an in-memory cache filled at construction, falling back to files under a
 * templates directory beside the build tree.
 */
public class TemplateStore {
  private final static LogFactory logger = LogFactory.getLogger("com.weldenex.build.model.project.Templates");

  private FilePath templatesDir;
  private Map cache = new HashMap();

  {
    // Init directory
    FilePath source = JavaPathUtil.classLocation(getClass());
    FilePath src;
    if (source.isDirectory()) {
      // Class location is a directory: templates are looked up under BuildDesk three levels up
      src = new FilePath(up(source, 3), "BuildDesk");
    } else {
      // Otherwise templates are looked up two levels above the class location
      src = source.getParentFile().getParentFile();
    }
    templatesDir = new FilePath(src, "templates");

    // workspace.txt and proguard.template are preloaded from the classpath; every other name is
    // read from disk on each request.
    loadTemplate("workspace.txt");
    loadTemplate("proguard.template");
  }

  /** The folder that many levels up, or the file system root when the path is not that deep. */
  private static FilePath up(FilePath path, int levels) {
    for (int i = 0; i < levels && path.getParentFile() != null; i++) path = path.getParentFile();
    return path;
  }

  private void loadTemplate(String path) {
    try {
      InputStream in = getClass().getResourceAsStream("/com/weldenex/build/model/project/templates/" + path);
      String template = Utf8Files.readNonEmptyLines(in);
      cache.put(path, template);
    } catch (IOException e) {
      // A failed preload is only logged, so that name later falls back to the templates directory.
      logger.error(e);
    }
  }

  public String getTemplate(String path) {
    String template = (String) cache.get(path);
    if (template != null) return template;

    try {
      // Not cached, so repeated calls reread the file and pick up edits.
      return Utf8Files.readText(new File(templatesDir.getFile(), path));
    } catch (IOException e) {
      // Read failures surface as unchecked exceptions carrying the path, so callers need no
      // IOException handling.
      throw new RuntimeException("Template cannot be read, path=" + path + " message=" + e.getMessage(), e);
    }
  }
}
