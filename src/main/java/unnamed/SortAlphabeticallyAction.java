/*
 * Toggle action that switches a tree between alphabetical sorting and no sorter at all.
 */
package unnamed;

public class SortAlphabeticallyAction extends DataKeys implements ToggleAction {


  private AlphabeticalSorter sorter;

  public SortAlphabeticallyAction() {
    super("Sort Alphabetically", "Toggles on/off alphabetical sorting of tree elements", "/tree/sortABC.png");
  }

  @Override
  public void update(FrameContext context, EditableTree tree) {
    // An unsortable tree disables the action and leaves the selected flag untouched. Otherwise the
    // flag mirrors whether the current sorter is alphabetical.
    if (!tree.isSortable()) {
      context.setEnabled(false);
    } else {
      context.setFlag("selected", tree.getSorter() instanceof AlphabeticalSorter);
    }
  }

  @Override
  public void perform(EditableTree tree) {
    // Any AlphabeticalSorter counts as on. Turning it back on always installs a fresh sorter.
    if (tree.getSorter() instanceof AlphabeticalSorter) {
      tree.setSorter(null);
    } else {
      sorter = new AlphabeticalSorter();
      tree.setSorter(sorter);
    }
  }
}
