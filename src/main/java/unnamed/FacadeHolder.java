/*
 * Holds at most one ContentListener for a ChildNode. adapt stores the listener and returns it
 * unchanged; a later call replaces it, and reset clears it. isActive tells whether one is stored.
 * close walks the owner's tree with a visitor: for each ChildNode whose facade is active, it calls
 * onItemAdded on that facade's listener with the facade's owner.
 */
package unnamed;

public class FacadeHolder implements ChildNode.Facade {
    private ChildNode host;
    private ContentListener delegate;

    public FacadeHolder(ChildNode host) {
        this.host = host;
    }

    public ChildNode getOwner() {
        return host;
    }

    public ContentListener adapt(ContentListener contentListener) {
        delegate = contentListener;
        return contentListener;
    }

    public boolean isActive() {
        return delegate != null;
    }

    public ContentListener getCurrent() {
        return delegate;
    }

    public void reset() {
        delegate = null;
    }

    public void close() {
        getOwner().accept(new TypeDispatchVisitor() {
            public void visitElement(KeymapContext element) {
                if (element instanceof ChildNode) {
                    ChildNode.Facade facade = ((ChildNode) element).getLayoutFacade();
                    if (facade.isActive()) {
                        facade.getCurrent().onItemAdded(facade.getOwner());
                    }
                }
            }
        }, true);
    }
}
