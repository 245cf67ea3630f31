/*
 * Collects macro name and value pairs from the /application/component/macro elements of a
 * preferences tree. rejects serves as the visit callback: it records each pair and skips elements
 * missing either attribute. A later name overwrites an earlier one, and rejects always returns
 * false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;

public class MacroComponent extends XmlElementHandler
{
    private Map macros = new HashMap();

    public boolean rejects(Element element)
    {
        String name = element.getAttributeValue("name");
        String value = element.getAttributeValue("value");
        if (name != null && value != null)
            macros.put(name, value);
        return false;
    }

    public Map getMacros()
    {
        return macros;
    }

    public void load(Element preferences)
    {
        new XmlElementVisitor(
            preferences).addHandler(
            "/application/component/macro",
            this).visit();
    }
}
