/*
 * Keeps a per-project collection of excluded dependency nodes, reached through select(project).
 * Excluding adds an element to it and including removes one, and each change carries an
 * ElementExcludedChanged event for that element.
 */
package unnamed;

abstract public class ExcludableModel extends ModelScope {
  public void excludeElement(BeeModel project, DependencyNode element) {
    select(project).addItem(element, new ModelChangeEvent.ElementExcludedChanged(element));
  }

  public void includeElement(BeeModel project, DependencyNode element) {
    select(project).removeItem(element, new ModelChangeEvent.ElementExcludedChanged(element));
  }

  public boolean isElementExcluded(BeeModel project, DependencyNode element) {
    return select(project).contains(element);
  }

  public DependencyNode getExcludedElement(BeeModel project, DependencyNode element) {
    return select(project).resolveItem(element);
  }
}
