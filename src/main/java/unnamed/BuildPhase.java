package unnamed;

public interface BuildPhase extends ModuleContext {
    /**
     * JvmOptionsBuilder uses this name in its property names.
     */
    public String getName7();

    public boolean isOptional();

}
