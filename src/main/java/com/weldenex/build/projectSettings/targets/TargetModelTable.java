/*
 * Shows the targets of a settings model as an asynchronous tree inside a scroll pane and keeps it
 * in step with the model. Adding or removing a target rebuilds the tree. Settings changes and
 * error events only update the existing nodes. Both listeners run through an AWT read invoker and
 * are tied to the given disposable.
 */
package com.weldenex.build.projectSettings.targets;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.Wrapper;
import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.ui.components.tree.async.AsyncTreeImpl;

import unnamed.ModelElementEvent;
import unnamed.ChangeHandler;
import unnamed.Disposable;
import unnamed.ErrorBase;
import unnamed.EventInvoker;
import unnamed.ModelChildrenProvider;
import unnamed.ResponseQueue;
import unnamed.SettingsChange;
import unnamed.TargetEventListener;
import unnamed.TargetEvent;
import unnamed.TargetSettings;

public class TargetModelTable extends Wrapper {
  private TargetSettings myModel;
  private AsyncTreeImpl myTree;

  public TargetModelTable(TargetSettings model, boolean editOnNew, Disposable disposable) {
    myModel = model;
    ModelChildrenProvider provider = new ModelChildrenProvider(myModel);
    myTree = new AsyncTreeImpl(new SimpleTreeModel(provider), false, myModel, getClass().getName());
    setWrapped(new Scrolls(myTree.asJTree()));
    myModel.addListener(new TargetEventListener(){
      public void onTargetAdded(TargetEvent.TargetAdded targetAdded) {
        // The rebuild comes first so that the new target has a node that can be selected and
        // edited.
        myTree.rebuild(true);
        // A freshly created target is opened for renaming right away
        if (editOnNew && targetAdded.getTarget().is("new")) {
          myTree.select(targetAdded.getTarget());
          myTree.startEditingAtSelection();
          // Clearing the flag keeps the mark from triggering editing again for the same target.
          targetAdded.getTarget().clear("new");
        }
      }

      public void onTargetRemoved(TargetEvent.TargetRemoved targetRemoved) {
        myTree.rebuild(true);
      }
    }, new EventInvoker.AwtRead(this), disposable);
    // Only SettingsChange and ErrorBase.Event changes reach this handler. They refresh the nodes
    // with update() instead of a full rebuild.
    myModel.addListener(new ChangeHandler.Typed(new Class[]{SettingsChange.class, ErrorBase.Event.class}) {
      public void onTypedChange(ModelElementEvent event) {
        myTree.update();
      }
    }, new EventInvoker.AwtRead(this), disposable);
  }

  public ResponseQueue getTree() {
    return myTree;
  }
}
