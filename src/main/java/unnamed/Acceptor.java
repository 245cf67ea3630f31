/*
 * Decides whether a single project check entry is accepted.
 */
package unnamed;

public interface Acceptor
{
    public boolean accepts(ProjectCheck entry);
}
