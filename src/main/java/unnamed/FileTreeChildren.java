/*
 * Builds tree nodes for the files under a context's source path. The top node lists the source
 * directory, and each FileNode lists its own entries the same way when its children are computed.
 * The tree is therefore read from disk one level at a time. All levels share listFiles, which
 * wraps each entry in a FileNode.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.io.File;
import java.util.List;

import javax.swing.Icon;

public class FileTreeChildren extends ContextNode
{
    public FileTreeChildren(ModelNode parent, ScopedNode model, PathContext context)
    {
        super(parent, model, context);
    }

    @Override
    public List computeChildren()
    {
        PathContext context = getNode()
            .getContext();
        // Without a source path there is nothing to list, so the shared empty list is returned.
        if (!context.hasPath())
        {
            return emptyList;
        }
        return FileTreeChildren.listFiles(
            this,
            getNode(),
            context.getSourcePath().toFile());
    }

    static public class FileNode extends DeletableNode
    {
        private File file;

        public FileNode(ModelNode parent, Node model, File file)
        {
            super(parent, model, file);
            this.file = file;
        }

        @Override
        public boolean refresh()
        {
            // Presentation is reset before the name and the folder or file icon are set, then the
            // inherited refresh runs.
            resetPresentation();
            setText(file.getName());
            if (file.isDirectory())
            {
                setIconPath("/nodes/folderCopy.png");
            }
            else
            {
                setIconPath("/nodes/fileCopy.png");
            }
            return super.refresh();
        }

        @Override
        public List computeChildren()
        {
            return FileTreeChildren.listFiles(
                this,
                getNode(),
                file);
        }
    }

    @Override
    public boolean getAllowsChildren()
    {
        return true;
    }

    @Override
    public Icon getDefaultIcon()
    {
        return getSelectedIconComponent();
    }

    public static List listFiles(ModelNode parent, Node node, File file)
    {
        // File.listFiles returns null for a plain file or when the directory can't be read, so
        // files yield no children. Entries come in the order File.listFiles gives, which is not
        // sorted.
        File files[] = file.listFiles();
        if (files == null || files.length == 0)
        {
            return emptyList;
        }
        ArrayListEx ral = new ArrayListEx(
            files.length);
        for (int i = 0; i < files.length; i++)
        {
            FileNode dir = new FileNode(
                parent, node, files[i]);
            ral.add(dir);
        }
        return ral.getReadOnlyList();
    }
}
