/*
 * Loads images from class-path resources into icons and caches each by path in a static map, so a
 * path found once is not loaded again.
 */
package unnamed;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class IconLoader {
	private static Map cache = new HashMap();

	public static ImageIcon loadIcon(Object provider, String iconPath) {
		// In headless mode no icon is built and null is returned.
		if (EnvironmentFlags.isHeadless()) return null;

		// A null provider falls back to this class for the resource lookup.
		Class providerClass = provider == null ? IconLoader.class : provider.getClass();
		if (!cache.containsKey(iconPath)) {
			URL iconUrl = providerClass.getResource(iconPath);
			if (iconUrl == null) iconUrl = IconLoader.class.getResource(iconPath); // a JDK class as provider sees no resources
			if (iconUrl != null) {
				ImageIcon icon = new ImageIcon(iconUrl);
				cache.put(iconPath, icon);
			}
		}

		// A path found nowhere is not cached and gives null, which trips the assertion when
		// assertions are on.
		ImageIcon result = (ImageIcon) cache.get(iconPath);
		assert result != null: iconPath;
		return result;
	}
}
