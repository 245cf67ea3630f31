/*
 * Content shown in a popup: it supplies a component and title, is attached to its button and root
 * content, and by default uses the title as its tooltip.
 */
package unnamed;

import com.weldenex.build.ui.content.PopupButton;
import com.weldenex.build.ui.content.RootContent;

import javax.swing.JComponent;

public interface PopupContent {
    JComponent getComponent();

    String getTitle();

    /** The popup button's tooltip: the title. */
    default String getTooltip() {
        return getTitle();
    }

    void attach(PopupButton popupButton, RootContent rootContent);
}
