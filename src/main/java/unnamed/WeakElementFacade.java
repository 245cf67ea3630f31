package unnamed;

import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tracks the elements depending on owner; entries are weakly held and vanish once an element is
 * otherwise unreachable.
 */
public class WeakElementFacade implements Dependee.Facade {
  private Dependee owner;
  private WeakHashMap elements =new WeakHashMap();

  public WeakElementFacade(Dependee owner) {
    this.owner = owner;
  }

  public Dependee getOwner() {
    return owner;
  }

  public void add(KeymapContext element) {
    elements.put(element, Boolean.TRUE);
  }

  public void remove(KeymapContext element) {
    elements.remove(element);
  }

  public KeymapContext[] getElements() {
    Set refs = elements.keySet();
    // A snapshot array, so removeDependency may change the map while looping.
    return (KeymapContext[])refs.toArray(new KeymapContext[refs.size()]);
  }

  public void updateAll() {
    KeymapContext[] refs = getElements();
    for (int i = 0; i < refs.length; i++) {
      refs[i].removeDependency(getOwner());
    }
  }

  public void propagateUpdate() {
    // Refreshes the dependents of every Dependee in the owner's tree, not only the owner's own.
    getOwner().accept(new TypeDispatchVisitor() {
      @Override
      public void visitElement(KeymapContext element) {
        if (element instanceof Dependee) {
          Dependee target = (Dependee)element;
          target.getFacade().updateAll();
        }
      }
    }, true);
  }
}
