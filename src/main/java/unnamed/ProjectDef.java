package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class ProjectDef extends AntElement {
  public ProjectDef(String name) {
    super(name);
  }

  public void addInclude(String include) {
    assert include != null;
    includeFiles.add(include);
  }

  /**
   * Read-only view, so callers add through addInclude.
   */
  public List getIncludes() {
    return includeFiles.getReadOnlyList();
  }

  public final void setBaseDir(String baseDir) {
    assert baseDir != null;
    this.baseDir = baseDir;
  }

  public final String getBaseDir() {
    return baseDir;
  }

  public Document toDocument() {
    Document document = new Document();
    Element project = new Element("project");
    project.setAttribute("name", getElementName());
    project.setAttribute("basedir", baseDir);
    // The default attribute is left out whenever ClassNames.isEmpty reports the target name empty,
    // for example when it is null.
    if (!ClassNames.isEmpty(defaultTarget)) project.setAttribute("default", defaultTarget);

    AntElement[] elements = toChildArray();
    for (int i = 0; i < elements.length; i++) {
      // Each child writes itself under the project element in child order.
      elements[i].writeTo(project);
    }
    document.setRootElement(project);
    return document;
  }

  public void setDefaultTarget(String d) {
    this.defaultTarget = d;
  }

  public String getDefaultTarget() {
    return defaultTarget;
  }

  public void addDependency(String dependentProject) {
    dependencyNames.add(dependentProject);
  }

  public List getDependencies() {
    return dependencyNames.getReadOnlyList();
  }

  public static ProjectDef fromElement(Element element) {
    // Returns null for any element not named "project"; basedir is not read, so the result keeps
    // ".".
    if (!"project".equals(element.getName())) return null;
    ProjectDef projectDef = new ProjectDef(element.getAttributeValue("name"));
    projectDef.setDefaultTarget(element.getAttributeValue("default"));
    List children = element.getChildren();
    for (int i = 0; i < children.size(); i++) {
      // Children for which writeText returns null are skipped, so unrecognized elements are
      // dropped.
      AntTarget target = AntTarget.writeText((Element)children.get(i));
      if (target != null) {
        projectDef.addChild(target);
      }
    }
    return projectDef;
  }

  public AntTarget[] getTargets() {
    return (AntTarget[])getChildren().toArrayOfType(AntTarget.class);
  }

  /**
   * Returns null when no default is set or when no target's name equals it.
   */
  public AntTarget findDefaultTarget() {
    if (defaultTarget == null) return null;
    AntTarget[] targets = getTargets();
    for (int i = 0; i < targets.length; i++) {
      if (defaultTarget.equals(targets[i].getTargetName())) return targets[i];
    }
    return null;
  }

  public AntTarget findTarget(String targetName) {
    AntTarget[] targets = getTargets();
    for (int i = 0; i < targets.length; i++) {
      AntTarget target = targets[i];
      // Only targets with a non-null description can match. A target without one is not found even
      // if its name equals targetName.
      if (target.getDescription() != null && target.getTargetName().equals(targetName)) {
        return target;
      }
    }
    return null;
  }

  private String baseDir = ".";
  private String defaultTarget = null;
  private ArrayListEx dependencyNames = new ArrayListEx();
  private ArrayListEx includeFiles = new ArrayListEx();

}
