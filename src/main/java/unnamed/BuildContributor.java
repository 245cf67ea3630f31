package unnamed;

/**
 * Marks the parts that contribute to generating or running the Ant build of a project.
 */
public interface BuildContributor {
}
