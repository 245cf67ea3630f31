package unnamed;

public interface NamedItem2 extends ModuleContext {
    /**
     * JvmOptionsBuilder uses this name in its property names.
     */
    public String getName7();

    public boolean isOptional();

}
