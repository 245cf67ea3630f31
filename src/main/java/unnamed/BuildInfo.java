/*
 * Reads the build number and version from the classpath resource /META-INF/build.txt when
 * constructed. If the resource is missing or unreadable it falls back to version "unknown" and
 * build -1.
 */
package unnamed;

import java.io.InputStream;
import java.util.Properties;

public class BuildInfo {
	private int buildNumber = -1;
	private String version;
	private static final String UNKNOWN = "unknown";

	public BuildInfo() {
		if (!loadBuildInfo()) {
			version = UNKNOWN;
			buildNumber = -1;
		}
	}

	/**
	 * A missing or non-numeric build entry makes parseInt throw, and the catch turns that into
	 * false.
	 */
	private boolean loadBuildInfo() {
		InputStream buildInfoStream = this.getClass().getResourceAsStream("/META-INF/build.txt");
		if (buildInfoStream == null) {
			return false;
		}
		Properties props = new Properties();
		try {
			props.load(buildInfoStream);
			buildNumber = Integer.parseInt((String) props.get("build"));
			version = (String) props.get("version");
			return true;
		}
		catch (Exception ex) {
			return false;
		}
	}

	public boolean isUnknown() {
		return buildNumber == -1;
	}

	public int getBuildNumber() {
		return buildNumber;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * With nothing loaded this yields "unknown Build -1" outside development.
	 */
	public String getDisplayVersion() {
		return EnvironmentFlags.isDevelopment() ?
				"Development Build" : getVersion() + " Build " + getBuildNumber();
	}

	public boolean isAvailable() {
		return true;
	}

	public String getTag() {
		return null;
	}
}
