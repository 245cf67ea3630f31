/*
 * Tree node that holds include and exclude rules keyed by pattern. Rules are created on demand,
 * attached as children and flagged processed each time they are requested. The maps keep insertion
 * order, which the arrays, the children info and visiting all follow, and removal goes by pattern
 * and detaches the removed rule.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IncludeExcludeGroup extends DependencyNode {
    /**
     * Maps a pattern to its rule, with at most one rule per pattern in each map; the same pattern
     * may appear in both maps.
     */
    private Map includedMap = new LinkedHashMap();
    private Map excludedMap = new LinkedHashMap();
    private String pathId;

    public IncludeExcludeGroup(KeymapContext parent, String pathId) {
        super(pathId);
        this.pathId = pathId;
        attachTo(parent);
    }

    public IgnoreRule getIncluded(String pattern) {
        return findOrCreateRule(pattern, includedMap);
    }

    public IgnoreRule getExcluded(String pattern) {
        return findOrCreateRule(pattern, excludedMap);
    }

    /**
     * Never returns null: a missing rule is created, stored and attached to this group once, and
     * the rule is marked processed whether it was found or new, so repeated calls with the same
     * pattern return the same object.
     */
    private IgnoreRule findOrCreateRule(String pattern, Map map) {
        IgnoreRule result = (IgnoreRule)map.get(pattern);

        if (result == null) {
            result = new IgnoreRule(pattern);
            map.put(pattern, result);
            result.attachTo(this);
        }

        result.setProcessed(true);
        return result;
    }

    public IgnoreRule[] getIncludedArray() {
        Collection incl = includedMap.values();
        return (IgnoreRule[])incl.toArray(new IgnoreRule[incl.size()]);
    }

    public IgnoreRule[] getExcludedArray() {
        Collection excl = excludedMap.values();
        return (IgnoreRule[])excl.toArray(new IgnoreRule[excl.size()]);
    }

    @Override
    public void delete() {
        // can't be deleted
    }

    public String getPathID() {
        return pathId;
    }

    public ChildrenInfo getChildrenInfo() {
        ChildrenInfo result = new ChildrenInfo();
        result.addPaths("included", includedMap.values());
        result.addPaths("excluded", excludedMap.values());
        return result;
    }

    @Override
    public void visit(ProjectVisitor visitor, boolean omitHidden) {
        // The group itself is always visited, but its rules are visited only when omitHidden is
        // true, included before excluded.
        visitor.visitIncludeExcludeGroup(this);

        if (omitHidden) {
            for (Iterator it = includedMap.values().iterator(); it.hasNext();) {
                ((IgnoreRule)it.next()).visit(visitor, omitHidden);
            }

            for (Iterator it = excludedMap.values().iterator(); it.hasNext();) {
                ((IgnoreRule)it.next()).visit(visitor, omitHidden);
            }
        }
    }

    /**
     * A pattern present in both maps loses both entries, whichever of the two rules was passed in.
     */
    public void removeChild(IgnoreRule rule) {
        removeFrom(includedMap, rule);
        removeFrom(excludedMap, rule);
    }

    private void removeFrom(Map map, IgnoreRule rule) {
        // Lookup is by pattern, so the rule removed and detached is the one stored under that
        // pattern, not necessarily the argument object.
        IgnoreRule r = (IgnoreRule)map.get(rule.getPattern());

        if (r != null) {
            map.remove(r.getPattern());
            r.detach();
        }
    }
}
