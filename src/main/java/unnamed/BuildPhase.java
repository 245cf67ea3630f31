/*
 * Module context that also has a label and an optional flag.
 */
package unnamed;

public interface BuildPhase extends ModuleContext {
    public String getLabel();

    public boolean isOptional();

}
