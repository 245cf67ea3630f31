/*
 * Presents a library entry's children: its path elements, for a LibraryClassPath, followed by the
 * modules of the project that use the library. The list is rebuilt on every getChildren call and
 * returned read-only.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class ProjectChildrenNode extends PresentationNode
{
    public ProjectChildrenNode(ModelNode parent, ScopedNode model, LibraryEntry library, boolean isEditable)
    {
        super(parent, model, library, isEditable, null);
    }

    @Override
    public List getChildren()
    {
        // Without a presentation there is nothing to show, so the shared empty list is returned.
        if (getPresentation() == null)
            return emptyList;
        ArrayListEx rv = new ArrayListEx();
        Module ere[] = getScopedNode().getProject()
            .getModulesForLibrary(getPresentation());
        List<PathElement> pathElements;
        pathElements = getPresentation()
            .getPathElements();
        if (getPresentation() instanceof LibraryClassPath)
        {
            for (int i = 0; i < pathElements.size(); i++)
            {
                PathElement pathElement = pathElements
                    .get(i);
                PathElementNode r = new PathElementNode(this, getScopedNode(), pathElement);
                rv.add(r);
            }
        }
        for (int i = 0; i < ere.length; i++)
        {
            Module element = ere[i];
            // Each module node gets the ascending icon and reports no children, so the tree stops
            // at the module.
            DependedNode dire = new DependedNode(
                this,
                getScopedNode(),
                element,
                element,
                IconLoader
                    .loadIcon(this, "/nodes/ascending.png")) {
                @Override
                public List getChildren()
                {
                    return emptyList;
                }
            };
            rv.add(dire);
        }
        return rv.getReadOnlyList();
    }

    @Override
    public boolean isLeaf()
    {
        // Always false, so the node is shown as expandable even when getChildren is empty.
        return false;
    }
}
