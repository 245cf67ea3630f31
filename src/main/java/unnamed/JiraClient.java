package unnamed;

import com.weldenex.log.reporter.AuthorizationFailedException;
import com.weldenex.log.reporter.ConnectionException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * The issue tracker's XML-RPC interface (service "jira1" at <url>/rpc/xmlrpc) for one project: log
 * in, list the project's components, issue types and priorities, and create issues. Failures to
 * reach the server surface as IOException, refusals by the server as XmlRpcException.
 */
public class JiraClient {
  private final String url;
  private final String projectKey;
  private final XmlRpcClient rpc = new XmlRpcClient();
  /**
   * Null until authenticate succeeds; calls made before that send a null token.
   */
  private String token;

  public JiraClient(String url, String projectKey) throws MalformedURLException {
    // Drops one trailing slash so that "/rpc/xmlrpc" and "/browse/" are not doubled: "x/" becomes
    // "x", but "x//" keeps one slash.
    this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    this.projectKey = projectKey;
    XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
    // A malformed base address fails here, in the constructor.
    config.setServerURL(new URL(this.url + "/rpc/xmlrpc"));
    rpc.setConfig(config);
  }

  public String getBrowseUrl(String issueKey) {
    return url + "/browse/" + issueKey;
  }

  /**
   * Server not reached gives ConnectionException; a server refusal gives
   * AuthorizationFailedException. The token is stored only on success.
   */
  public void authenticate(String user, String password) throws ConnectionException, AuthorizationFailedException {
    try {
      token = (String) call("login", new Object[] {user, password});
    } catch (IOException e) {
      throw new ConnectionException(e);
    } catch (XmlRpcException e) {
      throw new AuthorizationFailedException(e);
    }
  }

  public RemoteComponent[] getComponents() throws XmlRpcException, IOException {
    // Only components are asked for per project; issue types and priorities are not.
    return toComponents(call("getComponents", new Object[] {token, projectKey}));
  }

  public RemoteComponent[] getIssueTypes() throws XmlRpcException, IOException {
    return toComponents(call("getIssueTypes", new Object[] {token}));
  }

  public RemoteComponent[] getPriorities() throws XmlRpcException, IOException {
    return toComponents(call("getPriorities", new Object[] {token}));
  }

  /**
   * Creates an issue in the project and returns its key. With includeEnvironment the issue's
   * environment is the given text, or the running Java and system when none is given.
   */
  public String createIssue(String summary, String description, RemoteComponent type, RemoteComponent priority,
      RemoteComponent[] components, boolean includeEnvironment, String environment) throws XmlRpcException, IOException {
    Map issue = new HashMap();
    issue.put("project", projectKey);
    issue.put("type", type.getId());
    issue.put("priority", priority.getId());
    issue.put("summary", summary);
    issue.put("description", description);
    // With null components the field is left out. Each component is sent as a map holding only its
    // id.
    if (components != null) {
      Object[] ids = new Object[components.length];
      for (int i = 0; i < components.length; i++) {
        Map component = new HashMap();
        component.put("id", components[i].getId());
        ids[i] = component;
      }
      issue.put("components", ids);
    }
    if (includeEnvironment) {
      // When no text is given, the default reads "Java <java.version>, <os.name> <os.version>".
      issue.put("environment", environment != null ? environment : "Java " + System.getProperty("java.version") + ", "
          + System.getProperty("os.name") + " " + System.getProperty("os.version"));
    }
    Map created = (Map) call("createIssue", new Object[] {token, issue});
    return (String) created.get("key");
  }

  private Object call(String method, Object[] params) throws XmlRpcException, IOException {
    try {
      // Every method name is prefixed with the service name "jira1.".
      return rpc.execute("jira1." + method, params);
    } catch (XmlRpcException e) {
      // the client wraps transport failures; they mean the server was not reached
      if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
      throw e;
    }
  }

  private static RemoteComponent[] toComponents(Object result) {
    // The reply is an array of maps, each wrapped as one RemoteComponent.
    Object[] list = (Object[]) result;
    RemoteComponent[] components = new RemoteComponent[list.length];
    for (int i = 0; i < list.length; i++) {
      components[i] = new RemoteComponent((Map) list[i]);
    }
    return components;
  }
}
