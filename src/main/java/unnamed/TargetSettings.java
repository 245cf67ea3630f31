/*
 * Owns the build targets and, for each included element, an optional override list of which
 * targets it is included in. An element with no entry in the dependencies map uses the defaults,
 * meaning every current target. Targets are added and removed inside execute with matching events,
 * and override changes run inside execute on the element. write emits a target-defs section and
 * then a deps section, and read rebuilds both in the same order.
 */
package unnamed;

import com.weldenex.build.model.target.impl.BuildTargetImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class TargetSettings extends ModelNodeBase {
  public TargetSettings() {
  }

  public TargetSettings(ModelParent parent) {
    attachTo(parent);
  }

  public void write(Element element) throws XmlPersistable.WriteError {
    Element targetDefs = new Element("target-defs");
    element.addContent(targetDefs);

    ProjectSettings[] settings = getTargets();
    for (int i = 0; i < settings.length; i++) {
      settings[i].write(targetDefs);
    }

    Element deps = new Element("deps");
    element.addContent(deps);

    // One element with a path attribute is written per map key, in map insertion order, and keys
    // that are not inclusions are skipped. getEffectiveTargets prunes stored entries whose target
    // left the project, so writing can shrink the stored lists.
    for (Object o : dependencies.keySet()) {
      if (!(o instanceof TargetInclusion)) continue;
      TargetInclusion inclusion = (TargetInclusion)o;
      Element depElement = new Element("element");
      depElement.setAttribute("path", inclusion.getTrackablePath().asString());
      if (!usesDefaults((TrackableNode)inclusion)) {
        List list = getEffectiveTargets(inclusion);
        for (int i = 0; i < list.size(); i++) {
          IncludeEntry entry = (IncludeEntry)list.get(i);
          Element targetElement = new Element("target");
          depElement.addContent(targetElement);
          entry.write(targetElement);
        }
      }
      deps.addContent(depElement);
    }
  }


  public ProjectSettings createTarget(String s) {
    return addTarget(new BuildTargetImpl(s));
  }

  public void read(Element element) throws XmlPersistable.ReadError {
    // findOrCreateChildren lets a missing section read as empty. Each target is read and then
    // added through addTarget, so a TargetAdded event fires once per target.
    List list = findOrCreateChildren(findOrCreateChild(element, "target-defs"), "target");
    for (int i = 0; i < list.size(); i++) {
      BuildTargetImpl impl = new BuildTargetImpl();
      impl.read((Element)list.get(i));
      addTarget(impl);
    }

    List list1 = findOrCreateChildren(findOrCreateChild(element, "deps"), "element");
    for (int i = 0; i < list1.size(); i++) {
      Element element1 = (Element)list1.get(i);
      String attributeValue = element1.getAttributeValue("path");
      TrackableNode trackable = TrackablePath.resolve(this, attributeValue);
      // Paths that no longer resolve are dropped. An element with no target children becomes an
      // empty override, which means included nowhere, not defaults.
      if (trackable != null) {
        List children = element1.getChildren("target");
        ArrayList list2 = new ArrayList(children.size());
        for (int i1 = 0; i1 < children.size(); i1++) {
          Element element2 = (Element)children.get(i1);
          IncludeEntry entry = new IncludeEntry(this);
          entry.read(element2);
          list2.add(entry);
        }
        setOverrides(trackable, list2);
      }
    }
  }

  private BuildTargetImpl addTarget(final BuildTargetImpl target) {
    // The target is marked before the change action runs. The list add and attach happen together
    // under the TargetAdded event.
    target.set("new");
    execute(new ModelElement.ChangeAction() {
      public void run() {
        targetList(TargetSettings.this).add(target);
        target.attachTo(TargetSettings.this);
      }
    }, new TargetEvent.TargetAdded(target));
    return target;
  }

  public void removeTarget(final BuildTargetImpl target) {
    execute(new ModelElement.ChangeAction() {
      public void run() {
        targetList(TargetSettings.this).remove(target);
        target.detach();
      }
    }, new TargetEvent.TargetRemoved(target));
  }

  public String getPathID() {
    return null;
  }

  /** The targets, as build elements. */
  public BuildElement[] getElements() {
    return getTargets();
  }

  public ProjectSettings[] getTargets() {
    return (ProjectSettings[])targets.toArray(new ProjectSettings[targets.size()]);
  }

  public ChildrenInfo getChildrenInfo() {
    return TrackablePath.createChildrenInfo(targets, "name");
  }

  /**
   * The handler sees this node first and then, only when z is true, each target in list order.
   */
  public void accept(unnamed.Handler handler, boolean z) {
    handler.handleEvent(this);

    if (z) {
      ProjectSettings[] settings = getTargets();
      for (int i = 0; i < settings.length; i++) {
        settings[i].accept(handler, z);
      }
    }
  }

  /**
   * Builds a fresh entry for every target in list order; this is the default set used when no
   * override exists.
   */
  public List getTargetConfigs(TargetInclusion inclusion) {
    List list = new ArrayList();
    ProjectSettings[] settings = getTargets();
    for (int i = 0; i < settings.length; i++) {
      list.add(newTargetConfig(settings[i], inclusion));
    }
    return list;
  }

  public IncludeEntry newTargetConfig(ProjectSettings config, TargetInclusion inclusion) {
    return new IncludeEntry(config, inclusion);
  }

  /**
   * Returns true exactly when the map has no entry for the node.
   */
  public boolean usesDefaults(TrackableNode node) {
    assert node instanceof TargetInclusion;
    return !dependencies.containsKey(node);
  }

  public void setGlobalInclude(final TargetInclusion target, final boolean include) {
    ((ModelElement.Basic)target).execute(new ModelElement.ChangeAction() {
      public void run() {
        // Including everywhere removes the override and returns to defaults. Excluding stores an
        // explicit list of all current targets, which later calls can then trim.
        if (include) {
          dependencyMap(TargetSettings.this).remove(target);
        } else {
          resetToDefault(target);
        }
      }
    }, "globalInclude");
  }

  public List getEffectiveTargets(TargetInclusion inclusion) {
    if (usesDefaults((TrackableNode)inclusion)) {
      return getTargetConfigs(inclusion);
    } else {
      return getOverriddenTargets((TrackableNode)inclusion);
    }
  }

  /**
   * Prunes, in place, entries whose target is no longer in the project, so the stored list itself
   * changes.
   */
  private List getOverriddenTargets(TrackableNode node) {
    List list = (List)dependencies.get(node);
    Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      if (!((IncludeEntry)iterator.next()).getTarget().isInProject()) {
        iterator.remove();
      }
    }
    return list;
  }

  public void setOverrides(TrackableNode node, List list) {
    // Stores a copy, so later edits to the caller's list do not affect the override.
    dependencies.put(
      node,
      new ArrayList(list)
    );
  }

  public void setTargetIncluded(final TargetInclusion target, final ProjectSettings config, final boolean include) {
    // On defaults every target is already included, so including returns at once. Excluding first
    // calls setIncludedEverywhere(false), and then the override list is read from the map.
    if (usesDefaults((TrackableNode)target)) {
      if (include) return;
      target.setIncludedEverywhere(false);
    }

    final List entries = (List)dependencies.get(target);
    // The lookup result lives in a one-element array so the anonymous action can read it. Entries
    // match by identity of their target.
    final IncludeEntry[] found = new IncludeEntry[1];
    for (int i = 0; i < entries.size(); i++) {
      IncludeEntry entry = (IncludeEntry)entries.get(i);
      if (entry.getTarget() == config) {
        found[0] = entry;
        break;
      }
    }
    ((ProjectItemBase)target).execute(new ModelElement.ChangeAction() {
      public void run() {
        if (include) {
          if (found[0] == null) {
            // An entry is added only if none exists, so repeated includes do not create
            // duplicates.
            entries.add(newTargetConfig(config, target));
          }
        } else if (found != null) {
          entries.remove(found[0]);
        }
      }
    }, "targetInclusionChange_" + config.getName());
  }

  public void resetToDefault(TargetInclusion target) {
    // Replaces any override with entries for all current targets.
    setOverrides(target, getTargetConfigs(target));
  }

  public ProjectSettings find(String name) {
    return findTarget(name);
  }

  public ProjectSettings findTarget(String s) {
    for (Object element : targets) {
      ProjectSettings config = (ProjectSettings)element;
      // Returns the first target whose non-null name equals s, or null when none matches.
      if (config. getName() != null && config.getName().equals(s)) {
        return config;
      }
    }
    return null;
  }




  private List targets = new ArrayList();
  /**
   * The LinkedHashMap keeps the deps section in the order overrides were first set. Re-putting an
   * existing key keeps its position.
   */
  private Map dependencies = new LinkedHashMap();
  /**
   * Static accessors through which the anonymous change actions reach the private collections.
   */
  public static List targetList(TargetSettings settings) {
    return settings.targets;
  }

  public static Map dependencyMap(TargetSettings settings) {
    return settings.dependencies;
  }
}
