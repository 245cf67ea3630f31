/*
 * A build control strip: a round toggle button that starts or stops a build sits beside a progress
 * panel, and both are drawn inside one shaded, rounded box. A click calls setRunning, which resets
 * the progress and calls the overridable onStarted or onStopped hooks. The ProcessListener
 * callbacks then set the button's pressed state and the status text on the event dispatch thread.
 * myProcessingAction is set when the user clicks and cleared by onProcessStart, onExitProcess and
 * resetStart. MyLayout centres the two parts in one row, and paintComponent draws the box around
 * their laid-out bounds.
 */
package com.weldenex.build.run;

import ch.randelshofer.quaqua.QuaquaLookAndFeel;

import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.RoundToggleButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

import unnamed.BaseLayout;
import unnamed.ComponentVisitor;
import unnamed.EdtUtils;
import unnamed.IconLoader;
import unnamed.ProcessListener;
import unnamed.ProjectPanel;
import unnamed.ProjectWindow;
import unnamed.TreeRendererRegistry;

public class RunProgressPanel extends NonOpaquePanel implements ProcessListener {
  private int myGap = 4;
  private int myMaxProgressWidth = 380;
  private Insets myBorderPadding = new Insets(6, 8, 6, 8);
  private int myArc = 12;

  /**
   * Holds a stop icon and a run icon, and overrides isProcessingAction to report
   * myProcessingAction, so the button can see whether a click is still waiting for the process to
   * answer.
   */
  private RoundToggleButton myControlButton = new RoundToggleButton(IconLoader.loadIcon(this, "/build/stop.png"), IconLoader.loadIcon(this, "/build/run.png")) {
    @Override
    public boolean isProcessingAction() {
      return myProcessingAction;
    }
  };

  private ProjectPanel myProgress;
  private JComponent myProgressComponent;
  private NonOpaquePanel myControlButtonComponent;
  /**
   * True from a user click in setRunning until the next onProcessStart, onExitProcess or
   * resetStart clears it.
   */
  private boolean myProcessingAction;

  public RunProgressPanel() {
    myControlButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The pressed state after the click decides the action: pressed means start, released
        // means cancel.
        setRunning(myControlButton.isPressed());
      }
    });
    myControlButton.putClientProperty("Quaqua.Button.style", "square");
    myControlButton.setFocusable(false);

      TreeRendererRegistry.register(myControlButton);
      myControlButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    myProgress = new ProjectPanel(true);
    myProgressComponent = myProgress.layoutPanel();
    // Starts the progress with the range 0 to 100, index 0 and blank text before the first run.
    resetProgress();

    myControlButtonComponent = new NonOpaquePanel();
    myControlButtonComponent.setLayout(new GridBagLayout());
    myControlButtonComponent.add(myControlButton);

    setLayout(new MyLayout());
    add(myControlButtonComponent);
    add(myProgressComponent);

    setBorder(new EmptyBorder(myBorderPadding.top, myBorderPadding.left, myBorderPadding.bottom, myBorderPadding.right));

    // makes every nested component non-opaque
    new ComponentVisitor(this) {
      @Override
      public boolean visit(Component component) {
        if (component instanceof JComponent) {
          ((JComponent) component).setOpaque(false);
        }
        return false;
      }
    };
  }

  public final boolean isRunning() {
    return myControlButton.isPressed();
  }

  /**
   * The button state is not changed here; it is settled later by the process callbacks, and only
   * the flag and the status text change at once.
   */
  private void setRunning(boolean running) {
    myProcessingAction = true;

    if (running) {
      resetProgress();
      myProgress.onTextChanged("Starting build...");
      // The progress panel is passed as the ProjectWindow, so a subclass can report text, range
      // and index straight into it, as main does.
      onStarted(myProgress);
    } else {
      myProgress.onTextChanged("Cancelling build...");
      onStopped();
    }
  }

  /**
   * Empty hook for subclasses to launch the build.
   */
  public void onStarted(ProjectWindow projectWindow) {
  }

  /**
   * Empty hook for subclasses to cancel the build.
   */
  public void onStopped() {
  }

  private void resetProgress() {
    myProgress.clear();
    myProgress.onRefresh();
    myProgress.onRangeChanged(0, 100);
    myProgress.onTextChanged(" ");
    myProgress.onIndexChanged(0);
    repaint();
  }

  @Override
  public final void paintComponent(Graphics graphics) {
    super.paintComponent(graphics);

    Graphics2D g2 = (Graphics2D) graphics;
    // The previous antialiasing hint is saved here and restored at the end, so later painting on
    // the same Graphics is unchanged.
    Object renderingHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    Rectangle bounds = myControlButtonComponent.getBounds();
    Rectangle progressBounds = myProgressComponent.getBounds();
    // The box reaches back into the border padding around both children. With the button at (8, 6)
    // and the progress ending at maxX 400 and maxY 30, the box is x 1, y 0, width 400-8-2+8+8 =
    // 406, height 30-6+6+6-2 = 34.
    Rectangle rectangle = new Rectangle(
            bounds.x - myBorderPadding.left + 1,
            bounds.y - myBorderPadding.top,
            (((int) progressBounds.getMaxX()) - bounds.x - 2 + myBorderPadding.left + myBorderPadding.right),
            (((int) progressBounds.getMaxY()) - bounds.y + myBorderPadding.top + myBorderPadding.bottom - 2)
    );

    // The box is filled with a brighter tone of the background and then outlined with a darker
    // one.
    g2.setColor(getBackground().brighter());
    g2.fillRoundRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height, myArc, myArc);
    g2.setColor(getBackground().darker());
    g2.drawRoundRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height, myArc, myArc);

    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, renderingHint);
  }

  private class MyLayout extends BaseLayout {

    private int rowHeight;
    private int totalWidth;

    public Dimension maximumLayoutSize(Container container) {
      Dimension dimension = new Dimension();

      Dimension maximumSize = myControlButtonComponent.getMaximumSize();
      Dimension maximumSize1 = myProgressComponent.getMaximumSize();
      // The progress part is capped at myMaxProgressWidth (380), and no insets are added here,
      // unlike in the preferred size.
      dimension.width = maximumSize.width + myGap + Math.min(maximumSize1.width, myMaxProgressWidth);
      dimension.height = Math.max(maximumSize.height, maximumSize1.height);

      return dimension;
    }

    public Dimension preferredLayoutSize(Container container) {
      Dimension dimension = new Dimension();

      Dimension preferredSize = myControlButtonComponent.getPreferredSize();
      // The full myMaxProgressWidth is always reserved, whatever width the progress part prefers,
      // and then the border insets are added.
      dimension.width = preferredSize.width + myGap + myMaxProgressWidth;
      dimension.height = Math.max(preferredSize.height, myProgressComponent.getPreferredSize().height);

      Insets insets = container.getInsets();
      dimension.width += insets.left + insets.right;
      dimension.height += insets.top + insets.bottom;

      return dimension;
    }

    public Dimension minimumLayoutSize(Container container) {
      Dimension dimension = new Dimension();
      dimension.width = myControlButtonComponent.getMinimumSize().width + myGap + myProgressComponent.getMinimumSize().width;
      dimension.height = Math.max(myControlButtonComponent.getMinimumSize().height, myProgressComponent.getMinimumSize().height);
      return dimension;
    }

    public void layoutContainer(Container container) {
      Dimension size = container.getSize();
      Insets insets = container.getInsets();

      int left = insets.left;
      int top = insets.top;
      int availableWidth = size.width - left - insets.right;
      int availableHeight = size.height - top - insets.bottom;

      Dimension preferredSize = myControlButtonComponent.getPreferredSize();
      Dimension preferredSize1 = myProgressComponent.getPreferredSize();
      // The row takes the taller of the two preferred heights, less one pixel.
      rowHeight = Math.max(preferredSize.height, preferredSize1.height) - 1;
      // Example: with 600 px available and a button 30 px wide, totalWidth = min(600, 30+4+380) =
      // 414 and x = left + 300 - 207 = left + 93. With only 200 px available, totalWidth is 200
      // and the progress part gets 166.
      totalWidth = Math.min(availableWidth, preferredSize.width + myGap + myMaxProgressWidth);

      int x = left + ((availableWidth / 2) - totalWidth / 2);

      myControlButtonComponent.setBounds(x, top, preferredSize.width, rowHeight);
      int progressX = x + (myGap + preferredSize.width);
      // The progress part gets whatever is left of totalWidth after the button and the gap.
      myProgressComponent.setBounds(progressX, top, totalWidth - preferredSize.width - myGap, rowHeight);
    }
  }

  public void onProcessStart(String cmd) {
    // Listener callbacks may come from another thread, so Swing state is changed only inside
    // invokeLater.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        myProcessingAction = false;
        myControlButton.setPressed(true, true);
        myControlButton.repaint();
        myProgress.onTextChanged("Build started");
      }
    });
  }

  public void onOutputString(String string) {
  }

  public void onErrorString(String string) {
  }

  public void onException(Throwable e) {
  }

  public void onExitProcess(final int exitCode) {
    // resetStart first writes "Process start cancelled". The runnable queued below runs after
    // that, so the success or failure text replaces it.
    resetStart(null);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        myProcessingAction = false;
        myControlButton.setPressed(false, false);
        if (exitCode == 0) {
          myProgress.onTextChanged("Build successful!");
        } else {
          myProgress.onTextChanged("Build failed");
        }
        // Index 100 fills the 0 to 100 range that resetProgress set.
        myProgress.onIndexChanged(100);
      }
    });
  }

  public void resetStart(final String text) {
    EdtUtils.runOnEdt(new Runnable() {
      public void run() {
        myProcessingAction = false;
        myControlButton.setPressed(false, false);
        // A null text falls back to the default cancellation message.
        myProgress.onTextChanged(text==null ? "Process start cancelled" : text);
        repaint();

      }
    });
  }

  /**
   * Runs the panel alone in a frame with the Quaqua look and feel, with a subclass that fills in
   * sample progress when it starts.
   */
  public static void main(String[] args) throws IllegalAccessException, UnsupportedLookAndFeelException, InstantiationException, ClassNotFoundException {
    UIManager.setLookAndFeel(QuaquaLookAndFeel.class.getName());

    JFrame frame = new JFrame();
    frame.getContentPane().setLayout(new BorderLayout());

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new RunProgressPanel() {
      @Override
      public void onStarted(ProjectWindow projectWindow) {
        projectWindow.onTextChanged("Started");
        projectWindow.onRangeChanged(0, 100);
        projectWindow.onIndexChanged(50);
        projectWindow.logError("fddfsdfsd");
        super.onStarted(projectWindow);
      }
    }, BorderLayout.NORTH);
    frame.getContentPane().add(panel, BorderLayout.CENTER);


    frame.setBounds(200, 200, 400, 400);
    frame.show();
  }
}
