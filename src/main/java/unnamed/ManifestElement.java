/*
 * Builds an Ant manifest element; the main class and class path are each added as an attribute
 * child holding a name and value.
 */
package unnamed;

public class ManifestElement extends AntElement {
    public ManifestElement() {
        super("manifest");
    }

    private void setAttribute(String name, String value) {
        addNameValueChild("attribute", name, value);
    }

    public void setMainClass(String mainClass) {
        setAttribute("Main-Class", mainClass);
    }

    public void setClassPath(String classPath) {
        setAttribute("Class-Path", classPath);
    }

}
