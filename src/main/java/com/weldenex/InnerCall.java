package com.weldenex;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * The generated script's innerCall task: runs a target of the same project, so the properties the
 * called target sets stay visible to the caller (unlike antcall, which runs a copy of the project).
 */
public class InnerCall extends Task {
  private String target;

  public void setTarget(String target) {
    this.target = target;
  }

  @Override
  public void execute() throws BuildException {
    if (target == null || target.length() == 0)
      throw new BuildException("innerCall needs a target attribute", getLocation());
    // Checked here so an unknown name fails with this task's location.
    if (!getProject().getTargets().containsKey(target))
      throw new BuildException("innerCall: no target named '" + target + "'", getLocation());
    // Runs the target and the targets it depends on in this same project.
    getProject().executeTarget(target);
  }
}
