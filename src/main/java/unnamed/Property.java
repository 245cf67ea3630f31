/*
 * Builds Ant property elements. Named sets name and value and displays as ${name}, so "src.dir"
 * shows "${src.dir}". File points at a properties file through the file attribute.
 */
package unnamed;

public class Property extends AntElement {
	public Property() {
		super("property");
	}

	public static class Named extends Property {
		public Named(final String name, final String value) {
			assert CommonUtils.isNotEmpty(name);
			putAttribute("name", name);
			putAttribute("value", value);
		}

		public String getDisplayText() {
			return "${" + getAttribute("name") + "}";
		}
	}

	public static class File extends Property {
		public File(final String path) {
			assert CommonUtils.isNotEmpty(path);
			putAttribute("file", path);
		}
	}
}
