/*
 * Describes a module's readiness, enablement, visibility, root and settings; getCallElement
 * defaults to the settings element.
 */
package unnamed;

public interface ModuleContext extends PathIdentifiable, NamedElement, Disableable, BuildElement {

  boolean isReady();

  boolean isEnabled();

  ModuleRoot getRoot();

  boolean isVisible();

  AntCallElement getSettings();

  default AntCallElement getCallElement() {
    return getSettings();
  }

}
