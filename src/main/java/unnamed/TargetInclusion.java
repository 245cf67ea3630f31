/*
 * Contract for a node that is included either in every target or only in a chosen list of project
 * settings, with an inclusion entry per settings and a method that announces inclusion changes.
 */
package unnamed;

import java.util.List;

public interface TargetInclusion extends TrackableNode {

  public boolean isIncludedEverywhere();

  public void setIncludedEverywhere(boolean val);

  public List getIncludedTargets();

  public void setIncludedTargets(List targets);

  public boolean isIncludedTo(ProjectSettings settings);

  public IncludeEntry getTargetInfoFor(ProjectSettings settings);

  public void setIncludedTo(ProjectSettings settings, boolean val);

  public void fireTargetInfoChanged();

}
