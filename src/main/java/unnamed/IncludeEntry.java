package unnamed;

import com.weldenex.build.model.target.impl.BuildPackagingInfoImpl;

import org.jdom.Element;

/**
 * That an element is included in one build target, with the packages it goes into there.
 */
public class IncludeEntry extends XmlElement.Basic {
  private TargetSettings settings;
  private ProjectSettings target;
  private TargetInclusion inclusion;
  /**
   * The field is built during initialisation, so both constructors have it, and read and write
   * always use the same instance.
   */
  private final BuildPackagingInfoImpl packaging = new BuildPackagingInfoImpl(this);

  /**
   * An entry to be read from the project file; its target is found by name among the settings'.
   */
  public IncludeEntry(TargetSettings settings) {
    // Only this constructor sets settings, which read needs in order to find the target by name.
    this.settings = settings;
  }

  /**
   * The default entry: the element is in the target with every package.
   */
  public IncludeEntry(ProjectSettings target, TargetInclusion inclusion) {
    this.target = target;
    this.inclusion = inclusion;
    packaging.setAllPackages(true);
  }

  public ProjectSettings getTarget() {
    return target;
  }

  public TargetInclusion getInclusion() {
    return inclusion;
  }

  public BuildPackagingInfoImpl getPackaging() {
    return packaging;
  }

  public void write(Element element) throws WriteError {
    // A target is needed here, either from the second constructor or from an earlier read.
    element.setAttribute("name", target.getName());
    packaging.write(element);
  }

  public void read(Element element) throws ReadError {
    String name = element.getAttributeValue("name");
    target = settings.findTarget(name);
    // An unknown name stops the read before the packaging is read.
    if (target == null) {
      throw new ReadError("Unknown build target: " + name);
    }
    packaging.read(element);
  }
}
