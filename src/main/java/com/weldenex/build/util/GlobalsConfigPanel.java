/*
 * Base for a settings panel holding one directory field for a configuration path, with a read,
 * write and rollback cycle against a value the subclass supplies. Subclasses provide the stored
 * path through getWsConfigPathString and setConfigPathString, and they get hooks after a read and
 * after a write that changed the path. initConfigPathChooser must run before read or write, as
 * both use the field it creates.
 */
package com.weldenex.build.util;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.BrowseFieldEditor;
import unnamed.ComponentColumn;
import unnamed.EditorManager;
import unnamed.ModelContext;
import unnamed.OwnerWindow;
import unnamed.PathSetting;
import unnamed.ValueEditor;

public abstract class GlobalsConfigPanel extends JPanel implements ValueEditor
{
  public EditorManager myWs;
  public ComponentColumn myBox;
  /**
   * True only while read runs, and reset in finally even if read throws.
   */
  public boolean myReading;
  public BrowseFieldEditor myConfigPath;
  public ModelContext myUiConfig;
  public OwnerWindow myChooser;
  /**
   * Path seen at the last read or write; write compares against it to decide whether the path
   * changed.
   */
  public String myReadConfigPath;
  /**
   * Path captured by read alone; rollback restores it, ignoring any writes made since.
   */
  public String myOriginalConfigPath;
  
  public GlobalsConfigPanel(EditorManager ws, ModelContext uiConfig, OwnerWindow chooser)
  {
    this.myWs = ws;
    this.myBox = new ComponentColumn();
    setLayout(new BorderLayout());
    add(this.myBox.getPanel(), "North");
    this.myUiConfig = uiConfig;
    this.myChooser = chooser;
  }

  public void initConfigPathChooser(PathSetting pathSetting, String buttonTextComponent, int height, String s)
  {
    myConfigPath = new BrowseFieldEditor.ForDirectory(this.myChooser, pathSetting, this.myUiConfig, buttonTextComponent, height, null);
    this.myBox.addLabeled(s, "", this.myConfigPath.getField());
  }

  public JComponent getComponent()
  {
    return this;
  }

  public BrowseFieldEditor getConfigPath()
  {
    return this.myConfigPath;
  }

  public final boolean write()
  {
    this.myConfigPath.write();
    boolean changed;

    // Change rules: null after a non-null value counts as changed, a non-null value counts when it
    // differs from the last one, and null both before and after does not.
    if (getWsConfigPathString() == null && this.myReadConfigPath != null) 
    {
      changed = true; 
    } 
    else 
    {
      changed = getWsConfigPathString() != null && !getWsConfigPathString().equals(this.myReadConfigPath);
    }
    
    // Recorded before the hook runs, so a second write with no edit reports no change.
    this.myReadConfigPath = getWsConfigPathString();
    if (changed)
    {
      onConfigPathChanged();
    }
    
    return changed;
  }

  public abstract String getWsConfigPathString();
  public abstract void onConfigPathChanged();

  public final void read()
  {
    this.myReading = true;

    try
    {
      this.myOriginalConfigPath = getWsConfigPathString();
      this.myReadConfigPath = this.myOriginalConfigPath;
      this.myConfigPath.read();
      onConfigPathRead();
    }
    finally
    {
      this.myReading = false;
    }
  }

  public abstract void onConfigPathRead();

  public final void rollback()
  {
    setConfigPathString(this.myOriginalConfigPath);
  }
  
  public abstract void setConfigPathString(String path);
}
