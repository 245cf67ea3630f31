/*
 * Contract for a workbench window: bounds, disposed state, status bar, showing, the underlying
 * JFrame, and whether its UI state needs saving, on top of Stateful and DataProvider.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JFrame;

public interface WorkbenchWindow extends Stateful, DataProvider {

    public abstract Rectangle getBounds();

    public abstract boolean isDisposed();

    public abstract TextSettable getStatusBar();

    public abstract void show();

    public abstract JFrame getJFrame();

    public abstract boolean isSaveUiStateNeeded();

}
