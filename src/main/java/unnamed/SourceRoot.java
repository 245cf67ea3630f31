/*
 * Models a source or test source root as a path element under a module, with an optional prefix
 * and content root. Each setter passes its assignment to execute as a ChangeAction with a property
 * name, so changes go through the element's change mechanism rather than direct field writes. The
 * presentation picks a test or source icon from the current flag on every getIcon call. delete
 * asks the nearest enclosing Module to remove this root.
 */
package unnamed;

import javax.swing.Icon;

public class SourceRoot extends PathElement implements ChildNode {
    /**
     * False unless a constructor or setTestSource sets it; the Macroed constructor and the
     * two-argument FileLocation constructor leave it false.
     */
    private boolean testSource = false;
    /**
     * Null means no prefix; hasPrefix tests this field and resolvePath returns it as is.
     */
    private String prefix = null;
    private FacadeHolder layoutFacade = new FacadeHolder(this);
    private PathElement contentRoot;

    public SourceRoot(FileLocation dir, String path) {
        this(dir, path, false);
    }

    public SourceRoot(FileLocation parent, String childPath, boolean testSource) {
        super(parent, childPath);
        this.testSource = testSource;
    }

    public SourceRoot(String path) {
        this(path, false);
    }

    public SourceRoot(PathRef.Macroed parent) {
        super(parent);
    }

    public SourceRoot(String path, boolean testSource) {
        super(path);
        this.testSource = testSource;
    }

    /**
     * Casts the parent element, so a parent that is not a Module raises ClassCastException.
     */
    public final Module getModule() {
        return (Module)getParentElement();
    }

    public final boolean isTestSource() {
        return testSource;
    }

    public final void setTestSource(final boolean testSource) {
        // The new value is a final parameter so that the anonymous ChangeAction can assign it when
        // execute runs the action.
        execute(new ChangeAction() {
            public void run() {
                SourceRoot.this.testSource = testSource;
            }
        }, "testSource");
    }

    @Override
    public void visit(ProjectVisitor visitor, boolean includeDepencies) {
        // Visits only this node; the includeDepencies flag is not used.
        visitor.visitNode(this);
    }

    @Override
    public IconSource createPresentation() {
        return new IconSource.Delegate.OneIcon(super.createPresentation()) {
            @Override
            public Icon getIcon() {
                return isTestSource() ? IconLoader.loadIcon(this, "/nodes/testRootClosed.png") :
                       IconLoader.loadIcon(this, "/nodes/sourceRootClosed.png");
            }
        };
    }

    @Override
    public boolean isTargetedElement() {
        return true;
    }

    public void setPrefix(final String prefix) {
        execute(new ChangeAction() {
            public void run() {
                SourceRoot.this.prefix = prefix;
            }
        }, "prefix");
    }

    public String resolvePath() {
        return prefix;
    }

    public boolean hasPrefix() {
        return prefix != null;
    }

    @Override
    public void delete() {
        // Searches for the enclosing Module; when there is none, delete does nothing.
        Module module = (Module)getParentOfType(Module.class, false);
        if (module == null) {
            return;
        }
        module.removeSource(this);
    }

    public ChildNode.Facade getLayoutFacade() {
        return layoutFacade;
    }

    public void setContentRoot(final PathElement contentRoot) {
        execute(new ChangeAction() {
            public void run() {
                SourceRoot.this.contentRoot = contentRoot;
            }
        }, "contentRoot");
    }

    public PathElement getContentRoot() {
        return contentRoot;
    }

    /** Excluded, by itself or a parent, from the layout or the compilation. */
    public boolean isSkipped() {
        return !isFree(true);
    }

    /** A root the model made on its own (implicit), not one of the project's. */
    public boolean isHidden() {
        return is(IMPLICIT_KEY);
    }

    /**
     * True unless the root is excluded from compilation; outgoing, an excluded module excludes it
     * too.
     */
    public boolean isEnabled(boolean outgoing) {
        return !hasPendingDependency(outgoing, ModelScope.COMPILATION);
    }
}
