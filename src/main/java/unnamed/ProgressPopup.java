/*
 * Shows progress in a modal popup that does not take focus, centered on the window of the
 * component focused when it was made. Lifecycle callbacks post show and hide to the event dispatch
 * thread, and onContentChanged resizes and places the popup whenever its content changes. The
 * popup never gets narrower than before and keeps its first vertical position, so it grows without
 * jumping. Errors and warnings also go to the optional tracker.
 */
package unnamed;

import com.weldenex.ui.components.PopupWindow;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ProgressPopup extends ProgressMessageDialog {

	public PopupWindow popup;

	// state
	private int x = -1;
	/**
	 * The owner window used for centering; null when nothing had focus, and reset by layoutPanel
	 * to the nearest showing window.
	 */
	private Window window;

	/**
	 * Starts as the minimum width and then holds the widest width used so far.
	 */
	private int width = 380;

	private Resolver tracker;

	public ProgressPopup(String title) {
		popup = PopupWindow.create(null);
		configure(title);
	}

	public ProgressPopup(String task, DispatchContext context, Resolver tracker) {
		this.tracker = tracker;
		// With no focused component the popup has no owner and window stays null.
		Component owner = context.getFocusedComponent();

		if (owner != null) {
			window = EdtUtils.getWindow(owner);
			popup = PopupWindow.create(window);
		} else {
			popup = PopupWindow.create(null);
		}
		configure(task);
	}

	private void configure(String message) {
		JComponent panel = buildPanel(message);

		popup.setModal(true);
		popup.setResizable(false);

		// A window that cannot be focused is shown without taking focus from the owner, while the
		// popup itself stays focusable.
		popup.setFocusableWindowState(false);
		popup.setFocusable(true);

		popup.setContent(panel);
	}

	@Override
    public void logError(CallMessage info) {
		super.logError(info);
		if (tracker != null) {
			// Errors and warnings are both passed on the same way, as message and details, only
			// when a tracker was given.
			tracker.resolve(new EventLog.Info(info.getMessage(), info.getDetails()));
		}
	}

	@Override
    public void logWarning(CallMessage info) {
		super.logWarning(info);
		if (tracker != null) {
			tracker.resolve(new EventLog.Info(info.getMessage(), info.getDetails()));
		}
	}

	@Override
    public void onContentChanged() {
		Dimension size = popup.getPreferredSize();
		if (width != -1) {
			// A preferred width of 300 gives 380; 420 then raises the stored width to 420, and a
			// later 400 stays at 420.
			size.width = Math.max(width, size.width);
		}
		layoutPanel();
		Rectangle bounds = ScreenUtils.centerOnComponent(new Rectangle(new Point(), size), window);
		// x holds the top edge from the first placement; later layouts keep it and only recenter
		// horizontally.
		if (x != -1) {
			bounds.y = x;
		}
		width = bounds.width;
		x = bounds.y;

		// Location and size are set only when they differ or the popup is hidden, which avoids a
		// move and revalidation on every change.
		if (!popup.isShowing() || !bounds.getLocation().equals(popup.getLocation())) {
			popup.setLocation(bounds.getLocation());
		}

		if (!popup.isShowing() || !bounds.getSize().equals(popup.getSize())) {
			popup.setSize(bounds.getSize());
			popup.validate();
		}

	}

	// moves the owner to the nearest showing window up the parent chain
	private void layoutPanel() {
		if (window == null) {
			return;
		}

		// If no window up the chain is showing, window ends as null.
		Window newWindow = window;
		while (newWindow != null) {
			if (newWindow.isShowing()) {
				window = newWindow;
				break;
			}
			newWindow = (Window) newWindow.getParent();
		}
		window = newWindow;

	}

	@Override
    public void dispose() {

		super.dispose();
		// The popup is disposed after the superclass has finished its own cleanup.
		if (popup != null) {
			popup.dispose();
		}

	}

	@Override
    public void onDone() {
		popup.getContentPane().repaint();
	}

	public static void runDemo(String[] args) {
		final ProgressPopup p = new ProgressPopup(null);
		p.show();

		// A background thread updates the text every 100 milliseconds and adds a range and index
		// after step 50, then hides the popup.
		new Thread() {
			@Override
            public void run() {
				try {

					p.logWarning("fsdfsd", "gdfgdf");
					for (int i = 0; i < 100; i++) {
						sleep(100);
						p.onTextChanged("Importing " + i);
						if (i > 50) {
							p.onRangeChanged(0, 100);
							p.onIndexChanged(i);
						}
					}
					p.hide();

				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onBegin() {
		super.onBegin();
		// The show is posted to the event dispatch thread. A run that has ended before it comes (one
		// shown and hidden inside one event, as Generate Build's) opens nothing: modal, the popup
		// would never close.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (isPopupAllowed(ProgressPopup.this)) {
					return;
				}
				popup.show();
			}});
	}
	@Override
	public void onReset() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Hiding is posted too, so it follows any show posted before it.
				ProgressPopup.this.popup.hide();
			}});

	}   

	@Override
	public void onRelease() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				// Same check as in onBegin: a run that has already finished is not shown again.
				if (isPopupAllowed(ProgressPopup.this)) {
					return;
				}
				ProgressPopup.this.popup.show();
			}
		});
	}

	/**
	 * Returns isFinished, so true means the run is over and callers skip showing the popup.
	 */
	public static boolean isPopupAllowed(ProgressPopup p) {
		return p.isFinished();
	}

}
