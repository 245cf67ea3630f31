package tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.XmlRpcRequest;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.webserver.WebServer;

/**
 * Stand-in for the issue tracker server the bug, feature and error reports go to (a hosted
 * tracker that cannot be had here). It serves the tracker's XML-RPC service "jira1" with Apache
 * XML-RPC's web server: login checks the accounts given at start, the project BDP lists its
 * components, issue types and priorities, and createIssue stores the issue under the next key
 * (BDP-1, BDP-2, ...) and prints it.
 *
 * Start: java -cp <classes and dependencies> tracker.IssueTrackerStandIn [port] [user:password ...]
 * (port 8090 by default, the port the program's bd.report.url points at by default).
 */
public class IssueTrackerStandIn implements XmlRpcHandlerMapping, XmlRpcHandler {
  public static final String PROJECT = "BDP";
  private static final String[] COMPONENTS = {"Submitted Exceptions", "Submitted Features", "UI"};
  private static final String[] ISSUE_TYPES = {"Bug", "New Feature", "Exception", "Task"};
  private static final String[] PRIORITIES = {"Critical", "Major", "Normal", "Minor"};

  private final WebServer server;
  private final Map passwords = new HashMap();
  private final Map sessions = new HashMap();
  private final List issues = new ArrayList();

  public IssueTrackerStandIn(int port, String[] accounts) {
    for (int i = 0; i < accounts.length; i++) {
      int colon = accounts[i].indexOf(':');
      passwords.put(accounts[i].substring(0, colon), accounts[i].substring(colon + 1));
    }
    server = new WebServer(port);
    server.getXmlRpcServer().setHandlerMapping(this);
  }

  public void start() throws IOException {
    server.start();
  }

  public void stop() {
    server.shutdown();
  }

  public int getPort() {
    return server.getPort();
  }

  /** The issues created so far, each a map of its fields. */
  public synchronized List getIssues() {
    return new ArrayList(issues);
  }

  public XmlRpcHandler getHandler(String name) {
    return this;
  }

  public synchronized Object execute(XmlRpcRequest request) throws XmlRpcException {
    String method = request.getMethodName();
    if (method.equals("jira1.login")) {
      String user = (String) request.getParameter(0);
      if (!passwords.containsKey(user) || !passwords.get(user).equals(request.getParameter(1))) {
        throw new XmlRpcException("Invalid username or password");
      }
      String token = "session-" + (sessions.size() + 1);
      sessions.put(token, user);
      return token;
    }
    String user = (String) sessions.get(request.getParameter(0));
    if (user == null) throw new XmlRpcException("Not logged in");
    if (method.equals("jira1.getComponents")) {
      checkProject(request.getParameter(1));
      return list(COMPONENTS);
    }
    if (method.equals("jira1.getIssueTypes")) return list(ISSUE_TYPES);
    if (method.equals("jira1.getPriorities")) return list(PRIORITIES);
    if (method.equals("jira1.createIssue")) return createIssue((Map) request.getParameter(1), user);
    throw new XmlRpcException("No such method: " + method);
  }

  private Map createIssue(Map fields, String reporter) throws XmlRpcException {
    checkProject(fields.get("project"));
    checkId(fields.get("type"), ISSUE_TYPES, "issue type");
    checkId(fields.get("priority"), PRIORITIES, "priority");
    Object[] components = fields.get("components") == null ? new Object[0] : (Object[]) fields.get("components");
    for (int i = 0; i < components.length; i++) checkId(((Map) components[i]).get("id"), COMPONENTS, "component");
    String summary = (String) fields.get("summary");
    if (summary == null || summary.trim().length() == 0) throw new XmlRpcException("Summary is required");
    Map issue = new HashMap(fields);
    issue.put("key", PROJECT + "-" + (issues.size() + 1));
    issue.put("reporter", reporter);
    issues.add(issue);
    System.out.println("Created " + issue.get("key") + " (" + ISSUE_TYPES[Integer.parseInt((String) fields.get("type")) - 1]
        + ", reporter " + reporter + "): " + summary);
    return issue;
  }

  private static void checkProject(Object key) throws XmlRpcException {
    if (!PROJECT.equals(key)) throw new XmlRpcException("No project " + key);
  }

  private static void checkId(Object id, String[] names, String what) throws XmlRpcException {
    try {
      int index = Integer.parseInt((String) id);
      if (index >= 1 && index <= names.length) return;
    } catch (RuntimeException e) {
      // not a number: reported below
    }
    throw new XmlRpcException("No " + what + " with id " + id);
  }

  private static Object[] list(String[] names) {
    Object[] list = new Object[names.length];
    for (int i = 0; i < names.length; i++) {
      Map entry = new HashMap();
      entry.put("id", String.valueOf(i + 1));
      entry.put("name", names[i]);
      list[i] = entry;
    }
    return list;
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
    String[] accounts = new String[Math.max(0, args.length - 1)];
    System.arraycopy(args, Math.min(1, args.length), accounts, 0, accounts.length);
    IssueTrackerStandIn tracker = new IssueTrackerStandIn(port, accounts);
    tracker.start();
    System.out.println("Issue tracker stand-in listening on port " + tracker.getPort() + ", project " + PROJECT);
  }
}
