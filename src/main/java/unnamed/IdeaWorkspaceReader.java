/*
 * Parses an .iws workspace XML file with JDOM once, during construction, and keeps the module name
 * and the distinct main class names of its Application run configurations. The constructor calls
 * loadWorkspace, which builds the document and hands it to collectRunConfigs. That method selects
 * matching configuration elements and passes each one to readConfiguration, which fills the two
 * fields. Read or parse failures become warnings on the window and leave the defaults, so the
 * getters then return null and an empty array.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads Idea .iws workspace project file.
 * Reader is able to read module name and main class.
 */
public class IdeaWorkspaceReader {
    private static final LogFactory log = LogFactory.getLogger("com.weldenex.build.model.bee.importer.idea.impl.IWSReader");

    /**
     * Holds the module of the last Application configuration read, because each one overwrites it;
     * stays null when none has a module element.
     */
    private String moduleName = null;
    /**
     * Keeps main class names in first-seen order with no duplicates.
     */
    private ArrayList mainClasses = new ArrayList(0);

    public IdeaWorkspaceReader(FilePath workspaceFile, ProjectWindow window) {
        loadWorkspace(workspaceFile, window);
    }

    private void loadWorkspace(FilePath workspaceFile, ProjectWindow window) {
        // The assert is checked only when assertions are enabled; otherwise a null file fails
        // inside loadWorkspace.
        assert workspaceFile != null;
        try {
            collectRunConfigs(new SAXBuilder().build(workspaceFile.toFile()));
        } catch (JDOMException e) {
            // The exception is not rethrown, so construction still succeeds and the reader simply
            // reports no results.
            window.logWarning("Project workspace is not valid: " + workspaceFile.getAbsoluteNormalizedPath());
        } catch (IOException e) {
            window.logWarning("Cannot read project workspace: " + workspaceFile.getAbsoluteNormalizedPath());
        }
    }

    private void collectRunConfigs(Document document) {
        List rootChildren = document.getRootElement().getChildren();
        for (int idx = 0; idx < rootChildren.size(); idx++) {
            Element child = (Element)rootChildren.get(idx);
            // Only root children that IdeaProjectXml.hasName accepts as RunManager are searched;
            // other root children are ignored.
            if (!IdeaProjectXml.hasName(child, "RunManager")) {continue;}
            List children = child.getChildren();
            for (int i = 0; i < children.size(); i++) {
                Element config = (Element)children.get(i);
                // Saved configurations and temporary ones are treated the same way.
                if ("configuration".equals(config.getName()) || "tempConfiguration".equals(config.getName())) {
                    if ("Application".equals(config.getAttributeValue("type"))) {
                        readConfiguration(config);
                    }
                }
            }
        }
    }

    private void readConfiguration(Element configuration) {
        List children = configuration.getChildren();
        for (int idx = 0; idx < children.size(); idx++) {
            Element child = (Element)children.get(idx);
            if ("module".equals(child.getName())) {
                // JDOM returns null for a missing attribute, so a module element without a name
                // resets moduleName to null.
                moduleName = child.getAttributeValue("name");
            } else if ("MAIN_CLASS_NAME".equals(child.getAttributeValue("name"))) {
                String value = child.getAttributeValue("value");
                if (value != null) {
                    value = value.trim();
                    if (value.length() > 0) {
                        // The value is trimmed first, so " a.Main " and "a.Main" produce a single
                        // entry; blank values are dropped.
                        if (mainClasses.indexOf(value) == -1) {
                            mainClasses.add(value);
                        }
                    }
                }
            }
        }
    }

    public String[] getMainClasses() {
        // Each call builds a fresh array, so callers may modify it without affecting the reader.
        return (String[])mainClasses.toArray(new String[mainClasses.size()]);
    }

    public String getModuleName() {
        return moduleName;
    }

}
