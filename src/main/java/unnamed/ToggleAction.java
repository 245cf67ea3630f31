package unnamed;

/**
 * An action with an on/off state, which its update reports as the "selected" flag of the frame
 * context; menus show it as a check box item.
 */
public interface ToggleAction extends ActionBase {
}
