/*
 * Base for project-tree model items that derives target-inclusion and selection state from the
 * BuildProject found among the item's ancestors. Target methods delegate to that project's
 * TargetSettings, and the selected flag delegates to its beetle model. Each asXXX accessor throws
 * unless a subclass overrides the matching isXXX method to return true.
 */
package unnamed;

import java.util.List;

/**
 * <dl>
 * <dt>Overview:</dt>
 * <dd>
 * Root class for a model item representing a project tree element. The <code>asXXX</code> methods
 * throw <code>IllegalStateException</code> when the element does not support the respective role
 * </dd>
 * </dl>
 *
 */
public abstract class ProjectItemBase extends XmlElement.Basic implements BuildElement, TargetInclusion, BuildOptions {

  public void dispose() {

  }

  public BuildProject getBuildProject() {
    return (BuildProject) getParentOfType(BuildProject.class, true);
  }

  private TargetSettings getTargetModel() {
    // This requires the item to sit under a BuildProject. Otherwise getBuildProject returns null,
    // as isInProject relies on, and this call fails.
    return getBuildProject().getTargetSettings();
  }

  private JarSelection getBeetle() {
    // The attachment check runs only when assertions are enabled.
    assert isAttached();
    return getBuildProject().getBeetleModel();
  }

  public boolean isTargetedElement() {
    return false;
  }

  /**
   * The default isTargetedElement is false, so this throws with the runtime class name unless a
   * subclass opts in.
   */
  public final TargetInclusion asTargetedElement() {
    if (!isTargetedElement()) {
      throw new IllegalStateException("Not a targeted element: " + this.getClass().getName());
    }
    return this;
  }

  public boolean isObfuscatable() {
    return false;
  }

  public final BuildOptions asObfuscatable() {
    if (!isObfuscatable()) {
      throw new IllegalStateException("Not an obfuscatable element");
    }
    return this;
  }

  public boolean isObfuscated() {
    return getBeetle().isSelected(this);
  }

  public void setObfuscated(boolean obfuscated) {
    getBeetle().setSelected(this, obfuscated);
  }

  public final boolean isIncludedEverywhere() {
    return getTargetModel().usesDefaults((TrackableNode) this);
  }

  public final void setIncludedEverywhere(boolean included) {
    getTargetModel().setGlobalInclude(this, included);
  }

  public final List getIncludedTargets() {
    return getTargetModel().getEffectiveTargets(this);
  }


  public final void setIncludedTargets(List targets) {
    getTargetModel().setOverrides(this, targets);
  }

  public final void setIncludedTo(ProjectSettings config, boolean included) {
    getTargetModel().setTargetIncluded(this, config, included);
  }

  public final boolean isIncludedTo(ProjectSettings config) {
    // Scans the effective targets and compares each entry's target to config by identity, not
    // equals.
    List targets = getIncludedTargets();
    for (int i = 0; i < targets.size(); i++) {
      IncludeEntry cur = (IncludeEntry) targets.get(i);
      if (cur.getTarget() == config) {
        return true;
      }
    }
    return false;
  }

  public final IncludeEntry getTargetInfoFor(ProjectSettings config) {
    List targets = getIncludedTargets();
    for (int i = 0; i < targets.size(); i++) {
      IncludeEntry cur = (IncludeEntry) targets.get(i);
      if (cur.getTarget()==config) {
        return cur;
      }
    }
    // When config is not among the effective targets, a new entry is requested from the target
    // model instead of returning null.
    return getTargetModel().newTargetConfig(config, this);
  }

  public final void fireTargetInfoChanged() {
    // Fires a property event named targetInfo after a target entry has been altered.
    fireAfterChange(new ElementPropertyEvent(this, "targetInfo"));
  }

  public TrackablePath getTrackablePath() {
    return TrackablePath.of(this);
  }

  public boolean isInProject() {
    // Equivalent to getBuildProject() != null, so it can be used to guard the target methods
    // above.
    return getParentOfType(BuildProject.class, true)!=null;
  }

  /**
   * Returns <code>Project</code> if the caller (self) is attached to a project, or <code>null</code> otherwise
   *
   * @return the owning project or <code>null</code>
   */
  public AppContainer getApp() {
    return (AppContainer) getParentOfType(AppContainer.class, false);
  }
}
