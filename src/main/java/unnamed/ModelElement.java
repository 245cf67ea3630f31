/*
 * Defines a tree node of the build model and Basic, its default implementation. Each node keeps a
 * parent link, a lazily created data map, a set of highlights, and before and after listener sets
 * with one dispatcher per listener. Changes bump a modification stamp that is passed up through
 * every ancestor, and events fired on a node reach the listeners of that node and all its
 * ancestors. Being attached means an ancestor ConfigNode supplies a CaretModel processor, which
 * checks write access; when processing is disabled the pass-through processor makes every node
 * count as attached.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ModelElement extends DataHolder, ModificationStamped, HighlightContainer, ListenerRegistry, Navigable {

  public static final String KEYWORD_NEW = "new";

  ModelElement getParentElement();

  boolean isAttached();

  boolean isChildOf(ModelElement node);

  ModelElement getParentOfType(Class type, boolean includeSelf);

  void delete();

  void accept(Visitor visitor, boolean recursive);

  void setModified();

  void clearModified();

  boolean isModified();

  ModelElement getParentOfType(Class type, boolean includeSelf, ModelElement defaultResult);

  CaretModel getProcessor();

  IconSource getPresentation();

  void attachTo(ModelElement parent);

  void detach();

  AppContainer getAppContainer();

  boolean isFlyweightChild();

  ProjectWindow getGlobalCall();

  public class Basic implements ModelElement {

    /**
     * isModified compares these two: a stamp of 4 with a saved stamp of 3 is modified until
     * clearModified copies 4 over.
     */
    private transient long myTimeStamp = 0;
    private transient long mySavedTimeStamp = 0;

    private transient ModelElement myParent = null;

    /**
     * Created on first putData and dropped again when clear empties it.
     */
    private transient Map myData = null;
    private transient Set myHighlights;

    private transient Set myBeforeListeners;
    private transient Set myAfterListeners;
    /**
     * Maps each listener, before or after, to the dispatcher that runs its callbacks.
     */
    private transient Map myDispatches;

    private static final CaretModel PASS_THROUGH = new PassThorughProcessor();

    private transient IconSource myPresentation;

    public Basic() {
      this(null);
    }

    public Basic(ModelElement parent) {
      assert myParent == null : "Element must be detached first: " + this;
      myParent = parent;
    }

    public final ModelElement getParentElement() {
      return myParent;
    }

    /**
     * Re-attaching to the same parent is a no-op; a different parent needs detach first. Marks
     * this node and its ancestors modified unless it is a flyweight child.
     */
    public final void attachTo(ModelElement parent) {
      assert parent != null;

      if (myParent == parent) return;

      assert myParent == null : "Already attached, use detach() first. Parent=" + myParent;
      assert myParent != this : "Cannot be parent of itself: this=" + this;

      myParent = parent;

      onAttached();

      _setModified(isFlyweightChild());
    }

    public void onDetached() {
    }

    public void onAttached() {
    }

    public final boolean isChildOf(ModelElement other) {
      // Walks strictly above this node, so a node is never a child of itself.
      for (ModelElement parent = getParentElement(); parent != null; parent = parent.getParentElement()) {
        if (parent == other) {
          return true;
        }
      }

      return false;
    }

    public final ModelElement getParentOfType(Class type, boolean includeSelf) {
      // Matches subclasses too, via isAssignableFrom, and returns the nearest match.
      for (ModelElement e = includeSelf ? this : getParentElement(); e != null; e = e.getParentElement()) {
        if (type.isAssignableFrom(e.getClass())) {
          return e;
        }
      }

      return null;
    }

    /**
     * Returns defaultResult when neither an ancestor nor, with includeSelf, this node matches.
     */
    public final ModelElement getParentOfType(Class type, boolean includeSelf, ModelElement defaultResult) {
      ModelElement res = getParentOfType(type, includeSelf);

      return res != null ? res : defaultResult;
    }

    public final Object getData(Object key) {
      if (myData == null) return null;

      return myData.get(key);
    }

    /**
     * A key mapped to null counts as unset, the same as a missing one.
     */
    public final boolean is(Object key) {
      return getData(key) != null;
    }

    public final void set(Object key) {
      putData(key, Boolean.TRUE);
    }

    public final void clear(Object key) {
      if (myData == null) return;

      myData.remove(key);

      if (myData.size() == 0) {
        myData = null;
      }
    }

    public void navigateTo(boolean requestFocus) {
      // The search for a Navigable.Handler starts above the navigation element; if none is found,
      // the call does nothing.
      ModelElement navigationContext = getNavigatableElement();

      assert navigationContext.isAttached();

      Navigable.Handler container = (Navigable.Handler) navigationContext.getParentOfType(Navigable.Handler.class, false);

      if (container != null) {
        container.navigate(navigationContext, requestFocus);
      }
    }

    public ModelElement getNavigatableElement() {
      return this;
    }

    public void delete() {

      throw new UnsupportedOperationException(getClass().getName() + " delete() is not supported");
    }

    /**
     * Only the old parent is marked modified, not this node; detaching a node with no parent does
     * nothing.
     */
    public final void detach() {
      if (myParent != null) {
        ModelElement oldParent = myParent;

        myParent = null;

        onDetached();

        oldParent.setModified();
      }
    }

    public final Object putData(Object key, Object data) {
      if (myData == null) {
        myData = new HashMap();
      }

      myData.put(key, data);

      return data;
    }

    public long getModificationStamp() {
      return myTimeStamp;
    }

    public final void setModified() {
      _setModified(false);
    }

    /**
     * force skips everything: no stamp change and no propagation. Otherwise the stamp rises by one
     * and the parent's setModified repeats this up to the root, so a change on a node with three
     * ancestors bumps four stamps.
     */
    private void _setModified(boolean force) {
      if (force) return;

      if (isAttached()) {
        // Only attached elements check that the change runs inside a write action. That check climbs
        // the ancestors on every modification.
        getProcessor().checkWriteAccess();
      }

      myTimeStamp++;

      onModified();

      ModelElement parent = getParentElement();

      if (parent != null) {
        parent.setModified();
      }
    }

    /**
     * Also fires a plain EventTypes.Event to the after listeners of this node and its ancestors.
     */
    public void clearModified() {
      mySavedTimeStamp = myTimeStamp;

      fireAfterChange(new EventTypes.Event());
    }

    public boolean isModified() {
      return mySavedTimeStamp != myTimeStamp;
    }

    public void onModified() {
    }

    public boolean isFlyweightChild() {
      return false;
    }

    public void accept(Visitor visitor, boolean recursive) {
      visitor.report(this);
    }

    /**
     * The highlight is pointed at this node even if already present, but an Added event fires only
     * when the set did not yet hold it.
     */
    public final void addHighlight(ErrorBase highlight) {
      if (myHighlights == null) {
        myHighlights = new LinkedHashSet();
      }

      highlight.setElement(this);

      if (myHighlights.add(highlight)) {
        fireAfterChange(new ErrorBase.Added(this, highlight));
      }
    }

    public void removeHighlight(ErrorBase highlight) {
      if (myHighlights != null && myHighlights.contains(highlight)) {
        if (myHighlights.remove(highlight)) {
          highlight.setElement((ModelElement) null);

          fireAfterChange(new ErrorBase.Removed(this, highlight));
        }
      }
    }

    public void clearHighlightings() {
      ErrorBase[] highlights = getHighlights();

      for (int i = 0; i < highlights.length; i++) {
        removeHighlight(highlights[i]);
      }
    }

    /**
     * Diffs against the current set by equals: current {a, b} and new [b, c] keeps b, adds c, then
     * removes a, firing one Added and one Removed.
     */
    public void updateHightlights(ErrorBase[] highlights) {
      List clone = new ArrayList(Arrays.asList(getHighlights()));

      for (int i = 0; i < highlights.length; i++) {
        ErrorBase highlight = highlights[i];

        if (clone.contains(highlight)) {
          clone.remove(highlight);
        }
        else {
          addHighlight(highlight);
        }
      }

      for (int i = 0; i < clone.size(); i++) {
        removeHighlight((ErrorBase) clone.get(i));
      }
    }

    /**
     * Returns a copy in insertion order, empty rather than null.
     */
    public final ErrorBase[] getHighlights() {
      if (myHighlights == null) return new ErrorBase[0];

      return (ErrorBase[]) myHighlights.toArray(new ErrorBase[myHighlights.size()]);
    }

    public boolean containsErrors() {
      return containsHighlightType(ErrorNode.class);
    }

    private boolean containsHighlightType(Class type) {
      if (myHighlights == null) return false;

      for (ErrorBase highlight : (Set<ErrorBase >)myHighlights) {
        if (type.isAssignableFrom(highlight.getClass())) {
          return true;
        }
      }

      return false;
    }

    public boolean containsWarnings() {
      return containsHighlightType(ProblemNode.class);
    }

    public ErrorBase[] getHighlightsOfType(Class type) {
      ErrorBase[] all = getHighlights();
      List filtered = new ArrayList(all.length);

      for (int i = 0; i < all.length; i++) {
        ErrorBase highlight = all[i];

        if (type.isAssignableFrom(highlight.getClass())) {
          filtered.add(highlight);
        }
      }

      return (ErrorBase[]) filtered.toArray(new ErrorBase[filtered.size()]);
    }

    /**
     * The assert passes false, so it checks the after set: a listener cannot sit in both sets,
     * because they share one dispatcher entry per listener.
     */
    public void addBeforeListener(ChangeHandler listener, Dispatcher dispatch, Disposable detacher) {
      assert !isAddedAsListener(listener, false);

      if (myBeforeListeners == null) {
        myBeforeListeners = new HashSet();
      }

      addListener(myBeforeListeners, listener, dispatch, detacher);
    }

    public void addListener(ChangeHandler listener, Dispatcher dispatch, Disposable detacher) {
      assert !isAddedAsListener(listener, true);

      if (myAfterListeners == null) {
        myAfterListeners = new HashSet();
      }

      addListener(myAfterListeners, listener, dispatch, detacher);
    }

    /**
     * Removes the listener from both sets and from the dispatcher map, whichever it was in.
     */
    public void removeListener(ChangeHandler listener) {
      if (myAfterListeners != null) {
        myAfterListeners.remove(listener);
      }

      if (myBeforeListeners != null) {
        myBeforeListeners.remove(listener);
      }

      if (myDispatches != null) {
        myDispatches.remove(listener);
      }
    }

    private void addListener(final Set listeners, final ChangeHandler listener, Dispatcher dispatch, Disposable detacher) {
      listeners.add(listener);

      // A null dispatch falls back to a new Dispatcher.Source.
      Dispatcher dispatcher = dispatch != null ? dispatch : new Dispatcher.Source();

      if (myDispatches == null) {
        myDispatches = new HashMap();
      }

      myDispatches.put(listener, dispatcher);

      // When detacher is disposed, the listener is dropped from its set and from the dispatcher
      // map without a separate removeListener call.
      if (detacher != null) {
        Disposer.register(detacher, new Disposable() {

          public void dispose() {
            listeners.remove(listener);

            myDispatches.remove(listener);
          }
        });
      }
    }

    private boolean isAddedAsListener(ChangeHandler listener, boolean before) {
      Set listeners = before ? myBeforeListeners : myAfterListeners;

      if (listeners == null) return false;

      return listeners.contains(listener);
    }

    /**
     * Order matters: before listeners see the event, the action runs, the event switches to its
     * after phase and after listeners see it, and that step may also mark the node modified.
     */
    public final void execute(ChangeAction action, ModelElementEvent e) {
      e.setSource(this);

      fireBeforeChange(e);

      action.run();

      e.setBefore(false);

      fireAfterChange(e);
    }

    public final void execute(ChangeAction action, String description) {
      execute(action, new DescribedChangeEvent(this, description));
    }

    public final void fireAfterChange(ModelElementEvent event) {
      fireAfterChange(event, this);
    }

    public final void fireAfterChange(ModelElementEvent event, Object target) {
      fireChange(event, target, false);
    }

    public final void fireBeforeChange(ModelElementEvent event) {
      fireBeforeChange(event, this);
    }

    public final void fireBeforeChange(ModelElementEvent event, Object target) {
      fireChange(event, target, true);
    }

    /**
     * Gathers listeners from this node up to the root, so a listener on an ancestor hears events
     * on all its descendants; every ancestor must be a Basic for the cast. The set drops
     * duplicates, and since ancestors' dispatcher maps are merged last, an ancestor's dispatcher
     * wins for a listener registered at both levels.
     */
    private void fireChange(ModelElementEvent event, Object target, boolean before) {
      event.setTarget(target);

      Set listeners = new HashSet();
      Map dispatches = new HashMap();

      for (Basic e = this; e != null; e = (Basic) e.getParentElement()) {
        if (before) {
          if (e.myBeforeListeners != null) {
            listeners.addAll(e.myBeforeListeners);
          }
        }
        else {
          if (e.myAfterListeners != null) {
            listeners.addAll(e.myAfterListeners);
          }
        }

        if (e.myDispatches != null) {
          dispatches.putAll(e.myDispatches);
        }
      }

      ChangeHandler[] list = (ChangeHandler[]) listeners.toArray(new ChangeHandler[listeners.size()]);

      for (int i = 0; i < list.length; i++) {
        dispatchEvent(list[i], event, dispatches);
      }

      // Only modifying after events bump the stamp, and not on flyweight children.
      if (!before && event.isModifying()) {
        _setModified(isFlyweightChild());
      }
    }

    private void dispatchEvent(final ChangeHandler handler, final ModelElementEvent event, Map dispatches) {
      Dispatcher dispatch = (Dispatcher) dispatches.get(handler);
      // A typed handler is handed only its own events, so no job of an event it drops replaces its
      // queued job of the same identity.
      if (handler instanceof ChangeHandler.Typed && !((ChangeHandler.Typed) handler).matchesType(event)) return;

      // The dispatcher decides how onChange runs; the node passed is this one, not the node the
      // listener was found on.
      dispatch.dispatch(this, new Runnable() {

        public void run() {
          handler.onChange(event);
        }
      });
    }

    public CaretModel getProcessor() {
      return findProcessorFrom(this);
    }

    public final AppContainer getAppContainer() {
      return (AppContainer) getParentOfType(AppContainer.class, true);
    }

    /**
     * Needs a LoggerProvider on this node or above it; the assert fires otherwise.
     */
    public ProjectWindow getGlobalCall() {
      LoggerProvider provider = (LoggerProvider) getParentOfType(LoggerProvider.class, true);

      assert provider != null;

      return provider.getLogger();
    }

    public final CaretModel findProcessorFrom(ModelElement startElement) {
      // With processing disabled every node gets the pass-through processor, even one with no
      // ConfigNode above it; otherwise a null start gives null.
      if (EnvironmentFlags.isProcessingDisabled()) return PASS_THROUGH;
      if (startElement == null) return null;

      ConfigNode configNode = (ConfigNode) startElement.getParentOfType(ConfigNode.class, true);

      return configNode != null ? configNode.getOptions() : null;
    }

    /**
     * Attached means a processor was found, so it depends on an ancestor ConfigNode rather than on
     * having any parent.
     */
    public final boolean isAttached() {
      return getProcessor() != null;
    }

    public IconSource getPresentation() {
      // Created once by createPresentation on first use; setPresentation can replace it.
      if (myPresentation == null) {
        myPresentation = createPresentation();
      }

      return myPresentation;
    }

    public final void setPresentation(IconSource presentation) {
      myPresentation = presentation;
    }

    public IconSource createPresentation() {
      return new IconSource.Empty(this);
    }
  }

  /**
   * The body passed to execute, run between the before and after events.
   */
  interface ChangeAction {

    void run();
  }

  /**
   * Runs scheduled actions at once on the caller, ignoring any delay, and allows every read and
   * write; its queue is always empty.
   */
  static class PassThorughProcessor implements CaretModel {

    public void schedule(ElementAction action) {
      action.run();
    }

    public void schedule(ElementAction action, long delayMillis) {
      action.run();
    }

    public void suspend() {
    }

    public void resume() {
    }

    public boolean hasPending() {
      return false;
    }

    public boolean isIdle() {
      return false;
    }

    public void terminate(ModelElement owningComponent) {
    }

    public boolean isWriteAccessAllowed() {
      return true;
    }

    public boolean isReadAccessAllowed() {
      return true;
    }

    public void addListener(ProcessingListener listener, Disposable detacher) {
    }

    public boolean isQueueActive() {
      return true;
    }

    public String getQueueName() {
      return null;
    }

    public int getQueueSize() {
      return 0;
    }

    public void checkReadAccess() {
    }

    public void checkWriteAccess() {
    }
  }

}
