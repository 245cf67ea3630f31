/*
 * Describes a drop target in a tree: a tree path plus the indexes of the rows above and below the
 * drop point, each -1 while unset. isActive is true once either index is set. equals and hashCode
 * cover the path and both indexes, so two instances match only when all three agree.
 */
package unnamed;

import javax.swing.tree.TreePath;

public class DropPath {

    /**
     * Both constructors assign path, so getPath never returns this initial value.
     */
    private TreePath path = new TreePath("NULL");

    private int upIndex = -1;
    private int downIndex = -1;

    public DropPath(TreePath path) {
        this.path = path;
    }

    public DropPath(TreePath path, int upIndex, int downIndex) {
        this.path = path;
        this.upIndex = upIndex;
        this.downIndex = downIndex;
    }

    public TreePath getPath() {
        return this.path;
    }

    public void setUpIndex(int upIndex) {
        this.upIndex = upIndex;
    }

    public void setDownIndex(int downIndex) {
        this.downIndex = downIndex;
    }

    public boolean isActive() {
        return (upIndex != -1) || (downIndex != -1);
    }

    public int getUpIndex() {
        return upIndex;
    }

    public int getDownIndex() {
        return downIndex;
    }

    /** The row a drop between rows inserts at: the one below, or after the last row. */
    public int getIndex() {
        // With up=3 and down=-1 this returns 4; with down=2 it returns 2 whatever up is.
        return downIndex != -1 ? downIndex : upIndex + 1;
    }

    @Override
    public String toString() {
        return "up=" + upIndex + " down=" + downIndex + " path=" + path;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other)
            return true;
        if(other == null || getClass() != other.getClass())
            return false;


        DropPath dropPath = (DropPath) other;

        if(downIndex != dropPath.downIndex)
            return false;
        if(upIndex != dropPath.upIndex)
            return false;
        if(path != null ? !path.equals(dropPath.path) : dropPath.path != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result;
        result = (path != null ? path.hashCode() : 0);
        // Multiplying by 29 mixes both indexes into the path's hash; a null path contributes 0,
        // consistent with the null handling in equals.
        result = 29 * result + upIndex;
        result = 29 * result + downIndex;
        return result;
    }
}
