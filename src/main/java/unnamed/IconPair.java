/*
 * Holds a primary and a secondary Icon, either given directly or loaded by IconLoader from paths
 * relative to a provider class. The one-icon constructors use the same icon for both, and the
 * no-argument form leaves both null.
 */
package unnamed;

import javax.swing.Icon;

public class IconPair {
  public IconPair() {
    this((Icon) null, (Icon) null);
  }

  public IconPair(Icon primaryIcon, Icon secondaryIcon) {
    this.primaryIcon = primaryIcon;
    this.secondaryIcon = secondaryIcon;
  }

  public IconPair(Icon icon) {
    this(icon, icon);
  }

  public IconPair(Object providerClass, String primaryIconPath,
                  String secondaryIconPath) {
    this(IconLoader.loadIcon(providerClass, primaryIconPath),
         IconLoader.loadIcon(providerClass, secondaryIconPath));
  }

  public IconPair(Object providerClass, String iconPath) {
    this(providerClass, iconPath, iconPath);
  }

  public Icon getPrimaryIcon() {
    return primaryIcon;
  }

  public Icon getSecondaryIcon() {
    return secondaryIcon;
  }

  private Icon primaryIcon;
  private Icon secondaryIcon;
}
