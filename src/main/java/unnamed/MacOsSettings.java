/*
 * Groups the macOS application options: icon file, screen menu, brushed metal look and dock name.
 */
package unnamed;

public interface MacOsSettings extends SettingsGroup {

	PathSetting getIcnsFile();

	BooleanElement isScreenMenu();

	BooleanElement isBrushedMetal();

	TextParameter getApplicationDockName();
}
