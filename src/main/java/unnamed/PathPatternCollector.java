/*
 * Gathers paths and writes them, sorted, into a JDOM element as file set rules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

public class PathPatternCollector {
	private List paths = new ArrayList(1);

	public void addPath(String url) {
		paths.add(url);
	}

	public void writeTo(Element buildElement) {
		Collections.sort(paths);
		for (int i = 0; i < paths.size(); i++) {
			String path = (String) paths.get(i);

			FilePath file = new FilePath(path);
			// Relative paths that do not start with a property reference get ${basedir}/ in front,
			// so "lib/a.jar" becomes "${basedir}/lib/a.jar".
			if (!file.isAbsolute() && !file.getPath().startsWith("${")) {
				path = "${basedir}/" + path;
			}
			writePattern(buildElement, path);
		}
	}

	public void writePattern(Element buildElement, String path) {
		String name = new FilePath(path).getFileName();
		FileSet fileSet = new FileSet(path.substring(0, path.length() - name.length()));
		fileSet.include("**/" + name);
		fileSet.writeTo(buildElement);
	}
}
