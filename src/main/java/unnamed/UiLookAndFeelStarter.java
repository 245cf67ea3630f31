/*
 * Installs the Swing look and feel when started. Alloy is used when the "laf" system property is
 * "alloy" or on platforms other than Mac. On Mac, Quaqua is tried first, with Alloy as the
 * fallback if it fails. Any exception escaping these steps is logged, not thrown.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.picocontainer.Startable;

public class UiLookAndFeelStarter implements Startable
{
    private static final LogFactory LOG = LogFactory
        .getLogger("com.weldenex.platform.ui.UiSettings");

    public void start()
    {
        try
        {
            String osxLaf = System.getProperty("laf");
            // Comparing from the literal side also handles a missing property, which comes back as
            // null.
            if ("alloy".equals(osxLaf))
            {
                installAlloy();
            }
            else if (EnvironmentFlags.isMac)
            {
                try
                {
                    installQuaqua();
                }
                catch (Exception e)
                {
                    installAlloy();
                }
            }
            else
            {
                installAlloy();
            }
        }
        catch (Exception e)
        {
            LOG.error(e);
        }

    }

    private void installQuaqua() throws IllegalAccessException,
            UnsupportedLookAndFeelException, InstantiationException,
            ClassNotFoundException
    {
        String quaqua = "ch.randelshofer.quaqua.QuaquaLookAndFeel";
        UIManager.installLookAndFeel(quaqua, "Quaqua");
        // Set by class name, so the class is loaded by reflection; a missing one throws, and start
        // falls back to Alloy.
        UIManager.setLookAndFeel(quaqua);
        installClassLoader();
    }

    public static void installAlloy()
            throws UnsupportedLookAndFeelException
    {
        // The system property is set before the look and feel is created.
        System
            .setProperty(
                "alloy.licenseCode",
                "<alloy-license-code>");
        UIManager.setLookAndFeel(new AlloyLookAndFeel(CustomBlueTheme.createCustomBlueTheme()));
        installClassLoader();
        UIManager.put("FileChooser.usesSingleFilePane", Boolean.TRUE);
    }

    private static void installClassLoader()
    {
        // Swing's UIDefaults load UI delegate classes through the loader stored under
        // "ClassLoader", so this lets the installed look and feel's classes be found through the
        // thread's context loader.
        UIManager.put("ClassLoader", Thread.currentThread()
            .getContextClassLoader());
    }

    public void stop()
    {
    }
}
