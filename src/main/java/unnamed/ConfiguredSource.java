/*
 * Flag store that also carries a source project node, a descriptor path, a label and an attribute
 * map, which is returned by reference and can be changed by callers.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ConfiguredSource extends BooleanSettings {
    private ProjectNode source;
    private FilePath descriptor;
    private String label;
    private Map attributes = new HashMap();

    /**
     * Test-only constructor: the source becomes execution settings built from the descriptor's
     * path, while the descriptor and label fields stay null.
     */
    public ConfiguredSource(FilePath desc) {
        assert EnvironmentFlags.isTestMode();
        assert desc != null;
        String descriptor = desc.getPath();
        source = new DefaultExecutionSettings(new String[]{descriptor}, desc.getPath());
    }

    public ConfiguredSource(ProjectNode source, FilePath descriptor, String label) {
        this.source = source;
        this.descriptor = descriptor;
        this.label = label;
    }

    public ProjectNode getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public FilePath getDescriptor() {
        return descriptor;
    }

    public Map getAttributes() {
        return attributes;
    }
}
