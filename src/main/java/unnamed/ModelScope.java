package unnamed;

public abstract class ModelScope {

    /**
     * Both constants cast the project to Project4, so passing any other Project3 throws
     * ClassCastException.
     */
    public abstract TrackedItemList select(Project3 project);
    public static final ModelScope COMPILATION = new ExcludableModel()
    {
      public TrackedItemList select(Project3 project)
      {
        return ((Project4) project).excludedCompile;
      }

      public String toString()
      {
        // The name is fixed so logs and debug output show which scope was picked.
        return "COMPILATION";
      }
    };

    public static final ModelScope LAYOUT = new ExcludableModel()
    {
      public TrackedItemList select(Project3 project)
      {
        return ((Project4) project).excludedLayout;
      }

      public String toString()
      {
        return "LAYOUT";
      }
    };
}
