/*
 * Editable, disposable tree that can queue runnables for selection responses or to run after all
 * others, and can flush them.
 */
package unnamed;

public interface ResponseQueue extends EditableTree, Disposable {
  void flush();
  void queueSelectionResponse(Runnable r);
  void queueAfterAll(Runnable r);
}
