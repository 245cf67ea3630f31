/*
 * Selects which exclusion list of a project an operation works on. Callers pick the COMPILATION or
 * LAYOUT constant, and select returns that project's compile or layout exclusion list; toString
 * gives the constant's name.
 */
package unnamed;

public abstract class ModelScope {

    /**
     * Both constants cast the project to BeeModelImpl, so passing any other BeeModel throws
     * ClassCastException.
     */
    public abstract TrackedItemList select(BeeModel project);
    public static final ModelScope COMPILATION = new ExcludableModel()
    {
      public TrackedItemList select(BeeModel project)
      {
        return ((BeeModelImpl) project).excludedCompile;
      }

      public String toString()
      {
        return "COMPILATION";
      }
    };

    public static final ModelScope LAYOUT = new ExcludableModel()
    {
      public TrackedItemList select(BeeModel project)
      {
        return ((BeeModelImpl) project).excludedLayout;
      }

      public String toString()
      {
        return "LAYOUT";
      }
    };
}
