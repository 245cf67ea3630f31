/*
 * A panel of run settings for a build project: a JDK home directory field, plus VM and Ant
 * parameter fields, in two titled columns. All the fields share one DocumentUpdater whose refresh
 * calls save, which writes the values to the workspace and to the project's host settings. read
 * fills the fields from the workspace and sets the updater's updating flag around its writes. The
 * flag is cleared in a finally block even if a read throws.
 */
package com.weldenex.build.run;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.TextFieldWithBrowse;

import java.awt.GridLayout;

import javax.swing.JFileChooser;
import javax.swing.border.TitledBorder;

import unnamed.BrowseFieldEditor;
import unnamed.ComponentColumn;
import unnamed.DocumentUpdater;
import unnamed.ConfigOwner;
import unnamed.ModelElement;
import unnamed.FieldOwner;
import unnamed.LibraryItem;
import unnamed.BuildProject;
import unnamed.ModelContext;
import unnamed.OwnerWindow;

public class RunSettingsPanel extends NonOpaquePanel implements FieldOwner.Child {
  private BuildProject myProject;
  private BrowseFieldEditor myJdkHome;
  private ConfigOwner myWorkspace;
  private DocumentUpdater myUpdater;
  private TextFieldWithBrowse myVmOptions;
  private TextFieldWithBrowse myAntOptions;

  public RunSettingsPanel(BuildProject project, OwnerWindow ownerWindow, ConfigOwner workspace, FieldOwner.Parent parent) {
    myProject = project;
    myWorkspace = workspace;
    // The updater reports the project as its context, and every edit in the three fields leads
    // back to save through refresh.
    myUpdater = new DocumentUpdater("RunSettings") {
      @Override
      public void refresh() {
        save();
      }

      @Override
      public ModelElement getContext() {
        return myProject;
      }
    };
    ModelContext context = new ModelContext(myUpdater, parent, project);
    setLayout(new GridLayout(1, 2));

    ComponentColumn box = new ComponentColumn();
    box.getPanel().setBorder(new TitledBorder("JDK"));
    add(box.getPanel());

    // The chooser accepts only directories and opens at the workspace's default directory.
    myJdkHome = new BrowseFieldEditor.ForDirectory(ownerWindow, myWorkspace.getDefaultDir(), context, "Select JDK Home", JFileChooser.DIRECTORIES_ONLY, null);
    box.addLabeled("JDK Home", "that will be used to start Ant build", myJdkHome.getField());

    ComponentColumn box2 = new ComponentColumn();
    box2.getPanel().setBorder(new TitledBorder("Parameters"));

    myVmOptions = new TextFieldWithBrowse("VM parameters");
    myVmOptions.setup(myUpdater, null, null, null);
    box2.addLabeled("&VM parameters", "", myVmOptions);

    myAntOptions = new TextFieldWithBrowse("Ant parameters");
    myAntOptions.setup(myUpdater, null, null, null);
    box2.addLabeled("&Ant parameters", "", myAntOptions);
    add(box2.getPanel());
  }

  public void read() {
    try {
      myUpdater.setUpdating(true);

      // The JDK home is chosen in this order: the workspace value for the project; else the
      // project SDK location, when the SDK exists, is not enabled and has a location; else an
      // empty string.
      String jdkHome = myWorkspace.getJdkHome(myProject);
      if (jdkHome != null) {
        myJdkHome.getField().getField().setText(jdkHome, true);
      } else {
        LibraryItem jdkLib = myProject.getModel().getProjectSdk();
        if (jdkLib != null && !jdkLib.isEnabled() && jdkLib.getLocation() != null) {
          myJdkHome.getField().getField().setText(jdkLib.getLocation().getPath(), true);
        } else {
          myJdkHome.getField().getField().setText("", true);
        }
      }

      // A fresh host is got from the workspace for each value, both here and in save.
      myVmOptions.setText(myWorkspace.createHost(myProject).getVmOptions(), true);
      myAntOptions.setText(myWorkspace.createHost(myProject).getCmdLineOptions(), true);
    } finally {
      myUpdater.setUpdating(false);
    }
  }

  private void save() {
    myWorkspace.setJdkHome(myJdkHome.getField().getText(true));
    // The dirty flag is set right after the JDK home is written, before the run settings are
    // updated.
    myWorkspace.setDirty(true);

    myWorkspace.createHost(myProject).setVmOptions(myVmOptions.getText(true));
    myWorkspace.createHost(myProject).setCmdLineOptions(myAntOptions.getText(true));
  }
}
