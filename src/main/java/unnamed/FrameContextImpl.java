package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Presentation of one action at one place, filled by the action's update. An action starts
 * enabled, shown and visible; data is looked up through the dispatcher's focused component.
 */
public class FrameContextImpl implements FrameContext {
  private final ActionBase action;
  private final AppContainer project;
  private final DispatchContext dispatcher;
  private final ActionPlace place;
  private boolean enabled = true;
  /**
   * Every action starts selected, while a "selected" flag that was never set reads false in
   * isFlagSet.
   */
  private boolean selected = true;
  private boolean visible = true;
  private String text;
  private String description;
  private Icon icon;
  /**
   * Keys that are missing from this map read as false.
   */
  private Map flags = new HashMap();

  public FrameContextImpl(ActionBase action, AppContainer project, DispatchContext dispatcher, ActionPlace place) {
    this.action = action;
    this.project = project;
    this.dispatcher = dispatcher;
    this.place = place;
  }

  public AppContainer getProject() {
    return project;
  }

  public ActionPlace getView() {
    return place;
  }

  /**
   * Each longer overload calls a shorter one first. Fields an overload does not take keep their
   * old values, so the two-argument form leaves the description and icon alone.
   */
  public void setPresentation(boolean enable, String text) {
    this.enabled = enable;
    this.text = text;
  }

  public void setPresentation(boolean enable, String text, String description) {
    setPresentation(enable, text);
    this.description = description;
  }

  public void setPresentation(boolean enable, String text, String description, Icon icon) {
    setPresentation(enable, text, description);
    this.icon = icon;
  }

  public void setPresentation(boolean enable, String text, String description, String iconPath) {
    setPresentation(enable, text, description);
    setIcon(iconPath);
  }

  public void setPresentation(boolean enable, String text, String description, String iconPath, boolean selected) {
    setPresentation(enable, text, description, iconPath);
    // Only the "selected" flag is set here; the selected field and isSelected keep their values.
    setFlag("selected", selected);
  }

  public void setVisible(boolean on) {
    visible = on;
  }

  public void setSelected(boolean on) {
    selected = on;
  }

  public void setEnabled(boolean on) {
    enabled = on;
  }

  /**
   * A null path clears the icon.
   */
  public void setIcon(String iconPath) {
    icon = iconPath == null ? null : IconLoader.loadIcon(this, iconPath);
  }

  public void setText(String text) {
    this.text = text;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isSelected() {
    return selected;
  }

  public Icon getIcon() {
    return icon;
  }

  public String getText() {
    return text;
  }

  public String getDescription() {
    return description;
  }

  public Object getData(ValueHolder key) {
    // Data is looked up through the dispatcher only, not through the project or the place.
    return dispatcher.getData(key);
  }

  public ActionBase getNode() {
    return action;
  }

  public boolean isVisible() {
    return visible;
  }

  public boolean isFlagSet(String key) {
    // Only a stored TRUE counts; missing keys and stored false both give false.
    return Boolean.TRUE.equals(flags.get(key));
  }

  public void setFlag(String key, boolean value) {
    flags.put(key, Boolean.valueOf(value));
  }
}
