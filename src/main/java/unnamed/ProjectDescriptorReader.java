/*
 * Extracts the name, project type, source roots, test roots and foreign-project references from a
 * project descriptor XML tree. The constructor maps element paths to readers on one visitor.
 * read() walks the tree, after which the getters return what the readers collected.
 */
package unnamed;

import org.jdom.Element;

public class ProjectDescriptorReader {
	private static String JAVA_PROJECT_TYPE = "org.netbeans.modules.java.j2seproject";

	private XmlElementVisitor visitor = new XmlElementVisitor();
	private TextValueReader nameReader = new TextValueReader();
	private TextValueReader typeReader = new TextValueReader();

	private TextListReader sourceRoots =
			new TextListReader("root", new AttributeReader("id"));
	private TextListReader testRoots =
			new TextListReader("root", new AttributeReader("id"));
	private TextListReader references =
			new TextListReader("foreign-project", new AttributeReader());

	public ProjectDescriptorReader() {
		// Both name paths feed the same reader, so either descriptor layout supplies the name.
		visitor.addHandler("/project/configuration/general-data/name", nameReader);
		visitor.addHandler("/project/configuration/data/name", nameReader);
		visitor.addHandler("/project/type", typeReader);
		visitor.addHandler("/project/configuration/data/source-roots", sourceRoots);
		visitor.addHandler("/project/configuration/data/test-roots", testRoots);
		visitor.addHandler("/project/configuration/references/reference", references);
	}

	public String getProjectName() {
		// An empty name is replaced by a placeholder.
		if (ClassNames.isEmpty(nameReader.getText()))
			return "<no name specified>";
		return nameReader.getText();
	}

	public boolean isJavaProject() {
		return JAVA_PROJECT_TYPE.equals(typeReader.getText());
	}

	public String[] getSourceRoots() {
		return sourceRoots.getValues();
	}

	public String[] getTestRoots() {
		return testRoots.getValues();
	}

	public String[] getReferences() {
		return references.getValues();
	}

	public void read(final Element root) {
		visitor.setRoot(root);
		visitor.visit();
	}
}
