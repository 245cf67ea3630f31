/*
 * Reads a project-description element by registering handlers for the name path and the projects
 * path on an XmlElementVisitor. read must run before the getters report parsed values.
 */
package unnamed;

import org.jdom.Element;

public class ProjectDescription {
  private XmlElementVisitor parser;
  private TextValueReader nameHolder;
  private TextListReader projectsHolder;

  public ProjectDescription() {
    parser = new XmlElementVisitor();
    nameHolder = new TextValueReader();
    projectsHolder = new TextListReader("project", new AttributeReader());
    parser.addHandler("/projectDescription/name", nameHolder);
    parser.addHandler("/projectDescription/projects", projectsHolder);
  }

  public String getName() {
    String retVal;
    // A null or empty name yields the placeholder text instead.
    retVal = ClassNames.isNullOrEmpty(nameHolder.getText()) ? "<no name specified>" : nameHolder.getText();
    return retVal;
  }

  /**
   * Always reports the description as valid
   * @return <code>true</code>
   */
  public boolean isValid() {
    return true;
  }

  public String[] getProjects() {
    return projectsHolder.getValues();
  }

  public void read(Element root) {
    parser.setRoot(root);
    // Setting the root before visiting is required; the handlers fill the name and project holders
    // during this traversal.
    parser.visit();
  }
}
