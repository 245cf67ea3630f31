/*
 * Shows a popup at a point on an invoker component, with optional callbacks run before showing and
 * before hiding.
 */
package unnamed;

import java.awt.Component;

public interface PopupDisplayer {

  public void show(Component invoker, int x, int y);

  public void show(Component invoker, int x, int y, Runnable beforeShow, Runnable beforeHide);

}
