package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import com.weldenex.platform.application.components.State;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The licence check refuses every licence written here: this source holds no key, so no
 * signature verifies. The check itself is never turned off.
 */
public class LicenseCheckTest {
  /**
   * The signature in this text cannot verify, so isValid is false while the other fields still
   * parse.
   */
  private static final String LICENSE = "product=BuildDesk\nlicensedTo=Jane Doe\nemail=jane@example.org\n"
      + "expires=never\ntype=purchased\nsignature=c2lnbmVkIGJ5IG5vYm9keQ==\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  private AbstractApplication app;

  @BeforeClass
  public static void testMode() {
    // Set once for the class and cleared after it.
    System.setProperty("bd.test", "true");
  }

  @AfterClass
  public static void endTestMode() {
    System.clearProperty("bd.test");
  }

  @Before
  public void createApplication() {
    app = new AbstractApplication("BuildDesk", "BuildDesk") {
      public void onReady() {
      }

      public void restoreState(State.Restore restore) {
      }

      public void performSave(ProjectWindow frame, Runnable done, Runnable failed, boolean flag, boolean exit, boolean global) {
      }

      public String getFullName() {
        return getLabel();
      }
    };
  }

  @After
  public void clearConfigDir() {
    System.clearProperty("app.config.dir");
  }

  private License read(String text) {
    return LicenseManager.readLicense(new ByteArrayInputStream(text.getBytes()), app);
  }

  @Test
  public void aLicenceFileInTheConfigFolderIsReadAndRefused() throws Exception {
    // Points the config folder at an empty temp folder. With no file there, loadLicense returns
    // null.
    System.setProperty("app.config.dir", tmp.getRoot().getPath());
    assertNull(LicenseManager.loadLicense(app));

    // loadLicense reads a file named "license" in the config folder.
    Files.write(new File(tmp.getRoot(), "license").toPath(), LICENSE.getBytes());
    License license = LicenseManager.loadLicense(app);
    assertTrue(license.isPurchased() && license.isPerpetual());
    assertFalse(license.isValid());
  }

  @Test
  public void aLicenceExpiresAfterItsLastDay() {
    assertTrue(read("expires=2001-01-01").isExpired());
    assertFalse(read("expires=2999-12-31").isExpired());
    assertFalse(read("expires=never").isExpired());
    // February 30 does not exist. An unreadable date gives a null expiration date and counts as
    // expired, unlike "never".
    License unreadable = read("expires=2001-02-30");
    assertNull(unreadable.getExpirationDate());
    assertTrue(unreadable.isExpired());
  }
}
