package unnamed;

import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks the elements depending on owner; entries are weakly held and vanish once an element is
 * otherwise unreachable.
 */
public class WeakElementFacade implements Dependency.Facade {
  private Dependency owner;
  private WeakHashMap elements =new WeakHashMap();

  public WeakElementFacade(Dependency owner) {
    this.owner = owner;
  }

  public Dependency getOwner() {
    return owner;
  }

  public void add(ModuleRef element) {
    elements.put(element, element);
  }

  public void remove(ModuleRef element) {
    elements.remove(element);
  }

  public ModuleRef[] getElements() {
    Set refs = elements.keySet();
    // A snapshot array, so updateDependency may change the map while looping.
    return (ModuleRef[])refs.toArray(new ModuleRef[refs.size()]);
  }

  public void updateAll() {
    ModuleRef[] refs = getElements();
    for (int i = 0; i < refs.length; i++) {
      refs[i].updateDependency(getOwner());
    }
  }

  public void propagateUpdate() {
    // Refreshes the dependents of every Dependency in the owner's tree, not only the owner's own.
    getOwner().accept(new TypeDispatchVisitor() {
      @Override
      public void visitElement(ModuleRef element) {
        if (element instanceof Dependency) {
          Dependency target = (Dependency)element;
          target.getFacade().updateAll();
        }
      }
    }, true);
  }
}
