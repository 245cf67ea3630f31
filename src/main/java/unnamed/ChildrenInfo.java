package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ChildrenInfo {

    /**
     * Mutable public field that is never assigned in this class.
     */
    public static ChildrenInfo instance = null;

    private Map pathsByGroup = new HashMap();
    private Map groupsByPath = new HashMap();

    /**
     * Puts a path object into the chosen group. Null paths are ignored.
     *
     * @param group    name of a group
     * @param ordInfoElement the path
     * @return this instance for method chaining
     */
    public ChildrenInfo addPath(String group, TrackableNode ordInfoElement) {
        if (ordInfoElement != null) {
            // Within a group, a later path with the same pathID replaces the earlier one.
            // groupsByPath keeps only the last group, so re-adding a path to another group changes
            // getGroup but leaves it in the first group's map.
            groupMap(group).put(ordInfoElement.getPathID(), ordInfoElement);
            groupsByPath.put(ordInfoElement, group);
        }
        return this;
    }

    /**
     * Typecasts every object in a collection to a path and adds it to a group by
     * calling addPath for each object.
     *
     * @param group    name of a group
     * @param paths collection of path objects
     * @return this instance for method chaining
     */
    public ChildrenInfo addPaths(String group, Collection paths) {
        for (Iterator iterator = paths.iterator(); iterator.hasNext();) {
            // Elements must be TrackableNode; null elements are skipped by addPath.
            addPath(group, (TrackableNode) iterator.next());
        }
        return this;
    }

    public ChildrenInfo addChild(String group, TrackableNode child) {
        return addPath(group, child);
    }

    public ChildrenInfo addPathArray(String group, TrackableNode[] paths) {
        for (int i = 0; i < paths.length; i++) {
            addPath(group, paths[i]);
        }
        return this;
    }

    private Map groupMap(String group) {
        // A group map is created on first use; a null group is a valid key.
        if (! pathsByGroup.containsKey(group)) {
            pathsByGroup.put(group, new HashMap());
        }
        return (Map) pathsByGroup.get(group);
    }

    public TrackableNode findPath(String group, String pathId) {
        Map groupMap = (Map) pathsByGroup.get(group);
        if (groupMap == null) {
            return null;
        }
        return (TrackableNode) groupMap.get(pathId);
    }

    /**
     * Returns the group the path was added to, or null.
     */
    public String getGroup(TrackableNode path) {
        return (String) groupsByPath.get(path);
    }

}
