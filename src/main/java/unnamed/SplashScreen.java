/*
 * Shows an undecorated dialog holding an image, centered on the screen, with a light-colored
 * multi-line message laid over its lower half. show queues packing, centering and message layout
 * on the event thread, then starts a ShowThread there. showDelayed disposes of the dialog on the
 * event thread, waiting half a second first unless told to act immediately. The constructor
 * asserts that the image loaded from the given resource path.
 */
package unnamed;

import com.weldenex.ui.components.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UnsupportedLookAndFeelException;

public class SplashScreen {
    private ImageIcon image;
    private JDialog dialog;
    private MultilineLabel messageLabel;

    public SplashScreen(boolean modal, String imagePath, String message) {
        image = IconLoader.loadIcon(this, imagePath);
        // Checked only when assertions are enabled; the failure message is the image path.
        assert image != null : imagePath;
        dialog = new JDialog();
        dialog.getContentPane().setLayout(new BorderLayout());
        JLabel imageLabel = new JLabel(image);
        TreeRendererRegistry.register(imageLabel);
        dialog.getContentPane().add(imageLabel, BorderLayout.CENTER);
        dialog.setUndecorated(true);
        dialog.setModal(modal);
        messageLabel = new MultilineLabel(message, true);
        messageLabel.setForeground(new Color(230, 230, 230));
        messageLabel.setFont(new Font("Tahoma", 0, 12));
    }

    public SplashScreen show() {
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Packing comes first so that the centering below uses the packed size.
				dialogOf(SplashScreen.this).pack();
				dialogOf(SplashScreen.this).setBounds(ScreenUtils.centerInScreen(dialogOf(SplashScreen.this).getBounds()));
				// Runs after pack because layoutMessage reads the dialog's preferred size.
				applyLayout(SplashScreen.this);
				new ShowThread(SplashScreen.this).start();
			}


        });
        return this;
    }

    private void layoutMessage() {
        // For a 400x300 dialog, the lower-half box has y=150 and height 150; the message is
        // centered in that box and then moved down by 0.8 × 150 = 120 pixels.
        Rectangle msgBounds = new Rectangle(new Point(), messageLabel.getPreferredSize());
        Rectangle dialogBounds = new Rectangle(new Point(), dialog.getPreferredSize());
        dialogBounds.y = dialogBounds.height / 2;
        dialogBounds.height /= 2;

        Rectangle messageBounds = ScreenUtils.centeredIn(msgBounds, dialogBounds);
        messageBounds.y += dialogBounds.height * 0.8;

        // A null layout keeps the absolute bounds set below. Adding the label to the layered pane
        // at the default layer places it above the content pane that holds the image.
        dialog.getLayeredPane().setLayout(null);
        dialog.getLayeredPane().add(messageLabel);
        messageLabel.setBounds(messageBounds.x, messageBounds.y, messageBounds.width, messageBounds.height);
    }

    /**
     * Disposes of the dialog on the event thread from a new thread, sleeping 500 ms first unless
     * immediately is true.
     */
    public void showDelayed(final boolean immediately) {
        Thread hideThread = new Thread() {

            public void run() {
                try {
                    if(!immediately)
                        sleep(500);
                } catch(InterruptedException e) {
                    // If the sleep is interrupted, the RuntimeException ends this thread and the
                    // dialog is not disposed.
                    throw new RuntimeException(e);
                }
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        dialogOf(SplashScreen.this).dispose();
                    }
                });
            }            
        };
        hideThread.start();
    }

    public static void main(String args[]) throws UnsupportedLookAndFeelException {
        // Installs the look and feel before any component is created.
        UiLookAndFeelStarter.installAlloy();
        (new SplashScreen(true, "/build/bdsplash.png", "Early Access Version (till 03/31/2006)\nLicensed to: EAP participant")).show();
    }

	public JDialog getDialog() {
		return dialog;
	}

    /**
     * Static accessors that let the anonymous runnables reach the private dialog and
     * layoutMessage.
     */
    public static JDialog dialogOf(SplashScreen splash) {
        return splash.dialog;
    }

    public static void applyLayout(SplashScreen splash) {
        splash.layoutMessage();
	}
}
