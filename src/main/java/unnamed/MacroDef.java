/*
 * Builds an Ant macrodef element with the name given at construction; every attribute child added
 * later gets the literal default NOT SET.
 */
package unnamed;

public class MacroDef extends AntElement {
    public MacroDef(String name) {
        super("macrodef");
        putAttribute("name", name);
    }

    public void addAttribute(String name) {
        AntElement attribute = new AntElement("attribute");
        attribute.putAttribute("name", name);
        attribute.putAttribute("default", "NOT SET");
        addChild(attribute);
    }
}
