package unnamed;

/**
 * User name and password for the issue tracker.
 */
public class Credentials {
  /**
   * Both values are stored as given; null is not rejected.
   */
  private final String user;
  private final String password;

  public Credentials(String user, String password) {
    this.user = user;
    this.password = password;
  }

  public String getUser() {
    return user;
  }

  public String getPassword() {
    return password;
  }
}
