/*
 * Edits whether a jar is startable, its main class and whether every jar joins the classpath,
 * writing the changes into the jar's manifest. setJar loads the widgets from the manifest with the
 * updater suspended. After that, any checkbox change, main class edit or Enter in the editor
 * schedules the updater, whose refresh copies all three values back at once. The refresh also
 * fills the launcher's start jar and working directory from this jar while they are still empty.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.jar;

import com.weldenex.build.model.fly.layout.FlyManifest;
import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.Wrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import unnamed.ComponentColumn;
import unnamed.DocumentUpdater;
import unnamed.FocusUtil;
import unnamed.LauncherSettings;
import unnamed.ModelElement;
import unnamed.ProjectModel;
import unnamed.ScopedNode;

public class Startable extends Wrapper implements JarView.Pane {
    public static String TITLE = "Startable";
    private ProjectModel myJar;
    private JCheckBox myStartable;
    private JComboBox myMainClass;
    private List myMainClassSuggestions = new ArrayList();
    private JCheckBox myEverythingToClasspath;
    private DefaultComboBoxModel myMainClassModel;
    /**
     * Writes all three fields on each refresh rather than only the changed one, then seeds the
     * launcher settings. For example, with an empty start jar and working directory, they take
     * this jar's path and its directory's path; values already set are kept.
     */
    private DocumentUpdater myUpdater = new DocumentUpdater("startable") {
        @Override
        public void refresh() {
            getManifest().setStartable(myStartable.isSelected());
            // The editor's item is read instead of the combo selection, so typed names that are
            // not among the suggestions are saved too.
            getManifest().setMainClass((String) myMainClass.getEditor().getItem());
            getManifest().setEverythingToClassPath(myEverythingToClasspath.isSelected());

            LauncherSettings ws = myJar.getBuildProject().getWaspModel();

            if (ws.getStartJar().isEmpty()) {
                ws.getStartJar().setValue(myJar.getPath());
            }

            if (ws.getWorkingDir().isEmpty()) {
                ws.getWorkingDir().setValue(myJar.getDirectory().getPath());
            }
        }

        @Override
        public ModelElement getContext() {
            return myJar;
        }
    };

    public Startable() {
        setOpaque(true);
        ComponentColumn box = new ComponentColumn();

        myStartable = new JCheckBox("Make startable");
        myStartable.setOpaque(false);
        box.add(myStartable);

        myMainClass = new JComboBox();
        myMainClassModel = new DefaultComboBoxModel();
        myMainClass.setModel(myMainClassModel);
        myMainClass.setEditable(true);
        box.add(new LabeledComponent("Main class:", "All jars will be included in classpath", myMainClass), 1);

        myEverythingToClasspath = new JCheckBox("Add every jar to classpath");
        myEverythingToClasspath.setOpaque(false);
        box.add(myEverythingToClasspath, 1);

        setWrapped(box.build());

        // Toggling startable also enables or disables the other two controls; when it is turned
        // on, the main class text is selected and focused so a name can be typed straight away.
        myStartable.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                myUpdater.scheduleUpdate();
                updateUi();

                if (myStartable.isSelected()) {
                    myMainClass.getEditor().selectAll();
                    FocusUtil.focusComponent(myMainClass);
                }
            }
        });

        myEverythingToClasspath.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                myUpdater.scheduleUpdate();
                updateUi();
            }
        });
        myStartable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myUpdater.scheduleUpdate();
            }
        });

        ((JTextField) myMainClass.getEditor().getEditorComponent()).getDocument().addDocumentListener(myUpdater);
        // Alongside the document listener on the editor's text field, which catches typing,
        // pressing Enter in the editor also schedules an update.
        myMainClass.getEditor().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                myUpdater.scheduleUpdate();
            }
        });


    }


    public JCheckBox getStartable() {
        return myStartable;
    }


    public JComboBox getMainClass() {
        return myMainClass;
    }


    public JCheckBox getEverythingToClasspath() {
        return myEverythingToClasspath;
    }


    /**
     * The two dependent controls are enabled only while the jar is marked startable.
     */
    private void updateUi() {
        myMainClass.setEnabled(myStartable.isSelected());
        myEverythingToClasspath.setEnabled(myStartable.isSelected());
    }

    public void setJar(ProjectModel jar) {
        // Setting the widgets below fires the listeners that schedule the updater, so it is
        // suspended for the whole load; the finally block resumes it even if loading throws.
        myUpdater.setSuspended(true);

        try {
            myJar = jar;
            myStartable.setSelected(getManifest().isStartable());

            // Suggestions are replaced with the class names of the project owning the nearest
            // ScopedNode ancestor; the manifest's main class is then put in the editor even if it
            // is not one of them.
            myMainClassModel.removeAllElements();
            String[] classNames = ((ScopedNode) myJar.getParentOfType(ScopedNode.class, false)).getProject().getClassNames();
            for (int i = 0; i < classNames.length; i++) {
                myMainClassModel.addElement(classNames[i]);
            }
            myMainClass.getEditor().setItem(getManifest().getMainClass());

            myEverythingToClasspath.setSelected(getManifest().isEverythingToClassPath());
        } finally {
            myUpdater.setSuspended(false);
        }

        // Called explicitly because setSelected fires no item event when the checkbox already had
        // that state, so the enabled states would otherwise follow the previous jar.
        updateUi();
    }

    private FlyManifest getManifest() {
        return myJar.getManifest();
    }

    public JComponent getComponent() {
        return this;
    }
}
