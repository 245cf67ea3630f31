package unnamed;

/**
 * One entry of an Eclipse .classpath file: its path, its including/excluding patterns and whether
 * it is exported to dependent projects.
 */
public class PathPattern {
    private String path;
    private String including;
    private String excluding;
    private boolean exported;

    /**
     * The including and excluding patterns are kept as the file gives them.
     */
    public PathPattern(String path, String including, String excluding, boolean exported) {
        this.path = path;
        this.including = including;
        this.excluding = excluding;
        this.exported = exported;
    }

    public String getPath() {
        return path;
    }

    /**
     * True when the entry is exported to dependent projects.
     */
    public boolean isExported() {
        return exported;
    }
}
