/*
 * An XmlPersistable that also reports a name.
 */
package unnamed;

public interface NamedItem extends XmlPersistable
{
    public String getName();
}
