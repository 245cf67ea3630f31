package unnamed;

/**
 * Where bug, feature and error reports go: the issue tracker's base URL. It is read from the
 * system property bd.report.url; without it, a tracker on this machine (port 8090) is used.
 */
public class ReportServerConfig {
  public static final String URL_PROPERTY = "bd.report.url";
  private static final ReportServerConfig INSTANCE = new ReportServerConfig();

  public static ReportServerConfig getInstance() {
    return INSTANCE;
  }

  public String getUrl() {
    // Read on every call, so setting the property later still takes effect.
    return System.getProperty(URL_PROPERTY, "http://localhost:8090");
  }
}
