package com.weldenex.platform.application.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The UI state of a project's pages, saved with its workspace settings: named switches (a filter
 * shown, a block open, groups shown) and named lists (a tree's expanded and selected paths). While
 * restoring mode is on, the pages being built take their switches from here instead of their
 * defaults.
 */
public class UiState {
  private Map flags = new HashMap();
  private Map lists = new HashMap();
  /**
   * transient: not saved with the switches and lists, so a restored UiState starts with restoring
   * mode off.
   */
  private transient boolean restoringMode;

  public boolean isRestoringMode() {
    return restoringMode;
  }

  public void setRestoringMode(boolean restoringMode) {
    this.restoringMode = restoringMode;
  }

  /**
   * The saved switch, or the default when none was saved under the name.
   */
  public boolean isEnabled(String name, boolean defaultValue) {
    Boolean value = (Boolean) flags.get(name);
    return value == null ? defaultValue : value.booleanValue();
  }

  public void setEnabled(String name, boolean value) {
    flags.put(name, Boolean.valueOf(value));
  }

  /**
   * A copy of the list saved under the name; empty when none was saved.
   */
  public List getList(String name) {
    List list = (List) lists.get(name);
    // Copied when read and when stored, so no caller shares the stored list.
    return list == null ? new ArrayList() : new ArrayList(list);
  }

  public void setList(String name, List values) {
    // values must not be null; copying it would throw.
    lists.put(name, new ArrayList(values));
  }
}
