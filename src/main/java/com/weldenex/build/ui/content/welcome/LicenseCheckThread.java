/*
 * Background thread that waits two seconds after start, then runs the license check on the Swing
 * event thread and logs any IOException.
 */
package com.weldenex.build.ui.content.welcome;

import java.io.IOException;

import javax.swing.SwingUtilities;

import unnamed.AbstractApplication;
import unnamed.LicenseManager;
import unnamed.ProjectElement;

public class LicenseCheckThread extends Thread {
  public final ProjectElement app;
  public final Welcome owner;

  public LicenseCheckThread(final Welcome owner, final ProjectElement app) {
    this.owner = owner;
    this.app = app;
  }

  @Override
  public void run() {
    // Waits two seconds, then runs the check on the event thread
    try {
      // An interrupt only cuts the wait short; the check still runs.
      sleep(2000);
    } catch (InterruptedException e) {

    }

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          // app must be an AbstractApplication, since it is cast here.
          LicenseManager.checkLicense((AbstractApplication) app, true);
        } catch (IOException e) {
          Welcome.LOG.error(e);
        }
      }
    });
  }
}
