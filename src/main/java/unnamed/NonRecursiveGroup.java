/*
 * Import panel that passes false as the last argument to its base constructor.
 */
package unnamed;

public class NonRecursiveGroup extends BuildDeskImportPanel {

    public NonRecursiveGroup(AppContainer to, OwnerWindow parent, BuildProfile config) {
        super(to, parent, config, false);
    }
}
