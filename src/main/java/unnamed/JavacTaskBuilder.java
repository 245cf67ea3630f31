/*
 * Builds an Ant javac task element. Setters store attributes and nested children on the NamedNode
 * base. Source dirs, excludes and classpath entries are kept in lists and written only by writeTo.
 * writeTo sets destdir and encoding, lets the base write the element, then appends the classpath,
 * an optional patternset reference, sorted src paths and sorted exclude patterns, and finally sets
 * debug. The lists are sorted in place, so output order is alphabetical and the same on every
 * call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

public class JavacTaskBuilder extends NamedNode {
    private String destDir = null;
    private ProjectConfig compilerOptions = null;
    private List classpathEntries = new ArrayList(1);
    private List sourceDirs = new ArrayList(1);
    private List excludedDirs = new ArrayList(1);

    private BuildSettings owner;
    /**
     * When true, writeTo adds a patternset that refers to the ignored.files id.
     */
    private boolean ignoreFiles = false;
    private LibraryItem pathFilter;

    public JavacTaskBuilder(final BuildSettings owner, String name, boolean ignoreFiles) {
        super(name);
        this.owner = owner;
        this.ignoreFiles = ignoreFiles;
    }


    public void addSource(String sourceDir) {
        // The assert is checked only when assertions are on.
        assert sourceDir != null;
        sourceDirs.add(sourceDir);
    }

    public Element writeTo(Element summary) {

        // These attributes are put before super.writeTo so the base writes them along with the
        // others it stores.
        putAttribute("destdir", destDir);
        putAttribute("encoding", "${source.encoding}");
        Element summaryNode = super.writeTo(summary);

        // The classpath is written as the first nested content after the base's children.
        this.addClasspath(summaryNode);

        if (this.ignoreFiles) {
            // create a linking to an ignored files pattern set
            final AntElement patternSet = new AntElement("patternset");
            patternSet.putAttribute("refid", "ignored.files");
            patternSet.writeTo(summaryNode);
        }

        // Sorting changes the stored list itself, so repeated writeTo calls produce the same
        // order.
        Collections.sort(sourceDirs);
        for (int i = 0; i < sourceDirs.size(); i++) {
            Element srcEl = new Element("src");
            srcEl.setAttribute("path", (String) sourceDirs.get(i));
            summaryNode.addContent(srcEl);
        }

        Collections.sort(excludedDirs);
        for (int i = 0; i < excludedDirs.size(); i++) {
            Element excludedDir = new Element("exclude");
            excludedDir.setAttribute("name", excludedDirs.get(i) + "/**");
            summaryNode.addContent(excludedDir);
        }

        // Set on the written element after the base has written its attributes, replacing any
        // debug value the element already had.
        summaryNode.setAttribute("debug", "${compile.debug}");
        return summaryNode;
    }


    public void setDestDir(String directory) {
        destDir = directory;
    }

    private void addClasspath(Element summaryNode) {
        final Element classpathEl = new Element("classpath");
        Collections.sort(classpathEntries);
        for (int idx = 0; idx < classpathEntries.size(); idx++) {
            Element cpEl = new Element("pathelement");
            cpEl.setAttribute("path", (String) classpathEntries.get(idx));
            classpathEl.addContent(cpEl);
        }
        // With no entries the classpath element has no content and is left out.
        if (classpathEl.getContentSize() > 0) {
            summaryNode.addContent(classpathEl);
        }
    }

    public void setCompilerOptions(ProjectConfig options) {
        compilerOptions = options;
    }

    public void addExclude(String excludedDir) {
        excludedDirs.add(excludedDir);
    }

    /**
     * The module's classpath goes in as a nested classpath, so a classpathref attribute (javac2's
     * extensions.classpath) adds to it instead of replacing it.
     */
    public void setRefId(String pathFilterId) {
        AntElement classpath = new AntElement("classpath");
        classpath.putAttribute("refid", pathFilterId);
        addChild(classpath);
    }

    public void setExecutable(String executable) {
        putAttribute("executable", executable);
    }

    public void setMemoryMaximumSize(String memory) {
        putAttribute("memoryMaximumSize", memory);
    }

    public void setSource(String source) {
        putAttribute("source", source);
    }
    public void setTarget(String target) {
        putAttribute("target", target);
    }

    public void setDebug(boolean debug) {
        putAttribute("debug", String.valueOf(debug));
    }

    public void setFork(boolean enabled) {
        // Written as "yes" or "no" rather than true or false.
        putAttribute("fork", enabled ? "yes" : "no");
    }

    /**
     * Each call adds another nested compilerarg, so arguments keep their call order.
     */
    public void addCompilerArg(String string) {
        AntElement nested = new AntElement("compilerarg");
        nested.putAttribute("line", string);
        addChild(nested);
    }
}
