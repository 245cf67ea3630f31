/*
 * Keeps form fields and model bindings in step for one edit page: every edit in a registered text
 * document or item selectable schedules a delayed write action on the context that writes all
 * bindings and then calls refresh. The busy flag breaks the loop when values flow the other way:
 * runAndRead sets it, runs a change, reads every binding back and clears it, so events raised by
 * the read-back schedule nothing. Subclasses supply getContext and refresh, and a null context
 * turns scheduled writes off. Several public methods are other names for the same flag and runs.
 */
package unnamed;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class DocumentUpdater implements DocumentListener, ItemListener {
    private boolean busy;
    private String title;
    private List textComponents = new ArrayList();
    private List itemSelectables = new ArrayList();
    /**
     * Bindings written by writeAll and read by readAll; each one is dropped when the Disposable
     * passed with it to addPersistable is disposed.
     */
    private List persistables = new ArrayList();

    public DocumentUpdater(String title) {
        this.title = title;
    }

    public final void insertUpdate(DocumentEvent e) {
        scheduleUpdate();
    }

    public final void removeUpdate(DocumentEvent e) {
        scheduleUpdate();
    }

    public final void changedUpdate(DocumentEvent e) {
        scheduleUpdate();
    }

    public void itemStateChanged(ItemEvent e) {
        scheduleUpdate();
    }

    public final void scheduleUpdate() {
        runDelayed(new Runnable() {
            public void run() {
                // Writing comes before refresh, so refresh sees the model after the page's values
                // were stored.
                writeFor(DocumentUpdater.this);
                refresh();
            }
        });
    }

    private void writeAll() {
        // Iterating a snapshot array keeps the loop unaffected if a binding is removed from the
        // list while others are still being written.
        ModelBinding[] bindings = (ModelBinding[])
                persistables.toArray(new ModelBinding[persistables.size()]);
        for (int i = 0; i < bindings.length; i++) {
            bindings[i].write();
        }
    }

    private void readAll() {
        ModelBinding[] bindings = (ModelBinding[])
                persistables.toArray(new ModelBinding[persistables.size()]);
        for (int i = 0; i < bindings.length; i++) {
            bindings[i].read();
        }
    }

    /**
     * The busy check happens when the change is scheduled, not when it runs; the runnable is
     * wrapped in a WriteAction.Awt on the context, labelled with the context and title, and
     * dispatched with dispatchAt(200L).
     */
    public final void runDelayed(final Runnable runnable) {
        if (getContext() == null) {
            return;
        }
        // Changes made while busy (e.g. while values are read back) are not written
        if (isBusy()) {
            return;
        }
        new WriteAction.Awt(getContext(), new Object[] { getContext(), title }) {
            public void execute() {
                runnable.run();
            }
        }.dispatchAt(200L);
    }

    public abstract void refresh();

    public abstract ModelElement getContext();


    public final void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    // The pages' names for the busy flag and the runs.

    public final void setSuspended(boolean suspended) {
        setBusy(suspended);
    }

    public final void setUpdating(boolean updating) {
        setBusy(updating);
    }

    public final boolean isUpdating() {
        return isBusy();
    }

    /** Runs the change while busy, then reads every binding back. */
    public final void update(Runnable change) {
        runAndRead(change);
    }

    /** Runs the change later in a write action of the context. */
    public final void enqueue(Runnable change) {
        runDelayed(change);
    }

    /** Writes every binding and the page's own values now. */
    public final void commit() {
        writeAll();
        refresh();
    }

    public void addTextComponent(JTextComponent moduleName) {
        moduleName.getDocument().addDocumentListener(this);
        textComponents.add(moduleName);
    }

    public void addItemSelectable(ItemSelectable itemSelectable) {
        itemSelectable.addItemListener(this);
        itemSelectables.add(itemSelectable);
    }

    public void removeListeners() {
        for (int i = 0; i < textComponents.size(); i++) {
            ((JTextComponent) textComponents.get(i)).getDocument().removeDocumentListener(this);
        }
        for (int i = 0; i < itemSelectables.size(); i++) {
            ((ItemSelectable) itemSelectables.get(i)).removeItemListener(this);
        }
    }

    /**
     * The Disposable registered under d removes the binding through persistablesOf, so once d is
     * disposed the binding is no longer written or read.
     */
    public void addPersistable(final ModelBinding binding, Disposable d) {
        persistables.add(binding);
        Disposer.register(d, new Disposable() {
            public void dispose() {
                persistablesOf(DocumentUpdater.this).remove(binding);
            }
        });
    }

    public void runAndRead(Runnable runnable) {
        // The finally clears the flag even when the change or a read throws; otherwise every later
        // scheduled write would stay blocked.
        setBusy(true);
        try {
            runnable.run();
            readAll();
        } finally {
            setBusy(false);
        }
    }


    public static void writeFor(DocumentUpdater documentUpdater) {
        documentUpdater.writeAll();
    }

    public static List persistablesOf(DocumentUpdater documentUpdater) {
        return documentUpdater.persistables;
    }

    // The names the layout inspector's panels use.

    /**
     * Runs the change now, as a write action on the context.
     */
    public final void perform(final Runnable change) {
        // Unlike runDelayed, this skips the busy and null-context checks and dispatches at once
        // with dispatchNow.
        new WriteAction.Awt(getContext(), new Object[] { getContext(), title }) {
            public void execute() {
                change.run();
            }
        }.dispatchNow();
    }

    /**
     * Writes the bound fields now, before the panel turns to another element.
     */
    public final void flush() {
        // While busy, bindings are being read back, so they are not written in the middle of that
        // read.
        if (!isBusy()) writeAll();
    }
}
