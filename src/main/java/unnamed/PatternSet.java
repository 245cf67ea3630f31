/*
 * Builds an Ant patternset element with an id and include and exclude children, each holding one
 * name pattern, in the order added.
 */
package unnamed;

public class PatternSet extends AntElement {
    public PatternSet(String id) {
        super("patternset");
        putAttribute("id", id);
    }

    public void addInclude(String nameValue) {
        AntElement child = new AntElement("include");
        child.putAttribute("name", nameValue);
        addChild(child);
    }

    public void addExclude(String nameValue) {
        AntElement child = new AntElement("exclude");
        child.putAttribute("name", nameValue);
        addChild(child);
    }
}
