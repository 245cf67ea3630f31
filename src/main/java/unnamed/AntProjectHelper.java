package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.helper.ProjectHelper2;

/**
 * Ant-side project helper of a build run by AntBuildRunner: the child Ant JVM names it through
 * -Dorg.apache.tools.ant.ProjectHelper. The top-level build file is not read from disk but fetched
 * with RemoteConfigFetcher from the socket given by bd.host and bd.port, then parsed by Ant's own
 * helper; imported files are read as usual.
 */
public class AntProjectHelper extends ProjectHelper2 {

  @Override
  public void parse(Project project, Object source) throws BuildException {
    if (getImportStack().isEmpty()) {
      String text = RemoteConfigFetcher.fetchRemoteText();
      if (text == null)
        throw new BuildException("Cannot fetch build script from " + System.getProperty("bd.host") + ":" + System.getProperty("bd.port"));
      // Without a basedir property Ant would take it from the build file's folder, which a URL
      // source lacks; the named build file's folder stands in.
      if (source instanceof File && project.getProperty("basedir") == null)
        project.setBasedir(((File) source).getAbsoluteFile().getParent());
      source = toUrl(text);
    }
    super.parse(project, source);
  }

  /**
   * A URL whose stream is the fetched script; Ant's helper reads URLs as build sources.
   */
  static URL toUrl(String text) {
    final byte[] bytes;
    try {
      bytes = text.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new BuildException(e);
    }
    try {
      return new URL(null, "bd-remote:build.xml", new URLStreamHandler() {
        @Override
        protected URLConnection openConnection(URL url) {
          return new URLConnection(url) {
            @Override
            public void connect() {
              connected = true;
            }

            @Override
            public InputStream getInputStream() throws IOException {
              return new ByteArrayInputStream(bytes);
            }
          };
        }
      });
    } catch (IOException e) {
      throw new BuildException(e);
    }
  }
}
