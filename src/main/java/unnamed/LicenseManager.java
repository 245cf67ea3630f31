/*
 * Decides whether the application runs licensed or in demo mode. A license is loaded from the
 * config directory, or from a bundled demo resource, and a dialog is shown when the license is
 * missing, invalid, expired or a registration is requested. An initial check with no valid license
 * ends the process; an accepted license file is copied into the config directory.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

public class LicenseManager {

  public static void checkLicense(AbstractApplication application, boolean initial) throws IOException {

    boolean skipLicenseCheck = EnvironmentFlags.isLicenseCheckDisabled();
    // demo.mode=true forces the check even when EnvironmentFlags disables it.
    String demoMode = System.getProperty("demo.mode");
    if ("true".equalsIgnoreCase(demoMode)) {
      skipLicenseCheck = false;
    }
    if (skipLicenseCheck) {
      application.setDemoMode(false);
      return;
    }

    boolean showDialog = true;

    License license = loadLicense(application);

    if (license != null) {
      if (license.isValid()) {
        showDialog = false;
        // A valid purchased license needs no dialog; an unpurchased one shows it once today is at
        // or past its expiration date.
        if (!license.isPurchased()) {
          Calendar expirationDate = license.getExpirationDate();
          Calendar todayCalendar = Calendar.getInstance();

          showDialog = todayCalendar.equals(expirationDate) || todayCalendar.after(expirationDate);
        }
      }
    }

    // Calls that are not initial always show the dialog.
    if (!initial) {
      showDialog = true;
    }

    String licenseFile = null;
    if (showDialog) {
      final LicenseDialog licenseDialog = new LicenseDialog(ErrorReporter.getMainFrame(), license, application, initial ? "Enter License" : "Register");
      licenseDialog.showModal();
      license = licenseDialog.getAcceptedLicense();
      licenseFile = licenseDialog.getLicensePath();
    }

    // The initial check exits with status 1 without a valid license; a later call returns and
    // leaves the demo setting as it was.
    if (license == null || !license.isValid()) {
      if (initial) {
        System.exit(1);
      }
      else {
        return;
      }
    }

    application.setDemoMode(!license.isPurchased());

    // Only a file picked in the dialog is copied over the stored license.
    if (licenseFile != null) {
      Closeables.copy(new FileInputStream(licenseFile), new FileOutputStream(getLicenseFile()), true, true);
    }

    if (license.isPurchased() && !initial) {
      MessageDialogs.showInfo(application.getRoot(), "Registered",
                            "Thank you for purchasing " + application.getId() + "!");
    }
  }


  /**
   * Uses the stored license file when it exists, else the demoLicense.txt resource; with neither
   * it returns null.
   */
  public static License loadLicense(AbstractApplication application) throws FileNotFoundException {
    InputStream licenseIs = null;

    License license = null;

    File licenseFile = getLicenseFile();
    if (licenseFile.exists()) {
      licenseIs = new FileInputStream(licenseFile);
      license = readLicense(licenseIs, application);
    }
    else {
      licenseIs = LicenseManager.class.getResourceAsStream("/demoLicense.txt");
      if (licenseIs != null) {
        license = readLicense(licenseIs, application);
      }
    }
    return license;
  }

  private static File getLicenseFile() {
    // If app.config.dir is unset the parent is null, and the file resolves against the working
    // directory.
    return new File(System.getProperty("app.config.dir"), "license");
  }

  public static License readLicense(InputStream is, AbstractApplication application) {
    // A null stream still yields a License holding the application's full name with its other
    // fields null.
    if (is == null) {
      return new License(application.getFullName(), null, null, null);
    }
    return new License(loadProperties(is), application.getFullName());
  }

  /**
   * Read errors are ignored, returning whatever was loaded; the stream is closed in every case.
   */
  private static Properties loadProperties(InputStream is) {
    Properties p = new Properties();
    try {
      p.load(is);
    }
    catch (IOException e) {
    }
    finally {
      try {
        is.close();
      }
      catch (IOException e) {
      }
    }
    return p;
  }

}
