/*
 * Swing helpers for key bindings, look-and-feel visual margins, deferred focus and scrolling a
 * component into its viewport. bindActionKey and bindActionKeyModifiers both end in
 * bindActionKeyMouse. register, prepareLabel, install, setMargins, installAction, refreshLayout
 * and reveal only forward to the helpers below. Margins are set as the
 * Quaqua.Component.visualMargin client property. Focus and scrolling are queued with
 * SwingUtilities.invokeLater, so they run after the events already pending.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class TreeRendererRegistry {
    /**
     * Uses WHEN_IN_FOCUSED_WINDOW and no button, so the key works whenever the component's window
     * has focus.
     */
    public static Action bindActionKey(JComponent component, Action action, int key, int modifiers) {
        return bindActionKeyModifiers(component, action, JComponent.WHEN_IN_FOCUSED_WINDOW, key, modifiers);
    }

    public static Action bindActionKeyModifiers(JComponent component, Action action, int condition, int key, int modifiers) {
        return bindActionKeyMouse(component, action, condition, key, modifiers, null);
    }

    /**
     * The action's Name value is the key in both the action map and the input map, so two actions
     * with the same name overwrite each other's binding. With a button, the key stroke runs a
     * proxy that clicks the button, and the button's listener then runs the real action, so key
     * and mouse take the same path. The original action is returned in both cases.
     */
    public static Action bindActionKeyMouse(JComponent component, final Action action, int condition, int key, int modifiers, final AbstractButton targetComponent) {
        Action executingAction = action;
        Object name = action.getValue("Name");
        if (targetComponent != null) {
            executingAction = new AbstractAction("Proxy action for: " + name) {
                public void actionPerformed(ActionEvent e) {
                    targetComponent.doClick();
                }
            };
        }
        component.getActionMap().put(name, executingAction);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(key, modifiers);
        component.getInputMap(condition).put(keyStroke, name);
        if (targetComponent != null) {
            targetComponent.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    // The event is rebuilt with an empty action command before it reaches the real
                    // action.
                    action.actionPerformed(new ActionEvent(event.getSource(), event.getID(), "", event.getWhen(), event.getModifiers()));
                }
            });
            // '-' plus the key text is added only when modifiers > 0; for example an action named
            // Save bound to Ctrl+S gets the tooltip "Save [Ctrl-S]".
            String modifierText = KeyEvent.getKeyModifiersText(modifiers) + (modifiers > 0 ? '-' + KeyEvent.getKeyText(key) : "");
            targetComponent.setToolTipText(action.getValue("Name") + " [" + modifierText + "]");
        }
        return action;
    }

    // The names callers use for the helpers below.

    public static void register(JComponent component) {
        clearVisualMargin(component);
    }

    public static void prepareLabel(JComponent label) {
        clearVisualMargin(label);
    }

    public static void install(JComponent panel) {
        clearVisualMarginRecursive(panel);
    }

    public static void setMargins(JComponent component, int top, int left, int bottom, int right) {
        setVisualMargin(component, top, left, bottom, right);
    }

    public static Action installAction(JComponent component, Action action, int condition, int key, int modifiers, AbstractButton button) {
        return bindActionKeyMouse(component, action, condition, key, modifiers, button);
    }

    /**
     * Only requests focus, after pending events.
     */
    public static void refreshLayout(JComponent field) {
        requestFocusLater(field);
    }

    public static void reveal(JComponent component) {
        ensureVisibleInViewport(component);
    }

    public static void requestFocusLater(final JComponent field) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                field.requestFocus();
            }
        });
    }

    public static void clearVisualMargin(JComponent component) {
        component.putClientProperty("Quaqua.Component.visualMargin", new Insets(0, 0, 0, 0));
    }

    /**
     * Each JComponent passed to visit gets zero margins; other components are left alone.
     */
    public static void clearVisualMarginRecursive(JComponent parentComp) {
        new ComponentVisitor(parentComp) {
            public boolean visit(Component comp) {
                if (comp instanceof JComponent) {
                    clearVisualMargin((JComponent) comp);
                }
                return false;
            }
        };
    }

    /**
     * Sets the visual margin of the component; a value of -1 keeps the default for that side.
     */
    public static void setVisualMargin(JComponent component, int top, int left, int bottom, int right) {
        // Starts from UIManager's Component.visualMargin insets, cloned so the shared default is
        // not changed.
        Insets settings = UIManager.getInsets("Component.visualMargin");
        Insets insets;
        if (settings == null) {
            // UIManager knows nothing about the component.
            insets = new Insets(0, 0, 0, 0);
        } else {
            insets = (Insets) settings.clone();
        }
        // For example defaults 2,3,2,3 with arguments -1,0,-1,5 give 2,0,2,5.
        insets.top = valueOrDefault(insets.top, top);
        insets.left = valueOrDefault(insets.left, left);
        insets.bottom = valueOrDefault(insets.bottom, bottom);
        insets.right = valueOrDefault(insets.right, right);
        // client property read by the Quaqua look and feel
        component.putClientProperty("Quaqua.Component.visualMargin", insets);
    }

    /**
     * -1 means keep the default for that side; any other value, including 0, replaces it.
     */
    private static int valueOrDefault(int defaultValue, int value) {
        if (value != -1) {
            return value;
        }
        return defaultValue;
    }

    public static void ensureVisibleInViewport(final JComponent component) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JViewport viewport = getViewport(component);
                if (viewport == null) {
                    return;
                }
                Rectangle bounds = component.getBounds();
                Rectangle visibleRect = component.getVisibleRect();
                // Does nothing when the visible rectangle already covers the bounds by this check.
                if (visibleRect.x <= bounds.x && visibleRect.y <= bounds.y && visibleRect.width >= bounds.width && visibleRect.height >= bounds.height) {
                    return;
                }
                // Converts the bounds into the view's coordinates, then moves up by the
                // component's height; for example a component at y=400 that is 20 high gives view
                // position y=380.
                Rectangle view = SwingUtilities.convertRectangle(component.getParent(), component.getBounds(), viewport.getView());
                view.y = view.y - bounds.height;
                viewport.setViewPosition(view.getLocation());
            }
        });
    }


    /**
     * Walks up the parent chain to the nearest JViewport ancestor, or returns null if there is
     * none.
     */
    private static JViewport findViewport(JComponent list) {
        Component comp = list.getParent();
        while (comp != null) {
            if (comp instanceof JViewport) {
                return (JViewport) comp;
            }
            comp = comp.getParent();
        }
        return null;
    }

    public static JViewport getViewport(JComponent component) {
        return findViewport(component);
    }


}
