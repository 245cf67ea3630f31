/*
 * Single accessor that returns an AppContainer.
 */
package unnamed;

public interface SourceProvider {
  AppContainer getSource();
}
