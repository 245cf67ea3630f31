/*
 * Lets the user choose which build targets include one TargetInclusion element and, for targets
 * that build distributions, which OS packages. setElement lays out a column of Check boxes, each
 * kept in myChecks. A user click runs the box's onSelect through myUpdater and then
 * updateAllStates, which re-reads every box from the model while the updater is marked as
 * updating, so those programmatic changes do not come back as clicks.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.target;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.Separator;
import com.weldenex.ui.components.TextLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import unnamed.ModelElementEvent;
import unnamed.ChangeHandler;
import unnamed.ComponentColumn;
import unnamed.Dispatcher;
import unnamed.DocumentUpdater;
import unnamed.ModelElement;
import unnamed.IncludeEntry;
import unnamed.PackageBean;
import unnamed.PlatformPackaging;
import unnamed.ProjectSettings;
import unnamed.TargetEvent;
import unnamed.TargetInclusion;
import unnamed.TargetSettings;
import unnamed.Theme;

public class TargetPanel extends JPanel {
  private TargetInclusion myElement;
  private TargetSettings myTargetModel;
  private ComponentColumn myBox;
  /**
   * When the element is included everywhere, every target and package box below shows checked and
   * cannot be clicked.
   */
  private Check myAllTargetsBox = new Check("Include everywhere") {
    @Override
    public void onSelect(boolean selected) {
      myElement.setIncludedEverywhere(selected);
    }

    @Override
    public void updateState() {
      setSelected(myElement.isIncludedEverywhere());
    }
  };
  /**
   * Holds every Check in row order, the all-targets box first; updateAllStates walks it, and
   * getChecks copies it out as JCheckBox.
   */
  private ArrayList myChecks = new ArrayList();

  /**
   * Its context is the shared target settings, not the element being edited; refresh only re-reads
   * all box states.
   */
  DocumentUpdater myUpdater = new DocumentUpdater("TargerPanel") {
    @Override
    public void refresh() {
      _save();
    }

    @Override
    public ModelElement getContext() {
      return myTargetModel;
    }
  };
  public static final String TITLE = "Targets";

  public TargetPanel(TargetSettings targetInclusion) {
    myTargetModel = targetInclusion;
    myBox = new ComponentColumn();
    ChangeHandler handler = new ChangeHandler() {
      public void onChange(ModelElementEvent e) {
          // Only a TargetEvent rebuilds the rows, because the set of targets may have
          // changed; any other change only refreshes the states of the existing boxes.
          if (myElement != null) setElement(myElement, e instanceof TargetEvent);
      }
    };
    targetInclusion.addListener(handler, new Dispatcher.AwtRead(this), targetInclusion.getBuildProject());
    setLayout(new BorderLayout());
    add(new Scrolls(myBox.getPanel()), BorderLayout.CENTER);
  }

  public void setElement(TargetInclusion element) {
    // Public callers always rebuild, since a new element needs its own rows.
    setElement(element, true);
  }

  private void setElement(TargetInclusion element, boolean rebuild) {

    if (rebuild) {
      // Flushed while the previous element is still in myElement, before the rows are torn down.
      myUpdater.flush();
      myChecks.clear();
      myElement = element;
      myBox.clear();

      myBox.addRow(myAllTargetsBox);
      myChecks.add(myAllTargetsBox);

      myBox.addRow(new Separator(Theme.Defaults.getSeparatorColor()));
      myBox.addRow(Box.createVerticalStrut(4));

      ProjectSettings[] targets = myTargetModel.getTargets();
      for (int i = 0; i < targets.length; i++) {
        ProjectSettings p = targets[i];
        // ie supplies the packaging whose beans become package boxes; it is only used when the
        // target builds distributions.
        IncludeEntry ie = myElement.getTargetInfoFor(p);

        TargetCheck box = new TargetCheck(p);
        myBox.addIndentedRow(box, 1);
        myChecks.add(box);

        // Package rows appear only for targets that build distributions; with three package beans
        // the row holds All OS plus three package boxes with indexes 0 to 2.
        if (p.isBuildDistributions()) {
          myBox.addIndentedRow(new TextLabel("Include to distribution packages:"), 3);
          JPanel packages = new JPanel(new FlowLayout(FlowLayout.LEFT));
          AllOsCheck allOsCheck = new AllOsCheck(p);
          packages.add(allOsCheck);
          myChecks.add(allOsCheck);
          PackageBean[] beans = ie.getPackaging().getPackageBeans();
          for (int j = 0; j < beans.length; j++) {
            // The index, not the bean, is stored, so each later lookup reads whatever bean is at
            // that position in the current packaging.
            PackageCheck packageCheck = new PackageCheck(ie.getTarget(), beans[j], j);
            packages.add(packageCheck);
            myChecks.add(packageCheck);
          }
          myBox.addIndentedRow(packages, 4);
        }
        myBox.addRow(Box.createVerticalStrut(4));
      }
    }
    updateAllStates();
  }

  public final void updateAllStates() {
    // While updating, the setSelected calls below fire item events that every Check listener
    // ignores, so a refresh never writes back to the model; finally clears the flag even if a
    // state read throws.
    myUpdater.setUpdating(true);
    try {
      for (int i = 0; i < myChecks.size(); i++) {
        Check container = (Check) myChecks.get(i);
        container.updateState();
      }
    } finally {
      myUpdater.setUpdating(false);
    }
  }

  private void _save() {
    updateAllStates();
  }

  public JCheckBox getAllTargetsBox() {
    return myAllTargetsBox;
  }

  public JCheckBox[] getChecks() {
    return (JCheckBox[]) myChecks.toArray(new JCheckBox[myChecks.size()]);
  }

  public ComponentColumn getBox() {
    return myBox;
  }

  private class TargetCheck extends Check {
    private ProjectSettings myTarget;

    public TargetCheck(ProjectSettings target) {
      super(target.getName());
      myTarget = target;
    }

    @Override
    public void onSelect(boolean selected) {
      myElement.setIncludedTo(myTarget, selected);
    }

    @Override
    public void updateState() {
      if (myElement.isIncludedEverywhere()) {
        setSelected(true);
        setEnabled(false);
      } else {
        setSelected(myElement.isIncludedTo(myTarget));
        setEnabled(true);
      }
    }
  }

  private class AllOsCheck extends Check {
    private ProjectSettings myTarget;
    public AllOsCheck(ProjectSettings target) {
      super("All OS");
      myTarget = target;
    }

    @Override
    public void onSelect(boolean selected) {
      IncludeEntry targetInfo = myElement.getTargetInfoFor(myTarget);
      targetInfo.getPackaging().getChangeFacade().setAllPackages(selected);
      if (!selected) {
        // leaving "all packages" mode starts with every package selected
        PackageBean[] beans = targetInfo.getPackaging().getPackageBeans();
        for (int i = 0; i < beans.length; i++) {
          PackageBean bean = beans[i];
          bean.setIncluded(true);
        }
      }
    }

    @Override
    public void updateState() {
      if (myElement.isIncludedEverywhere()) {
        setSelected(true);
        setEnabled(false);
      } else if (myElement.isIncludedTo(myTarget)) {
        setEnabled(true);
        setSelected(myElement.getTargetInfoFor(myTarget).getPackaging().isAllPackages());
      } else {
        setEnabled(false);
        setSelected(false);
      }
    }
  }

  private class PackageCheck extends Check {
    private ProjectSettings myTarget;
    private int myBeanIndex;

    public PackageCheck(ProjectSettings target, PackageBean bean, int beanIndex) {
      super(bean.getName());
      myTarget = target;
      myBeanIndex = beanIndex;
    }

    @Override
    public void onSelect(boolean selected) {
      getBean().setIncluded(selected);
    }

    private PackageBean getBean() {
      return getPackageInfo().getPackageBeans()[myBeanIndex];
    }

    @Override
    public void updateState() {
      if (myElement.isIncludedEverywhere()) {
        setSelected(true);
        setEnabled(false);
      } else if (myElement.isIncludedTo(myTarget)) {
        if (getPackageInfo().isAllPackages()) {
          setSelected(true);
          setEnabled(false);
        } else {
          setSelected(getBean().isIncluded());
          setEnabled(true);
        }
      } else {
        setSelected(false);
        setEnabled(false);
      }
    }

    private PlatformPackaging getPackageInfo() {
      return myElement.getTargetInfoFor(myTarget).getPackaging();
    }
  }

  public abstract class Check extends JCheckBox {
    public Check(String label) {
      super(label);
      addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          // Captured at event time so onSelect receives the state the event saw, whenever perform
          // runs it.
          final boolean selected = isSelected();
          if (!myUpdater.isUpdating()) {
            myUpdater.perform(new Runnable() {
              public void run() {
                Check.this.onSelect(selected);
                // Refreshing every box after each click carries dependent states across, such as
                // unticking a target disabling its All OS and package boxes.
                updateAllStates();
              }
            });
          }
        }
      });
    }

    public abstract void onSelect(boolean newState);
    public abstract void updateState();
  }
}
