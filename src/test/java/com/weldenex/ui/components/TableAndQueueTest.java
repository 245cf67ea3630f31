package com.weldenex.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weldenex.ui.components.table.SimpleTable;
import com.weldenex.ui.components.table.SimpleTableModel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import unnamed.QueuedJob;
import unnamed.TaskQueue;
import unnamed.TextNode;

/** In-place editing of a SimpleTable's text cells, and the merging job queue the widgets use. */
public class TableAndQueueTest {

  /**
   * Searches the component and its descendants depth first and returns the first JTextField, or
   * null if there is none. The editor's text field may sit inside a wrapper panel. The argument
   * must be a JTextField or a Container; children that are not Containers are skipped.
   */
  private static JTextField field(Component c) {
    if (c instanceof JTextField) return (JTextField) c;
    Component[] children = ((Container) c).getComponents();
    for (int i = 0; i < children.length; i++) {
      JTextField f = children[i] instanceof Container ? field(children[i]) : null;
      if (f != null) return f;
    }
    return null;
  }

  @Test
  public void textCellsAreEditedInPlaceAndCancelKeepsTheValue() throws Exception {
    final TextNode.Text name = new TextNode.Text("One");
    final SimpleTableModel model = new SimpleTableModel() {
      public int getRowCount() {
        return 1;
      }

      public int getColumnCount() {
        return 2;
      }

      public Object getValueAt(int row, int column) {
        return column == 0 ? (Object) name : Boolean.TRUE;
      }
    };
    // Assertions run on the Swing thread, so a failure there is caught and kept here and rethrown
    // on the test thread. Otherwise JUnit would never see it.
    final Throwable[] failure = new Throwable[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        try {
          SimpleTable table = new SimpleTable(model);
          table.setSize(300, 100);
          // Column 1 holds a Boolean, not a TextNode.Text, so the table refuses to edit it.
          assertFalse("only text cells edit", table.editCellAt(0, 1, null));

          assertTrue(table.editCellAt(0, 0));
          JTextField f = field(table.getEditorComponent());
          assertEquals("One", f.getText());
          f.setText("Uno");
          table.stopEditing();
          assertFalse(table.isEditing());
          assertEquals("Uno", name.getTextValue());

          // A second edit is cancelled: the typed "Eins" is dropped, the value stays "Uno", and
          // the editor component is removed.
          assertTrue(table.editCellAt(0, 0));
          field(table.getEditorComponent()).setText("Eins");
          table.cancelEditing();
          assertEquals("Uno", name.getTextValue());
          assertFalse(table.isEditing());
          assertEquals(null, table.getEditorComponent());
        } catch (Throwable t) {
          failure[0] = t;
        }
      }
    });
    // AssertionError is an Error and is rethrown as it is. Anything else caught must be an
    // Exception.
    if (failure[0] instanceof Error) throw (Error) failure[0];
    if (failure[0] != null) throw (Exception) failure[0];
  }

  private static QueuedJob job(final List log, final String key, int priority) {
    return new QueuedJob(new Object[] {key}, priority) {
      public void run() {
        log.add(key);
      }
    };
  }

  @Test
  public void equalJobsMergeAndWaitingJobsRunByPriority() throws Exception {
    List log = Collections.synchronizedList(new ArrayList());
    TaskQueue queue = new TaskQueue("test", 20, true, false);
    try {
      // Pausing before queueing keeps every job waiting, so equal ones can merge instead of
      // running one by one.
      queue.setPaused(true);
      queue.executeWith(job(log, "save", 5));
      queue.executeWith(job(log, "save", 5));
      queue.executeWith(job(log, "refresh", 9));
      queue.executeWith(job(log, "save", 5));
      queue.executeWith(job(log, "check", 1));
      // 5 jobs come in and 3 remain, because the two repeated "save" jobs with the same key and
      // priority merge into the first.
      assertEquals(3, queue.getQueueSize());
      Thread.sleep(100);
      assertTrue("a paused queue runs nothing", log.isEmpty());

      queue.setPaused(false);
      // Polls for up to 50 x 20 ms = 1 s. Jobs run by ascending priority value: check 1, save 5,
      // refresh 9.
      for (int i = 0; i < 50 && log.size() < 3; i++) Thread.sleep(20);
      assertEquals("[check, save, refresh]", log.toString());
      assertTrue(queue.isQueueEmpty());

      // A job due now waits for one queued with a delay that runs before it by priority (a tree
      // selects its new node only after the rebuild that makes it).
      log.clear();
      // "rebuild" has priority 0 but is delayed 150 ms. "select" is due at once with priority 2,
      // yet it still runs second.
      queue.executeWithDelay(job(log, "rebuild", 0), 150);
      queue.executeWithDelay(job(log, "select", 2), 0);
      for (int i = 0; i < 50 && log.size() < 2; i++) Thread.sleep(20);
      assertEquals("[rebuild, select]", log.toString());
    } finally {
      queue.dispose();
    }
  }

  /** A job whose start hook fails is lost, but the queue goes on running later jobs. */
  @Test
  public void aFailingStartHookDoesNotStopTheQueue() throws Exception {
    final List log = Collections.synchronizedList(new ArrayList());
    TaskQueue queue = new TaskQueue("test", 1, false, false) {
      public void beforeJob(QueuedJob job) {
        // The hook fails only while the log is empty, so only the first job is hit. That job's run
        // never adds "first".
        if (log.isEmpty()) {
          log.add("failed");
          throw new IllegalStateException("start hook");
        }
      }
    };
    queue.setAutoStart(false);
    queue.setActive(true);
    try {
      queue.executeWith(job(log, "first", 5));
      // Waits until the failing hook has logged, then 100 ms more, so the failure has been handled
      // before the second job is queued.
      for (int i = 0; i < 50 && log.isEmpty(); i++) Thread.sleep(20);
      Thread.sleep(100);
      queue.executeWith(job(log, "second", 5));
      for (int i = 0; i < 50 && log.size() < 2; i++) Thread.sleep(20);
      assertEquals("[failed, second]", log.toString());
    } finally {
      queue.dispose();
    }
  }
}
