package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager2;

/**
 * Base of layouts that place a container's children themselves from their sizes: no constraints
 * are kept, and the children need no alignment.
 */
public abstract class BaseLayout implements LayoutManager2 {
  public void addLayoutComponent(String name, Component comp) {
  }

  public void addLayoutComponent(Component comp, Object constraints) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public float getLayoutAlignmentX(Container target) {
    return 0.5f;
  }

  public float getLayoutAlignmentY(Container target) {
    return 0.5f;
  }

  public void invalidateLayout(Container target) {
  }
}
