/*
 * Inspects a FileItem with a Copy tab, whose panel shows the inplace checkbox, and a Targets tab.
 * _setElement hands the item to the copy panel and its targeted form to the target panel.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.misc;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;
import com.weldenex.build.layout.flyEditor.fly.inspector.target.TargetPanel;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;
import unnamed.FileItem;

public class FileCopyView extends FlyInspectorView {
  private TargetPanel myTargets;
  private FileCopyPanel myCopy;

  public FileCopyView(ActionManager actionManager, BuildProject buildProject) {
    super(actionManager, buildProject);
    myCopy = new FileCopyPanel(buildProject, true);
    myTabs.add(FileCopyPanel.TITLE, myCopy);

    myTargets = new TargetPanel(buildProject.getTargetSettings());
    myTabs.add(TargetPanel.TITLE, myTargets);
  }

  @Override
  public void _setElement(BuildElement buildElement) {
    // Throws ClassCastException for any element that is not a FileItem.
    myCopy.setFile((FileItem) buildElement);
    myTargets.setElement(buildElement.asTargetedElement());
  }
}
