/*
 * Contract for a tree view over a BeeModel, with toggles for showing configured and excluded
 * elements. The isX and asX pairs narrow a view to its structure or library kind. The base
 * interface and each of the two subinterfaces declares its own ValueHolder key constant.
 */
package unnamed;

import java.util.List;

public interface BeeTreeView
{
    /**
     * Key for the base view. The structure and library views each define a separate KEY.
     */
    public static final ValueHolder beeTreeKey = new ValueHolder("BeeTree");

    public boolean isConfiguredElementsShown();
    public void setConfiguredElementsShown(boolean value);

    public void setExcludedElementsShown(boolean value);
    public boolean isExcludedElementsShown();

    public List getElements();

    public void setExcluded(boolean excluded, ModelScope scope);

    //----------------------------------
    public boolean isStructure();
    /**
     * Paired with isStructure, as asLibrary is paired with isLibrary.
     */
    public StructureView asStructure();
    public boolean isLibrary();
    public LibraryView asLibrary();

    //----------------------------------
    public void findInLayout(DependencyNode[] outsnodes);
    public BeeModel getBee();

    public static interface StructureView extends BeeTreeView
    {
        public boolean isDependenciesShown();
        public void setDependenicesShown(boolean value);

        public boolean isGroupsShown();
        public void setGroupsShown(boolean value);

        /**
         * A separate key, so the structure view can be told apart from the base beeTreeKey.
         */
        public static final ValueHolder KEY = new ValueHolder("BeeStructureView");
    }

    public static interface LibraryView extends BeeTreeView
    {
        public boolean isLibDepsShown();
        public void setLibDepsShown(boolean value);

        /**
         * A separate key for the library view.
         */
        public static final ValueHolder KEY = new ValueHolder("BeeLibraryView");
    }
}
