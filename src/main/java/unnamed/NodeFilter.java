package unnamed;

/**
 * Decides which nodes a tree shows.
 */
public interface NodeFilter {
    boolean accepts(ModelNode node);

    /**
     * The filters of one tree, each switched on or off; a node is shown when every switched-on
     * filter accepts it. A switch may be kept in the UI state under a name: while the state is
     * restoring, the saved value wins over the one asked for.
     */
    class Complex implements NodeFilter {
        private final EditableTree tree;
        private final NodeFilter[] filters;
        private final boolean showEmptyNodes;
        /**
         * A HashSet, so filters are matched by their own equals and hashCode.
         */
        private final java.util.Set enabled = new java.util.HashSet();

        public Complex(EditableTree tree, NodeFilter[] filters, boolean showEmptyNodes) {
            this.tree = tree;
            this.filters = filters;
            this.showEmptyNodes = showEmptyNodes;
        }

        public boolean accepts(ModelNode node) {
            for (int i = 0; i < filters.length; i++) {
                // A switched-off filter is never asked; with none switched on, every node is
                // shown.
                if (enabled.contains(filters[i]) && !filters[i].accepts(node)) return false;
            }
            return true;
        }

        public boolean isFilterEnabled(NodeFilter filter) {
            return enabled.contains(filter);
        }

        public void setFilterEnabled(NodeFilter filter, boolean on, String name, com.weldenex.platform.application.components.UiState state) {
            if (name != null && state != null) {
                // While restoring, the saved value overrides the one passed in, then is written
                // back.
                if (state.isRestoringMode()) on = state.isEnabled(name, on);
                state.setEnabled(name, on);
            }
            // Adding a filter already on, or removing one already off, changes nothing.
            if (on) enabled.add(filter);
            else enabled.remove(filter);
            // The tree is given the filter again after every switch, even one that changed
            // nothing.
            tree.setNodeFilter(this, showEmptyNodes);
        }

        public boolean isEnabled(NodeFilter filter) {
            return isFilterEnabled(filter);
        }

        public void setEnabled(NodeFilter filter, boolean on, String name, com.weldenex.platform.application.components.UiState state) {
            setFilterEnabled(filter, on, name, state);
        }

        public boolean isActive(NodeFilter filter) {
            return isFilterEnabled(filter);
        }

        public void setActive(NodeFilter filter, boolean on, String name, com.weldenex.platform.application.components.UiState state) {
            setFilterEnabled(filter, on, name, state);
        }
    }
}
