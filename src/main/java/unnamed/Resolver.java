package unnamed;

public interface Resolver {
    ResolvableItem resolve(ResolvableItem item);

    void visit(ItemVisitor visitor, Disposable condition);

    ResolvableItem[] getAllItems();

    void reset();
}
