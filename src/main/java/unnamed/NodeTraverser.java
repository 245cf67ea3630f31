/*
 * Runs a depth-first walk over a list of Vertex nodes. Each node's neighbours come from a
 * pluggable ItemResolver, and events go to a ModuleListener. Each traverse resets every node, then
 * starts a search from each node still blank. Discovery and finish are stamped from one shared
 * counter, and onAdded fires only after everything reachable below a node, giving post-order.
 */
package unnamed;

import java.util.ArrayList;

//implements a depth-first search traversal algorithm
public class NodeTraverser
{
    private ArrayList nodes = new ArrayList();
    /**
     * Shared by discovery and finish stamps, so for n visited nodes the stamps run from 1 to 2n.
     */
    private int counter = 0;
    private ItemResolver graph;
    /**
     * The default listener ignores every event, so traversal works without setProcessor.
     */
    private ModuleListener processor = new EmptyNodeProcessor();

    class EmptyNodeProcessor implements ModuleListener
    {
        public void onAdded(Vertex n)
        {
        }

        public void onRemoved(Vertex n)
        {
        }
    }

    public NodeTraverser()
    {
        // Defaults the resolver to a ChildrenProvider.
        this(new ChildrenProvider());
    }

    public NodeTraverser(ItemResolver graph)
    {
        setGraph(graph);
    }

    public final void setProcessor(ModuleListener processor)
    {
        assert processor != null;

        this.processor = processor;
    }

    public final void setGraph(ItemResolver graph)
    {
        assert graph != null;

        this.graph = graph;
    }

    public void traverse(ArrayList nodes)
    {
        this.nodes = nodes;
        counter = 0;
        // Resets only nodes in the list. Reached nodes outside it keep whatever state they had.
        resetNodes();

        for (int i = 0; i < this.nodes.size(); i++)
        {
            Vertex node = (Vertex)this.nodes.get(i);
            if (node.getVisitState() == VisitState.BLANK)
            {
                // onRemoved fires once for each node that starts a new search, before that search.
                processor.onRemoved(node);
                visit(node);
            }
        }
    }

    public void resetNodes()
    {
        for (int i = 0; i < nodes.size(); i++)
        {
            Vertex node = (Vertex)nodes.get(i);
            node.reset();
        }
    }

    /**
     * Example: with A depending on B, A gets discovery 1, B gets discovery 2 and finish 3, then A
     * gets finish 4. onAdded fires for B before A.
     */
    private void visit(Vertex node)
    {
        node.setVisitState(VisitState.DISCOVERED);
        node.setDiscoveryIndex(++counter);

        // Recursively visit all the items which this item depends on
        ArrayList list = graph.resolve(node);
        for (int i = 0; i < list.size(); i++)
        {
            Vertex child = (Vertex)list.get(i);
            // Only blank children are visited, so a node already discovered on a cycle is not
            // entered again.
            if (child.getVisitState() == VisitState.BLANK)
                visit(child);
        }

        processor.onAdded(node);
        node.setVisitState(VisitState.PROCESSED);
        node.setFinishIndex(++counter);
    }


}
