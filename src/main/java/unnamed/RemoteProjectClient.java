/*
 * Wraps a remote tracker client built from a URL: it forms browse URLs for file paths and looks up
 * remote components by name, and subclasses supply login.
 */
package unnamed;

import com.weldenex.log.reporter.AuthorizationFailedException;
import com.weldenex.log.reporter.ConnectionException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.xmlrpc.XmlRpcException;

public abstract class RemoteProjectClient {

  public JiraClient client;
  public static final String SERVER_LOGIN = "bill.gates";

  public RemoteProjectClient(String urlString) throws MalformedURLException {
    client = new JiraClient(urlString, "BDP");
  }

  public String callService(String filePath) {
    return client.getBrowseUrl(filePath);
  }

  public abstract IssueReport login(Credentials credentials, IssueReport report) throws ConnectionException,
      AuthorizationFailedException;

  /**
   * Fetches the full component list once and keeps those whose name is among names, in the
   * server's order; duplicate names in the input add nothing.
   */
  public RemoteComponent[] findByNames(String[] names) throws XmlRpcException, IOException {
    ArrayList result = new ArrayList();
    List namesAsList = Arrays.asList(names);

    RemoteComponent[] list = client.getComponents();

    for (int i = 0; i < list.length; i++) {
      RemoteComponent component = list[i];

      if (namesAsList.contains(component.getName())) {
        result.add(component);
      }
    }

    return (RemoteComponent[]) result.toArray(new RemoteComponent[result.size()]);
  }

  /**
   * Returns the first component whose name matches exactly; if none matches, it throws
   * IllegalArgumentException listing all components, and it never returns null.
   */
  public RemoteComponent findByName(RemoteComponent[] components, String name) {
    for (int i = 0; i < components.length; i++) {
      RemoteComponent component = components[i];

      if (name.equals(component.getName())) {
        return component;
      }
    }

    throw new IllegalArgumentException("Unable to find " + name + " in " + Arrays.asList(components));
  }

}
