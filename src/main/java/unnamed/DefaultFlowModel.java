package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * The build flow: the generated build's phases in their fixed order, with the user's Ant calls
 * placed before, between or after them. Written as the phase elements in order with an "antcall"
 * element for each call at its place.
 */
public class DefaultFlowModel extends XmlElement.Basic implements FlowModel {
  private static final String CALL = "antcall";
  /**
   * Phase label and element name, in build order; the constructor creates the phases in this order
   * and nothing here reorders them.
   */
  private static final String[][] PHASES = {
      {"Cleanup", "buildphase-cleanup"},
      {"Compile", "buildphase-compile"},
      {"Obfuscate", "buildphase-obfuscate"},
      {"Layout", "buildphase-layout"},
      {"Package", "buildphase-package"}};

  private final List nodes = new ArrayList();

  public DefaultFlowModel(BuildProject project) {
    // Each phase is attached to the flow before the flow is attached to the project.
    for (int i = 0; i < PHASES.length; i++) {
      BuildPhaseNode phase = new BuildPhaseNode(PHASES[i][0], PHASES[i][1]);
      phase.attachTo(this);
      nodes.add(phase);
    }
    attachTo(project);
  }

  public ModuleContext[] getElements() {
    return getNodes();
  }

  public ModuleContext[] getNodes() {
    return (ModuleContext[]) nodes.toArray(new ModuleContext[nodes.size()]);
  }

  public int indexOf(AntCallElement call) {
    return nodes.indexOf(call);
  }

  /**
   * Returns the nearest phase before and after the call; either entry is null when no phase lies
   * on that side.
   */
  public BuildPhase[] getNeighbours(AntCallElement call) {
    int index = nodes.indexOf(call);
    BuildPhase[] result = new BuildPhase[2];
    for (int i = index - 1; i >= 0 && result[0] == null; i--) {
      if (nodes.get(i) instanceof BuildPhase) result[0] = (BuildPhase) nodes.get(i);
    }
    for (int i = index + 1; i < nodes.size() && result[1] == null; i++) {
      if (nodes.get(i) instanceof BuildPhase) result[1] = (BuildPhase) nodes.get(i);
    }
    return result;
  }

  /**
   * Collects the calls that directly follow the phase labelled fromPhase, up to the next phase. A
   * null fromPhase gives the calls before the first phase. Reaching toPhase ends the scan.
   */
  public TargetDependency[] getDependencies(String fromPhase, String toPhase) {
    List result = new ArrayList();
    boolean inside = fromPhase == null;
    for (int i = 0; i < nodes.size(); i++) {
      Object node = nodes.get(i);
      if (node instanceof BuildPhase) {
        String name = ((BuildPhase) node).getLabel();
        if (name.equals(toPhase)) break;
        inside = name.equals(fromPhase);
      } else if (inside) {
        result.add(node);
      }
    }
    return (TargetDependency[]) result.toArray(new TargetDependency[result.size()]);
  }

  public void addCall(final AntCallElement call, final int index) {
    execute(new ChangeAction() {
      public void run() {
        // The index is clamped into 0..size, so an out-of-range position puts the call at the
        // start or the end.
        nodes.add(Math.max(0, Math.min(index, nodes.size())), call);
        call.attachTo(DefaultFlowModel.this);
      }
    }, new ElementChange.ElementAdded(call));
  }

  public void removeCall(final AntCallElement call) {
    // A call that is not in the flow is ignored, and no removal change is recorded.
    if (!nodes.contains(call)) return;
    execute(new ChangeAction() {
      public void run() {
        nodes.remove(call);
        call.detach();
      }
    }, new ElementChange.ElementRemoved(call));
  }

  public void write(Element element) throws WriteError {
    for (int i = 0; i < nodes.size(); i++) {
      ModuleContext node = (ModuleContext) nodes.get(i);
      if (node instanceof AntCallElement) {
        Element call = new Element(CALL);
        node.write(call);
        element.addContent(call);
      } else {
        // A phase appends its own element, so the disabled flag is set on the last child; this
        // relies on write adding exactly one child at the end.
        node.write(element);
        if (node.isDisabled()) {
          Element written = (Element) element.getChildren().get(element.getChildren().size() - 1);
          written.setAttribute("disabled", "true");
        }
      }
    }
  }

  /**
   * Calls are placed after the phase element that precedes them; the phases keep their order.
   */
  public void read(Element element) throws ReadError {
    // Existing calls are removed first so that reading replaces them rather than adding to them;
    // the phases are kept.
    Object[] old = nodes.toArray();
    for (int i = 0; i < old.length; i++) {
      if (old[i] instanceof AntCallElement) removeCall((AntCallElement) old[i]);
    }
    // Calls before any phase element go to the start; calls after a phase go just behind it, in
    // file order.
    int position = 0;
    List children = element.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element child = (Element) children.get(i);
      if (CALL.equals(child.getName())) {
        String path = child.getAttributeValue("path");
        // A call element without a path is skipped.
        if (path == null) continue;
        AntCallElement call = new AntCallElement(new FilePath(path));
        // The call is added and attached before it reads its own element.
        addCall(call, position++);
        call.read(child);
      } else {
        // Unknown element names are ignored, and phases absent from the element keep their
        // disabled flag.
        BuildPhase phase = findPhase(child.getName());
        if (phase != null) {
          phase.setDisabled("true".equals(child.getAttributeValue("disabled")));
          position = nodes.indexOf(phase) + 1;
        }
      }
    }
  }

  private BuildPhase findPhase(String name) {
    for (int i = 0; i < nodes.size(); i++) {
      if (nodes.get(i) instanceof BuildPhase && ((BuildPhase) nodes.get(i)).getLabel().equals(name)) {
        return (BuildPhase) nodes.get(i);
      }
    }
    return null;
  }

  @Override
  public void accept(Visitor visitor, boolean deep) {
    super.accept(visitor, deep);
    if (deep) {
      for (int i = 0; i < nodes.size(); i++) {
        ((ModelElement) nodes.get(i)).accept(visitor, deep);
      }
    }
  }

  public String getPathID() {
    return null;
  }

  public ChildrenInfo getChildrenInfo() {
    return new ChildrenInfo().addPaths("node", nodes);
  }

  public TrackablePath getTrackablePath() {
    return TrackablePath.of(this);
  }
}
