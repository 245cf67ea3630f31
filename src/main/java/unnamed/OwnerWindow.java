package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

/**
 * Shows file choosers over the active window and remembers, per history key, the directory of
 * the last choice, so the next chooser with that key opens there.
 */
public class OwnerWindow {
    private final Map history = new HashMap();
    private File lastDirectory;

    /**
     * Shows the chooser with the given approve button text and returns its result
     * (JFileChooser.APPROVE_OPTION when a file was chosen). A null key uses the directory of the
     * last choice made with any key.
     */
    public int showChooser(JFileChooser chooser, String approveText, String historyKey) {
        // Without an entry for the key, it falls back to the directory of the last choice with any
        // key.
        File start = historyKey != null ? (File) history.get(historyKey) : lastDirectory;
        if (start == null) start = lastDirectory;
        // A remembered directory that no longer exists is ignored; the chooser keeps its own
        // start.
        if (start != null && start.isDirectory()) chooser.setCurrentDirectory(start);

        // The dialog is shown over the active window, which may be null when none is active.
        Component parent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        int result = chooser.showDialog(parent, approveText);
        // A cancelled dialog, or an approve with no selected file, leaves the history unchanged.
        if (result == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
            remember(historyKey, chooser.getSelectedFile());
        }
        return result;
    }

    public int showDialog(JFileChooser chooser, String approveText, String historyKey) {
        return showChooser(chooser, approveText, historyKey);
    }

    /**
     * Records a chosen file: its directory (the file itself when it is a directory) becomes the
     * start of the next chooser with that key.
     */
    public void remember(String historyKey, File chosen) {
        File dir = chosen.isDirectory() ? chosen : chosen.getParentFile();
        // A bare file name has no parent, so nothing is recorded.
        if (dir == null) return;
        lastDirectory = dir;
        // The last directory is updated for every key; the history only for a named one.
        if (historyKey != null) history.put(historyKey, dir);
    }

    public File getLastDirectory(String historyKey) {
        // Unlike showChooser, this does not fall back to the last directory when the key has none.
        return historyKey == null ? lastDirectory : (File) history.get(historyKey);
    }
}
