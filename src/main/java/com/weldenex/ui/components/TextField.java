/*
 * A JTextField bound to a ModelElement. When the element has errors or warnings, it paints a
 * matching icon at its right edge and shows the element's tooltip while the mouse is over that
 * icon. setElement moves the change listener from the old element to the new one, so ErrorBase
 * events trigger a relayout and repaint, and registers the field with the container's
 * ViewDispatcher. canShow, showView and select are the ViewTarget side of that registration.
 * paintChildren stores where the icon was last drawn in myIconRectangle, and the mouse-motion
 * listener hit-tests against that rectangle.
 */
package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import unnamed.ModelElementEvent;
import unnamed.ChangeHandler;
import unnamed.DocumentUpdater;
import unnamed.Disposable;
import unnamed.ModelElement;
import unnamed.ErrorBase;
import unnamed.FieldOwner;
import unnamed.ErrorNode;
import unnamed.IconLoader;
import unnamed.Navigable;
import unnamed.ScreenUtils;
import unnamed.TreeRendererRegistry;
import unnamed.ViewDispatcher;
import unnamed.ViewTarget;

public class TextField extends JTextField implements FieldOwner.Child, ViewTarget {

  private ModelElement myElement;
  private Rectangle myIconRectangle;
  /**
   * Only ErrorBase events reach onTypedChange; revalidating and repainting makes paintChildren
   * choose the icon again.
   */
  private ChangeHandler myListener = new ChangeHandler.Typed(ErrorBase.Event.class) {
    @Override
    public void onTypedChange(ModelElementEvent event) {
      revalidate();
      repaint();
    }
  };

  private FieldOwner.Parent myParentView;

  private MyMouseListener myMouseListener = new MyMouseListener();

  public TextField(DocumentUpdater updater) {
    this(updater, null, null, null);
  }

  /**
   * Any argument may be null: a null updater attaches nothing, and the element listener and
   * dispatcher registration need both an element and a parent.
   */
  public TextField(DocumentUpdater updater, ModelElement element, FieldOwner.Parent parent, Disposable disposable) {
    setUpdater(updater);
    setElement(element, parent, disposable);
  }

  /**
   * This constructor skips setElement, so no mouse-motion listener is installed until setElement
   * is called.
   */
  public TextField(int size) {
    super(size);
  }

  @Override
  public void setText(String text) {
    // Skipping an unchanged value avoids firing document events, and so DocumentUpdater callbacks,
    // for a set that changes nothing.
    if (text != null && text.equals(getText())) return;
    super.setText(text);
  }

  public void setText(String text, boolean selectionHack) {
    setText(text);
    if (selectionHack) selectAll();
  }

  public String getText(boolean trim) {
    String s = super.getText();
    return s != null ? s.trim() : null;
  }

  @Override
  public String toString() {
    return "element=" + myElement;
  }

  public void setUpdater(DocumentUpdater In) {
    if (In != null) {
      getDocument().addDocumentListener(In);
    }
  }

  public void setElement(ModelElement element, FieldOwner.Parent parentViewIn, Disposable toDisposeOn) {
    // Removing before adding keeps exactly one motion listener however often setElement is called.
    removeMouseMotionListener(myMouseListener);
    addMouseMotionListener(myMouseListener);

    // Detaching from the previous element stops a reused field from reacting to that element's
    // events.
    if (myElement != null) {
      myElement.removeListener(myListener);
    }
    this.myElement = element;

    // Without a parent, the element is still stored and its icon still painted, but no change
    // listener is added and no dispatcher registration happens.
    if (myElement != null && parentViewIn != null) {
      myElement.addListener(myListener, null, toDisposeOn);
      ((ViewDispatcher) myElement.getAppContainer().find(ViewDispatcher.class, true)).register(this, toDisposeOn);
    }
    setParentView(parentViewIn);


    revalidate();
    repaint();
  }

  public void setParentView(FieldOwner.Parent parentViewIn) {
    myParentView = parentViewIn;
  }

  @Override
  public void paintChildren(Graphics g) {
    super.paintChildren(g);
    if (myElement == null) return;

    Icon icon = null;
    // Errors take precedence over warnings; with neither, nothing is drawn and myIconRectangle
    // keeps its last value.
    if (myElement.containsErrors()) {
      icon = IconLoader.loadIcon(this, "/analysis/errorsFound.png");
    } else if (myElement.containsWarnings()) {
      icon = IconLoader.loadIcon(this, "/analysis/warningsFound.png");
    }

    if (icon == null) return;


    // The drawing area is the field minus its border insets.
    Insets insets = getInsets();
    Rectangle allRect = new Rectangle(0, 0, getWidth(), getHeight());
    if (insets != null) {
      allRect.x = insets.left;
      allRect.y = insets.top;
      allRect.width = allRect.width - insets.left - insets.right;
      allRect.height = allRect.height - insets.top - insets.bottom;
    }

    // The icon is centered in the inner area, then its x is overwritten to sit flush right. For
    // example, a 100-wide field with 2-pixel side insets has an inner area at x 2, width 96, so a
    // 16-wide icon lands at x 82.
    Rectangle iconRectangle = new Rectangle(0, 0, icon.getIconWidth(), icon.getIconHeight());
    iconRectangle = ScreenUtils.centeredIn(iconRectangle, allRect);
    iconRectangle.x = (int) (allRect.getMaxX() - iconRectangle.width);
    iconRectangle.y = iconRectangle.y + allRect.y;
    // Kept so the mouse listener hit-tests against where the icon was actually drawn.
    myIconRectangle = iconRectangle;


    icon.paintIcon(this, g, iconRectangle.x, iconRectangle.y);
  }

  /**
   * Accepts only the very same element instance (identity, not equals).
   */
  public ViewTarget.Response canShow(Navigable item) {
    return myElement != null && item == myElement ?
            ViewTarget.Response.ACCEPT : ViewTarget.Response.REJECT;
  }

  /**
   * Needs myParentView to be set, which setElement does from its parent argument.
   */
  public void showView() {
    myParentView.openMe(this);
    TreeRendererRegistry.reveal(this);
  }

  /**
   * Selects all text whichever item is passed.
   */
  public JComponent select(Navigable item) {
    selectAll();
    return this;
  }

  public ModelElement getElement() {
    return myElement;
  }

  /**
   * Manual demo: installs a look-and-feel by class name and shows a field whose element carries
   * one error highlight. setLookAndFeel throws ClassNotFoundException when that class is not on
   * the classpath.
   */
  public static void main(String[] args) throws IllegalAccessException, UnsupportedLookAndFeelException, InstantiationException, ClassNotFoundException {
    String quaquaClassName = "ch.randelshofer.quaqua.QuaquaLookAndFeel";
    UIManager.installLookAndFeel(quaquaClassName, "Quaqua");
    UIManager.setLookAndFeel(quaquaClassName);
    JFrame f = new JFrame();
    f.getContentPane().setLayout(new BorderLayout());
    JPanel p = new JPanel(new BorderLayout());
    ModelElement.Basic el = new ModelElement.Basic();
    el.addHighlight(new ErrorNode("error"));
    TextField field = new TextField(null, el, null, null);
    field.setText("some text");
    p.add(field, BorderLayout.NORTH);
    f.getContentPane().add(p, BorderLayout.CENTER);
    f.setBounds(200, 200, 400, 400);
    f.show();
  }

  /**
   * Sets the tooltip only while the pointer is inside the last painted icon and clears it
   * elsewhere; before the first icon paint, or without an element, it does nothing.
   */
  private class MyMouseListener extends MouseMotionAdapter {

    @Override
    public void mouseMoved(MouseEvent e) {
      if (myIconRectangle == null) {
        return;
      }

      if (myElement == null) {
        return;
      }

      if (myIconRectangle.contains(e.getPoint())) {
        setToolTipText(ErrorBase.getTooltip(myElement, true));
      } else {
        setToolTipText(null);
      }
    }
  }
}
