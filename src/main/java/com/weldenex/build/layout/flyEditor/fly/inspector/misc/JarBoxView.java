/*
 * Inspects a BuildConfigNode through three tabs in the order Startable, Copy and Targets, and
 * _setElement passes the same node to all three panels. The Copy panel is built without the
 * inplace checkbox.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.misc;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;
import com.weldenex.build.layout.flyEditor.fly.inspector.jar.Startable;
import com.weldenex.build.layout.flyEditor.fly.inspector.target.TargetPanel;

import unnamed.ActionManager;
import unnamed.BuildConfigNode;
import unnamed.BuildElement;
import unnamed.BuildProject;

public class JarBoxView extends FlyInspectorView {
  private Startable myStartable = new Startable();
  private TargetPanel myTargets;
  private BuildConfigNode myJarBox;
  private FileCopyPanel myCopy;

  public JarBoxView(ActionManager actionManager, BuildProject buildProject) {
    super(actionManager, buildProject);
    myTargets = new TargetPanel(buildProject.getTargetSettings());
    myCopy = new FileCopyPanel(buildProject, false);

    myTabs.add(Startable.TITLE, myStartable);
    myTabs.add(FileCopyPanel.TITLE, myCopy);
    myTabs.add(TargetPanel.TITLE, myTargets);
  }

  @Override
  public void _setElement(BuildElement buildElement) {
    // The node is kept in myJarBox and also passed to setFile, which takes it as a FileItem; an
    // element that is not a BuildConfigNode throws here.
    myJarBox = (BuildConfigNode) buildElement;
    myStartable.setJar(myJarBox);
    myCopy.setFile((BuildConfigNode) buildElement);
    myTargets.setElement(myJarBox);
  }
}
