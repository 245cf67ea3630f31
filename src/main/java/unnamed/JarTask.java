/*
 * Builds an Ant jar element whose destfile attribute is always set; the two-argument constructor
 * adds basedir on top.
 */
package unnamed;

public class JarTask extends NamedNode {
    public JarTask(java.lang.String destFile) {
        super("jar");
        // The null checks are asserts, so they only run when assertions are enabled.
        assert destFile != null;
        putAttribute("destfile", destFile);
    }

    public JarTask(java.lang.String basedir, java.lang.String destFile) {
        this(destFile);
        assert basedir != null;
        putAttribute("basedir", basedir);
    }

    public java.lang.String getDestFile() {
        return getAttribute("destfile");
    }
}
