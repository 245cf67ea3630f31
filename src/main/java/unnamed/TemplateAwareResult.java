/*
 * Lookup result that ProxyLookup2 can hand a template through attachTemplate and ask, through
 * updateItems, to refresh its items into a collector.
 */
package unnamed;

import java.util.Collection;

import org.openide.util.Lookup;

public abstract class TemplateAwareResult extends Lookup.Result {
    abstract public void attachTemplate(Lookup.Template template);

    abstract public void updateItems(Collection arg);
}
