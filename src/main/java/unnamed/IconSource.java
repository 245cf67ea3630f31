/*
 * Supplies normal, selected and disabled icons plus display text for a model object. Impl stores
 * the three icons and falls back to the normal icon when the selected or disabled icon is null.
 * The OneIcon variants always answer with the normal icon. Delegate forwards every call to another
 * IconSource. Impl leaves getText abstract, so each concrete subclass supplies the text.
 */
package unnamed;

import javax.swing.Icon;

public interface IconSource {
  Icon getIcon();

  Icon getSelectedIcon();

  Icon getDisabledIcon();

  public abstract class Impl implements IconSource {
    private Icon normalIcon;
    private Icon selectedIcon;
    private Icon disabledIcon;

    public Impl() {
    }

    public Impl(Icon icon, Icon icon1, Icon icon2) {
      normalIcon = icon;
      selectedIcon = icon1;
      disabledIcon = icon2;
    }

    /**
     * Each icon is loaded through IconLoader relative to this object's class. The one-string
     * constructor loads the same name three times.
     */
    public Impl(String normal, String sel, String disabled) {
      normalIcon = IconLoader.loadIcon(this, normal);
      selectedIcon = IconLoader.loadIcon(this, sel);
      disabledIcon = IconLoader.loadIcon(this, disabled);
    }

    public Impl(String name) {
      this(name, name, name);
    }

    /**
     * The pair's secondary icon becomes both the normal and disabled icon, and its primary icon
     * becomes the selected icon.
     */
    public Impl(IconPair pair) {
      this(pair.getSecondaryIcon(), pair.getPrimaryIcon(), pair.getSecondaryIcon());
    }

    /**
     * Argument roles cross over here: the first argument is loaded as the selected icon, and the
     * second is loaded as both the normal and disabled icon.
     */
    public Impl(String normal, String both) {
      this(both, normal, both);
    }

    public Icon getIcon() {
      return normalIcon;
    }

    public Icon getSelectedIcon() {
      return selectedIcon != null ? selectedIcon : getIcon();
    }

    public Icon getDisabledIcon() {
      return disabledIcon != null ? disabledIcon : getIcon();
    }

  }

  public static class Empty extends Impl {
    /**
     * Empty goes through the no-argument Impl constructor, so all three icons are null. Its text
     * is the source element's toString.
     */
    public Empty(ModelElement source) {
      this.source = source;
    }

    public String getText(boolean verbose) {
      return source.toString();
    }

    private ModelElement source;
  }

  /**
   * Overrides both fallbacks so any selected or disabled icon stored by a superclass constructor
   * is ignored.
   */
  static abstract class OneIcon extends IconSource.Impl {
    public OneIcon() {
    }

    public OneIcon(String iconName) {
      super(iconName);
    }

    public Icon getSelectedIcon() {
      return getIcon();
    }

    public Icon getDisabledIcon() {
      return getIcon();
    }
  }

  public static class Delegate implements IconSource {
    public Delegate(IconSource delegate) {
      this.delegate = delegate;
    }

    public Icon getIcon() {
      return delegate.getIcon();
    }

    public Icon getSelectedIcon() {
      return delegate.getSelectedIcon();
    }

    public Icon getDisabledIcon() {
      return delegate.getDisabledIcon();
    }

    public String getText(boolean verbose) {
      return delegate.getText(verbose);
    }

    /**
     * The final overrides guarantee that subclasses of this delegate always show the delegate's
     * normal icon in every state.
     */
    public static class OneIcon extends IconSource.Delegate {
      public OneIcon(IconSource delegate) {
        super(delegate);
      }

      public final Icon getSelectedIcon() {
        return getIcon();
      }

      public final Icon getDisabledIcon() {
        return getIcon();
      }

    }

    private IconSource delegate;
  }

  String getText(boolean verbose);

  public static final String UNKNOWN_TEXT = "???";
}
