package unnamed;

public interface ModuleContext extends PathIdentifiable, NamedElement, Disableable {

  boolean isReady();

  boolean isEnabled();

  ModuleRoot getRoot();

  boolean isVisible();

  AntCallElement getSettings();

}
