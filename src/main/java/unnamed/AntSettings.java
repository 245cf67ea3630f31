/*
 * Holds an owner's Ant settings (VM options, command-line options, a UI state and a set of keys
 * disabled in runs) and persists them through the Stateful hooks. readState hands the current
 * fields to the helper under four fixed keys, and restoreState reads them back under the same
 * keys, so the keys must stay in step between the two methods.
 */
package unnamed;

import com.weldenex.platform.application.components.State;
import com.weldenex.platform.application.components.UiState;

import java.util.HashSet;

public class AntSettings extends ConfigBase implements Stateful {
  private EditorManager owner;
  private static final String vmOptionsKey = "antVmOptions";
  private static final String cmdLineOptionsKey = "antCmdLineOptions";
  private static final String uiKey = "ui";
  private static final String disabledInRunKey = "disabledInRun";
  private HashSet disabledInRunSet = new HashSet();
  private String vmOptions;
  private UiState uiState = new UiState();
  private String cmdLineOptions;

  public AntSettings(EditorManager ownerProject) {
    super(ownerProject);
    owner = ownerProject;
  }

  /**
   * Until restoreState has run, vmOptions and cmdLineOptions are still null and are passed on as
   * null.
   */
  public void readState(State.Read readHelper){
    readHelper.put(disabledInRunKey, disabledInRunSet);
    readHelper.put(uiKey, uiState);
    readHelper.put(vmOptionsKey, vmOptions);
    readHelper.put(cmdLineOptionsKey, cmdLineOptions);
  }

  /**
   * Each missing entry falls back to a fresh default: an empty set, a new UiState or an empty
   * string.
   */
  public void restoreState(State.Restore restoreHelper) {
    disabledInRunSet = (HashSet)restoreHelper.getObject(disabledInRunKey, new HashSet());
    uiState = (UiState)restoreHelper.getObject(uiKey, new UiState());
    vmOptions = (String)restoreHelper.getObject(vmOptionsKey, "");
    cmdLineOptions = (String)restoreHelper.getObject(cmdLineOptionsKey, "");
  }

  public UiState getUiState() {
    return uiState;
  }

  public static String getVmOptionsKey() {
    return vmOptionsKey;
  }

  /**
   * Returns a new array on each call, so changing it leaves the set untouched; the element order
   * follows HashSet iteration and is not stable.
   */
  public String[] getDisabledInRun() {
    return (String[])disabledInRunSet.toArray(new String[disabledInRunSet.size()]);
  }

  public void addDisabledInRun(String key) {
    disabledInRunSet.add(key);
  }

  public void removeDisabledInRun(String key) {
    disabledInRunSet.remove(key);
  }

  public String getVmOptions() {
    return vmOptions;
  }

  public void setVmOptions(String vmOptions) {
    this.vmOptions = vmOptions;
  }

  public String getCmdLineOptions() {
    return cmdLineOptions;
  }

  public void setCmdLineOptions(String cmdLineOptions) {
    this.cmdLineOptions = cmdLineOptions;
  }

  public EditorManager getOwner() {
    return owner;
  }

  public EditorManager getEditorManager() {
    return owner;
  }

  @Override
  public void visit(SettingsVisitor path, boolean descend) {
    path.visit(this);
  }
}
