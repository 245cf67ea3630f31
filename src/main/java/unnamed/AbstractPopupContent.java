/*
 * Base for popup content that owns a BorderLayout panel and drives the icon of the PopupButton it
 * is attached to. attach or attachTo must run first. They store the button and the RootContent,
 * then call the onAttach hook. Every later call that touches the button or hides the popup depends
 * on them. The header shows a loaded icon in iconLabel, an empty placeholder or the progress
 * indicator, and state records which one.
 */
package unnamed;

import com.weldenex.build.ui.content.PopupButton;
import com.weldenex.build.ui.content.RootContent;
import com.weldenex.ui.components.AsyncProgress;
import com.weldenex.ui.components.coloredText.ColoredTextRenderer;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractPopupContent implements PopupContent
{
    /**
     * Components added through addCenter and addWest land in this panel, which getPanel and
     * getComponent return.
     */
    private JPanel panel = new JPanel(new BorderLayout());

    private PopupButton popupButton;

    public JLabel iconLabel = new JLabel("", JLabel.CENTER);

    /**
     * Icon name last shown: null while the progress indicator shows, and "empty" after clearIcon.
     */
    public String state;

    public AsyncProgress progress;

    private JComponent emptyIcon;

    private RootContent rootContent;

    public AbstractPopupContent()
    {
        progress = new AsyncProgress("HighlightingProgress");
        emptyIcon = new JLabel();
        TreeRendererRegistry.prepareLabel(iconLabel);
        iconLabel.setBorder(null);
    }

    public void addCenter(JComponent component)
    {
        panel.add(component, BorderLayout.CENTER);
    }

    public void addWest(JComponent component)
    {
        panel.add(component, BorderLayout.WEST);
    }

    public final JComponent getPanel()
    {
        return panel;
    }

    public final ColoredTextRenderer getRenderer()
    {
        return popupButton.getRenderer();
    }

    public final PopupButton getPopupButton()
    {
        return popupButton;
    }

    public final void attachTo(PopupButton title,
            RootContent rootContent)
    {
        this.popupButton = title;
        this.rootContent = rootContent;
        onAttach();
    }

    public void onAttach()
    {
    }

    public JComponent getComponent()
    {
        return getPanel();
    }

    public void attach(PopupButton button, RootContent rootContent)
    {
        attachTo(button, rootContent);
    }

    /** Shows the header again after the content changed. */
    public void fireContentChanged()
    {
        refresh();
    }

    public final void hidePopup()
    {
        rootContent.hidePopup(this, true);
    }

    public void refresh()
    {
        getPopupButton().revalidate();
        getPopupButton().repaint();
    }

    public void clearIcon()
    {
        getPopupButton().setIcon(emptyIcon);
        state = "empty";
    }

    public void setIconName(String iconName)
    {
        // An unchanged name returns early, so the icon is not reloaded. After clearIcon the state
        // is "empty", so a null name still switches to the progress indicator.
        if (this.state == null && iconName == null)
            return;
        if (this.state != null && this.state.equals(iconName))
            return;
        this.state = iconName;
        if (iconName == null)
        {
            getPopupButton().setIcon(progress);
        }
        else
        {
            Icon icon = IconLoader.loadIcon(this, iconName);
            iconLabel.setIcon(icon);
            getPopupButton().setIcon(iconLabel);
        }
    }
}
