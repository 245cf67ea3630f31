/*
 * Adds to the shared config panel a config-path chooser labeled for an IDEA installation and a
 * read-only text field that shows the config path taken from the workspace. When the path is read,
 * the field shows it right away. When the path changes, the new path is passed to queueAutoUpdate,
 * and the text is set on the event thread only if that method runs the task. Setting the path
 * string writes it straight into the workspace.
 */
package com.weldenex.build.idea;

import com.weldenex.build.util.GlobalsConfigPanel;
import com.weldenex.ui.components.NonOpaquePanel;

import java.awt.BorderLayout;

import javax.swing.JTextField;

import unnamed.EditorManager;
import unnamed.EdtUtils;
import unnamed.ModelContext;
import unnamed.OwnerWindow;

public class IdeaConfigPanel extends GlobalsConfigPanel {
    public JTextField myIdeaSettings;

    public IdeaConfigPanel(ModelContext ctx, EditorManager o, OwnerWindow root, boolean addToBox, String prettyName, String boxCaption) {
        super(o, ctx, root);
        // Sets up the chooser from the editor manager's config location under the given caption.
        initConfigPathChooser(o.getConfigLocation(), boxCaption, 2, "IDEA installation path");
        initIdeaSettingsField(addToBox);
    }

    private void initIdeaSettingsField(boolean addToBox) {
        NonOpaquePanel.WithBorder content3 = new NonOpaquePanel.WithBorder();
        myIdeaSettings = new JTextField();
        // The field is display-only: not editable, disabled and unfocusable, so only the path
        // callbacks change its text.
        myIdeaSettings.setEditable(false);
        myIdeaSettings.setEnabled(false);
        myIdeaSettings.setFocusable(false);
        content3.add(myIdeaSettings, BorderLayout.CENTER);
        // The field is always created, even when it is not added to the box, so the callbacks can
        // still set its text.
        if (addToBox) {
            myBox.addLabeled("IDEA config path", "", content3);
        }
    }

    @Override
    public void onConfigPathRead() {
        // Keeps the path read with flag false in the inherited field and mirrors it in the text
        // field.
        myReadConfigPath = myWs.getConfigPath(false);
        myIdeaSettings.setText(myReadConfigPath);
    }

    @Override
    public String getWsConfigPathString() {
        return myWs.getConfigPathString();
    } 

    @Override
    public void onConfigPathChanged() {
        // The path is read with flag true here and captured as final for the tasks below.
        final String s = myWs.getConfigPath(true);
        // In this class queueAutoUpdate has an empty body, so the task runs only if a subclass
        // overrides it to run it.
        queueAutoUpdate(new Runnable() {
            public void run() {
                EdtUtils.runOnEdtOrWait(new Runnable() {
                    public void run() {
                        myIdeaSettings.setText(s);
                    }
                }, false);
            }
        });
    }

    /**
     * Subclasses can override this to decide when the given task runs.
     */
    public void queueAutoUpdate(Runnable runnable) {
        
    }

    public JTextField getIdeaConfig() {
        return myIdeaSettings;
    }

    @Override
    public void setConfigPathString(String s) {
        myWs.setConfigPath(s);
    }
}
