/*
 * Turns each public tree operation (selection, expansion, model, filter and sorter changes,
 * rebuilds, updates and editing) into a queued job that later calls the matching
 * underscore-prefixed method, instead of running it in the caller. Every job is a
 * ReadAction.Awt.Ordered built by BaseJob from the tree's base element, a key and a priority.
 * MergingJob keys a job by its name and this tree, while UniqueJob also adds a fresh array to the
 * key. When the base element is null, BaseJob runs the job at once through runWithCallback instead
 * of dispatching it. Setting editable text goes through a WriteAction, and node builds become jobs
 * only when the processor is idle or the build is forced.
 */
package com.weldenex.ui.components.tree.async;

import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.util.Comparator;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import unnamed.Disposable;
import unnamed.ModelElement;
import unnamed.CaretModel;
import unnamed.EnvironmentFlags;
import unnamed.ReadAction;
import unnamed.NodeFilter;
import unnamed.ResponseQueue;
import unnamed.SimpleTreeNode;
import unnamed.WriteAction;

public class AsyncTreeImpl extends SimpleTreeImpl implements ResponseQueue, Disposable {
    /**
     * Job priorities. The job constructors below take the same values as literals: 0 for rebuild,
     * filter, sorter and node-build jobs, 2 for selection and expansion, 3 for update, 4 for
     * editing and 5 for after-all and selection-response jobs.
     */
    private static final int FULL_REBUILD = 0;
    private static final int SELECT = 2;
    private static final int UPDATE = 3;
    private static final int EDIT = 4;
    private static final int AFTER_ALL = 5;

    public AsyncTreeImpl(SimpleTreeModel model, boolean rootVisible, ModelElement baseElement, String name) {
        super(model, rootVisible, baseElement, name);
    }

    /**
     * Unlike the other operations, this job is dispatched with a delay of 100 rather than
     * immediately, at the last-run priority 5.
     */
    public void queueSelectionResponse(final Runnable runnable) {
        (new AsyncTreeImpl.MergingJob("selection response", 5) {
            @Override
            public void execute() {
                runnable.run();
            }
        }).dispatchAt(100L);
    }

    /**
     * Each call gets its own UniqueJob key, so two after-all runnables never share a key.
     */
    public void queueAfterAll(final Runnable runnable) {
        (new AsyncTreeImpl.UniqueJob("after all", 5) {
            @Override
            public void execute() {
                runnable.run();
            }
        }).dispatchNow();
    }

    public void flush() {
    }

    /**
     * Selection and expansion use UniqueJob at priority 2, so the underscore method runs only when
     * the job runs, not within this call.
     */
    @Override
    public void select(final Object element) {
        (new AsyncTreeImpl.UniqueJob("selection", 2) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._select(element);
            }
        }).dispatchNow();
    }

    @Override
    public void selectAll(final Object[] elements, final boolean scroll) {
        (new AsyncTreeImpl.UniqueJob("selection", 2) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._selectAll(elements, scroll);
            }
        }).dispatchNow();
    }

    @Override
    public void expand(final Object element) {
        (new AsyncTreeImpl.UniqueJob("expansion", 2) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._expand(element);
            }
        }).dispatchNow();
    }

    @Override
    public void expandAll() {
        (new AsyncTreeImpl.UniqueJob("expansion", 2) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._expandAll();
            }
        }).dispatchNow();
    }

    @Override
    public void collapseAll() {
        (new AsyncTreeImpl.UniqueJob("expansion", 2) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._collapseAll();
            }
        }).dispatchNow();
    }

    /**
     * The model change shares the name "rebuild" with rebuild(boolean) and the three-argument
     * rebuild, so their MergingJob keys hold the same elements.
     */
    @Override
    public void setModel(final TreeModel model, final boolean keepState) {
        (new AsyncTreeImpl.MergingJob("rebuild", 0) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._setModel(model, keepState);
            }
        }).dispatchNow();
    }

    @Override
    public void setNodeFilter(final NodeFilter filter, final boolean refresh) {
        (new AsyncTreeImpl.MergingJob("filter", 0) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._setNodeFilter(filter, refresh);
            }
        }).dispatchNow();
    }

    @Override
    public void setSorter(final Comparator comparator) {
        (new AsyncTreeImpl.MergingJob("sorter", 0) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._setSorter(comparator);
            }
        }).dispatchNow();
    }

    /**
     * Same as calling the three-argument rebuild with updateStructure set to true, but queued
     * under the name "rebuild node".
     */
    @Override
    public void rebuild(final SimpleTreeNode node, final boolean recursive) {
        (new AsyncTreeImpl.MergingJob("rebuild node", 0) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._rebuild(node, recursive, true);
            }
        }).dispatchNow();
    }

    @Override
    public void rebuild(final boolean keepState) {
        (new AsyncTreeImpl.MergingJob("rebuild", 0) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._rebuild(keepState);
            }
        }).dispatchNow();
    }

    @Override
    public void rebuild(final SimpleTreeNode node, final boolean recursive, final boolean updateStructure) {
        (new AsyncTreeImpl.MergingJob("rebuild", 0) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._rebuild(node, recursive, updateStructure);
            }
        }).dispatchNow();
    }

    @Override
    public void update() {
        (new AsyncTreeImpl.MergingJob("update", 3) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._update();
            }
        }).dispatchNow();
    }

    /**
     * The element is not passed on, so this queues the same whole-tree _update() as update().
     */
    @Override
    public void update(Object element) {
        (new AsyncTreeImpl.MergingJob("update", 3) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._update();
            }
        }).dispatchNow();
    }

    @Override
    public void cancelEditing() {
        (new AsyncTreeImpl.MergingJob("cancelEditing", 4) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._cancelEditing();
            }
        }).dispatchNow();
    }

    /**
     * Returns true at once, without waiting for the queued stop to run or seeing its outcome.
     */
    @Override
    public boolean stopEditing() {
        (new AsyncTreeImpl.MergingJob("stopEditing", 4) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._stopEditing();
            }
        }).dispatchNow();
        return true;
    }

    @Override
    public void startEditingForObject(final Object element) {
        (new AsyncTreeImpl.MergingJob("startEditing", 4) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._startEditingForObject(element);
            }
        }).dispatchNow();
    }

    @Override
    public void startEditingAtPath(final TreePath path) {
        (new AsyncTreeImpl.MergingJob("startEditing", 4) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._startEditingAtPath(path);
            }
        }).dispatchNow();
    }

    @Override
    public void startEditingAtSelection() {
        (new AsyncTreeImpl.MergingJob("startEditing", 4) {
            @Override
            public void execute() {
                AsyncTreeImpl.this._startEditingAtSelection();
            }
        }).dispatchNow();
    }

    /**
     * Uses a WriteAction on the base element rather than a BaseJob, so BaseJob's handling of a
     * null base element does not apply here. Returns true before the text is set.
     */
    @Override
    public boolean setEditableText(final SimpleTreeNode node, final String text) {
        (new WriteAction(this.myBaseElement) {
            @Override
            public void run() {
                AsyncTreeImpl.this._setEditableText(node, text);
            }
        }).dispatchNow();
        return true;
    }

    public void dispose() {
    }

    @Override
    public void assertCanBuildTree() {
        // With no base element, or no processor on it, no read-access check is made.
        if (this.myBaseElement != null) {
            CaretModel processor = this.myBaseElement.getProcessor();
            if (processor != null) {
                processor.checkReadAccess();
            }
        }
    }

    @Override
    public boolean pushNodeBuild(final Runnable runnable, boolean force) {
        // In a headless environment, or with no base element, building is always left to the
        // superclass.
        if (this.myBaseElement != null && !EnvironmentFlags.isHeadless()) {
            // Inside a running action (a rebuild putting back expanded rows) the children are
            // built at once; only an idle processor takes the build as a job of its own. A build
            // put off by an update (force) is a job too, shown or not, so it reads in a read action.
            if (force || isDisplayable() && this.myBaseElement.getProcessor().isIdle()) {
                (new AsyncTreeImpl.UniqueJob("node build", 0) {
                    @Override
                    public void execute() {
                        runnable.run();
                        // After the build, the row height is reset to -1 and the tree is repainted
                        // within the same job, so a pushed build needs no separate refresh call.
                        AsyncTreeImpl.this.setRowHeight(-1);
                        AsyncTreeImpl.this.repaint();
                    }
                }).dispatchNow();
                return true;
            }
            // Reached when the build is not forced and the tree is either not displayable or its
            // processor is busy.
            return super.pushNodeBuild(runnable, force);
        }
        return super.pushNodeBuild(runnable, force);
    }

    // Jobs keyed by name and tree, dispatched after a short delay
    private abstract class MergingJob extends AsyncTreeImpl.BaseJob {
        public MergingJob(String name, int priority) {
            // Two jobs with the same name on the same tree get keys with equal elements, for
            // example two update() calls both carry {"update", tree}.
            super(new Object[]{name, AsyncTreeImpl.this}, priority);
            this.dispatchAt(75L);
        }
    }

    // The fresh array in the key keeps each job distinct from all others
    private abstract class UniqueJob extends AsyncTreeImpl.BaseJob {
        public UniqueJob(String name, int priority) {
            super(new Object[]{name, AsyncTreeImpl.this, new Object[0]}, priority);
        }
    }

    private abstract class BaseJob extends ReadAction.Awt.Ordered {
        public BaseJob(Object[] key, int priority) {
            // The base element may be null here. dispatch checks for that before any queueing
            // happens.
            super(AsyncTreeImpl.this.myBaseElement, key, priority);
        }

        @Override
        public void dispatch(long delay) {
            // Without a base element there is no processor to queue on, so the job runs directly
            // through runWithCallback and the delay is ignored.
            if (AsyncTreeImpl.this.myBaseElement != null) {
                super.dispatch(delay);
            } else {
                this.runWithCallback();
            }

        }
    }
}
