/*
 * Reads the list of ignored file names from a file-types XML tree. readFrom walks the tree, and
 * for each /application/component/ignoreFiles element rejects splits its list attribute on
 * semicolons; getIgnoredFiles returns the result.
 */
package unnamed;

import org.jdom.Element;

public class IgnoredFilesConfig extends XmlElementHandler {
    /**
     * Stays an empty array when no matching element is found; when several match, the last one
     * wins.
     */
    private String[] ignoredFiles = new String[0];

    public void readFrom(Element ideaFileTypeElement) {
        new XmlElementVisitor(ideaFileTypeElement)
            .addHandler("/application/component/ignoreFiles", this)
            .visit();
    }

    public boolean rejects(Element e) {
        String listAttr = e.getAttributeValue("list");
        // Example: list CVS;.svn gives the two entries CVS and .svn; trailing empty entries are
        // dropped by split.
        this.ignoredFiles = listAttr.split(";");
        return false;
    }

    public String[] getIgnoredFiles() {
        return ignoredFiles;
    }
}
