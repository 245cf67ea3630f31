/*
 * Inspects a source element with just a Targets tab; _setElement hands the element's targeted
 * form, from asTargetedElement, to the TargetPanel built from the project's target settings.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.source;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;
import com.weldenex.build.layout.flyEditor.fly.inspector.target.TargetPanel;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;

public class SourceView extends FlyInspectorView {
  private TargetPanel myTargets;

  public SourceView(ActionManager actionManager, BuildProject buildProject) {
    super(actionManager, buildProject);
    myTargets = new TargetPanel(buildProject.getTargetSettings());
    myTabs.add(TargetPanel.TITLE, myTargets);
  }

  @Override
  public void _setElement(BuildElement buildElement) {
    myTargets.setElement(buildElement.asTargetedElement());
  }
}
