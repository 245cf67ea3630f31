package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Window next to a progress dialog listing the errors and warnings its run logged, each with its
 * details and, when there is one, the stack trace of its cause.
 */
public class MessageWindow extends JDialog {
    private final CallContext context;
    private final JTextArea text = new JTextArea();

    public MessageWindow(Window owner, CallContext context) {
        super(owner, "Messages");
        this.context = context;
        text.setEditable(false);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        // Fixed size of 500 by 300, centred on the owner.
        setSize(new Dimension(500, 300));
        setLocationRelativeTo(owner);
    }

    /**
     * The messages as shown: errors first, then warnings.
     */
    public static String format(CallContext context) {
        StringBuffer sb = new StringBuffer();
        append(sb, "Error", context.getErrors());
        append(sb, "Warning", context.getWarnings());
        return sb.toString();
    }

    private static void append(StringBuffer sb, String kind, CallMessage[] messages) {
        for (int i = 0; i < messages.length; i++) {
            CallMessage m = messages[i];
            sb.append(kind).append(": ").append(m.getMessage()).append('\n');
            // Details, when present, follow on their own line with a two-space indent.
            if (m.getDetails() != null) sb.append("  ").append(m.getDetails()).append('\n');
            // A cause whose message is null adds no stack trace.
            if (m.getThrowable() != null && m.getThrowable().getMessage() != null) {
                StringWriter trace = new StringWriter();
                m.getThrowable().printStackTrace(new PrintWriter(trace));
                sb.append(trace).append('\n');
            }
        }
    }

    public void show() {
        // The text is rebuilt on every show, so reopening the window lists the current messages.
        text.setText(format(context));
        // Moves the caret to the start so the window opens scrolled to the top.
        text.setCaretPosition(0);
        super.show();
    }

    public void close() {
        setVisible(false);
        dispose();
    }
}
