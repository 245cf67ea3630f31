/*
 * A configuration property whose value is a file path, converted to and from text through
 * ExpressionUtils. Every assignment goes through setPath, which wraps the change in a
 * ModelElement.ChangeAction passed to execute under the property name, and skips it when the
 * normalized path is unchanged. The browsable and editable flags are fixed at construction, while
 * enabled starts true and can be toggled freely.
 */
package unnamed;

import java.io.File;

public class PathSetting extends ConfigProperty {
    public FilePath path;
    private boolean browsable;
    private boolean editable;
    private boolean enabled = true;

    public PathSetting(ModelElement element, String name, String value, boolean browsable) {
        this(element, name, value, browsable, false);
    }

    public PathSetting(ModelElement element, String name, String value, boolean browsable, boolean editable) {
        super(element, name, value);
        this.editable = editable;
        this.browsable = browsable;
    }

    public PathSetting(String name, String value, boolean browsable, boolean editable) {
        super(name, value);
        this.editable = editable;
        this.browsable = browsable;
    }

    @Override
    public String getValue() {
        return ExpressionUtils.toText(path, this, false);
    }

    @Override
    public void setValue(String value) {
        setPath(ExpressionUtils.parse(value));
    }

    public boolean hasPath() {
        // False for null or for a path whose raw text is blank, such as "  ".
        return path != null && path.getRawText().trim().length() > 0;
    }

    public FilePath getResolvedPath() {
        return ExpressionUtils.resolve(path, this);
    }

    public void setPath(final FilePath path) {
        // skip the change when the same path is assigned again
        if (this.path == null || path == null || !this.path.getNormalizedPath().equals(path.getNormalizedPath())) {
            // A null on either side always counts as a change, so assigning null twice still runs
            // execute.
            execute(new ModelElement.ChangeAction() {
                public void run() {
                    PathSetting.this.path = path;
                }
            }, getName());
        }
    }

    public void setValue(FilePath path) {
        setPath(path);
    }

    public void setPathText(String path) {
        setPath(path != null ? new FilePath(path) : null);
    }

    @Override
    public void applyTo(ConfigVisitor dialog, boolean interactive) {
        dialog.visit(this);
    }

    public boolean isBrowsable() {
        return browsable;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getRelativePath() {
        // The resolved path in portable form, with slashes turned into the platform separator; an
        // empty string when hasPath is false.
        return hasPath() ? getResolvedPath().getPortablePath().replace('/', File.separatorChar) : "";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
