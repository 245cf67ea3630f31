/*
 * Gets, sets and removes source folder nodes, keyed by path element.
 */
package unnamed;

public interface EntryStore {
    public SourceFolderNode getEntry(PathElement path);

    public void setEntry(PathElement path, SourceFolderNode value);

    public void removeEntry(PathElement path);
}
