/*
 * Shows a flow model as an asynchronous tree inside a scroll pane and keeps the tree in step with
 * model events. The root's children are recomputed from the model's elements on every getChildren
 * call, so rebuilding the tree picks up model changes. Added and removed elements trigger a
 * rebuild, while changed elements and generic change events only trigger an update. Both listeners
 * are delivered through ElementDispatch.AwtRead and registered against the given disposable. The
 * queueOpenSelected and handleDblClick hooks do nothing here and are meant for subclasses.
 */
package com.weldenex.build.flow.flowEditor;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.Wrapper;
import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.ui.components.tree.async.AsyncTreeImpl;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.ModelElementEvent;
import unnamed.ElementDispatch;
import unnamed.FlowModel;
import unnamed.RendererTextInjector;
import unnamed.ModuleContext;
import unnamed.ElementChangeHandler;
import unnamed.ExpandableNode;
import unnamed.IconifiedNode;
import unnamed.ChildItem;
import unnamed.ResponseQueue;
import unnamed.ChangeHandler;
import unnamed.Disposable;
import unnamed.ElementChange;

public class FlowModelTable extends Wrapper {
    private FlowModel myModel;
    private ChildItem myRoot;

    private ResponseQueue myTree;

    public FlowModelTable(FlowModel model, final boolean selectNew, Disposable disposable) {
        myModel = model;

        // The root is created with a null parent and is never shown as a model element itself.
        myRoot = new ChildItem(null, this) {
            public List getChildren() {
                List result = new ArrayList();
                ModuleContext[] settings = myModel.getElements();
                for (int i = 0; i < settings.length; i++) {
                    ModuleContext setting = settings[i];
                    // An enabled element whose root is a folder appears as an IconifiedNode of
                    // that root. Otherwise a visible element appears as an ExpandableNode of its
                    // settings. An element that falls into neither case is left out of the tree.
                    if (setting.isEnabled() && setting.getRoot().isFolder())
                        result.add(new IconifiedNode(this, setting.getRoot()));
                    else if (setting.isVisible())
                        result.add(new ExpandableNode(this, setting.getSettings()));
                }
                return result;
            }
        };

        // Double clicks are routed to this table's handleDblClick so that subclasses can override
        // it.
        myTree = new AsyncTreeImpl(new SimpleTreeModel(myRoot), false, myModel, "FlowTree") {
            public boolean handleDblClick(MouseEvent e) {
                return FlowModelTable.this.handleDblClick(e);
            }
        };

        myModel.addListener(new ElementChangeHandler() {
                                public void onElementAdded(ElementChange.ElementAdded event) {
                                    getTree().rebuild(true);
                                    // When selectNew is false, the "new" marker is left on the
                                    // element. When it is true, the marker is cleared whether or
                                    // not it was set, so an element is selected and opened at most
                                    // once.
                                    if (selectNew) {
                                        if (event.getElement().is("new")) {
                                            getTree().select(event.getElement());
                                            queueOpenSelected();
                                        }
                                        event.getElement().clear("new");
                                    }
                                }

                                public void onElementRemoved(ElementChange.ElementRemoved event) {
                                    getTree().rebuild(true);
                                }

                                public void onElementChanged(ElementChange.ElementChanged event) {
                                    getTree().update();
                                }
                            }, new ElementDispatch.AwtRead(new Object[]{this, "TreeRebuild"}, 200, this), disposable);

        myModel.addListener(new ChangeHandler() {
            public void onChange(ModelElementEvent event) {
                getTree().update();
            }
        }, new ElementDispatch.AwtRead(new Object[]{this, "TreeUpdate"}, 200, this), disposable);

        myTree.addRendererTextInjector(new RendererTextInjector());

        setWrapped(new Scrolls(myTree.asJTree()));
    }

    /**
     * Does nothing by default. FlowPanel overrides it to schedule opening the selection.
     */
    public void queueOpenSelected() {
    }

    public boolean handleDblClick(MouseEvent e) {
        // Returns false here. FlowPanel's override opens the selection and returns true.
        return false;
    }

    public ResponseQueue getTree() {
        return myTree;
    }
}
