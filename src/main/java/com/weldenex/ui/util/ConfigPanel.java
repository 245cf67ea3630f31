/*
 * Base panel for a titled settings section: subclasses add components to the column from getBox
 * and implement read and save, with the updater kept for their use.
 */
package com.weldenex.ui.util;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.ComponentColumn;
import unnamed.DocumentUpdater;

public abstract class ConfigPanel extends JPanel {

    private DocumentUpdater myUpdater;
    private ComponentColumn myBox;

    public ConfigPanel(DocumentUpdater updater, String title) {
        myUpdater = updater;
        myBox = new ComponentColumn();
        myBox.getPanel().setBorder(new TitledBorder(title));
        setLayout(new BorderLayout());
        // The column's panel carries the titled border and fills the center, taking all of this
        // panel's space.
        add(myBox.getPanel(), BorderLayout.CENTER);
    }

    public DocumentUpdater getUpdater() {
        return myUpdater;
    }

    public ComponentColumn getBox() {
        return myBox;
    }

    public abstract void read();

    public abstract void save();

}
