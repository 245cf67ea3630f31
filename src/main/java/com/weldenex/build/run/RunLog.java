/*
 * Shows a build process's output in a read-only styled text pane. Process callbacks and the
 * addPlain/addLink builder calls turn text into pending Element entries in a shared vector. Each
 * entry enqueues an UpdateJob on a TaskQueue. The job drains the vector in order and inserts each
 * piece into the document just before a fixed two-newline ending. Text is styled as command line,
 * bold target, error, plain or link. Pressing on link-styled text hands that text as a path to the
 * platform's file opener.
 */
package com.weldenex.build.run;

import com.weldenex.ui.components.Scrolls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import unnamed.ActionManager;
import unnamed.ActionGroup;
import unnamed.CopyContentsAction;
import unnamed.Disposable;
import unnamed.Disposer;
import unnamed.EdtUtils;
import unnamed.EnvironmentFlags;
import unnamed.LogFactory;
import unnamed.PopupTriggerListener;
import unnamed.ProcessListener;
import unnamed.QueuedJob;
import unnamed.TaskQueue;
import unnamed.TextPaneSpeedSearch;

public class RunLog extends JPanel implements ProcessListener {

    private static final LogFactory LOG = LogFactory.getLogger("com.weldenex.build.run.RunLog");
    private JTextPane myTextPane;
    private SimpleAttributeSet myPlainAttributes;
    private SimpleAttributeSet myCmdLineAttributes;
    private SimpleAttributeSet myTargetAttributes;
    private SimpleAttributeSet myErrorAttrubutes;
    /**
     * Tail kept at the end of a non-empty document; every later insert goes before it, at the
     * document length minus this length.
     */
    private String myEnding = "\n\n";
    private Scrolls myScrolls;
    /**
     * Demo mode only changes how onErrorString reports a CreateProcess failure.
     */
    private boolean myDemoMode;
    private SimpleAttributeSet myLinkAttributes;
    /**
     * Pending insertions written by callers and drained by UpdateJob; a Vector, so each single
     * add, get or remove is synchronized.
     */
    private Vector myElements2Add = new Vector();
    private TaskQueue myQueue;

    public RunLog(boolean demoMode, Disposable parent, final ActionManager actions) {
        super();
        myDemoMode = demoMode;
        setLayout(new BorderLayout());
        myTextPane = new TextPaneSpeedSearch.Pane();
        myTextPane.setEditable(false);
        // the caret must not scroll the view; scrolling is done in doAdd
        myTextPane.setCaret(new DefaultCaret() {
            public void adjustVisibility(Rectangle rectangle) {
            }

        });
        myScrolls = new Scrolls(myTextPane);
        add(myScrolls);

        myPlainAttributes = new SimpleAttributeSet();
        StyleConstants.setFontFamily(myPlainAttributes, "monospace");

        myCmdLineAttributes = new SimpleAttributeSet(myPlainAttributes);
        StyleConstants.setForeground(myCmdLineAttributes, new Color(52, 90, 183));

        myTargetAttributes = new SimpleAttributeSet(myPlainAttributes);
        StyleConstants.setBold(myTargetAttributes, true);

        myErrorAttrubutes = new SimpleAttributeSet(myPlainAttributes);
        StyleConstants.setForeground(myErrorAttrubutes, new Color(237, 46, 56));

        // Built from scratch rather than from myPlainAttributes, so getLinkText can tell a link
        // run apart by exact equality with this set.
        myLinkAttributes = new SimpleAttributeSet();
        StyleConstants.setForeground(myLinkAttributes, Color.blue);
        StyleConstants.setUnderline(myLinkAttributes, true);

        myQueue = new TaskQueue("RunLog", 1, this, true);
        myQueue.setEnabled(false);
        // Registered under the parent so the queue is disposed together with it.
        Disposer.register(parent, myQueue);

        // Hovering over link-styled text shows a hand cursor; any other position restores the
        // default one.
        myTextPane.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                if (getLinkText(e) != null) {
                    myTextPane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    myTextPane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        // A press on a link opens its text as a path; a failure to launch the opener is only
        // logged.
        myTextPane.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                String linkText = getLinkText(e);
                if (linkText != null) {
                    try {
                        openFile(linkText);
                    } catch (IOException e1) {
                        LOG.error(e1);
                    }
                }
            }
        });

        // Context menu for the pane, currently holding a copy-contents action.
        final ActionGroup group = new ActionGroup();
        group.addAction(new CopyContentsAction(myTextPane));

        new PopupTriggerListener() {
            public void handlePopup(MouseEvent e) {
                actions.createPopup(group, myTextPane).show(myTextPane, e.getX(), e.getY());
            }
        }.attachTo(myTextPane);

    }

    /**
     * Maps the mouse point to a document offset and takes the character run there; only a run
     * whose attributes equal myLinkAttributes counts, and its whole text is returned, otherwise
     * null, also when the offsets are rejected.
     */
    private String getLinkText(MouseEvent e) {
        int modelPos = myTextPane.viewToModel(e.getPoint());
        StyledDocument doc = myTextPane.getStyledDocument();

        javax.swing.text.Element element = doc.getCharacterElement(modelPos);
        AttributeSet attributes = element.getAttributes();
        if (!myLinkAttributes.equals(attributes)) {
            return null;
        }

        try {
            return doc.getText(element.getStartOffset(), element.getEndOffset() - element.getStartOffset());
        } catch (BadLocationException e1) {
            return null;
        }
    }

    /**
     * Clears all previous output on the event thread before writing the command line, so each run
     * starts from an empty document and the next doAdd takes its empty branch, which writes
     * myEnding again.
     */
    public void onProcessStart(final String commandLine) {
        EdtUtils.runOnEdtOrWait(new Runnable() {
            public void run() {
                try {
                    final Document document = myTextPane.getDocument();
                    document.remove(0, document.getLength());
                    addLine(commandLine + "\n\n", myCmdLineAttributes);
                } catch (BadLocationException e) {
                    LOG.error(e);
                }
            }
        }, false);
    }

    public void onOutputString(String string) {
        // A target header only when the first colon is the last character: "compile:" is bold,
        // while "a:b:" (first colon at index 1, not 3) and the empty string stay plain.
        if (string.length() > 0 && string.indexOf(":") == string.length() - 1) {
            addLine(string, myTargetAttributes);
        } else {
            addLine(string, myPlainAttributes);
        }
    }

    public void onErrorString(String string) {
        if (myDemoMode && string != null && string.startsWith("CreateProcess:")) {
            addLine("Cannot create build process\n", myErrorAttrubutes);
        } else {
            addLine(string, myErrorAttrubutes);
        }
    }

    /**
     * String.split drops trailing empty strings, so "x\n\n" yields the single line "x", while a
     * leading "\n" yields an empty first line, which becomes a blank line.
     */
    private void addLine(String string, AttributeSet outputType) {
        String[] split = string.split("\n");
        for (int i = 0; i < split.length; i++) {
            _addLine(split[i], outputType, true);
        }
    }

    /**
     * Appends without splitting; with terminate false the next call continues the same line, which
     * is how a plain label and a link share one line. Returns this for chaining.
     */
    public RunLog addPlain(String string, boolean terminate) {
        _addLine(string, myPlainAttributes, terminate);
        return this;
    }

    public RunLog addLink(String string, boolean terminate) {
        _addLine(string, myLinkAttributes, terminate);
        return this;
    }

    /**
     * Only records the text and schedules an UpdateJob; the document changes later, when that job
     * runs, in the order the calls were made.
     */
    private void _addLine(String string, AttributeSet outputType, boolean newLine) {
        Element e = new Element(string, outputType, newLine);
        myElements2Add.add(e);
        myQueue.enqueue(new UpdateJob(), 75);
    }

    /**
     * Inserts one piece of text and scrolls to the bottom only when the view already ended within
     * 25 pixels of the pane's bottom and doScroll is set, so a user who scrolled up keeps their
     * place.
     */
    private void doAdd(String string, AttributeSet outputType, boolean doScroll, boolean newLine) {
        try {
            Rectangle visibleRec = myTextPane.getVisibleRect();
            Dimension size = myTextPane.getSize();

            boolean scrolledDown = Math.abs(visibleRec.getMaxY() - size.getHeight()) < 25;

            Document document = myTextPane.getDocument();

            // text is always inserted before the trailing myEnding
            boolean empty = document.getLength() == 0;
            // Example: in an empty document "a" with newLine becomes "a\n\n\n" (length 4); the
            // next line "b" goes in at 4 - 2 = 2, giving "a\nb\n\n\n".
            if (empty) {
                document.insertString(0, string + (newLine ? "\n" + myEnding : ""), outputType);
            } else {
                document.insertString(document.getLength() - myEnding.length(), string + (newLine ? "\n" : ""), outputType);
            }

            // A 1x1 rectangle at the preferred height lies at the end of the content, so this
            // scrolls to the bottom.
            if (scrolledDown && doScroll) {
                myTextPane.scrollRectToVisible(new Rectangle(0, myTextPane.getPreferredSize().height, 1, 1));
            }
        } catch (BadLocationException e) {
            LOG.error(e);
        }
    }

    /**
     * Exceptions are not shown in the log.
     */
    public void onException(Throwable e) {
    }

    public void onExitProcess(int returnCode) {
        // Only a non-zero exit is reported; the leading newline produces an empty line before the
        // message.
        if (returnCode != 0) {
            addLine("\nProcess finished with exit code " + returnCode, myCmdLineAttributes);
        }
    }


    /**
     * One pending insertion: its text, the attribute set that styles it, and whether a newline
     * follows it.
     */
    private static class Element {

        private String text;
        private AttributeSet attributes;
        private boolean newLine;

        public Element(String text, AttributeSet attributes, boolean newLine) {
            this.text = text;
            this.attributes = attributes;
            this.newLine = newLine;
        }

        public boolean isNewLine() {
            return newLine;
        }

        public String getText() {
            return text;
        }

        public AttributeSet getAttributes() {
            return attributes;
        }
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();

        frame.getContentPane().setLayout(new BorderLayout());
        JPanel contentPanel = new JPanel(new BorderLayout());
        final RunLog log = new RunLog(false, new Disposable() {
            public void dispose() {
            }
        }, null);

        contentPanel.add(log, BorderLayout.CENTER);
        new Thread() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    try {
                        sleep(10);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    log.onOutputString(i + " line");

                }
                log.addPlain("Your build results are at:", false).addLink("/Users/jdoe", false);
            }
        }.start();


        frame.getContentPane().add(contentPanel, BorderLayout.CENTER);
        frame.setBounds(200, 200, 400, 400);
        frame.show();
    }

    /**
     * Passes the path to explorer.exe on Windows and to open elsewhere; exec starts that process
     * and returns without waiting for it.
     */
    public static void openFile(String url) throws IOException {
        String[] cmd = null;
        if (EnvironmentFlags.IS_WINDOWS) {
            cmd = new String[]{"explorer.exe", url};
        } else {
            cmd = new String[]{"open", url};
        }
        Runtime.getRuntime().exec(cmd);
    }

    /**
     * Drains the pending vector from the front, so text appears in the order it was added.
     * doScroll is true only for the element that empties the vector, so scrolling happens at the
     * end of a batch rather than on each line. A job that finds the vector already drained by an
     * earlier job does nothing.
     */
    private class UpdateJob extends QueuedJob {

        public UpdateJob() {
            super("update");
        }

        public void run() {
            while (myElements2Add.size() > 0) {
                Element element = (Element) myElements2Add.get(0);
                myElements2Add.remove(0);
                doAdd(element.getText(), element.getAttributes(), myElements2Add.size() == 0, element.isNewLine());
            }

        }

    }

}
