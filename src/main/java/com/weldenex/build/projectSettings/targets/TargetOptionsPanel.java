/*
 * Keeps one options page per target and shows either the page for a given target or a hint label.
 * Pages are created for the model's current targets inside a read action. After that, added and
 * removed events keep the page map in step, and any SettingsChange re-reads every page. Each page
 * ties three check boxes to its target. Toggling a box writes all three flags through the target's
 * change facade, and read() fills the boxes with the updater suspended. The listeners live as long
 * as the build project.
 */
package com.weldenex.build.projectSettings.targets;

import com.weldenex.build.ui.content.welcome.BlockTitle;
import com.weldenex.build.ui.content.welcome.Title;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ModelElementEvent;
import unnamed.ChangeHandler;
import unnamed.ComponentColumn;
import unnamed.DocumentUpdater;
import unnamed.ModelElement;
import unnamed.EventInvoker;
import unnamed.IconLoader;
import unnamed.ProjectSettings;
import unnamed.ReadAction;
import unnamed.SettingsChange;
import unnamed.TargetEventListener;
import unnamed.TargetEvent;
import unnamed.TargetSettings;
import unnamed.PageTheme;

public class TargetOptionsPanel extends JPanel {
  /**
   * Maps each ProjectSettings target to its Option page. The LinkedHashMap keeps insertion order,
   * so re-reads visit pages in the order they were created.
   */
  private Map myTarget2Panel = new LinkedHashMap();
  private TargetSettings myModel;
  private Wrapper myWrapper;
  private JLabel myEmptyLabel;


  public TargetOptionsPanel(TargetSettings model) {
    myModel = model;
    setLayout(new BorderLayout());
    myWrapper = new Wrapper();
    add(myWrapper, BorderLayout.CENTER);
    myEmptyLabel = new JLabel("<html><center>Please select target in the list to see its contents here</center></html>", JLabel.CENTER);
    new ReadAction.Awt(myModel, this) {
      public void execute() {
        ProjectSettings[] targets = myModel.getTargets();
        for (int i = 0; i < targets.length; i++) {
          ProjectSettings target = targets[i];
          myTarget2Panel.put(target, new Option(target));
        }
      }
    }.start();
    // The pages react to the same added and removed events as the tree, so a target gets a page as
    // soon as it exists.
    myModel.addListener(new TargetEventListener() {
      public void onTargetAdded(TargetEvent.TargetAdded targetAdded) {
        myTarget2Panel.put(targetAdded.getTarget(), new Option(targetAdded.getTarget()));
      }

      public void onTargetRemoved(TargetEvent.TargetRemoved targetRemoved) {
        myTarget2Panel.remove(targetRemoved.getTarget());
      }
    }, new EventInvoker.AwtRead(this), model.getBuildProject());
    myModel.addListener(new ChangeHandler.Typed(SettingsChange.class) {
      public void onTypedChange(ModelElementEvent event) {
        Collection panels = myTarget2Panel.values();
        for (Iterator iterator = panels.iterator(); iterator.hasNext();) {
          Option next = (Option) iterator.next();
          next.read();
        }
      }
    }, new EventInvoker.AwtRead(this), model.getBuildProject());
    // Starts out showing the hint label until a target is selected.
    show(null);
  }

  private class Option extends JPanel {

    private DocumentUpdater myUpdater;
    private JCheckBox myObfuscate;
    private Title myTitle;
    private JCheckBox myIncludeTests;
    private JCheckBox myBuildDestributives;
    private ProjectSettings myTarget;

    public Option(ProjectSettings target) {
      myTarget = target;
      setLayout(new BorderLayout());
      ComponentColumn builder = new ComponentColumn();
      add(builder.getPanel(), BorderLayout.CENTER);
      // The title takes the name once here, and read() sets it again so a rename shows up after
      // the next re-read.
      myTitle = new BlockTitle(IconLoader.loadIcon(this, "/build/ant.png"), myTarget.getName(), PageTheme.Defaults.defaultAccentColor(), PageTheme.Defaults.defaultColorBrown());
      builder.addTitle(myTitle);
      builder.addGap(4);
      builder.addRow(new JLabel("Perform build with the following options:"), 1);
      myIncludeTests = new JCheckBox("Include test sources");
      // The include-tests row is added only when the build project has tests. The box still exists
      // either way, and refresh writes its state back in both cases.
      if(myTarget.getBuildProject().hasTests()) {
        builder.addRow(myIncludeTests, 2);
      }
      myObfuscate = new JCheckBox("Perform obfuscation");
      builder.addRow(myObfuscate, 2);
      myBuildDestributives = new JCheckBox("Build distributives");
      builder.addRow(myBuildDestributives, 2);
      myUpdater = new DocumentUpdater("TargetConfig"){
        public ModelElement getContext() {
          return myTarget;
        }

        // Each change to any one box writes all three flags from the current box states.
        public void refresh() {
          myTarget.getChangeFacade().setBuildDistributions(myBuildDestributives.isSelected());
          myTarget.getChangeFacade().setObfuscate(myObfuscate.isSelected());
          myTarget.getChangeFacade().setIncludeTests(myIncludeTests.isSelected());

        }
      };
      myIncludeTests.addItemListener(myUpdater);
      myObfuscate.addItemListener(myUpdater);
      myBuildDestributives.addItemListener(myUpdater);
    }

    /**
     * The boxes are refreshed from the target inside a read action each time the page is attached
     * to a container, for example when show() puts it in the wrapper.
     */
    public void addNotify() {
      super.addNotify();
      new ReadAction.Awt(myTarget, myTarget) {
        public void execute() {
          read();
        }
      }.start();
    }

    public void read() {
      // Keep the updater from writing back while the check boxes are filled from the target
      myUpdater.setSuspended(true);
      try {
        myIncludeTests.setSelected(myTarget.isIncludeTests());
        myObfuscate.setSelected(myTarget.isObfuscate());
        myBuildDestributives.setSelected(myTarget.isBuildDistributions());
        myTitle.setText(myTarget.getName());
      } finally {
        myUpdater.setSuspended(false);
      }
    }

  }
  /**
   * Passing null shows the hint label. Otherwise the target's page is looked up in the map.
   * Revalidate and repaint follow so that layout and painting pick up the swapped child.
   */
  public void show(ProjectSettings target) {
    if (target == null) {
      myWrapper.setWrapped(myEmptyLabel);
    } else {
      myWrapper.setWrapped((JComponent) myTarget2Panel.get(target));
    }
    revalidate();
    repaint();
  }


}
