/*
 * Runs an Ant build whose script is generated in memory. The constructor builds a JDOM document
 * from the project and renders it to XML, and startBuild keeps that XML and configures the base
 * runner with a placeholder build.xml in the data directory. On run, an inner FileProvider thread
 * opens a server socket on a free local port and writes the XML to the first client that connects.
 * The host, the port and the AntProjectHelper class are passed to the Ant JVM as system
 * properties, and the provider's server socket is closed when the process exits or when launching
 * fails.
 */
package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class AntBuildRunner extends BuildRunner implements BuildContributor {
  private static final LogFactory LOG = LogFactory.getInstance("com.weldenex.build.antGen.run.demo.AntDemoRunner");

  /**
   * Generated script text, set by startBuild; FileProvider calls getBytes on it, so it must be
   * non-null before run.
   */
  private String buildXml;

  private List jvmArgs = new ArrayList();

  public AntBuildRunner(BuildProject project, ConfigOwner configData) throws CannotSaveException {
    try {
      // create jdom document
      Document document = AntScriptBuilder.buildAntProject(project).toDocument();
      // convert to string
      String xml = JDomConverter.toXmlString(document.getRootElement());

      setDocument(document);

      startBuild(project, configData, xml);
    } catch (IOException e) {
      // I/O failures while building or rendering the script reach the caller as
      // CannotSaveException.ByIo.
      throw new CannotSaveException.ByIo(e);
    }
  }

  public AntBuildRunner() {
  }

  public void startBuild(BuildProject project, ConfigOwner owner, String buildXml) {
    // the xml is kept here and later served to the ant process over a socket
    this.buildXml = buildXml;
    configure(project, owner, new FilePath(AppPaths.getDataDir(), "build.xml").getPath());
  }

  @Override
  public String getEntryId() {
    return getProject().getConfigInfo().getWorkspaceFile().getPath();
  }

  @Override
  public BuildRunner run(final ProjectWindow window, ProcessListener caller) {
    FileProvider provider = null;
    // Set only once super.run returns, so the finally block closes the server socket on every
    // other way out, including runtime exceptions.
    boolean started = false;
    try {
      provider = new FileProvider(buildXml);
      // Ant only starts on an existing build file; the one it names is never read.
      File nominal = new File(getBuildFile());
      nominal.getParentFile().mkdirs();
      // createNewFile does nothing when the file already exists, so repeated runs reuse the same
      // empty placeholder.
      nominal.createNewFile();

      String host = provider.getAddress().getHostName();
      int port = provider.getAddress().getPort();

      // These properties tell the Ant process where to fetch the script; the ProjectHelper
      // property is Ant's standard hook for choosing the class that parses build files.
      jvmArgs.add("-Dbd.host=" + host);
      jvmArgs.add("-Dbd.port=" + port);
      jvmArgs.add("-Dorg.apache.tools.ant.ProjectHelper=" + AntProjectHelper.class.getName());
      jvmArgs.add(formatArgument("-Dproject.workspace.file=" + getProject().getConfigInfo().getWorkspaceFile().getPath()));

      final FileProvider served = provider;
      BuildRunner result = super.run(window, new ToggleableProcessListener(caller) {
        // Ant that ends, or never starts, without fetching the script leaves the socket waiting.
        public void onExitProcess(int exitCode) {
          served.shutdown();
          super.onExitProcess(exitCode);
        }
      });
      started = true;
      return result;
    } catch (IOException e) {
      LOG.error(e);
    } finally {
      if (!started && provider != null)
        provider.shutdown();
    }

    // After an IOException the error is only logged, and this runner is returned without a process
    // having started.
    return this;
  }

  @Override
  public void addOutputLine(String line) {
    // Ant's line naming the build file is dropped, because it names the empty placeholder rather
    // than the served script; every other line goes to the base class.
    if (line.startsWith("Buildfile:"))
      return;
    super.addOutputLine(line);
  }

  @Override
  public void setStatus(String line) {
    // The incoming text is ignored, so the status always reads "Build Started".
    super.setStatus("Build Started");
  }

  @Override
  public String getWorkingDir() {
    return AppPaths.getHomeDir();
  }

  @Override
  public String[] getVmArgs() {
    return (String[])jvmArgs.toArray(new String[jvmArgs.size()]);
  }

  /**
   * Serves the script once. It binds and starts itself in its constructor, so getAddress is ready
   * as soon as construction returns.
   */
  private class FileProvider extends Thread {
    private ServerSocket serverSocket;
    private InetSocketAddress address;

    public FileProvider(String buildXml) throws IOException {
      AntBuildRunner.this.buildXml = buildXml;
      this.serverSocket = new ServerSocket();
      // Binding to null lets the system choose a free port and a local address.
      serverSocket.bind(null);
      this.address = (InetSocketAddress)serverSocket.getLocalSocketAddress();
      this.start();
    }

    public InetSocketAddress getAddress() {
      return address;
    }

    @Override
    public void run() {
      Socket socket = null;
      try {
        try {
          socket = serverSocket.accept();

          // getBytes() with no argument encodes with the platform default charset; shutdownOutput
          // then signals end of data to the reader.
          socket.getOutputStream().write(buildXml.getBytes());
          socket.shutdownOutput();
        } catch (IOException e) {
          // Closing the server socket through shutdown makes a pending accept throw; that case is
          // expected and is not logged.
          if (!serverSocket.isClosed())
            LOG.error(e);
        }
      } finally {
        if (socket != null && !socket.isClosed()) {
          try {
            socket.close();
          } catch (IOException e) {
            LOG.error(e);
          }
        }
        // Only one connection is ever served, because the server socket is closed after the first
        // client or after a failed accept.
        shutdown();
      }
    }

    private void shutdown() {
      try {
        serverSocket.close();
      } catch (IOException e) {
        LOG.error(e);
      }
    }
  }
}
