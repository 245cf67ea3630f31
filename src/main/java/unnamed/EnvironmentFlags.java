package unnamed;

import java.awt.GraphicsEnvironment;

/**
 * Facts about the running environment and the modes the program was started in. Modes are read
 * from system properties: bd.test (tests), bd.debug, bd.internal (developer actions), bd.batch
 * (no user interaction) and bd.distribution (running from an installed distribution).
 */
public class EnvironmentFlags {
  /**
   * Lower-cased once with an empty default, so a missing os.name makes both the Windows and Mac
   * flags false.
   */
  private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

  public static final boolean isWindows = OS_NAME.startsWith("windows");
  public static final boolean IS_WINDOWS = isWindows;
  public static final boolean isMac = OS_NAME.startsWith("mac");
  public static final boolean IS_MAC = isMac;
  /**
   * Every system other than Windows or Mac is taken to have case-sensitive file names.
   */
  public static final boolean caseSensitiveFileSystem = !isWindows && !isMac;
  public static final boolean caseSensitiveFileNames = caseSensitiveFileSystem;
  /** Paths with spaces are quoted on the command lines of Windows. */
  public static final boolean quotePaths = isWindows;

  /**
   * Read once when the class loads, unlike the other modes, which read their property again on
   * every call.
   */
  public static boolean debugMode = Boolean.getBoolean("bd.debug");
  /** True when the config folder had to be created on this start. */
  public static boolean firstRun = false;
  private static boolean shuttingDown = false;

  public static void setFirstRun(boolean value) {
    firstRun = value;
  }

  /**
   * Boolean.getBoolean is true only for the value "true", in any case; an absent property or any
   * other value gives false.
   */
  public static boolean isTestMode() {
    return Boolean.getBoolean("bd.test");
  }

  public static boolean isTesting() {
    return isTestMode();
  }

  public static boolean isUnitTest() {
    return isTestMode();
  }

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static boolean isDebug() {
    return debugMode;
  }

  /** The licence check is always in force: nothing turns it off. */
  public static boolean isLicenseCheckDisabled() {
    return false;
  }

  public static boolean isInternalMode() {
    return Boolean.getBoolean("bd.internal");
  }

  public static boolean isBatchMode() {
    return Boolean.getBoolean("bd.batch");
  }

  public static boolean isHeadless() {
    return GraphicsEnvironment.isHeadless();
  }

  public static boolean isDistribution() {
    return Boolean.getBoolean("bd.distribution");
  }

  /** A distribution ships the Ant extensions jar prebuilt; a development build makes it. */
  public static boolean useBundledAnt() {
    return isDistribution();
  }

  /** A distribution keeps ProGuard's jar under lib/proguard/lib. */
  public static boolean hasProguardLibDir() {
    return isDistribution();
  }

  public static boolean isDevelopment() {
    return !isDistribution();
  }

  /**
   * Release mode is exactly distribution mode; there is no separate switch for it.
   */
  public static boolean isReleaseMode() {
    return isDistribution();
  }

  /** Test paths may sit under the "@" root that FilePath shows in test mode. */
  public static boolean isMacroRootAllowed() {
    return isTestMode();
  }

  /** The settings folder is remembered between starts, except in tests. */
  public static boolean persistsPrefs() {
    return !isTestMode();
  }

  private static boolean processingDisabled = false;

  /** While set, model elements run their actions at once instead of through the action queue. */
  public static boolean isProcessingDisabled() {
    return processingDisabled;
  }

  public static void setProcessingDisabled(boolean value) {
    processingDisabled = value;
  }

  public static boolean isShuttingDown() {
    return shuttingDown;
  }

  public static void setShuttingDown(boolean value) {
    shuttingDown = value;
  }
}
