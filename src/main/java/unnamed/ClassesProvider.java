/*
 * Supplies an array of Class objects on request.
 */
package unnamed;

public interface ClassesProvider
{
    public Class[] getClasses();
}
